/*
 * A FrameLayout that inflates the load-failed layout into itself from every constructor and
 * forwards taps on its reload text to an optional ClickListener.
 */
package com.prinozo.mmcassistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;

public class LoadFailedView extends FrameLayout {

    public LoadFailedView(Context context) {
        super(context);
        init();
    }

    public LoadFailedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadFailedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LoadFailedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // attachToRoot set to true makes the inflated layout a child of this view instead of a
        // separate tree.
        LayoutInflater.from(getContext()).inflate(R.layout.view_load_failed, this, true);
        // The listener field is read at tap time, so setClickListener may be called after
        // construction, and with no listener set a tap does nothing.
        findViewById(R.id.textview_reload).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (mListener != null) {
                mListener.onClick();
            }
        });
    }

    public void setClickListener(ClickListener l) {
        mListener = l;
    }

    private ClickListener mListener;

    public interface ClickListener {
        void onClick();
    }
}
