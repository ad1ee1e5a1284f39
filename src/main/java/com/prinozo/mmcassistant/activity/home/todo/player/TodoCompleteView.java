package com.prinozo.mmcassistant.activity.home.todo.player;

import android.content.Context;

import xyz.doikki.videocontroller.component.CompleteView;

/**
 * The sport video's end screen: DKPlayer's complete view (replay).
 */
public class TodoCompleteView extends CompleteView {

    /**
     * Only a code constructor exists, so this view cannot be inflated from a layout.
     */
    public TodoCompleteView(Context context) {
        super(context);
    }
}
