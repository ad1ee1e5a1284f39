package com.prinozo.mmcassistant.view;

import android.content.Context;

import com.scwang.smart.refresh.header.ClassicsHeader;

/**
 * The pull-to-refresh header of the app's lists.
 */
public class RefreshCustomHeader extends ClassicsHeader {

    /**
     * Created in code only; there is no constructor taking an AttributeSet.
     */
    public RefreshCustomHeader(Context context) {
        super(context);
    }
}
