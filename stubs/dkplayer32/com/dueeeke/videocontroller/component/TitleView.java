// Stand-in for DKVideoPlayer 3.2 (com.dueeeke.videocontroller.component.TitleView): the served
// DKPlayer 3.3.7 TitleView, the title bar of the controller.
package com.dueeeke.videocontroller.component;

import android.content.Context;

public class TitleView extends xyz.doikki.videocontroller.component.TitleView {
    public TitleView(Context context) {
        super(context);
    }
}
