// Stand-in for DKVideoPlayer 3.2 (com.dueeeke.videoplayer.util.L): the player's debug log, that of
// the served DKPlayer 3.3.7.
package com.dueeeke.videoplayer.util;

public final class L {
    private L() {
    }

    public static void d(String msg) {
        xyz.doikki.videoplayer.util.L.d(msg);
    }
}
