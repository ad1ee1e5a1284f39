// Stand-in for DKVideoPlayer 3.2 (com.dueeeke.videocontroller.StandardVideoController): the served
// DKPlayer 3.3.7 standard controller.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.util.AttributeSet;

public class StandardVideoController extends xyz.doikki.videocontroller.StandardVideoController {
    public StandardVideoController(Context context) {
        super(context);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
