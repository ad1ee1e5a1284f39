/*
 * Turns service-package records into display items and shows each as a row with image, name,
 * optional summary, current price and struck-through market price. updateData converts the raw
 * records, stores prices divided by 100 and remembers the doctor id used when logging taps. Each
 * bound row opens the package's detail page in a web view and records the tap.
 */
package com.prinozo.mmcassistant.activity.doctor;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.workroom.DoctorFuwubaoInfo;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class DoctorFuwubaoRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private FragmentActivity        mActivity;
    /**
     * Filled by updateData, which appends converted records to whatever the list already holds.
     */
    private List<Item>              mItemList = new ArrayList<>();
    private int                     mDocId;

    public static class Item {
        public String imageUrl;
        public String title;
        public String desc;
        public int id;
        public int openId;
        /**
         * Both prices are in whole currency units once updateData has divided the raw values by
         * 100.
         */
        public double price;
        public double market_price;
    }

    public DoctorFuwubaoRecyclerViewAdapter(FragmentActivity activity) {
        mActivity = activity;
    }

    public void updateData(List<DoctorFuwubaoInfo> dataList, int docId) {
        mDocId = docId;
        for (DoctorFuwubaoInfo info: dataList) {
            Item item = new Item();
            item.title = info.package_name;
            item.imageUrl = info.head_img;
            item.id = info.package_id;
            item.openId = info.package_opened_id;
            // Raw prices are divided by 100.0, e.g. 1990 becomes 19.9 and 2000 becomes 20.0.
            item.price = info.price / 100.0;
            item.market_price = info.market_price / 100.0;
            item.desc = info.summary;
            mItemList.add(item);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_fuwubao, parent, false);
        return new FuwubaoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Item item = mItemList.get(position);
        ((FuwubaoViewHolder)holder).bindData(item);
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

     class FuwubaoViewHolder extends RecyclerView.ViewHolder {

        private View mRootView;

        public FuwubaoViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            // This first listener only reports the click; bindData replaces it with one that opens
            // the detail page.
            itemView.setOnClickListener(v -> VdsAgent.lambdaOnClick(v));
        }

        public void bindData(Item item) {

            ImageView imageView = mRootView.findViewById(R.id.imageview_fuwubao);
            String url = PhotoUrlUtil.verifyUrl(item.imageUrl);
            Glide.with(mActivity).load(url).into(imageView);

            TextView nameView = mRootView.findViewById(R.id.textview_fuwubao_name);
            nameView.setText(item.title);

            TextView desc = mRootView.findViewById(R.id.textview_keshi_desc);
            if (TextUtils.isEmpty(item.desc)) {
                // INVISIBLE keeps the row height the same whether or not a summary is present.
                // Recycled holders are made visible again when a later item has a summary.
                desc.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(desc, View.INVISIBLE);
            } else  {
                desc.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(desc, View.VISIBLE);
                desc.setText(item.desc);
            }

            TextView price = mRootView.findViewById(R.id.textview_price);
            // Whole amounts print without decimals, e.g. 20.0 as "20", and others use two places,
            // e.g. 19.9 as "19.90".
            if (item.price == (int)item.price) {
                price.setText("" + (int)item.price);
            }
            else {
                price.setText(String.format("%.2f", item.price));
            }
            TextView originalPrice = mRootView.findViewById(R.id.textview_original_price);
            // The market price follows the same rule, with a ¥ prefix, e.g. "¥20" or "¥19.90".
            if (item.market_price == (int)item.market_price) {
                originalPrice.setText("¥" + (int)item.market_price);
            }
            else {
                originalPrice.setText(String.format("¥%.2f", item.market_price));
            }
            // Adds the strike-through flag to the existing paint flags instead of replacing them.
            originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Set on every bind so a recycled holder opens the package it now shows, not the one
            // it first held.
            mRootView.setOnClickListener((v)->{
                VdsAgent.lambdaOnClick(v);
                WebViewActivity.jump(mRootView.getContext(), ServerUrl.getH5Url("/shop/detail?id=" + item.id + "&scene=doctor&&openPackageId=" + item.openId),
                        "服务包详情页", false);
                // Logs the doctor id stored by the last updateData call together with the package
                // id and the opened-package id.
                LogTracker.logCheckPack("dochome", mDocId, item.id, item.openId);
            });
        }
    }

}
