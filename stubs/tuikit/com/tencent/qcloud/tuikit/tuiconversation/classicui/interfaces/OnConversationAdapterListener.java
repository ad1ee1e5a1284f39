package com.tencent.qcloud.tuikit.tuiconversation.classicui.interfaces;

import android.view.View;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.List;

/**
 * Stand-in for TUIConversation's list listener (no registry serves TUIKit): taps on rows, and the
 * list's data as it loads and changes.
 */
public interface OnConversationAdapterListener {
    void onItemClick(View view, int viewType, ConversationInfo conversationInfo);

    void onItemLongClick(View view, ConversationInfo conversationInfo);

    void onDataSourceChanged(List<ConversationInfo> conversationInfoList);

    void onConversationChanged(List<ConversationInfo> conversationInfoList);

    default void onLoadFinished() {
    }
}
