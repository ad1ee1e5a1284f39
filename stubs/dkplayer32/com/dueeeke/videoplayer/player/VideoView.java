// Stand-in for DKVideoPlayer 3.2 (com.dueeeke.videoplayer.player.VideoView): the served DKPlayer
// 3.3.7 video view (same calls, same states and listener, renamed package), which plays through
// the player factory set in VideoViewManager's config.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;

import xyz.doikki.videoplayer.player.AbstractPlayer;

public class VideoView<P extends AbstractPlayer> extends xyz.doikki.videoplayer.player.VideoView {
    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
