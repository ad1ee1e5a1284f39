package com.prinozo.mmcassistant.util.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * A picture the user can pinch to zoom; a long press goes to its listener.
 */
public class ZoomImageView extends PhotoView {

    public interface OnLongPressListener {
        void onLongPress(android.view.View view);
    }

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLongPressListener(OnLongPressListener listener) {
        // A second call replaces the first listener. The listener must be non-null, and returning
        // true marks the long press as handled.
        setOnLongClickListener(v -> {
            listener.onLongPress(v);
            return true;
        });
    }
}
