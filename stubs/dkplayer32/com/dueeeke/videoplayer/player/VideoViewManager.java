// Stand-in for DKVideoPlayer 3.2 (com.dueeeke.videoplayer.player.VideoViewManager): hands the
// config and the tagged video views to the served DKPlayer 3.3.7 manager.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();

    private VideoViewManager() {
    }

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    public static void setConfig(VideoViewConfig config) {
        xyz.doikki.videoplayer.player.VideoViewManager.setConfig(config.config);
    }

    /** Keeps the view under the tag, so it can be released by tag (as the served manager does). */
    public void add(VideoView<?> videoView, String tag) {
        xyz.doikki.videoplayer.player.VideoViewManager.instance().add(videoView, tag);
    }
}
