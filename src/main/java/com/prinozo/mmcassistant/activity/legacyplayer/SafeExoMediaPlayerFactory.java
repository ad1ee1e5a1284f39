/*
 * Builds ExoMediaPlayer instances whose renderers pick decoders through SafeMediaCodecSelector.
 * create() returns a new factory on each call.
 */
package com.prinozo.mmcassistant.activity.legacyplayer;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;

import xyz.doikki.videoplayer.exo.ExoMediaPlayer;
import xyz.doikki.videoplayer.player.PlayerFactory;

public class SafeExoMediaPlayerFactory extends PlayerFactory<ExoMediaPlayer> {

    public static SafeExoMediaPlayerFactory create() {
        return new SafeExoMediaPlayerFactory();
    }

    @Override
    public ExoMediaPlayer createPlayer(Context context) {
        ExoMediaPlayer player = new ExoMediaPlayer(context);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        // The custom selector goes on the renderers factory, and that factory is handed to the
        // player before the player is returned.
        renderersFactory.setMediaCodecSelector(new SafeMediaCodecSelector());
        player.setRenderersFactory(renderersFactory);
        return player;
    }
}
