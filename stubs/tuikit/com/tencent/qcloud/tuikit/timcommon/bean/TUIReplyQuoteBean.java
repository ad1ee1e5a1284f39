package com.tencent.qcloud.tuikit.timcommon.bean;

import java.io.Serializable;

/**
 * Stand-in for TIMCommon's quote of a message that a reply shows (no registry serves TUIKit):
 * the quoted message's summary line.
 */
public class TUIReplyQuoteBean implements Serializable {
    private String text;

    public void onProcessReplyQuoteBean(TUIMessageBean messageBean) {
        text = messageBean.onGetDisplayString();
    }

    public String getText() {
        return text;
    }
}
