/*
 * Binds a list of video entries into home-feed cards that show a thumbnail, a title, a like count
 * and up to three liker avatars. Tapping the like icon first reads a stored login flag. A
 * logged-in user sees the icon flip at once, and a POST is sent whose response overwrites the
 * entry's like count and liker list and redraws the avatars; anyone else is sent to the login
 * screen. VideoHolder caches each card's views and passes taps on the player container or on the
 * whole card to two optional listeners, using the position stored at bind time. Both listeners
 * must be set before holders are created, because a holder attaches its click handler only if a
 * listener already exists.
 */
package com.prinozo.mmcassistant.adapter;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.VideoInfo;
import com.prinozo.mmcassistant.model.VideoInfoBean;
import com.prinozo.mmcassistant.activity.login.LoginActivity;
import com.prinozo.mmcassistant.util.MyACallBack;
import xyz.doikki.videocontroller.component.PrepareView;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.util.List;
import java.util.Objects;

public class VideoHomeRecyclerViewAdapter extends RecyclerView.Adapter<VideoHomeRecyclerViewAdapter.VideoHolder> {
    /**
     * Held by reference from the constructor, so getItemCount and binding always read the caller's
     * current list; changes to it need the usual RecyclerView notify calls to show up.
     */
    private List<VideoInfo.DataBean.VideoListBean> videos;

    /**
     * Re-read from SPUtils under "is_login" on every like tap, defaulting to false when nothing is
     * stored.
     */
    Boolean isLogin;

    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemClickListener mOnItemClickListener;
    VideoInfo.DataBean.VideoListBean videoListBeans;

    public VideoHomeRecyclerViewAdapter(List<VideoInfo.DataBean.VideoListBean> videos) {
        this.videos = videos;

    }

    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_video, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, final int mPosition) {
        // Captured by the click lambda below, so a like tap changes this list element itself, not
        // a copy.
        final VideoInfo.DataBean.VideoListBean bean = videos.get(mPosition);

        Glide.with(holder.mThumb.getContext())
                .load(bean.getThumbnail())
                .placeholder(android.R.color.darker_gray)
                .into(holder.mThumb);
        holder.mTitle.setText(bean.getTitle());


        // Used by VideoHolder.onClick to report which item was tapped; it keeps the bind-time
        // value until the holder is bound again.
        holder.mPosition = mPosition;

        // The count is followed by a fixed text suffix, so a count of 12 shows "12" plus that
        // suffix.
        holder.tv_mun.setText(bean.getLikeCount() + "位糖友赞过");
        // With a count of 0 this hides the count text and all three avatars; otherwise it shows
        // them and fills them from the liker list.
        setPictureItme(holder, bean);

        // is_favorite chooses which of the two like-icon resources is shown, so the icon matches
        // the stored state each time a holder is rebound.
        if (bean.is_favorite) {
            Glide.with(holder.mThumb.getContext())
                    .load(R.mipmap.dianzan1)
                    .into(holder.iv_zai);

        } else {
            Glide.with(holder.mThumb.getContext())
                    .load(R.mipmap.dianzan)
                    .into(holder.iv_zai);

        }

        // A new listener replaces the old one on every bind, so a recycled holder always acts on
        // the bean it currently shows.
        holder.iv_zai.setOnClickListener(view -> {
            // requireNonNull throws if the view has no context; the cast relies on the stored
            // value being a Boolean.
            isLogin = (Boolean) SPUtils.get(Objects.requireNonNull(holder.iv_zai.getContext()), "is_login", false);
            if (isLogin) {
                // status 1 likes the video, 2 takes the like back
                if (bean.is_favorite) {
                    // The flag and the icon change before the server replies; the count and
                    // avatars change only when the response arrives in getPraise.
                    bean.is_favorite = false;
                    Glide.with(holder.mThumb.getContext())
                            .load(R.mipmap.dianzan)
                            .into(holder.iv_zai);
                    getPraise(bean, 2, holder);

                } else {
                    bean.is_favorite = true;
                    Glide.with(holder.mThumb.getContext())
                            .load(R.mipmap.dianzan1)
                            .into(holder.iv_zai);
                    getPraise(bean, 1, holder);
                }
            } else {

                // Opens the login screen from the icon's own context; the like state is left
                // unchanged.
                holder.iv_zai.getContext().startActivity(new Intent(holder.iv_zai.getContext(), LoginActivity.class));

            }

        });

    }

    /**
     * Sends the video id and the status (1 or 2, as chosen in the click handler) as strings. The
     * base URL is chosen by ENV_TYPE - 1, so ENV_TYPE is a 1-based index: ENV_TYPE 1 picks element
     * 0 of NEW_SERVICE_URLS.
     */
    private void getPraise(VideoInfo.DataBean.VideoListBean videoBean, int mType, VideoHolder holder) {
        ViseHttp.POST("api/v4/video/like")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParam("video_id", "" + videoBean.getId())
                .addParam("status", "" + mType)
                .request(new MyACallBack<VideoInfoBean>() {
                    @Override
                    public void onResponse(VideoInfoBean longVideoInfoBean) {

                        // The server's count replaces the local one, so a like by someone else
                        // since the last load is also shown here.
                        videoBean.setLikeCount(longVideoInfoBean.getData().getLikeCount());
                        holder.tv_mun.setText(videoBean.getLikeCount() + "位糖友赞过");
                        // The liker list is cleared and refilled in place, so it stays the same
                        // list object that the bean already holds.
                        videoBean.getLikeInfos().clear();
                        videoBean.getLikeInfos().addAll(longVideoInfoBean.getData().getLikeInfos());


                        // Redraws the avatar visibility and images from the refreshed count and
                        // liker list.
                        setPictureItme(holder, videoBean);
                    }
                });

    }

    /**
     * Each avatar slot i takes the URL of liker i when the liker list has more than i entries,
     * otherwise the default header image. For example, with two likers iv_1 and iv_2 load their
     * URLs and iv_3 shows the default.
     */
    void setPictureItme(@NonNull VideoHolder holder, VideoInfo.DataBean.VideoListBean videoBeans) {
        if (videoBeans.getLikeCount() == 0) {
            holder.iv_1.setVisibility(View.INVISIBLE);
            holder.iv_2.setVisibility(View.INVISIBLE);
            holder.iv_3.setVisibility(View.INVISIBLE);
            holder.tv_mun.setVisibility(View.INVISIBLE);

        } else {
            holder.iv_1.setVisibility(View.VISIBLE);
            holder.iv_2.setVisibility(View.VISIBLE);
            holder.iv_3.setVisibility(View.VISIBLE);
            holder.tv_mun.setVisibility(View.VISIBLE);
        }


        // The loop with its index branches does the same as three separate slot assignments, for
        // iv_1, iv_2 and iv_3 in that order.
        for (int i = 0; i < 3; i++) {

            if (i == 0) {

                if (videoBeans != null) {

                    if (videoBeans.getLikeInfos().size() > 0) {
                        // mine_header is shown as a placeholder while the URL loads, and
                        // CircleCrop crops the result to a circle.
                        Glide.with(holder.iv_1.getContext())
                                .load(videoBeans.getLikeInfos().get(0).getHeadimgurl())
                                .placeholder(R.mipmap.mine_header)
                                .apply(bitmapTransform(new CircleCrop()))
                                .into(holder.iv_1);

                    } else {
                        Glide.with(holder.iv_1.getContext())
                                .load(R.mipmap.mine_header)
                                .apply(bitmapTransform(new CircleCrop()))
                                .into(holder.iv_1);
                    }

                } else {
                    Glide.with(holder.iv_1.getContext())
                            .load(R.mipmap.mine_header)
                            .apply(bitmapTransform(new CircleCrop()))
                            .into(holder.iv_1);
                }

            } else if (i == 1) {

                if (videoBeans != null) {

                    if (videoBeans.getLikeInfos().size() > 1) {
                        Glide.with(holder.iv_2.getContext())
                                .load(videoBeans.getLikeInfos().get(1).getHeadimgurl())
                                .placeholder(R.mipmap.mine_header)
                                .apply(bitmapTransform(new CircleCrop()))
                                .into(holder.iv_2);
                    } else {
                        Glide.with(holder.iv_2.getContext())
                                .load(R.mipmap.mine_header)
                                .apply(bitmapTransform(new CircleCrop()))
                                .into(holder.iv_2);
                    }
                } else {
                    Glide.with(holder.iv_2.getContext())
                            .load(R.mipmap.mine_header)
                            .apply(bitmapTransform(new CircleCrop()))
                            .into(holder.iv_2);

                }
            } else if (i == 2) {

                if (videoBeans != null) {
                    if (videoBeans.getLikeInfos().size() > 2) {
                        Glide.with(holder.iv_3.getContext())
                                .load(videoBeans.getLikeInfos().get(2).getHeadimgurl())
                                .placeholder(R.mipmap.mine_header)
                                .apply(bitmapTransform(new CircleCrop()))
                                .into(holder.iv_3);
                    } else {
                        // The iv_2 context is used only to start Glide; iv_2 and iv_3 are inflated
                        // from the same item layout, so the load still goes into iv_3.
                        Glide.with(holder.iv_2.getContext())
                                .load(R.mipmap.mine_header)
                                .apply(bitmapTransform(new CircleCrop()))
                                .into(holder.iv_3);
                    }


                } else {
                    Glide.with(holder.iv_2.getContext())
                            .load(R.mipmap.mine_header)
                            .apply(bitmapTransform(new CircleCrop()))
                            .into(holder.iv_3);
                }

            }

        }

    }


    @Override
    public int getItemCount() {
        // One card per list entry, so an empty list shows no items.
        return videos.size();
    }

    /**
     * Fired only for taps on the player container, with the holder's stored bind position.
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(int position);
    }

    public void setOnItemChildClickListener(VideoHomeRecyclerViewAdapter.OnItemChildClickListener onItemChildClickListener) {
        this.mOnItemChildClickListener = onItemChildClickListener;
    }

    /**
     * Fired for taps anywhere else on the card, again with the stored bind position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * An inner, non-static class, so the constructor and onClick read the adapter's current
     * listener fields directly.
     */
    public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FrameLayout mPlayerContainer;
        public PrepareView mPrepareView;
        public ImageView mThumb;
        public TextView tv_mun;
        public TextView mTitle;
        public ImageView iv_1, iv_2, iv_3, iv_zai;
        public int mPosition;

        VideoHolder(View itemView) {
            super(itemView);
            mPlayerContainer = itemView.findViewById(R.id.player_container);
            mTitle = itemView.findViewById(R.id.tv_title);
            mPrepareView = itemView.findViewById(R.id.prepare_view);
            // The thumbnail is looked up inside the PrepareView, not in the whole item view, so it
            // must be a child of prepare_view.
            mThumb = mPrepareView.findViewById(R.id.thumb);

            iv_1 = itemView.findViewById(R.id.iv_1);
            iv_2 = itemView.findViewById(R.id.iv_2);
            iv_3 = itemView.findViewById(R.id.iv_3);
            iv_zai = itemView.findViewById(R.id.iv_zai);
            tv_mun = itemView.findViewById(R.id.tv_mun);


            // The check runs only once, at construction, so a listener set later is never attached
            // to holders that already exist.
            if (mOnItemChildClickListener != null) {
                mPlayerContainer.setOnClickListener(this);
            }

            if (mOnItemClickListener != null) {

                itemView.setOnClickListener(this);
            }
            // Storing the holder as the view's tag lets code that has only the item view get the
            // holder back.
            itemView.setTag(this);



        }

        @Override
        public void onClick(View v) {
            // The view id tells the two targets apart; any view other than the player container
            // counts as a whole-card tap.
            if (v.getId() == R.id.player_container) {
                if (mOnItemChildClickListener != null) {
                    mOnItemChildClickListener.onItemChildClick(mPosition);
                }
            } else {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mPosition);
                }
            }
        }
    }
}
