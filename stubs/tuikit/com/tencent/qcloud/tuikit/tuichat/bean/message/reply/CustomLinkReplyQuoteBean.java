package com.tencent.qcloud.tuikit.tuichat.bean.message.reply;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;

/**
 * Stand-in for TUIChat's quote of a link message in a reply (no registry serves TUIKit): the
 * quoted message's summary line.
 */
public class CustomLinkReplyQuoteBean extends TUIReplyQuoteBean {
}
