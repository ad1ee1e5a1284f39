/*
 * Builds the detail panel for a urine ketone measurement: inflates a layout into the given
 * container and shows the test-strip photo in a horizontal image list. handle extracts at most one
 * URL from the indicator map, stores it in mImages and hands that list to the nested adapter.
 * Tapping the image passes the whole mImages list to the shared delegate's image viewer.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.measure;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.timcommon.network.IMDataDelegateHolder;
import com.tencent.qcloud.tuikit.tuichat.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MeasureNiaotongHandler {

    private RecyclerView mRecyclerView;

    private ItemAdapter mAdapter;

    private List<String> mImages = new ArrayList<>();

    public void handle(Context context, ViewGroup groupView, Map<String,Object> map) {
        // With attachToRoot true, inflate returns groupView itself, and the lookup below searches
        // within it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.message_holder_custom_measure_niaotong, groupView, true);

        mRecyclerView = rootView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new ItemAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mImages.clear();
        // Expected shape: KetoneTestStrips maps to an object whose value is a list of objects each
        // carrying a url; only the first entry is used, and any other shape leaves the list empty.
        Object imagesObj = map.get("KetoneTestStrips");
        if (imagesObj instanceof Map) {
            Object valueObj = ((Map) imagesObj).get("value");
            if (valueObj instanceof List) {
                List images = (List) valueObj;
                if (images.size() > 0) {
                    Object firstImage = images.get(0);
                    if (firstImage instanceof Map) {
                        String imageUrl = (String) ((Map) firstImage).get("url");
                        if(!TextUtils.isEmpty(imageUrl)){
                            mImages.add(imageUrl);
                            // The adapter keeps a reference to mImages rather than a copy; when no
                            // URL is found updateData is never called, so the adapter's list stays
                            // null and getItemCount returns 0.
                            mAdapter.updateData(mImages);
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts dp to pixels rounded to the nearest whole pixel; supplies the 10dp corner radius of
     * each image.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<String> mItems;

        /**
         * Stores the given list by reference and redraws every item.
         */
        public void updateData(List<String> list){
            mItems = list;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meal_checkin_image, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).setString(mItems.get(position));
            }

        }

        @Override
        public int getItemCount() {
            return mItems == null ? 0 : mItems.size();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.iv = itemView.findViewById(R.id.iv_content);
        }

        public void setString(String url) {
            // Center-crops first, then rounds the corners, so the rounding applies to the cropped
            // bitmap.
            Glide.with(TUILogin.getAppContext())
                    .load(url)
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(),new RoundedCorners(dip2px(TUILogin.getAppContext(),10))))
                    .into(iv);

            // The viewer receives every collected image, not just the tapped one; here that list
            // has at most one entry.
            itemView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                IMDataDelegateHolder.sDelegate.openImageView(mImages);
            });
        }
    }
}
