package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

/**
 * Stand-in for TUIConversation's row holder (no registry serves TUIKit): a row that lays out one
 * conversation.
 */
public abstract class ConversationBaseHolder extends RecyclerView.ViewHolder {
    public ConversationBaseHolder(View itemView) {
        super(itemView);
    }

    public abstract void layoutViews(ConversationInfo conversationInfo, int position);
}
