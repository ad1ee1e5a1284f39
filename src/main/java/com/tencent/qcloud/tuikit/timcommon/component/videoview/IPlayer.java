/*
 * Declares a media player abstraction whose method set follows the shape of Android's MediaPlayer.
 * Callers register listeners, set a data source, attach a Surface or SurfaceHolder, call
 * prepareAsync, and then start, pause, seek and stop the player. Each listener receives the
 * IPlayer that fired it, so one listener can serve several players.
 */
package com.tencent.qcloud.tuikit.timcommon.component.videoview;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public interface IPlayer {
    void setOnPreparedListener(final OnPreparedListener listener);

    void setOnSeekCompleteListener(final OnSeekCompleteListener listener);

    void setOnErrorListener(final OnErrorListener listener);

    void setOnInfoListener(final OnInfoListener listener);

    void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener);

    void setOnCompletionListener(final OnCompletionListener listener);

    /**
     * Declares checked IOException along with the runtime exceptions that an implementation may
     * throw for a bad or forbidden source.
     */
    void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setSurface(Surface surface);

    void setDisplay(SurfaceHolder sh);

    /**
     * Preparation is asynchronous; callers wait for OnPreparedListener before relying on playback.
     */
    void prepareAsync();

    /**
     * Position is given in milliseconds as an int, matching getCurrentPosition and getDuration.
     */
    void seekTo(int msec);

    void start();

    void pause();

    void stop();

    void release();

    boolean isPlaying();

    int getVideoWidth();

    int getVideoHeight();
    
    int getCurrentPosition();

    int getDuration();

    interface OnPreparedListener {
        void onPrepared(IPlayer player);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IPlayer player);
    }

    interface OnErrorListener {
        /**
         * Returns a boolean whose meaning is left to the implementation and its caller.
         */
        boolean onError(IPlayer player, int what, int extra);
    }

    interface OnInfoListener {
        void onInfo(IPlayer player, int what, int extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IPlayer player, int width, int height);
    }

    interface OnCompletionListener {
        void onCompletion(IPlayer player);
    }
}
