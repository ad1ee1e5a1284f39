/*
 * Plays one assets audio file at a time through a single MediaPlayer shared by the whole object.
 * Each playAudio call releases any earlier player, then builds a new one from the asset's
 * descriptor range, prepares it asynchronously and starts it once prepared. Completion, a player
 * error, an IOException and stopAudio all end in releasePlayer, which stops and frees the player
 * and clears the shared field.
 */
package com.prinozo.mmcassistant.util

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.util.Log
import java.io.IOException

/**
 * 音频播放工具类，封装 MediaPlayer 逻辑
 */
object AudioPlayerUtil {

    private const val TAG = "AudioPlayerUtil"
    private var mediaPlayer: MediaPlayer? = null

    /**
     * 播放 assets 目录下的音频文件
     * 
     * @param context 上下文
     * @param fileName assets 目录下的文件名
     */
    fun playAudio(context: Context, fileName: String) {
        try {
            // Releasing first means a new call cuts off the current sound instead of playing over
            // it.
            releasePlayer() // 先释放之前的播放器

            mediaPlayer = MediaPlayer().apply {
                // 从 assets 获取 AssetFileDescriptor
                val afd: AssetFileDescriptor = context.assets.openFd(fileName)
                // The offset and length are needed because openFd gives a range inside the packed
                // asset file, not a standalone file.
                setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                afd.close()

                prepareAsync() // 异步准备

                setOnPreparedListener {
                    start() // 准备好后开始播放
                }

                setOnCompletionListener {
                    releasePlayer() // 播放完成后释放资源
                }
                
                setOnErrorListener { _, what, extra ->
                    Log.e(TAG, "播放音频失败: what=$what, extra=$extra")
                    releasePlayer()
                    false // 不消耗错误事件
                }
            }
        } catch (e: IOException) {
            Log.e(TAG, "播放音频文件失败: $fileName", e)
            releasePlayer()
        }
    }

    /**
     * 停止播放
     */
    fun stopAudio() {
        releasePlayer()
    }

    /**
     * 检查是否正在播放
     */
    fun isPlaying(): Boolean {
        // A null player, after release or before any play, reports false.
        return mediaPlayer?.isPlaying == true
    }

    private fun releasePlayer() {
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.release()
        }
        mediaPlayer = null
    }
}
