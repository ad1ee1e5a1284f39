package com.prinozo.mmcassistant.activity.home.todo.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hjq.shape.view.ShapeTextView;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskService;
import com.prinozo.mmcassistant.activity.measure.BushuMeasureActivity;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.util.ZZLog;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

public class TodoSportVideoActivity extends LayoutActivity {
    private CustomVideoView mVideoView;

    /**
     * Seconds of real playback counted by the timer, kept as a double because each tick adds 0.2;
     * every reader truncates it with (int) before showing or sending it.
     */
    private double mExerciseDuration = 0;
    private Runnable runnable;
    private Handler handler = new Handler(Looper.getMainLooper());

    private String mUrl;
    private String mBizId;
    private String mMeasureTime;
    private String mStartTab;
    /**
     * Planned video length from the "time" extra, defaulting to 0, in which case the idle screen
     * shows no duration at all.
     */
    private int mVideoTime;

    private TextView mTvTime;
    private TextView mTvTimeType;
    private TextView mTvStart;
    private TextView mTvDaka;
    private ViewGroup mVgAction;
    private ShapeTextView mTvPause;
    private TextView mTvFinish;

    private TextView mTvTimeLand;
    private TextView mTvTimeTypeLand;
    private TextView mTvStartLand;
    private TextView mTvDakaLand;
    private ShapeTextView mTvPauseLand;
    private TextView mTvFinishLand;

    /**
     * STATE_NOT_START is only the initial value of state and is never assigned again, so the idle
     * layout appears only before the first start.
     */
    private static final int STATE_NOT_START = 0;
    private static final int STATE_WAIT_FOR_START = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_PLAY = 3;
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_sport_video);

        mUrl = getIntent().getStringExtra("url");
        ZZLog.log("TodoSportVideoLog: video url:" + mUrl);
        String title = getIntent().getStringExtra("title");
        String cover = getIntent().getStringExtra("cover");
        mBizId = getIntent().getStringExtra("bizId");
        mVideoTime = getIntent().getIntExtra("time", 0);
        mStartTab = getIntent().getStringExtra("startTab");
        mMeasureTime = getIntent().getStringExtra("measureDate");

        TextView textViewTitle = findViewById(R.id.textview_title);
        textViewTitle.setText(title);

        mVideoView = findViewById(R.id.player);
        mVideoView.setUrl(mUrl);
        TodoSportVideoController controller = new TodoSportVideoController(this);
        controller.setEnableInNormal(true);
        controller.addDefaultControlComponent();//自定义的控制界面
        controller.setEnableOrientation(false);
        mVideoView.setVideoController(controller);

        controller.initCover(cover);

        mTvTime= findViewById(R.id.tv_time);
        mTvTimeLand = findViewById(R.id.tv_time_land);
        mTvTimeType = findViewById(R.id.tv_time_type);
        mTvTimeTypeLand = findViewById(R.id.tv_time_type_land);
        mTvStart = findViewById(R.id.tv_start);
        mTvStartLand = findViewById(R.id.tv_start_land);
        mTvDaka = findViewById(R.id.tv_daka);
        mTvDakaLand = findViewById(R.id.tv_daka_land);
        mVgAction = findViewById(R.id.ll_action);
        mTvPause = findViewById(R.id.tv_pause);
        mTvPauseLand = findViewById(R.id.tv_pause_land);
        mTvFinish = findViewById(R.id.tv_finish);
        mTvFinishLand = findViewById(R.id.tv_finish_land);

        // listeners
        findViewById(R.id.fl_back).setOnClickListener(v -> finish());
        mTvDaka.setText(Html.fromHtml("<u>直接打卡</u>"));
        mTvDaka.setOnClickListener(v -> {
            // Checking in without watching passes 0 as the exercise duration and leaves at once;
            // the link is only visible before starting, so mExerciseDuration is still 0 and
            // onDestroy uploads nothing.
            BushuMeasureActivity.jump(this, mBizId, mStartTab, 0, mVideoTime, mMeasureTime);
            finish();
        });
        mTvDakaLand.setText(Html.fromHtml("<u>直接打卡</u>"));
        mTvDakaLand.setOnClickListener(v -> {
            BushuMeasureActivity.jump(this, mBizId, mStartTab, 0, mVideoTime, mMeasureTime);
            finish();
        });
        mTvStart.setOnClickListener(v -> startSport());
        mTvStartLand.setOnClickListener(v -> startSport());
        mTvFinish.setOnClickListener(v -> stopSport());
        mTvFinishLand.setOnClickListener(v -> stopSport());
        // One button toggles: while paused it resumes, otherwise (playing or waiting to start) it
        // pauses.
        mTvPause.setOnClickListener(v -> {
            if (state == STATE_PAUSED) {
                continueSport();
            } else {
                pauseSport();
            }
        });
        mTvPauseLand.setOnClickListener(v -> {
            if (state == STATE_PAUSED) {
                continueSport();
            } else {
                pauseSport();
            }
        });

        mVideoView.addOnStateChangeListener(new BaseVideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
                ZZLog.log("TodoSportVideoLog: Player State:" + playerState );
            }

            @Override
            public void onPlayStateChanged(int playState) {
                ZZLog.log("TodoSportVideoLog: Play State:" + playState );
                // Buffering changes leave state as it was, so a stall during playback keeps
                // STATE_PLAY and the timer keeps counting.
                if (playState == VideoView.STATE_BUFFERED || playState == VideoView.STATE_BUFFERING) {
                    return;
                }

                // Every other play state, including preparing, paused, completed, error and idle,
                // maps to STATE_PAUSED, so the waiting state set by startSport is replaced by the
                // first non-buffering callback.
                if (playState == VideoView.STATE_PLAYING) {
                    state = STATE_PLAY;
                } else {
                    state = STATE_PAUSED;
                }
                update();
            }
        });
        update();
        CurrentUserInfo.updateUserWeightAndHeight();
    }

    private void startSport() {
        ZZLog.log("TodoSportVideoLog: Click Start");
        // State and timer are set up before start() so the timer is already running when the first
        // PLAYING callback arrives; setupTimer also zeroes the duration.
        state = STATE_WAIT_FOR_START;
        setupTimer();
        mVideoView.start();
    }

    private void stopSport() {
        ZZLog.log("TodoSportVideoLog: Click Stop");
        // Hands over the whole seconds counted so far, e.g. 83.4 becomes 83, along with the
        // planned video length.
        BushuMeasureActivity.jump(this, mBizId, mStartTab, (int)mExerciseDuration, mVideoTime, mMeasureTime);
        finish();
    }

    private void continueSport() {
        // After an error or finished playback the player is released and given the URL again
        // before start(), so playback begins anew from the source; in other states start() simply
        // resumes.
        if (mVideoView.getCurrentPlayState() != VideoView.STATE_ERROR &&
            mVideoView.getCurrentPlayState() != VideoView.STATE_PLAYBACK_COMPLETED) {
            mVideoView.start();
        } else {
            mVideoView.release();
            mVideoView.setUrl(mUrl);
            mVideoView.start();
        }
    }

    private void pauseSport() {
        ZZLog.log("TodoSportVideoLog: Click Pause");
        // The resulting paused callback sets STATE_PAUSED and redraws; the button is not restyled
        // here directly.
        mVideoView.pause();
    }

    private void update() {
        // Idle layout: shows the planned length under the duration label, or blanks both label and
        // value when mVideoTime is 0.
        if (state == STATE_NOT_START) {
            mTvTimeType.setText("训练时长");
            mTvTimeTypeLand.setText("训练时长");
            if (mVideoTime == 0) {
                mTvTime.setText("");
                mTvTimeLand.setText("");
                mTvTimeType.setText("");
                mTvTimeTypeLand.setText("");
            } else {
                mTvTime.setText(formatTime(mVideoTime));
                mTvTimeLand.setText(formatTime(mVideoTime));
            }

            // portrait
            mTvStart.setVisibility(View.VISIBLE);
            mTvDaka.setVisibility(View.VISIBLE);
            mVgAction.setVisibility(View.GONE);

            // land
            mTvStartLand.setVisibility(View.VISIBLE);
            mTvDakaLand.setVisibility(View.VISIBLE);
            mTvPauseLand.setVisibility(View.GONE);
            mTvFinishLand.setVisibility(View.GONE);
        } else {
            // Any started state shows elapsed time; STATE_WAIT_FOR_START also lands here and gets
            // the resume styling below, because only STATE_PLAY gets the white pause button.
            mTvTimeType.setText("运动时长");
            mTvTime.setText(formatTime((int)mExerciseDuration));

            // portrait
            mTvStart.setVisibility(View.GONE);
            mTvDaka.setVisibility(View.GONE);
            mVgAction.setVisibility(View.VISIBLE);

            // land
            mTvTimeTypeLand.setText("运动时长");
            mTvTimeLand.setText(formatTime((int)mExerciseDuration));
            mTvStartLand.setVisibility(View.GONE);
            mTvDakaLand.setVisibility(View.GONE);
            mTvPauseLand.setVisibility(View.VISIBLE);
            mTvFinishLand.setVisibility(View.VISIBLE);

            // Playing shows a white pause button, anything else the orange resume button, on both
            // orientations.
            if (state == STATE_PLAY) { // play
                mTvPause.setText("暂停");
                mTvPause.setTextColor(Color.parseColor("#333333"));
                mTvPause.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFFFFF")).intoBackground();

                mTvPauseLand.setText("暂停");
                mTvPauseLand.setTextColor(Color.parseColor("#333333"));
                mTvPauseLand.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFFFFF")).intoBackground();
            } else { // pause
                mTvPause.setText("继续运动");
                mTvPause.setTextColor(Color.parseColor("#FFFFFF"));
                mTvPause.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FC9547")).intoBackground();

                mTvPauseLand.setText("继续运动");
                mTvPauseLand.setTextColor(Color.parseColor("#FFFFFF"));
                mTvPauseLand.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FC9547")).intoBackground();
            }
        }
    }

    private void setupTimer() {
        mExerciseDuration = 0;
        runnable = new Runnable() {
            @Override
            public void run() {
                // The runnable reposts itself before checking state, so the loop keeps ticking
                // every 200 ms while paused and adds time only in STATE_PLAY; about five playing
                // ticks make one displayed second.
                handler.postDelayed(this, 200);
                if (state == STATE_PLAY) {
                    mExerciseDuration = mExerciseDuration + 0.2;
                    mTvTime.setText(formatTime((int)mExerciseDuration));
                    mTvTimeLand.setText(formatTime((int)mExerciseDuration));
                }
            }
        };
        handler.postDelayed(runnable, 200);
    }

    private void stopTimer() {
        // Skips removal when the screen is destroyed before any start, as no runnable exists then.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // Pausing here triggers the paused play state, so the timer stops adding time while
            // the activity is in the background.
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
        // Removing the runnable ends the 200 ms loop, which otherwise keeps reposting itself.
        stopTimer();

        // Only counted time is uploaded; the body holds biz_id plus both durations as strings of
        // whole seconds, e.g. scan_duration "83" and video_duration "300", and the result is only
        // logged.
        if (mExerciseDuration > 0) {
            JsonObject params = new JsonObject();
            params.addProperty("biz_id", mBizId);
            params.addProperty("scan_duration", "" + (int)mExerciseDuration);
            params.addProperty("video_duration", "" + mVideoTime);
            RetrofitServiceManager.getInstance().create(TodoTaskService.class)
                            .submitTodoSportPlayDuration(params)
                            .compose(ResponseTransformer.handleResult())
                            .compose(SchedulerProvider.getInstance().applySchedulers())
                            .subscribe(s -> {
                                Log.d("TodoSportVideoLog", "submitPlayDuration");
                            }, responseThrowable -> {

                            });
        }
    }

    @Override
    public void onBackPressed() {
        // The video view gets the back key first; the activity closes only when the view is absent
        // or does not consume the event.
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Formats seconds as mm:ss below one hour and hh:mm:ss from there: 45 gives 00:45, 125 gives
     * 02:05, 3725 gives 01:02:05.
     */
    private String formatTime(int time) {
        if (time < 60) {
            return "00:" + timeStr(time);
        }
        else if (time < 3600) {
            int m = time/60;
            int s = time - m * 60;
            return timeStr(m) + ":" + timeStr(s);
        }
        else {
            int h = time/3600;
            int m = (time - h * 3600)/60;
            int s = (time - h * 3600 - m * 60);
            return timeStr(h) + ":" + timeStr(m) + ":" + timeStr(s);
        }
    }

    private String timeStr(int time) {
        // Pads single digits with a leading zero, e.g. 7 becomes 07; values of 10 or more are
        // printed unchanged.
        return time < 10 ? "0" + time : "" + time;
    }
}
