/*
 * Binds short-video items: thumbnail, title, a like-count line, up to three liker avatars and a
 * like button. Toggling the like button reads the "is_login" flag from SPUtils. When it is set,
 * the adapter flips the video's is_favorite flag locally, posts to api/v4/video/like and then
 * redraws the count and avatars from the response. Otherwise it opens LoginActivity. Taps on the
 * player container and on the whole item are passed to the two listener interfaces by position,
 * gated by FastCheckUtil.isFastClick.
 */
package com.prinozo.mmcassistant.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.VideoInfo;
import com.prinozo.mmcassistant.model.VideoInfoBean;
import com.prinozo.mmcassistant.activity.login.LoginActivity;
import com.prinozo.mmcassistant.util.FastCheckUtil;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.util.List;
import java.util.Objects;

public class ShortVideoAdapter extends RecyclerView.Adapter<ShortVideoAdapter.VideoHolder> {

    private List<VideoInfo.DataBean.VideoListBean> videos;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read again from SPUtils on every like or unlike event, so a login made after binding is
     * picked up.
     */
    Boolean isLogin;

    public ShortVideoAdapter(List<VideoInfo.DataBean.VideoListBean> videos) {
        this.videos = videos;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_short_video, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        VideoInfo.DataBean.VideoListBean videoBean = videos.get(position);
        Glide.with(holder.mThumb.getContext()).load(videoBean.getThumbnail()).placeholder(android.R.color.darker_gray).into(holder.mThumb);
        holder.mTitle.setText(videoBean.getTitle());
        // Keeps the bind-time position that onClick hands to the listeners.
        holder.mPosition = position;
        holder.tv_mun.setText(videoBean.getLikeCount()+"位糖友赞过");
        // Shows the stored favorite state. The listener set below replaces the one from any
        // earlier bind of this recycled holder, so it always captures this row's videoBean.
        holder.startButton.setLiked(videoBean.is_favorite);
        setPictureItme(holder, videoBean);
        holder.startButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // A missing "is_login" key defaults to false, which sends the user to
                // LoginActivity instead of posting.
                isLogin = (boolean) SPUtils.get(Objects.requireNonNull(holder.startButton.getContext()), "is_login", false);
                if (isLogin) {
                    // Flips the local flag first and sends a status based on the old value. For
                    // example, is_favorite true becomes false and status 2 is sent, while false
                    // becomes true with status 1. unLiked below does the same, so either button
                    // event simply toggles.
                    Boolean is_favorite = videoBean.is_favorite;
                    videoBean.is_favorite = !is_favorite;
                    getPraise(videoBean, is_favorite ? 2 : 1, holder);
                } else {
                    holder.startButton.getContext().startActivity(new Intent(holder.startButton.getContext(), LoginActivity.class));
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                isLogin = (boolean) SPUtils.get(Objects.requireNonNull(holder.startButton.getContext()), "is_login", false);
                if (isLogin) {
                    Boolean is_favorite = videoBean.is_favorite;
                    videoBean.is_favorite = !is_favorite;
                    getPraise( videoBean, is_favorite ? 2 : 1, holder);
                } else {
                    holder.startButton.getContext().startActivity(new Intent(holder.startButton.getContext(), LoginActivity.class));
                }
            }
        });

    }

    /**
     * Hides the three avatars and the count text when the like count is 0; INVISIBLE keeps their
     * layout space. Each avatar slot shows the liker at its index when getLikeInfos has more
     * entries than that index, and the default header image otherwise. For example, two likers
     * fill iv_1 and iv_2 and leave iv_3 on the default.
     */
    private void setPictureItme(VideoHolder holder, VideoInfo.DataBean.VideoListBean bean) {
        holder.iv_1.setVisibility(bean.getLikeCount()==0? View.INVISIBLE:View.VISIBLE );
        holder.iv_2.setVisibility(bean.getLikeCount()==0? View.INVISIBLE:View.VISIBLE );
        holder.iv_3.setVisibility(bean.getLikeCount()==0? View.INVISIBLE:View.VISIBLE );
        int munVisibility = bean.getLikeCount()==0? View.INVISIBLE:View.VISIBLE;
        holder.tv_mun.setVisibility(munVisibility);
        VdsAgent.onSetViewVisibility(holder.tv_mun, munVisibility);
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                Glide.with(holder.iv_1.getContext())
                        .load((bean != null&&bean.getLikeInfos().size()>0? bean.getLikeInfos().get(0).getHeadimgurl() : R.mipmap.mine_header))
                        .placeholder(R.mipmap.mine_header)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder.iv_1);
            }else if(i == 1){
                Glide.with(holder.iv_2.getContext())
                        .load((bean != null&&bean.getLikeInfos().size()>1? bean.getLikeInfos().get(1).getHeadimgurl() : R.mipmap.mine_header))
                        .placeholder(R.mipmap.mine_header)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder.iv_2);
            }else if(i == 2){
                Glide.with(holder.iv_3.getContext())
                        .load((bean != null&&bean.getLikeInfos().size()>2? bean.getLikeInfos().get(2).getHeadimgurl() :R.mipmap.mine_header))
                        .placeholder(R.mipmap.mine_header)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder.iv_3);
            }
        }
    }

    /**
     * The base URL is chosen by ENV_TYPE - 1, so ENV_TYPE counts from 1. Only a successful
     * response is handled here: it overwrites the bean's like count and likers, then redraws the
     * given holder.
     */
    private void getPraise(VideoInfo.DataBean.VideoListBean videoBean, int status, VideoHolder holder) {
        ViseHttp.POST("api/v4/video/like").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParam("video_id", "" + videoBean.getId())
                .addParam("status", "" + status)
                .request(new MyACallBack<VideoInfoBean>() {
                    @Override
                    public void onResponse(VideoInfoBean data) {
                        videoBean.setLikeCount(data.getData().getLikeCount());
                        holder.tv_mun.setText(videoBean.getLikeCount()+"位糖友赞过");
                        // Clears and refills the existing likers list, keeping the same list
                        // object, so setPictureItme reads the server's current likers.
                        videoBean.getLikeInfos().clear();
                        videoBean.getLikeInfos().addAll(data.getData().getLikeInfos());
                        setPictureItme(holder, videoBean);
                    }

                });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Forwards clicks to the adapter's two listeners, using the position stored at bind time.
     */
    public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public FrameLayout mPlayerContainer;
        public TextView mTitle, tv_mun;
        public ImageView mThumb;
        public ImageView iv_1,iv_2,iv_3;
        public LikeButton startButton;
        public int mPosition;

        VideoHolder(View itemView) {
            super(itemView);
            mPlayerContainer = (FrameLayout) itemView.findViewById(R.id.player_container);
            mTitle = itemView.findViewById(R.id.tv_title);
            mThumb = (ImageView) itemView.findViewById(R.id.thumb);
            iv_1 = itemView.findViewById(R.id.iv_1);
            iv_2 = itemView.findViewById(R.id.iv_2);
            iv_3 = itemView.findViewById(R.id.iv_3);
            startButton = itemView.findViewById(R.id.star_button);
            tv_mun = itemView.findViewById(R.id.tv_mun);

            // Click handlers are attached only if the matching listener is already set when the
            // holder is constructed. A listener set later has no effect on holders that already
            // exist.
            if (mOnItemChildClickListener != null) {
                mPlayerContainer.setOnClickListener(this);
            }

            if (mOnItemClickListener != null) {
                itemView.setOnClickListener(this);
            }

            // Stores the holder as the item view's tag, so it can be reached from the view alone.
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //防止快速点击
                if (FastCheckUtil.isFastClick()) {
                    // Clicks pass through only when FastCheckUtil.isFastClick() returns true. The
                    // player container then goes to the child listener, and any other view,
                    // meaning the item itself, goes to the item listener.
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

    /**
     * This setter must run before holders are created for their player containers to respond to
     * taps.
     */
    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        mOnItemChildClickListener = onItemChildClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the bind-time position of the item whose player container was tapped.
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
