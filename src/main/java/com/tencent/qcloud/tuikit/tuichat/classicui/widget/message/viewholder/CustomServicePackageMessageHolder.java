/*
 * Renders a service package offer card with the package name, price, a struck-through market price
 * and a nested list of included item names. layoutVariableViews picks the bubble by sender, with a
 * separate left shape for messages from others. It returns early when the bean or its business
 * data is null. Otherwise it fills the texts, hands the item list to ItemAdapter and sends touches
 * on the nested list to the card's root view. ItemAdapter only binds strings into rows inflated
 * from its own item layout.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomServicePackageMessageBean;

import java.util.List;

public class CustomServicePackageMessageHolder extends MessageContentHolder {

    private TextView tv_service_pack_name;
    private TextView tv_price;
    private TextView tv_s_p_market_price;
    private RecyclerView rcv_select_service_pack_content;
    private ItemAdapter adapter;
    private View mRootView;

    public CustomServicePackageMessageHolder(View itemView) {
        super(itemView);
        mRootView = itemView.findViewById(R.id.root_service_package);
        tv_service_pack_name = itemView.findViewById(R.id.tv_service_pack_name);
        tv_price = itemView.findViewById(R.id.tv_price);
        tv_s_p_market_price = itemView.findViewById(R.id.tv_s_p_market_price);
        // The nested list shows the package's item names one per row.
        rcv_select_service_pack_content = itemView.findViewById(R.id.rcv_select_service_pack_content);
        rcv_select_service_pack_content.setLayoutManager(new LinearLayoutManager(TUIChatService.getAppContext()));
        // 创建适配器
        adapter = new ItemAdapter();
        rcv_select_service_pack_content.setAdapter(adapter);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_holder_custom_service_package;
    }

    class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Null until updateData runs; getItemCount then reports 0 rows.
         */
        private List<String> mItems;

        /**
         * Keeps the given list reference and redraws every row.
         */
        public void updateData(List<String> items) {
            mItems = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_service_pack_content, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                // Each row shows the string at its position as is.
                viewHolder.setString(mItems.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return mItems == null ? 0 : mItems.size();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tv;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_service_product_name);
        }

        public void setString(String s) {
            tv.setText(s);
        }
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, final int position) {
        if (!(msg instanceof CustomServicePackageMessageBean)) {
            return;
        }

        CustomServicePackageMessageBean.Bean bean =
            ((CustomServicePackageMessageBean) msg).bean;

        if (msg.isSelf()) {
            // 右侧气泡
            setMessageBubbleBackground(
                ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_right_chat));
        } else {
            // 左侧气泡
            setMessageBubbleBackground(
                ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_left_chat_red));
        }

        // Without business data the method stops after the bubble is set, and no text or list is
        // updated.
        if (bean == null || bean.businessData == null) {
            return;
        }

        tv_service_pack_name.setText(bean.businessData.service_package_name);
        // The price is joined to the currency sign as given; a price of 99 reads "¥ 99".
        tv_price.setText("¥ " + bean.businessData.price);

        tv_s_p_market_price.setText("市场价格 ¥ " + bean.businessData.market_price);
        // setFlags replaces the paint's flags, so only strike-through and anti-aliasing stay set
        // on this view's paint.
        tv_s_p_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // The adapter holds the business data's list itself and redraws from it.
        adapter.updateData(bean.businessData.items);

        // A new listener is set on every bind; it passes each event to the root view and returns
        // its result. When the root reports the event consumed, the nested list's own touch
        // handling is skipped.
        rcv_select_service_pack_content.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mRootView.onTouchEvent(event);
            }
        });

    }
}
