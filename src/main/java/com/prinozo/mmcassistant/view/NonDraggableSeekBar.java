/*
 * Seek bar whose touch input can be switched on and off at runtime by a callback. When the
 * callback says no, touches are not handled, so the thumb cannot be dragged.
 */
package com.prinozo.mmcassistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

public class NonDraggableSeekBar extends AppCompatSeekBar {
    private CanDragCallback mCallback;

    public interface CanDragCallback {
        boolean canDrag();
    }

    public NonDraggableSeekBar(Context context) {
        super(context);
    }

    public NonDraggableSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NonDraggableSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDraggable(CanDragCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The callback is asked on every touch event, so setDraggable has to run before the bar
        // gets touches. Returning false drops the gesture before the seek bar's own handling sees
        // it.
        if (!mCallback.canDrag()) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
