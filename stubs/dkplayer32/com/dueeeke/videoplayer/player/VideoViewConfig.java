// Stand-in for DKVideoPlayer 3.2 (com.dueeeke.videoplayer.player.VideoViewConfig): builds the
// served DKPlayer 3.3.7 config.
package com.dueeeke.videoplayer.player;

import xyz.doikki.videoplayer.player.PlayerFactory;

public class VideoViewConfig {
    final xyz.doikki.videoplayer.player.VideoViewConfig config;

    private VideoViewConfig(xyz.doikki.videoplayer.player.VideoViewConfig config) {
        this.config = config;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final xyz.doikki.videoplayer.player.VideoViewConfig.Builder builder =
                xyz.doikki.videoplayer.player.VideoViewConfig.newBuilder();

        /**
         * Only the factory is passed on; DKVideoPlayer 3.2's builder also has setters such as
         * setLogEnabled.
         */
        public Builder setPlayerFactory(PlayerFactory<?> factory) {
            builder.setPlayerFactory(factory);
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig(builder.build());
        }
    }
}
