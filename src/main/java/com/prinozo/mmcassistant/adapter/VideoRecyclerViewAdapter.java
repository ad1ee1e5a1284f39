/*
 * Binds each video's cover and title into a row holding a player container. The holder attaches
 * its container click handler once, when it is created. On each bind, the adapter writes the row's
 * current position into mPosition. A tap on the container sends that stored position to the
 * listener.
 */
package com.prinozo.mmcassistant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinozo.mmcassistant.R;

import java.util.List;

import xyz.doikki.videocontroller.component.PrepareView;

/**
 * The experts' videos: each row shows the video's cover and title in its player container; a tap
 * on the container asks the listener to play that row's video there.
 */
public class VideoRecyclerViewAdapter extends RecyclerView.Adapter<VideoRecyclerViewAdapter.VideoHolder> {

    public interface OnItemChildClickListener {
        void onItemChildClick(int position);
    }

    /**
     * Kept as given; getItemCount reads its size directly, so it must not be null.
     */
    private final List<VideoBean> videos;
    /**
     * Optional; checked on each tap, so it may be set after the rows are bound.
     */
    private OnItemChildClickListener onItemChildClickListener;

    public VideoRecyclerViewAdapter(List<VideoBean> videos) {
        this.videos = videos;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        VideoBean bean = videos.get(position);
        // The dark grey placeholder shows while the cover loads and stays there if loading fails.
        Glide.with(holder.mThumb).load(bean.cover_url).placeholder(android.R.color.darker_gray).into(holder.mThumb);
        holder.mTitle.setText(bean.title);
        // Needed because the click handler is created once per holder; without updating it, a
        // recycled holder would report the row it first showed.
        holder.mPosition = position;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        public FrameLayout mPlayerContainer;
        public PrepareView mPrepareView;
        public ImageView mThumb;
        public TextView mTitle;
        public int mPosition;

        VideoHolder(View itemView) {
            super(itemView);
            mPlayerContainer = itemView.findViewById(R.id.player_container);
            mPrepareView = itemView.findViewById(R.id.prepare_view);
            // The thumbnail sits inside the prepare view, so it is looked up there rather than in
            // the whole row.
            mThumb = mPrepareView.findViewById(R.id.thumb);
            mTitle = itemView.findViewById(R.id.tv_title);
            // Taps on the player container alone are reported; other parts of the row do nothing.
            mPlayerContainer.setOnClickListener(v -> {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(mPosition);
                }
            });
            // The fragment finds the holder of a row's view through its tag.
            itemView.setTag(this);
        }
    }
}
