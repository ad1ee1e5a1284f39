package com.prinozo.mmcassistant.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * A screen that shows one video view: the subclass makes the view (getContentView, setting
 * mVideoView) and sets it up in initView; the player follows the screen's life and back key.
 */
public abstract class BaseVideoActivity<T extends VideoView> extends AppCompatActivity {
    protected T mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContentView must set mVideoView. Without it, the player gets no resume, pause or
        // release.
        setContentView(getContentView());
        // Must be a string resource id; setTitle(int) resolves it.
        setTitle(getTitleResId());
        initView();
    }

    protected abstract View getContentView();

    protected abstract int getTitleResId();

    protected void initView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back key first. The screen closes only when there is no player or it
        // doesn't take the key.
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
