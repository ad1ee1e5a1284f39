// Stand-in for DKVideoPlayer 3.2 (com.dueeeke.videocontroller.component.CompleteView): the served
// DKPlayer 3.3.7 CompleteView, the completed-playback overlay of the controller.
package com.dueeeke.videocontroller.component;

import android.content.Context;

public class CompleteView extends xyz.doikki.videocontroller.component.CompleteView {
    public CompleteView(Context context) {
        super(context);
    }
}
