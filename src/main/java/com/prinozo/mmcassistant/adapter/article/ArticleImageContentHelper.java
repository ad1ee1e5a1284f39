/*
 * Shows an article's thumbnails in a three-column grid and opens the full-size images when one is
 * tapped. init builds the grid and its adapter. bindArticle feeds thumb_images to the adapter but
 * keeps images for the viewer. Each holder's click calls back into clickImage with its position,
 * which indexes the full-size list.
 */
package com.prinozo.mmcassistant.adapter.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.photoview.PhotoViewActivity;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.article.Article;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleImageContentHelper {

    private RecyclerView mRecyclerView;
    private Context mContext;

    private ImageAdapter mImageAdapter;
    /**
     * Full-size urls from article.images, kept apart from the thumbnails the grid shows; the same
     * position indexes both lists.
     */
    private List<String> mImageUrlList;
    private Article mArticle;

    public void init(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mImageAdapter = new ImageAdapter();
        mRecyclerView.setAdapter(mImageAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 3));
        // Nested scrolling is off so the grid does not scroll on its own inside its parent.
        // Touches on the grid are handed to the root view's onTouchEvent, and that result is
        // returned.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return rootView.onTouchEvent(event);
            }
        });
        mContext = rootView.getContext();
    }

    public void bindArticle(Article article) {
        mArticle = article;
        mImageUrlList = article.images;
        mImageAdapter.update(article.thumb_images);
    }

    /**
     * The event is logged on every tap. The viewer only opens when the full list is non-empty and
     * the position is inside it, so a thumbnail with no matching full image only logs.
     */
    public void clickImage(int position) {
        LogTracker.logArticleEvent("cont_click", "image", mArticle);
        if (mImageUrlList != null && mImageUrlList.size() > 0 && position < mImageUrlList.size()) {
            PhotoViewActivity.jump(mContext, position, mImageUrlList);
        }
    }

    /**
     * Holds the thumbnail urls; update replaces the list reference and redraws every item.
     */
    public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<String> mImageUrlList = new ArrayList<>();

        public void update(List<String> imageUrlList) {
            mImageUrlList =   imageUrlList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_article_image_item, parent, false);
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();

            // Cell width is the screen width minus 54dp and 12dp, split three ways; height adds
            // 6dp. On a 1080 px screen at density 3 that gives (1080 − 162 − 36) / 3 = 294 px wide
            // and 294 + 18 = 312 px tall.
            int itemWidth = (UiUtils.getScreenWidth()- UiUtils.dip2px(54)-UiUtils.dip2px(12))/3;
            params.height = itemWidth + UiUtils.dip2px(6);
            params.width = itemWidth;
            view.setLayoutParams(params);

            RecyclerView.ViewHolder viewHolder = new ImageViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            imageHolder.setImageUrl(mImageUrlList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mImageUrlList.size();
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private View mRootView;

        public ImageViewHolder(View view) {
            super(view);
            mRootView = view;
            mImageView = view.findViewById(R.id.imageview);
        }

        public void setImageUrl(String url, int position) {
            String verifyUrl = PhotoUrlUtil.verifyUrl(url);
            Glide.with(mRootView.getContext())
                    .load(verifyUrl)
                    .into(mImageView);
            // Set again on every bind so a recycled holder reports the position it now shows.
            mRootView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                ArticleImageContentHelper.this.clickImage(position);
            });
        }
    }
}
