package com.tencent.qcloud.tuikit.tuiconversation.interfaces;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.List;

/**
 * Stand-in for TUIConversation's list adapter interface (no registry serves TUIKit): what the
 * conversation list tells the adapter that shows it.
 */
public interface IConversationListAdapter {
    void onDataSourceChanged(List<ConversationInfo> dataSource);

    ConversationInfo getItem(int position);

    void onItemRemoved(int position);

    void onItemInserted(int position);

    void onItemMoved(int fromPosition, int toPosition);

    void onItemChanged(int position);

    void onItemRangeChanged(int startPosition, int count);

    void onConversationChanged(List<ConversationInfo> conversationInfoList);

    void onLoadingStateChanged(boolean isLoading);

    void onViewNeedRefresh();
}
