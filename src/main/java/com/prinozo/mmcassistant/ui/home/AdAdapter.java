/*
 * Adapts a list of home-screen ads for a RecyclerView. Each row is an ImageView built in code and
 * filled with the ad's image by Glide. A tap opens WebActivity with that ad's url and title.
 */
package com.prinozo.mmcassistant.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.model.HomeAdAndLocation;
import com.prinozo.mmcassistant.util.DensityUtil;
import com.prinozo.mmcassistant.web.WebActivity;

import java.util.List;

public class AdAdapter extends RecyclerView.Adapter<AdAdapter.MyViewHolder> {
    Context context;
    /**
     * May be null, in which case getItemCount reports 0 and nothing is bound.
     */
    List<HomeAdAndLocation.AdsBean> datas;
    public AdAdapter(Context context, List<HomeAdAndLocation.AdsBean> datas) {
        this.context = context;
        this.datas = datas;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // The view is 235x100dp, with 10dp of padding on the top, right and bottom and none on the
        // left. FIT_XY therefore stretches each image into a 225x80dp area, and the right padding
        // leaves a gap before the next ad.
        iv.setPadding(0, DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
        iv.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 235), DensityUtil.dip2px(context, 100)));
        return new MyViewHolder(iv);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        ImageView iv = (ImageView) myViewHolder.itemView;
        // Glide.with(iv) scopes the load to this view, so on a recycled view the earlier request
        // is replaced by this one.
        Glide.with(iv).load(datas.get(position).getImage()).into(iv);
        // Each bind sets a fresh listener that replaces the one left from the view's previous row.
        // The listener reads title and url when clicked, using the position captured at bind time.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               VdsAgent.onClick(this, v);
                String title = datas.get(position).getTitle();
                String url = datas.get(position).getUrl();
                // The activity is started from the adapter's context. Starting an activity from a
                // non-Activity context without FLAG_ACTIVITY_NEW_TASK fails, so the constructor is
                // expected to receive an Activity.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
