/*
 * Plays a landscape, full-screen sequence of videos whose URLs, titles and cover images arrive as
 * comma-joined intent strings, alongside parallel arrays of ids, durations and avatar photos.
 * initVideoView reads these, shows the first item's title and cover, loads up to three round
 * avatars and then queues one media source per URL. The player's callbacks report a 1-based item
 * number i; each one moves the title and cover to item i-1 and posts a completion record for it.
 * The per-section callback keeps playing, while the play-finish callback also shows a toast and
 * closes the screen. Pause and resume follow different lifecycle callbacks by API level, and the
 * player is released in onDestroy.
 */
package com.prinozo.mmcassistant.ui.housekeeper.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.exoplayerview.media.ExoMediaSource;
import com.prinozo.exoplayerview.media.SimpleMediaSource;
import com.prinozo.exoplayerview.ui.ExoVideoPlaybackControlView;
import com.prinozo.exoplayerview.ui.ExoVideoView;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.activity.FeedBack2Activity;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.StringsUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.util.GlideEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 视频播放
 */
public class ExoPlayerActivity extends LayoutActivity  {

    public static final String TAG = "ExoPlayerActivity";

    /**
     * Comma-joined lists from the intent. The code indexes them and the arrays below with the same
     * position, so entry k in each is expected to describe the same media item.
     */
    private String selectUrls;
    private String selectNames;
    private String selectCoverurls;
    private ExoVideoView videoView;

    /**
     * Arrays indexed by item position in postMediaPlay; photos instead feeds the avatar image
     * views.
     */
    String[] mediaIds;
    String[] categoryIds;
    String[] durations;
    String[] photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape is requested before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_exoplayer);

        ButterKnife.bind(this);

        selectUrls = getIntent().getStringExtra("selectUrls");
        selectNames = getIntent().getStringExtra("selectNames");
        selectCoverurls = getIntent().getStringExtra("selectCoverurls");

        mediaIds = getIntent().getStringArrayExtra("mediaIds");
        categoryIds = getIntent().getStringArrayExtra("categoryIds");
        durations = getIntent().getStringArrayExtra("durations");
        photos = getIntent().getStringArrayExtra("photos");

        // Every string and array extra is read before initVideoView, which splits and indexes
        // them, so the three string extras must be present.
        initVideoView();


    }

    /**
     * Splits selectUrls and wraps each URL in a SimpleMediaSource; for example "a.mp4,b.mp4"
     * yields two sources in list order, all handed to the player in one play call.
     */
    private void initDate() {
        List<ExoMediaSource> mediaSourceList = new ArrayList<>();

        String[] urls = selectUrls.split(",");
        for (String url:urls){
            mediaSourceList.add(new SimpleMediaSource(url));
        }
        videoView.play(mediaSourceList,false);

    }

    private void initVideoView() {
        videoView = findViewById(R.id.videoView);
        videoView.setPortrait(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        videoView.setResizeMode(3);
        videoView.setGestureEnabled(true);
        changeToLandscape();
        final String[] names = selectNames.split(",");
        // Both the playing title and the stop-screen title start on the first item.
        videoView.setTv_src(names[0]);
        videoView.setTvStopSrc(names[0]);
        final String[] coverurls = selectCoverurls.split(",");
        // The stop image view can be null, so the cover is only loaded when the view exists.
        if (videoView.getStopImg() != null){
            GlideEngine.createGlideEngine().loadImage(this,coverurls[0],videoView.getStopImg());
        }
        for (String s : names) {
            Log.d(TAG, "initVideoView: "+s);
        }

        videoView.feedBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                startActivity(new Intent(ExoPlayerActivity.this, FeedBack2Activity.class));
            }
        });
        videoView.finishListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        videoView.playfinishListener(new ExoVideoPlaybackControlView.OnPlayFinishClickListener() {
            @Override
            public void onPlayFinishClick(int i) {
                // The view updates are posted with runOnUiThread, so they run on the main thread
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // i is treated as 1-based: i = 2 shows names[1] and coverurls[1].
                        videoView.setTv_src(names[i-1]);
                        videoView.setTvStopSrc(names[i-1]);
                        if (videoView.getStopImg() != null){
                            GlideEngine.createGlideEngine().loadImage(ExoPlayerActivity.this,coverurls[i-1],videoView.getStopImg());
                        }
                    }
                });

                // The record is posted outside the runnable, so it is sent right away and does not
                // wait for the UI update; finish() then closes the screen after the last item.
                postMediaPlay(i-1);
                showToast("播放完成");
                finish();
            }
        });

        // Per-section callback: same title, cover and record update as above, but playback
        // continues and the screen stays open.
        videoView.asectionfinishListener(new ExoVideoPlaybackControlView.OnASecontionFinishClickListener() {
            @Override
            public void onASecontionFinishClickListener(int i) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoView.setTv_src(names[i-1]);
                        videoView.setTvStopSrc(names[i-1]);
                        if (videoView.getStopImg() != null){
                            GlideEngine.createGlideEngine().loadImage(ExoPlayerActivity.this,coverurls[i-1],videoView.getStopImg());
                        }
                    }
                });

                postMediaPlay(i-1);
            }
        });

        List<ImageView> imgs = videoView.getImgs();

        // Only the first three image views get a photo; the loop stops at index 3, so photos needs
        // at least min(imgs.size(), 3) entries. Each image is circle-cropped, and mine_header is
        // shown while it loads.
        for (int i = 0; i < imgs.size() ; i++) {
            if (i < 3){
                Glide.with(this).load(photos[i]).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.mipmap.mine_header)
                        .into(imgs.get(i));
            }else {
                break;
            }
        }

        // Playback starts only after the titles, listeners and images are set up.
        initDate();
    }
    /**
     * 全屏显示
     */
    private void changeToLandscape() {
        // Re-applies the window's current attributes, then adds FLAG_FULLSCREEN to hide the status
        // bar.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        Window window = getWindow();
        window.setAttributes(attrs);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Above API 23 an activity can stay visible while paused (multi-window), so there the
        // player follows onStart/onStop; at 23 and below it follows onResume/onPause. Either way
        // it resumes and pauses once per cycle.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            videoView.resume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)) {
            videoView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)) {
            videoView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released when the activity is destroyed, after the pause above has already
        // run.
        videoView.releasePlayer();
    }

    /**
     * 提交音视频播放完成记录
     * category_id、media_id、play_time、complete_date、complete_status
     * @param i 播放项下标
     */
    public void postMediaPlay(int i) {
        // Only categoryIds is bounds-checked; mediaIds and durations are assumed to be at least as
        // long. A callback with i = 0 gives index -1 and sends nothing.
        if (i < 0 || i >= categoryIds.length) return;

        Map<String, String> map = new HashMap<>();
        map.put("category_id", categoryIds[i]);
        map.put("media_id", mediaIds[i]);
        map.put("play_time", durations[i]);
        map.put("complete_date", StringsUtil.formatYYMMDD("yyyy-MM-dd"));
        // Every record is sent with the same fixed status value.
        map.put("complete_status", "1");

        // ENV_TYPE is 1-based here: ENV_TYPE 1 selects NEW_SERVICE_URLS[0].
        ViseHttp.POST("api/mission/v1/motion/media/play")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParams(map)
                .request(new MyCallBack<BaseModel<Object>>() {
                    @Override
                    public void onResponse(BaseModel<Object> baseModel) {

                    }
                });
    }
}
