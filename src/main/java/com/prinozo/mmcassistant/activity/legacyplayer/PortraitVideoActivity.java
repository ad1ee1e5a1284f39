/*
 * Plays the "url" extra in the layout's player view using a StandardVideoController. The
 * controller gets the default components with an empty title, a bottom control bar and a gesture
 * view. Gestures are enabled outside full screen and orientation following is off. Lifecycle
 * callbacks forward resume, pause and release to the player. Back is offered to the player first
 * and closes the activity only if the player does not handle it.
 */
package com.prinozo.mmcassistant.activity.legacyplayer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.player.VideoView;

public class PortraitVideoActivity extends LayoutActivity {

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portrait_video);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");

        //1.获取VideoView
        mVideoView = findViewById(R.id.player);
        Log.d("PortraitVideoActivity","url:"+url);
        // The URL is logged and then set as given, before the controller is built and playback
        // starts.
        mVideoView.setUrl(url);

        //2.创建StandardVodController
        StandardVideoController mController = new StandardVideoController(this);
        //手势是否允许正常状态下
        mController.setEnableInNormal(true);
        //设置标题
        mController.addDefaultControlComponent("", false);


        mController.addControlComponent(new VodControlView(this));

        mController.addControlComponent(new GestureView(this));

        // With orientation following off, rotating the device does not switch the player into or
        // out of full screen.
        mController.setEnableOrientation(false);

        //设置控制器
        mVideoView.setVideoController(mController);

        //3.开始播放
        mVideoView.start();

        findViewById(R.id.player_video_back).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            PortraitVideoActivity.this.finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mVideoView is set in onCreate; the null checks keep resume, pause and release from
        // running on a missing view.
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
        // A true result from the player means it consumed back, so the activity stays open.
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
