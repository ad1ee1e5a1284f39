package com.prinozo.mmcassistant.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that tells its listeners when the soft keyboard comes up: its window's visible height
 * shrinks by more than a quarter of the screen.
 */
public class KeyboardAwareLinearLayout extends LinearLayout {
    private final List<OnKeyboardShownListener> shownListeners = new ArrayList<>();
    private boolean keyboardOpen;

    public interface OnKeyboardShownListener {
        void onKeyboardShown();
    }

    public KeyboardAwareLinearLayout(Context context) {
        this(context, null);
    }

    public KeyboardAwareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnKeyboardShownListener(OnKeyboardShownListener listener) {
        shownListeners.add(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        android.graphics.Rect visible = new android.graphics.Rect();
        getRootView().getWindowVisibleDisplayFrame(visible);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        boolean open = screenHeight - visible.bottom > screenHeight / 4;
        if (open && !keyboardOpen) {
            for (OnKeyboardShownListener listener : shownListeners) {
                listener.onKeyboardShown();
            }
        }
        keyboardOpen = open;
    }
}
