/*
 * Static UI helpers for hiding the soft keyboard, converting dp to pixels, reading screen and
 * status-bar sizes, hit-testing a touch against a view's on-screen bounds, and checking whether a
 * fragment's views can still be touched. The screen and status-bar sizes are read through the
 * application object App.sApp and kept in static fields, where 0 means "not read yet". A lookup
 * that yields 0 is therefore repeated on the next call, while a non-zero value is returned from
 * then on.
 */
package com.prinozo.mmcassistant.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.prinozo.mmcassistant.App;

public class UiUtils {

    /**
     * Cached pixel sizes. Once a size is non-zero it is never cleared, so every later call returns
     * the first value read.
     */
    private static int sStatusBarHeight;
    private static int sScreenWidth;
    private static int sScreenHeight;

    /**
     * Asks the input method manager to hide the soft keyboard attached to the window that owns the
     * given token, with no extra flags.
     */
    public static void hideKeyboard(Context context, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, 0);
    }

    /**
     * Scales by the app's display density and rounds by adding 0.5 before the int cast truncates.
     * For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28. Because truncation goes toward
     * zero, -1dp gives -2.75 + 0.5 = -2.25, which becomes -2.
     */
    public static int dip2px(float dipf) {
        Resources r = App.sApp.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipf, r.getDisplayMetrics());
        return (int) (px + 0.5F);
    }

    public static int getScreenWidth() {
        if (sScreenWidth == 0) {
            WindowManager windowManager = (WindowManager) App.sApp.getSystemService(Context.WINDOW_SERVICE);
            // On API 30 and above the width comes from the largest window bounds the system
            // allows. Older versions read the display's real metrics, which also include the
            // system decorations.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = windowManager.getMaximumWindowMetrics();
                sScreenWidth = windowMetrics.getBounds().width();
            } else {
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(dm);
                sScreenWidth = dm.widthPixels;
            }
        }

        return sScreenWidth;
    }

    /**
     * Works the same way as getScreenWidth but keeps its own cache, so the width and height are
     * read independently.
     */
    public static int getScreenHeight() {
        if (sScreenHeight == 0) {
            WindowManager windowManager = (WindowManager) App.sApp.getSystemService(Context.WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = windowManager.getMaximumWindowMetrics();
                sScreenHeight = windowMetrics.getBounds().height();
            } else {
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(dm);
                sScreenHeight = dm.heightPixels;
            }
        }
        return sScreenHeight;
    }

    public static int getStatusBarHeight() {
        if (sStatusBarHeight == 0) {
            // Looks up the framework's dimen by name. An id of 0 means it was not found, so the
            // cache stays 0 and the lookup runs again on the next call.
            int resourceId = App.sApp.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                sStatusBarHeight = App.sApp.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return sStatusBarHeight;
    }

    public static boolean eventInView(MotionEvent event, View view) {
        if (event == null || view == null) {
            return false;
        }
        final int x = (int) event.getRawX();
        final int y = (int) event.getRawY();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int width = view.getWidth();
        int height = view.getHeight();
        // Raw event coordinates and getLocationOnScreen are both in screen space, so they can be
        // compared directly. Rect.contains includes the left and top edges but excludes the right
        // and bottom ones. For a view at (100,200) of size 50x40, x=149 is inside and x=150 is
        // outside. A view with zero width or height never contains the point.
        Rect rect = new Rect(location[0], location[1], location[0] + width, location[1] + height);
        return rect.contains(x, y);
    }

    /**
     * Each check returns false as soon as it fails. The method returns true only when the fragment
     * is attached with a live view, its activity is neither finishing nor destroyed, and its view
     * lifecycle is at least STARTED.
     */
    public static boolean isFragmentUISafe(@Nullable Fragment fragment) {

        if (fragment == null) {
            return false;
        }

        if (!fragment.isAdded()) {
            return false;
        }

        if (fragment.isDetached()) {
            return false;
        }

        if (fragment.isRemoving()) {
            return false;
        }

        View view = fragment.getView();

        if (view == null) {
            return false;
        }

        Activity activity = fragment.getActivity();

        if (activity == null) {
            return false;
        }

        boolean destroyed = activity.isFinishing();
        // Activity.isDestroyed exists only from API 17, so on older devices only isFinishing is
        // checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            destroyed = destroyed || activity.isDestroyed();
        }

        if (destroyed) {
            return false;
        }

        // The earlier null-view check matters here, because getViewLifecycleOwner throws when the
        // fragment has no view. The states below STARTED (DESTROYED, INITIALIZED and CREATED) all
        // compare less than it and are rejected.
        Lifecycle.State state = fragment.getViewLifecycleOwner().getLifecycle().getCurrentState();
        if (state.compareTo(Lifecycle.State.STARTED) < 0) {
            return false;
        }

        return true;
    }
}
