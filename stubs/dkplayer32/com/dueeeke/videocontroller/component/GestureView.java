// Stand-in for DKVideoPlayer 3.2 (com.dueeeke.videocontroller.component.GestureView): the served
// DKPlayer 3.3.7 GestureView, the seek/volume/brightness gesture overlay of the controller.
package com.dueeeke.videocontroller.component;

import android.content.Context;

public class GestureView extends xyz.doikki.videocontroller.component.GestureView {
    public GestureView(Context context) {
        super(context);
    }
}
