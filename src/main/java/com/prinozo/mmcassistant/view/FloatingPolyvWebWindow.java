/*
 * Wraps one PolyvInteractionView sized 75×110 dp and anchored bottom-right, which the caller adds
 * to and removes from an activity's content root. Unlike FloatingConsultWindow, it registers no
 * lifecycle callbacks and keeps no visibility state, so attach and detach must be called
 * explicitly.
 */
package com.prinozo.mmcassistant.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prinozo.mmcassistant.util.UiUtils;

public class FloatingPolyvWebWindow {

    private final Context context;
    private ViewGroup rootView;
    public PolyvInteractionView floatingView;

    public FloatingPolyvWebWindow(Context context) {
        this.context = context;
        initFloatingView();
    }

    public void attachToActivity(Activity activity) {
        if (activity == null || floatingView == null) {
            return;
        }

        rootView = activity.findViewById(android.R.id.content);
        // The parent check skips a view that is already attached, including one still under a
        // previous activity's root.
        if (rootView != null && floatingView.getParent() == null) {
            rootView.addView(floatingView);
        }
    }

    public void detachFromActivity() {
        if (rootView != null && floatingView != null && floatingView.getParent() != null) {
            rootView.removeView(floatingView);
        }
    }

    private void initFloatingView() {
        floatingView = new PolyvInteractionView(context);
        int width = UiUtils.dip2px(75);
        int height = UiUtils.dip2px(110);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.setMargins(0, 0, 0, 200);
        floatingView.setLayoutParams(layoutParams);
    }

}
