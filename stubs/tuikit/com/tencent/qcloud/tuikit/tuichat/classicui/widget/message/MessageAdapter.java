package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder;
import com.tencent.qcloud.tuikit.timcommon.network.IMDataDelegateHolder;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomAiPlanReviewReminderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TUIChat's message list adapter (no registry serves TUIKit): one row per message,
 * made by the holder that TUIChatService gives for its bean; a tap on a row goes to the app's
 * IMDataDelegate (a holder's own click handling inside the row comes first). The plan review
 * reminder's holder is a bare row that shows nothing and only passes the reminder on.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<TUIMessageBean> mMessages = new ArrayList<>();
    private final List<Class<? extends RecyclerView.ViewHolder>> mHolderTypes = new ArrayList<>();

    public void add(TUIMessageBean bean) {
        mMessages.add(bean);
        notifyItemInserted(mMessages.size() - 1);
    }

    public List<TUIMessageBean> getMessages() {
        return mMessages;
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends RecyclerView.ViewHolder> type = TUIChatService.getHolderClass(mMessages.get(position));
        if (!mHolderTypes.contains(type)) {
            mHolderTypes.add(type);
        }
        return mHolderTypes.indexOf(type);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Class<? extends RecyclerView.ViewHolder> type = mHolderTypes.get(viewType);
        View row = MessageBaseHolder.class.isAssignableFrom(type) ? MessageBaseHolder.newItemView(parent) : new View(parent.getContext());
        try {
            return type.getConstructor(View.class).newInstance(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + mHolderTypes.get(viewType), e);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TUIMessageBean bean = mMessages.get(position);
        holder.itemView.setOnClickListener(v -> {
            if (IMDataDelegateHolder.sDelegate != null) {
                IMDataDelegateHolder.sDelegate.onMessageClick(bean);
            }
        });
        if (holder instanceof MessageBaseHolder) {
            ((MessageBaseHolder) holder).layoutViews(bean, position);
        } else if (holder instanceof CustomAiPlanReviewReminderHolder) {
            ((CustomAiPlanReviewReminderHolder) holder).layoutViews(bean);
        }
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }
}
