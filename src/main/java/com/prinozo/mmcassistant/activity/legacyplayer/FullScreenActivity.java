/*
 * Plays the video at the "url" extra directly in full screen. getContentView creates a
 * FullScreenVideoView tied to this activity, so leaving full screen finishes the activity. On
 * Android P and later it also lets the window extend into short-edge display cutouts. initView
 * sets the ExoPlayer-based factory, enters full screen and sets the URL. It then attaches a
 * StandardVideoController with complete, error, prepare, title, bottom-bar and gesture components,
 * and starts playback. Back finishes the activity only while the controller is not locked.
 */
package com.prinozo.mmcassistant.activity.legacyplayer;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseVideoActivity;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 横屏全屏播放
 */
public class FullScreenActivity extends BaseVideoActivity<VideoView> {

    /**
     * Kept as a field because onBackPressed checks its lock state.
     */
    private StandardVideoController mController;

    String url;

    @Override
    protected View getContentView() {
        // mVideoView is inherited from BaseVideoActivity. setActivity has to be called here, or
        // stopFullScreen in FullScreenVideoView would have no activity to finish.
        mVideoView = new FullScreenVideoView(this);
        ((FullScreenVideoView) mVideoView).setActivity(this);
        adaptCutoutAboveAndroidP();
        return mVideoView;
    }

    @Override
    protected void initView() {
        super.initView();
        url = getIntent().getStringExtra("url");
        mVideoView.setPlayerFactory(ExoMediaPlayerFactory.create());
        // Full screen is entered before the URL is set and before start, so playback begins
        // already in full screen.
        mVideoView.startFullScreen();
        mVideoView.setUrl(url);

        //创建控制器
        mController = new StandardVideoController(this);

        mController.addControlComponent(new CompleteView(this));
        mController.addControlComponent(new ErrorView(this));
        mController.addControlComponent(new PrepareView(this));

        TitleView titleView = new TitleView(this);
        titleView.setTitle(getString(R.string.str_fullscreen_directly));
        mController.addControlComponent(titleView);


        //底部控制条，隐藏全屏按钮
        VodControlView vodControlView = new VodControlView(this);
        // The bottom bar's full-screen toggle is hidden because this view is always full screen.
        View fullscreenView = vodControlView.findViewById(R.id.fullscreen);
        fullscreenView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(fullscreenView, View.GONE);
        // The total-time label gets a 16dp right margin, converted to pixels by dp2px; the cast
        // requires its parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vodControlView.findViewById(R.id.total_time).getLayoutParams();
        layoutParams.rightMargin = PlayerUtils.dp2px(this, 16);
        mController.addControlComponent(vodControlView);

        mController.addControlComponent(new GestureView(this));
        // All components are added to the controller before it is attached to the video view.
        mVideoView.setVideoController(mController);
        //设置视频比例
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
        //开始播放
        mVideoView.start();
    }

    private void adaptCutoutAboveAndroidP() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onBackPressed() {
        // While the controller is locked, back is ignored entirely; otherwise the activity
        // finishes without asking the video view.
        if (!mController.isLocked()) {
            finish();
        }

    }

    @Override
    protected int getTitleResId() {
        // Returns the same string resource that the TitleView shows.
        return R.string.str_fullscreen_directly;
    }
}
