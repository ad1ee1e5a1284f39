package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuiconversation.interfaces.IConversationListAdapter;

/**
 * Stand-in for TUIConversation's list of conversations (no registry serves TUIKit): a list that
 * shows the adapter set on it, the kit's own ConversationListAdapter unless another is set.
 */
public class ConversationListLayout extends FrameLayout {
    private final RecyclerView mListView;
    private final ConversationListAdapter mDefaultAdapter = new ConversationListAdapter();
    private IConversationListAdapter mAdapter = mDefaultAdapter;

    public ConversationListLayout(Context context) {
        super(context);
        mListView = new RecyclerView(context);
        mListView.setLayoutManager(new LinearLayoutManager(context));
        mListView.setAdapter(mDefaultAdapter);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** An adapter that is a RecyclerView adapter too, in place of the kit's own. */
    public void setAdapter(IConversationListAdapter adapter) {
        mAdapter = adapter;
        mListView.setAdapter((RecyclerView.Adapter<?>) adapter);
    }

    /** The kit's own adapter. */
    public ConversationListAdapter getAdapter() {
        return mDefaultAdapter;
    }

    /** The adapter the list shows. */
    public IConversationListAdapter getListAdapter() {
        return mAdapter;
    }
}
