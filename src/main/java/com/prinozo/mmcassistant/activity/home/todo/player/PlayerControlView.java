/*
 * A DKPlayer control component that adds nothing but an image over the player. initCover loads the
 * image through Glide. onPlayStateChanged shows or hides it. The other component callbacks have
 * empty bodies.
 */
package com.prinozo.mmcassistant.activity.home.todo.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The sport video's cover: shown over the player until the video plays, and again when it is
 * stopped or has failed.
 */
public class PlayerControlView extends FrameLayout implements IControlComponent {
    private final ImageView mCover;

    public PlayerControlView(Context context) {
        super(context);
        mCover = new ImageView(context);
        mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Fills the whole component, so the cover hides the video frame beneath it.
        addView(mCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initCover(String videoCover) {
        // A null or empty URL loads nothing and leaves the image view blank.
        if (!TextUtils.isEmpty(videoCover)) {
            Glide.with(getContext()).load(videoCover).into(mCover);
        }
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
    }

    @Override
    public View getView() {
        // Returned to the player as the view to add for this component.
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Only idle, error and playing change the cover. Other states leave it as it was, so it
        // stays up while preparing and stays hidden after a pause.
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_ERROR:
                mCover.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PLAYING:
                mCover.setVisibility(GONE);
                break;
            default:
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
