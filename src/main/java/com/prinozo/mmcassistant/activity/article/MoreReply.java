/*
 * Marker Reply subclass used as the placeholder row that stands for a comment's replies not yet
 * loaded.
 */
package com.prinozo.mmcassistant.activity.article;

import com.prinozo.mmcassistant.activity.article.network.Reply;

public class MoreReply extends Reply {
}
