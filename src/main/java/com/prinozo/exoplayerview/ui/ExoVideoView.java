package com.prinozo.exoplayerview.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.prinozo.exoplayerview.media.ExoMediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a list of videos one after the other (ExoPlayer on a SurfaceView) under its controls; a tap
 * plays or pauses, and the listeners hear when a video of the list or the whole list has played.
 */
public class ExoVideoView extends FrameLayout {

    private final SurfaceView surfaceView;
    private final ExoVideoPlaybackControlView controls;
    private ExoPlayer player;
    private ExoVideoPlaybackControlView.OnPlayFinishClickListener playFinishListener;
    private ExoVideoPlaybackControlView.OnASecontionFinishClickListener sectionFinishListener;

    public ExoVideoView(Context context) {
        this(context, null);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controls = new ExoVideoPlaybackControlView(context);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                pause();
            } else {
                resume();
            }
        });
    }

    /** Loads the list; playWhenReady starts it at once, else a tap does. */
    public void play(List<ExoMediaSource> sources, boolean playWhenReady) {
        releasePlayer();
        player = new ExoPlayer.Builder(getContext()).build();
        player.setVideoSurfaceView(surfaceView);
        List<MediaItem> items = new ArrayList<>();
        for (ExoMediaSource source : sources) {
            items.add(MediaItem.fromUri(source.url()));
        }
        player.setMediaItems(items);
        player.addListener(new Player.Listener() {
            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO && sectionFinishListener != null) {
                    sectionFinishListener.onASecontionFinishClickListener(player.getCurrentMediaItemIndex() + 1);
                }
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED && playFinishListener != null) {
                    playFinishListener.onPlayFinishClick(player.getCurrentMediaItemIndex() + 1);
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                controls.stopLayout.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
            }
        });
        player.prepare();
        player.setPlayWhenReady(playWhenReady);
    }

    public void resume() {
        if (player != null) {
            player.play();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Whether the screen is held in portrait: the controls keep their place either way. */
    public void setPortrait(boolean portrait) {
    }

    /** How the video fits the view (AspectRatioFrameLayout's modes): the surface fills the view in any mode. */
    public void setResizeMode(int resizeMode) {
    }

    /** Whether swipes change position, volume or brightness: there are none, taps play and pause. */
    public void setGestureEnabled(boolean gestureEnabled) {
    }

    public void setTv_src(String title) {
        controls.title.setText(title);
    }

    public void setTvStopSrc(String title) {
        controls.stopTitle.setText(title);
    }

    public ImageView getStopImg() {
        return controls.stopImg;
    }

    public List<ImageView> getImgs() {
        return controls.imgs;
    }

    public void feedBackListener(View.OnClickListener listener) {
        controls.feedBack.setOnClickListener(listener);
    }

    public void finishListener(View.OnClickListener listener) {
        controls.back.setOnClickListener(listener);
    }

    public void playfinishListener(ExoVideoPlaybackControlView.OnPlayFinishClickListener listener) {
        playFinishListener = listener;
    }

    public void asectionfinishListener(ExoVideoPlaybackControlView.OnASecontionFinishClickListener listener) {
        sectionFinishListener = listener;
    }
}
