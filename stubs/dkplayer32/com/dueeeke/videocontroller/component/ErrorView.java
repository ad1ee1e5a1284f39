// Stand-in for DKVideoPlayer 3.2 (com.dueeeke.videocontroller.component.ErrorView): the served
// DKPlayer 3.3.7 ErrorView, the playback-error overlay of the controller.
package com.dueeeke.videocontroller.component;

import android.content.Context;

public class ErrorView extends xyz.doikki.videocontroller.component.ErrorView {
    public ErrorView(Context context) {
        super(context);
    }
}
