// Stand-in for DKVideoPlayer 3.2 (com.dueeeke.videocontroller.component.VodControlView): the served
// DKPlayer 3.3.7 VodControlView, the play/seek bar of the controller.
package com.dueeeke.videocontroller.component;

import android.content.Context;

public class VodControlView extends xyz.doikki.videocontroller.component.VodControlView {
    public VodControlView(Context context) {
        super(context);
    }
}
