/*
 * Watches its own size changes to detect when the soft keyboard opens, and calls each registered
 * listener once per opening. keyboardOpen records the state, so further shrinking does not fire
 * again. A later growth by more than the threshold resets the state.
 */
package com.prinozo.mmcassistant.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * A LinearLayout that tells its listeners when the soft keyboard opens: its height shrinks by more
 * than a quarter of the screen while its width stays.
 */
public class KeyboardAwareLinearLayout extends LinearLayout {

    public interface OnKeyboardShownListener {
        void onKeyboardShown();
    }

    /**
     * A set, so a listener added twice is still called only once.
     */
    private final Set<OnKeyboardShownListener> shownListeners = new HashSet<>();
    private boolean keyboardOpen;

    public KeyboardAwareLinearLayout(Context context) {
        super(context);
    }

    public KeyboardAwareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnKeyboardShownListener(OnKeyboardShownListener listener) {
        shownListeners.add(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first layout, where the old height is 0, and any change of width, such as a
        // rotation.
        if (oldh == 0 || w != oldw) {
            return;
        }
        // The threshold is a quarter of the screen height. On a 2000 px screen, only a shrink of
        // more than 500 px counts as opening.
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (oldh - h > threshold && !keyboardOpen) {
            keyboardOpen = true;
            for (OnKeyboardShownListener listener : shownListeners) {
                listener.onKeyboardShown();
            }
        } else if (h - oldh > threshold) {
            // Closing calls no listener; it only resets the flag so the next opening fires again.
            keyboardOpen = false;
        }
    }
}
