package com.prinozo.mmcassistant.webview.js;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Keeps a page's input above the soft keyboard: the content view's height follows the visible
 * part of the window, so the web view shrinks while the keyboard shows and grows back after.
 */
public class AndroidBug5497Workaround {
    private final View mChildOfContent;
    private final FrameLayout.LayoutParams mLayoutParams;
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // This is the layout set with setContentView. Call assistActivity after that, or this
        // child is null.
        mChildOfContent = content.getChildAt(0);
        mLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        // The observer holds the listener and so this object, which nothing else references.
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // Layout passes with no visible frame, or no change since the last one, are skipped.
        if (usableHeightNow <= 0 || usableHeightNow == mUsableHeightPrevious) {
            return;
        }
        int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
        int heightDifference = usableHeightSansKeyboard - usableHeightNow;
        // A keyboard is assumed when over a quarter of the root is hidden. With a root of 2000 and
        // 1200 visible, the difference of 800 exceeds 500, so the height becomes 1200.
        if (heightDifference > usableHeightSansKeyboard / 4) {
            // the keyboard is showing
            mLayoutParams.height = usableHeightSansKeyboard - heightDifference;
        } else {
            mLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        mChildOfContent.requestLayout();
        // Remembered so the unchanged layout passes that follow do nothing.
        mUsableHeightPrevious = usableHeightNow;
    }
}
