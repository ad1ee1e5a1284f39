/*
 * Object nested in Reply; only its name field is mapped.
 */
package com.prinozo.mmcassistant.activity.article.network;

public class ReplyToComment {
    public String name;
}
