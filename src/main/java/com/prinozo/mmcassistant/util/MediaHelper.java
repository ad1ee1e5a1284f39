/*
 * Plays one audio file at a time through a single static MediaPlayer shared by the whole app. The
 * isPause flag ties pause to resume.
 */
package com.prinozo.mmcassistant.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaHelper {

    private static String path;
    private static boolean isPause;
    public static MediaPlayer mPlayer;

    /**
     * 播放音乐
     */
    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        // The player is created on first use and reset on later calls, so a new file replaces
        // whatever was playing.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        } else {
            path.equals(filePath);
            // 重置
            mPlayer.reset();
        }
        path = filePath;
        // 设置音频流的类型
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnCompletionListener(onCompletionListener);

        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false from the error listener makes MediaPlayer also invoke the
                // completion listener after the reset.
                mPlayer.reset();
                return false;
            }
        });
        try {
            // 设置要播放的文件
            mPlayer.setDataSource(filePath);
            // 预加载播放文件
            mPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            throw new RuntimeException("读取文件异常：" + e.getMessage());
        }
        // 播放
        mPlayer.start();
        isPause=false;
    }

    /**
     * isPause is set only when something was actually playing, which is what later lets resume()
     * restart it.
     */
    public static void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {

            mPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        // 继续播放
        if (mPlayer != null && isPause) {

            mPlayer.start();
            isPause = false;
        }
    }


    /**
     * Nulling the field after release makes the next playSound create a fresh player.
     */
    public static void release() {
        //停止播放，并释放资源
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

}
