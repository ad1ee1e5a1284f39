// Stand-in for DKPlayer 3.3.7's player-ijk module (xyz.doikki.videoplayer.ijk.IjkPlayerFactory),
// which no registry serves (and whose ijkplayer is native code): makes the served ExoPlayer-based
// player, which plays the same streams.
package xyz.doikki.videoplayer.ijk;

import android.content.Context;

import xyz.doikki.videoplayer.exo.ExoMediaPlayer;
import xyz.doikki.videoplayer.player.PlayerFactory;

public class IjkPlayerFactory extends PlayerFactory<ExoMediaPlayer> {
    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }

    @Override
    public ExoMediaPlayer createPlayer(Context context) {
        return new ExoMediaPlayer(context);
    }
}
