/*
 * Keeps the list handed to onDataSourceChanged itself, not a copy, so the position-based notify
 * calls only tell RecyclerView about changes already made to that list. Every row is a
 * ConversationCommonHolder whatever the view type. Click listeners are set only if a listener
 * exists at bind time.
 */
package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuiconversation.R;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.interfaces.OnConversationAdapterListener;
import com.tencent.qcloud.tuikit.tuiconversation.interfaces.IConversationListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TUIConversation's list adapter (no registry serves TUIKit): one common row per
 * conversation; taps and the data go to the listener.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationBaseHolder> implements IConversationListAdapter {
    private List<ConversationInfo> mDataSource = new ArrayList<>();
    private OnConversationAdapterListener mListener;

    public void setOnConversationAdapterListener(OnConversationAdapterListener listener) {
        mListener = listener;
    }

    @Override
    public ConversationBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_list_item_layout, parent, false);
        return new ConversationCommonHolder(view);
    }

    @Override
    public void onBindViewHolder(ConversationBaseHolder holder, int position) {
        ConversationInfo info = mDataSource.get(position);
        if (mListener != null) {
            holder.itemView.setOnClickListener(v -> mListener.onItemClick(v, getItemViewType(position), info));
            holder.itemView.setOnLongClickListener(v -> {
                mListener.onItemLongClick(v, info);
                return true;
            });
        }
        holder.layoutViews(info, position);
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    @Override
    public void onDataSourceChanged(List<ConversationInfo> dataSource) {
        mDataSource = dataSource;
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onDataSourceChanged(dataSource);
        }
    }

    @Override
    public ConversationInfo getItem(int position) {
        return position >= 0 && position < mDataSource.size() ? mDataSource.get(position) : null;
    }

    @Override
    public void onItemRemoved(int position) {
        notifyItemRemoved(position);
    }

    @Override
    public void onItemInserted(int position) {
        notifyItemInserted(position);
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemChanged(int position) {
        notifyItemChanged(position);
    }

    @Override
    public void onItemRangeChanged(int startPosition, int count) {
        notifyItemRangeChanged(startPosition, count);
    }

    @Override
    public void onConversationChanged(List<ConversationInfo> conversationInfoList) {
        if (mListener != null) {
            mListener.onConversationChanged(conversationInfoList);
        }
    }

    @Override
    public void onLoadingStateChanged(boolean isLoading) {
        if (!isLoading && mListener != null) {
            mListener.onLoadFinished();
        }
    }

    @Override
    public void onViewNeedRefresh() {
        notifyDataSetChanged();
    }
}
