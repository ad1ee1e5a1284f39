package com.prinozo.mmcassistant.activity.home.todo.player;

import android.content.Context;

import xyz.doikki.videocontroller.component.ErrorView;

/**
 * The sport video's error screen: DKPlayer's error view (retry).
 */
public class TodoErrorView extends ErrorView {

    /**
     * Only a code constructor exists, so this view cannot be inflated from a layout.
     */
    public TodoErrorView(Context context) {
        super(context);
    }
}
