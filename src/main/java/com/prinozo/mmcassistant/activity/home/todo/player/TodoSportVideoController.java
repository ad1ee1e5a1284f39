/*
 * Supplies the video controller for the exercise screen. It inflates its own layout with a loading
 * spinner and registers the player control, completion and error components. It also switches off
 * seeking, double-tap toggling and gestures. Play-state changes decide whether the controls stay
 * pinned on screen or may fade, and show() and hide() push that visibility to every registered
 * component.
 */
package com.prinozo.mmcassistant.activity.home.todo.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import com.prinozo.mmcassistant.R;

import java.util.Iterator;
import java.util.Map;

import xyz.doikki.videoplayer.controller.GestureVideoController;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

public class TodoSportVideoController extends GestureVideoController implements View.OnClickListener {
    protected ProgressBar mLoadingProgress;
    /**
     * Whether the components were last shown; checked before starting a fade-out when playback
     * begins.
     */
    private boolean mIsShow = true;
    /**
     * While true the controls are pinned and hide() does nothing; it starts true so the controls
     * stay visible before the first playback.
     */
    private boolean mAlwaysShow = true;
    /**
     * Created in a field initializer, which runs after the superclass constructor, and kept so
     * initCover can reach it after registration.
     */
    private PlayerControlView mPlayerControl = new PlayerControlView(getContext());

    public TodoSportVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TodoSportVideoController(Context context) {
        this(context, null);
    }

    public TodoSportVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.todo_sport_standard_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        mLoadingProgress = findViewById(R.id.loading);
    }

    /**
     * 添加默认的控制器
     */
    public void addDefaultControlComponent() {
        addControlComponent(mPlayerControl);
        addControlComponent(new TodoCompleteView(getContext()), new TodoErrorView(getContext()));
        // Scrubbing, double-tap play toggling and touch gestures are disabled, so the video cannot
        // be moved or toggled by touching it.
        setCanChangePosition(false);
        setDoubleTapTogglePlayEnabled(false);
        setGestureEnabled(false);
    }

    public void initCover(String videoCover) {
        mPlayerControl.initCover(videoCover);
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState
        );
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        // Idle, error, paused and completed states hide the spinner, show the controls and pin
        // them with fade-out stopped.
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PAUSED:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                mLoadingProgress.setVisibility(GONE);
                show();
                stopFadeOut();
                mShowing = true;
                mAlwaysShow = true;
                break;
            // Playing releases the pin and starts fade-out only if the controls are currently
            // shown.
            case VideoView.STATE_PLAYING:
                mAlwaysShow = false;
                if (mIsShow) {
                    mControlWrapper.startFadeOut();
                }
                break;
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_PREPARING:
                mLoadingProgress.setVisibility(VISIBLE);
                break;
            // Prepared and buffered only hide the spinner, then fall through to the empty default.
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_BUFFERED:
                mLoadingProgress.setVisibility(GONE);
            default:
        }
    }

    @Override
    protected void onLockStateChanged(boolean isLocked) {
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void show() {
        // Notifies each registered component, then marks the controls shown and starts the
        // fade-out countdown.
        Iterator<Map.Entry<IControlComponent, Boolean>> it = mControlComponents.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<IControlComponent, Boolean> entry = it.next();
            IControlComponent component = entry.getKey();
            component.onVisibilityChanged(true, null);
        }
        mIsShow = true;
        mShowing = true;
        startFadeOut();
    }

    @Override
    public void hide() {
        // While pinned, hiding is refused, so the controls stay on screen until playback resumes.
        if (mAlwaysShow) {
            return;
        }
        stopFadeOut();
        Iterator<Map.Entry<IControlComponent, Boolean>> it = mControlComponents.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<IControlComponent, Boolean> entry = it.next();
            IControlComponent component = entry.getKey();
            component.onVisibilityChanged(false, null);
        }
        mIsShow = false;
        mShowing = false;
    }

    @Override
    public void onClick(View v) {

    }
}
