package com.prinozo.mmcassistant.activity.home.todo.player;

import android.content.Context;
import android.util.AttributeSet;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The video view of the sport video screen: DKPlayer's VideoView, declared in its layout.
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    /**
     * This constructor lets the layout inflate the view.
     */
    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
