// Stand-in for DKVideoPlayer 3.2 (com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory): the served
// DKPlayer 3.3.7 ExoPlayer factory.
package com.dueeeke.videoplayer.exo;

public class ExoMediaPlayerFactory extends xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory {
    public static ExoMediaPlayerFactory create() {
        return new ExoMediaPlayerFactory();
    }
}
