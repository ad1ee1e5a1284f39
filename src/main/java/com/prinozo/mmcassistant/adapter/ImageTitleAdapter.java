/*
 * Adapts notice list entries for a banner, inflating one page layout per holder. Each page shows a
 * picture, a title and content text. The page's click reports its position to a listener that can
 * be set or replaced at any time.
 */
package com.prinozo.mmcassistant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.HomeMsgList;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * The home screen's notice banner: each page shows the notice's picture (an advert's own picture,
 * else the placeholder of its type), title and content; a tap reports the page's position.
 */
public class ImageTitleAdapter extends BannerAdapter<HomeMsgList.DataBean, ImageTitleAdapter.Holder> {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Optional; checked on each tap, so a listener set after binding still receives clicks.
     */
    private OnItemClickListener clicklistener;

    public ImageTitleAdapter(List<HomeMsgList.DataBean> datas) {
        super(datas);
    }

    public void setClicklistener(OnItemClickListener clicklistener) {
        this.clicklistener = clicklistener;
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_tip_item, parent, false);
        // Gives every page full width and height so it fills the banner.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(view);
    }

    @Override
    public void onBindView(Holder holder, HomeMsgList.DataBean data, int position, int size) {
        // A non-null adtitle marks the entry as an advert, whose picture URL is loaded; any other
        // entry uses the drawable resource id returned by getXBannerUrl.
        if (data.adtitle != null) {
            Glide.with(holder.ivBanner).load(data.pic).into(holder.ivBanner);
        } else {
            holder.ivBanner.setImageResource(data.getXBannerUrl());
        }
        holder.tvTitle.setText(data.getTitle());
        holder.tvContent.setText(data.getContent());
        holder.itemView.setOnClickListener(v -> {
            if (clicklistener != null) {
                // Reports the position the banner passed to onBindView, not a re-read adapter
                // position.
                clicklistener.onClick(position);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivBanner;
        final TextView tvTitle;
        final TextView tvContent;

        Holder(@NonNull View view) {
            super(view);
            ivBanner = view.findViewById(R.id.iv_banner);
            tvTitle = view.findViewById(R.id.tv_title);
            tvContent = view.findViewById(R.id.tv_content);
        }
    }
}
