package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

/**
 * Stand-in for TUIChat's text message (no registry serves TUIKit): the text, or a label for a
 * custom message of a kind that no one registered.
 */
public class TextMessageBean extends TUIMessageBean {
    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        setExtra(v2TIMMessage.getTextElem() != null ? v2TIMMessage.getTextElem().getText() : "[自定义消息]");
    }
}
