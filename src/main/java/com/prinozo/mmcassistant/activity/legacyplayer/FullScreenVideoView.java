/*
 * Turns leaving full screen into finishing the owning activity, instead of returning the player to
 * a normal layout. Each player state and play state change is passed to the parent first and then
 * logged.
 */
package com.prinozo.mmcassistant.activity.legacyplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 全屏播放使用的VideoView，退出全屏时关闭所在的Activity
 */
public class FullScreenVideoView extends VideoView {

    private FragmentActivity mActivity;

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActivity(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * 监听退出全屏
     */
    @Override
    public void stopFullScreen() {
        // Without setActivity this does nothing. The isFinishing check keeps finish from being
        // called again on an activity that is already closing.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    @Override
    protected void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        Log.d("FullScreenVideoView", "PLayerState:" + playerState);
    }

    @Override
    protected void setPlayState(int playState) {
        super.setPlayState(playState);
        Log.d("FullScreenVideoView", "PlayState:" + playState);
    }
}
