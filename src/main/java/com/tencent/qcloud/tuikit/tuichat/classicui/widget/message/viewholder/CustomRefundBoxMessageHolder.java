/*
 * Renders a refund choice message as a prompt text above a vertical list of option rows, all
 * sharing one enabled or disabled look. layoutVariableViews picks the bubble by sender, stores the
 * message, binds the prompt and shows the options enabled. It then asks
 * IMDataHelper.getMessageOperation about the message and disables the rows when the callback
 * reports true. Tapping an enabled row sends the holder's current message and that row's type to
 * IMDataHelper.refund, then disables every row locally. The adapter reads the holder's imMessage
 * field, so a tap always acts on the message most recently bound to this holder.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.network.IMDataHelper;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomRefundBoxMessageBean;

import java.util.List;

public class CustomRefundBoxMessageHolder extends MessageContentHolder {

    private TextView message;
    private RecyclerView mRecyclerView;
    private ItemAdapter adapter;
    /**
     * Message most recently bound to this holder; read by the row click and by the operation
     * callback to detect a rebind.
     */
    private TUIMessageBean imMessage;
    private CustomRefundBoxMessageBean.Bean mBean;

    public CustomRefundBoxMessageHolder(View itemView) {
        super(itemView);
        message = itemView.findViewById(R.id.tv_message);
        mRecyclerView = itemView.findViewById(R.id.recyclerview);
        // The list is laid out vertically with the application context rather than the view's
        // context.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(TUIChatService.getAppContext()));
        // 创建适配器
        adapter = new ItemAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_holder_custom_refund_box;
    }

    class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Null until the first updateData, in which case getItemCount reports 0 rows.
         */
        private List<CustomRefundBoxMessageBean.Option> mItems;
        /**
         * A single flag for the whole list: each row takes its color and click behavior from it,
         * so rows cannot be enabled one by one.
         */
        private boolean mIsEnable;

        /**
         * Keeps the given list reference and redraws all rows, so passing false both grays every
         * row and swaps its listener for an inert one.
         */
        public void updateData(List<CustomRefundBoxMessageBean.Option> items, boolean isEnable) {
            mItems = items;
            mIsEnable = isEnable;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_text, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                // option.type must not be null, since equals is called on it directly.
                CustomRefundBoxMessageBean.Option option = mItems.get(position);

                if (option.type.equals("1")) {
                    viewHolder.tv.setText(option.value);
                    if (mIsEnable) {
                        viewHolder.tv.setTextColor(itemView.getResources().getColor(R.color.enable_blue));
                    } else {
                        viewHolder.tv.setTextColor(itemView.getResources().getColor(R.color.disable_blue));
                    }
                } else {
                    viewHolder.tv.setText(option.value);
                    if (mIsEnable) {
                        viewHolder.tv.setTextColor(itemView.getResources().getColor(R.color.enable_blue));
                    } else {
                        viewHolder.tv.setTextColor(itemView.getResources().getColor(R.color.disable_blue));
                    }
                }

                // Only the last row hides its separator; with three options, rows 0 and 1 show one
                // and row 2 does not.
                if (position == mItems.size() - 1) {
                    viewHolder.separator.setVisibility(View.GONE);
                } else {
                    viewHolder.separator.setVisibility(View.VISIBLE);
                }

                // A listener is set on every bind because recycled rows may still carry the
                // listener from an earlier, enabled bind.
                if (!mIsEnable) {

                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A disabled row only forwards the click to VdsAgent and triggers no
                            // refund.
                            VdsAgent.lambdaOnClick(v);
                        }
                    });

                } else {

                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VdsAgent.lambdaOnClick(v);
                            // Sends the option's type with the holder's current message; the flag
                            // is then cleared and all rows rebound, so a second tap reaches the
                            // inert listener.
                            IMDataHelper.refund(imMessage, option.type);
                            //禁止点击
                            mIsEnable = false;
                            notifyDataSetChanged();
                        }
                    });

                }

            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 before any data is set, so an unbound list shows no rows.
            return mItems == null ? 0 : mItems.size();
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView tv;
        public ImageView separator;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_text);
            separator = itemView.findViewById(R.id.iv_separator);
        }

        public void setString(String s) {
            tv.setText(s);
        }
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, final int position) {
        if (!(msg instanceof CustomRefundBoxMessageBean)) {
            return;
        }
        if (msg.isSelf()) {
            // 右侧气泡
            setMessageBubbleBackground(
                ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_right_chat_white));
        } else {
            // 左侧气泡
            setMessageBubbleBackground(
                ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_left_chat));
        }

        // Stored before the asynchronous request so the callback can compare against it.
        this.imMessage = msg;
        CustomRefundBoxMessageBean messageBean = (CustomRefundBoxMessageBean) msg;
        mBean = messageBean.bean;

        message.setText(mBean.message);
        // Rows start enabled on every bind; only the operation callback can switch them off.
        adapter.updateData(mBean.option, true);

        // The callback can arrive after this holder is rebound to another message, so it only
        // applies while the holder still shows the message it was requested for.
        IMDataHelper.getMessageOperation(msg, result -> {
            // A false result, or a holder already showing another message, leaves the rows as they
            // are.
            if (result && imMessage == msg) {
                //禁止点击
                adapter.updateData(mBean.option, false);
            }
        });

    }

}
