/*
 * Shows a conversation list in a RecyclerView in which up to two fixed rows, built from a
 * MessageJiqiren and a MessageYuebao, sit above the conversations supplied through
 * IConversationListAdapter. updateMessage decides which fixed rows exist and how many positions
 * they take. Every later adapter position is shifted by that count before it indexes mDataSource,
 * and every data index is shifted the other way before it reaches a notify call.
 * onCreateViewHolder and onBindViewHolder choose a holder by view type: the fixed rows use
 * MessageItemHolder and conversations use the TUIKit holders. Clicks on conversation rows go to
 * the registered OnConversationAdapterListener, while the fixed rows open a web page themselves.
 */
package com.prinozo.mmcassistant.activity.im;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuiconversation.TUIConversationService;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.interfaces.OnConversationAdapterListener;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationBaseHolder;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationCommonHolder;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationCustomHolder;
import com.tencent.qcloud.tuikit.tuiconversation.interfaces.IConversationListAdapter;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListAdapter extends RecyclerView.Adapter implements IConversationListAdapter {

    private OnConversationAdapterListener mOnConversationAdapterListener;
    /**
     * View type values for the two fixed rows; they differ from the 1 to 4 values that
     * onCreateViewHolder handles for conversations.
     */
    public static final int MESSAGE_JIQIREN = 555;
    public static final int MESSAGE_YUEBAO = 556;
    // 机器人消息
    private MessageJiqiren mMessageJiqiren;
    private MessageYuebao mMessageYuebao;

    protected List<ConversationInfo> mDataSource = new ArrayList<>();
    /**
     * Count of fixed rows (0, 1 or 2) ahead of the first conversation; adapter position minus this
     * value gives the index into mDataSource.
     */
    private int mConversationIndexStart = 0;
    /**
     * Adapter position of the MessageJiqiren row, or -1 when there is none; -1 never equals a
     * bound position, so an absent row never matches.
     */
    private int mJiqirenIndex = -1;
    /**
     * Adapter position of the MessageYuebao row, or -1 when there is none.
     */
    private int mYuebaoIndex = -1;

    public void setOnConversationAdapterListener(OnConversationAdapterListener listener) {
        mOnConversationAdapterListener = listener;
    }

    @Override
    public void onDataSourceChanged(List<ConversationInfo> dataSource) {
        // The list is kept as given; its size plus mConversationIndexStart is the item count.
        mDataSource = dataSource;

        if (mOnConversationAdapterListener != null) {
            mOnConversationAdapterListener.onDataSourceChanged(dataSource);
        }
    }

    /**
     * Rebuilds the fixed-row layout from scratch on each call. With both arguments non-null the
     * start is 2, Jiqiren is at 0 and Yuebao at 1. With only the Yuebao message the start is 1 and
     * Yuebao lands at -1 + 1 = 0. With both null the start is 0 and both indexes are -1.
     */
    public void updateMessage(MessageJiqiren messageJiqiren, MessageYuebao messageYuebao) {
        mConversationIndexStart = 0;
        mJiqirenIndex = -1;
        mYuebaoIndex = -1;
        mMessageJiqiren = messageJiqiren;
        mMessageYuebao = messageYuebao;
        if (mMessageJiqiren != null) {
            mConversationIndexStart += 1;
            mJiqirenIndex = 0;
        }
        if (mMessageYuebao != null) {
            mConversationIndexStart += 1;
            // Puts this row right after the Jiqiren row when that row exists, otherwise at 0,
            // because mJiqirenIndex is still -1 then.
            mYuebaoIndex = mJiqirenIndex + 1;
        }
        // A full refresh is used because adding or removing a fixed row shifts the position of
        // every conversation.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ConversationBaseHolder viewHolder = null;
        View view;
        // Both fixed-row types share one layout and holder; onBindViewHolder decides which content
        // fills it.
        if (viewType == MESSAGE_JIQIREN || viewType == MESSAGE_YUEBAO) {
            view = inflater.inflate(R.layout.view_holder_message_item, parent, false);
            return new MessageItemHolder(view);
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.conversation_custom_adapter, parent, false);
            viewHolder = new ConversationCustomHolder(view);
        } else if (viewType == 3) {
            view = inflater.inflate(R.layout.conversation_forward_select_adapter, parent, false);
            return new ForwardSelectHolder(view);
        } else if (viewType == 4) {
            view = inflater.inflate(R.layout.conversation_forward_label_adapter, parent, false);
            return new ForwardLabelHolder(view);
        } else {
            view = inflater.inflate(R.layout.conversation_list_item_layout, parent, false);
            viewHolder = new ConversationCommonHolder(view);
            ((ConversationCommonHolder) viewHolder).setForwardMode(false);
            ((ConversationCommonHolder) viewHolder).setShowFoldedStyle(false);
        }

        // Only the type 2 branch and the default branch reach this return.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Positions below mConversationIndexStart belong to the fixed rows; the early return keeps
        // them away from the conversation path and the ConversationBaseHolder cast.
        if (position >= 0 && position < mConversationIndexStart) {
            if (position == mJiqirenIndex) {
                ((MessageItemHolder) holder).bindJiqiren(mMessageJiqiren);
            } else if (position == mYuebaoIndex) {
                ((MessageItemHolder) holder).bindYuebao(mMessageYuebao);
            }
            return;
        }
        // Shifts the position back into a data index; an index outside the list yields null.
        ConversationInfo conversationInfo = getItem(position - mConversationIndexStart);
        ConversationBaseHolder conversationBaseHolder = null;
        if (conversationInfo != null) {
            // The holder is cast only when an item exists, so a null item skips layoutViews below.
            conversationBaseHolder = (ConversationBaseHolder) holder;
        }
        // Types 2 and 4 get no click listeners, type 3 also has its title set, and every other
        // type gets the listeners.
        switch (getItemViewType(position)) {
            case 2:
                break;
            case 3:
                ((ForwardSelectHolder) holder).refreshTitle(true);
                setOnClickListener(holder, getItemViewType(position), conversationInfo);
                break;
            case 4:
                break;
            default:
                setOnClickListener(holder, getItemViewType(position), conversationInfo);
                break;
        }

        if (conversationBaseHolder != null) {
            conversationBaseHolder.layoutViews(conversationInfo, position);
        }
    }

    /**
     * The listeners capture the conversationInfo of the current bind, so each rebind replaces them
     * with ones for the item now shown at that position.
     */
    private void setOnClickListener(RecyclerView.ViewHolder holder, int viewType, ConversationInfo conversationInfo) {
        if (mOnConversationAdapterListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnConversationAdapterListener.onItemClick(view, viewType, conversationInfo);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mOnConversationAdapterListener.onItemLongClick(view, conversationInfo);
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Clears the icon of a common holder when it is recycled, so a reused holder starts
        // without the previous conversation's image.
        if (holder instanceof ConversationCommonHolder) {
            ((ConversationCommonHolder) holder).conversationIconView.clearImage();
        }
    }

    @Override
    public ConversationInfo getItem(int position) {
        // Returns null when there is no list or when the index lies outside 0 to size - 1, for
        // example -1 or size.
        if (mDataSource == null) {
            return null;
        }
        if (position < mDataSource.size() && position >= 0) {
            return mDataSource.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 conversations and both fixed rows give 12 items.
        return mDataSource.size() + mConversationIndexStart;
    }

    @Override
    public int getItemViewType(int position) {
        // The fixed-row indexes are checked before the data, so those positions never reach
        // getItem.
        if (position == mJiqirenIndex) {
            return MESSAGE_JIQIREN;
        } else if (position == mYuebaoIndex) {
            return MESSAGE_YUEBAO;
        } else {
            if (mDataSource != null) {
                // A position past the end of the data gets null here and falls back to type 1, the
                // common holder.
                ConversationInfo conversationInfo = getItem(position - mConversationIndexStart);
                if (conversationInfo == null) {
                    return 1;
                } else {
                    return conversationInfo.getType();
                }
            } else {
                return 1;
            }
        }
    }

    /**
     * Converts a data index into an adapter position for the onItem callbacks below. With two
     * fixed rows, removing data index 0 notifies position 2, so the fixed rows stay in place.
     */
    private int getItemIndexInAdapter(int index) {
        return index + mConversationIndexStart;
    }

    @Override
    public void onItemRemoved(int position) {
        notifyItemRemoved(getItemIndexInAdapter(position));
    }

    @Override
    public void onItemInserted(int position) {
        notifyItemInserted(getItemIndexInAdapter(position));
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        notifyItemMoved(getItemIndexInAdapter(fromPosition), getItemIndexInAdapter(toPosition));
    }

    @Override
    public void onItemChanged(int position) {
        notifyItemChanged(getItemIndexInAdapter(position));
    }

    @Override
    public void onItemRangeChanged(int startPosition, int count) {
        // Only the start is shifted; the count of changed items stays the same.
        notifyItemRangeChanged(getItemIndexInAdapter(startPosition), count);
    }

    @Override
    public void onConversationChanged(List<ConversationInfo> conversationInfoList) {
        if (mOnConversationAdapterListener != null) {
            mOnConversationAdapterListener.onConversationChanged(conversationInfoList);
        }
    }

    @Override
    public void onLoadingStateChanged(boolean isLoading) {
        // Refreshes the last adapter position whenever the loading state changes; the listener
        // hears onLoadFinished only when loading has stopped.
        notifyItemChanged(getItemCount() - 1);
        if (!isLoading && mOnConversationAdapterListener != null) {
            mOnConversationAdapterListener.onLoadFinished();
        }
    }

    @Override
    public void onViewNeedRefresh() {
        notifyDataSetChanged();
    }

    /**
     * Holder whose layoutViews draws nothing, so its row shows the inflated layout as it is.
     */
    static class ForwardLabelHolder extends ConversationBaseHolder {
        public ForwardLabelHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void layoutViews(ConversationInfo conversationInfo, int position) {

        }
    }

    static class ForwardSelectHolder extends ConversationBaseHolder {
        private final TextView titleView;

        public ForwardSelectHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.forward_title);
        }

        /**
         * Chooses between two string resources, read through the TUIConversationService app
         * context; onBindViewHolder always passes true. The null check covers a layout without
         * forward_title.
         */
        public void refreshTitle(boolean isCreateGroup) {
            if (titleView == null) {
                return;
            }
            if (isCreateGroup) {
                titleView.setText(TUIConversationService.getAppContext().getString(R.string.forward_select_new_chat));
            } else {
                titleView.setText(TUIConversationService.getAppContext().getString(R.string.forward_select_from_contact));
            }
        }

        @Override
        public void layoutViews(ConversationInfo conversationInfo, int position) {

        }
    }

    /**
     * 消息会话列表项
     */
    static class MessageItemHolder extends RecyclerView.ViewHolder {
        private View mRootView;
        private ImageView mIcon;
        private TextView mTvTitle;
        private TextView mTvTime;
        private TextView mTvMessage;
        private TextView mTvUnread;

        /**
         * Looks up the child views once per holder so that each bind only sets values on them.
         */
        public MessageItemHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvMessage = itemView.findViewById(R.id.tv_message);
            mTvUnread = itemView.findViewById(R.id.tv_number);
            mIcon = itemView.findViewById(R.id.iv_icon);
        }

        /**
         * Shows the title, time and message, shows the unread marker only when hasMessage is set,
         * and sets the icon from a resource id.
         */
        public void bindJiqiren(MessageJiqiren message) {
            mTvTitle.setText(message.title);
            mTvTime.setText(message.time);
            mTvMessage.setText(message.message);
            if (message.hasMessage) {
                mTvUnread.setVisibility(View.VISIBLE);
            } else {
                mTvUnread.setVisibility(View.GONE);
            }

            mIcon.setImageResource(message.icon);
            // Each bind replaces the click handler. A click logs the click_AIservice event with
            // AIfrom set to IM_2 and then opens the page built by ServerUrl.getH5Url for /oc/coze.
            mRootView.setOnClickListener((v) -> {
                Map<String, Object> logMap = new HashMap<>();
                logMap.put("AIfrom", "IM_2");
                LogTracker.log("click_AIservice",logMap);
                WebViewActivity.jump(mRootView.getContext(), ServerUrl.getH5Url("/oc/coze"), "咨询客服", false);
            });
        }

        /**
         * The time field is always cleared for this row, and an empty or null message is shown as
         * an empty string.
         */
        public void bindYuebao(MessageYuebao message) {
            mTvTitle.setText(message.title);
            mTvTime.setText("");
            if (TextUtils.isEmpty(message.message)) {
                mTvMessage.setText("");
            } else {
                mTvMessage.setText(message.message);
            }
            if (message.hasMessage) {
                mTvUnread.setVisibility(View.VISIBLE);
            } else {
                mTvUnread.setVisibility(View.GONE);
            }

            mIcon.setImageResource(message.icon);
            mRootView.setOnClickListener((v) -> {
                // Without a url the click does nothing; otherwise the page opens with urlTitle
                // when it is set, or else with the fixed title below.
                if (TextUtils.isEmpty(message.url)) {
                    return;
                }
                if (!TextUtils.isEmpty(message.urlTitle)) {
                    WebViewActivity.jump(mRootView.getContext(), message.url, message.urlTitle, false);
                } else {// 健康月报
                    WebViewActivity.jump(mRootView.getContext(), message.url, "健康月报", false);
                }
            });
        }

        /**
         * Parses text in the yyyy-MM-dd HH:mm:ss form and returns the first and last day of that
         * month as yyyy-MM-dd strings. For an input in February of a leap year it returns day 01
         * and day 29 of that month. The hours set on firstDay and lastDay do not reach the output,
         * because the output format has no time.
         */
        private static String[] getFirstAndLastDay(String inputTime) {
            try {
                // 定义输入时间格式
                DateTimeFormatter inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                // 定义输出日期格式（只保留年月日）
                DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

                // 解析输入时间
                LocalDateTime dateTime = LocalDateTime.parse(inputTime, inputFormatter);

                // 获取该月第一天的日期并设置时间为00:00:00
                LocalDateTime firstDay = dateTime.with(TemporalAdjusters.firstDayOfMonth())
                        .withHour(0).withMinute(0).withSecond(0);

                // 获取该月最后一天的日期并设置时间为23:59:59
                LocalDateTime lastDay = dateTime.with(TemporalAdjusters.lastDayOfMonth())
                        .withHour(23).withMinute(59).withSecond(59);
                // 格式化输出（仅保留年月日）
                String start = firstDay.format(outputFormatter);
                String end = lastDay.format(outputFormatter);
                return new String[]{start, end};
            } catch (Exception e) {
               // Any parse failure, including null input, gives null instead of an array.
               return null;
            }
        }
    }
}
