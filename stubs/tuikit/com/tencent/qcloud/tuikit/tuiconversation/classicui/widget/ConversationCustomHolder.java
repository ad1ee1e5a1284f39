package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.view.View;

/**
 * Stand-in for TUIConversation's row of a custom conversation (no registry serves TUIKit): laid
 * out as a common row.
 */
public class ConversationCustomHolder extends ConversationCommonHolder {
    public ConversationCustomHolder(View itemView) {
        super(itemView);
    }
}
