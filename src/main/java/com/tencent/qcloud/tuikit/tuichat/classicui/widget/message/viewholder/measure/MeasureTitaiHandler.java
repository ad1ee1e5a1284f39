/*
 * Builds the detail panel for a posture assessment: inflates a layout into the given container and
 * shows up to three labelled photos in a horizontal list. handle looks up the frontal, lateral and
 * dorsal photo URLs in a fixed order, and for each one found appends the URL to mImages and its
 * caption to mTexts, keeping the two lists index-aligned. The nested adapter reads both lists
 * directly, and tapping any photo passes all collected URLs to the shared delegate's image viewer.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.measure;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class MeasureTitaiHandler {

    private RecyclerView mRecyclerView;

    private ItemAdapter mAdapter;

    /**
     * Photo URLs in display order; mTexts holds the matching caption at the same index.
     */
    private List<String> mImages = new ArrayList<>();

    private List<String> mTexts = new ArrayList<>();

    public void handle(Context context, ViewGroup groupView, Map<String,Object> map) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.message_holder_custom_measure_titai, groupView, true);

        mRecyclerView = rootView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new ItemAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // Both lists are cleared together so their indexes stay aligned.
        mImages.clear();
        mTexts.clear();

        // Missing photos are skipped without a placeholder: if only the lateral and dorsal photos
        // exist, position 0 shows the lateral photo with its caption and position 1 the dorsal
        // one.
        String imageUrl = getImagePath(map,"FrontalPosturalImage");
        if(!TextUtils.isEmpty(imageUrl)) {
            mImages.add(imageUrl);
            mTexts.add("正面照");
        }

        imageUrl = getImagePath(map,"LateralPosturalImage");
        if(!TextUtils.isEmpty(imageUrl)) {
            mImages.add(imageUrl);
            mTexts.add("侧面照");
        }

        imageUrl = getImagePath(map,"DorsalFull-BodyPosturalImage");
        if(!TextUtils.isEmpty(imageUrl)) {
            mImages.add(imageUrl);
            mTexts.add("背面全身照");
        }

        // A single refresh after all three lookups updates the list at once.
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Returns the url of the first entry in the key's value list, or null when the key is absent,
     * any level has an unexpected type, the list is empty, or the url is not a string.
     */
    private String getImagePath(Map map,String key){
        Object imagesObj = map.get(key);
        if (imagesObj instanceof Map) {
            Object valueObj = ((Map) imagesObj).get("value");
            if (valueObj instanceof List) {
                List images = (List) valueObj;
                if (images.size() > 0) {
                    Object firstImage = images.get(0);
                    if (firstImage instanceof Map) {
                        Object item = ((Map) firstImage).get("url");
                        if (item instanceof String) {
                            String imageUrl = (String) item;
                            return imageUrl;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Rounds dp to the nearest pixel; supplies the 10dp corner radius for each photo.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_measure_titai, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).setString(mImages.get(position),mTexts.get(position));
            }

        }

        @Override
        public int getItemCount() {
            // Item count comes from mImages alone, relying on mTexts having the same length.
            return mImages == null ? 0 : mImages.size();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv;

        private TextView tvText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.iv = itemView.findViewById(R.id.iv_content);
            this.tvText = itemView.findViewById(R.id.tv_desc);
        }

        public void setString(String url,String text) {
            // Center-crops, then rounds the corners of the cropped image.
            Glide.with(TUILogin.getAppContext())
                    .load(url)
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(),new RoundedCorners(dip2px(TUILogin.getAppContext(),10))))
                    .into(iv);

            // The viewer gets the full URL list regardless of which photo was tapped.
            itemView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                IMDataDelegateHolder.sDelegate.openImageView(mImages);
            });

            tvText.setText(text);
        }
    }
}
