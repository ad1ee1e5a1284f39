/*
 * Sets the window's status bar to a solid colour that has been darkened by an amount, and reads
 * the status bar height from the platform's dimension resource. The two static helpers share no
 * state.
 */
package com.prinozo.mmcassistant.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.WindowManager;

/**
 * Status bar colour and height.
 */
public class StatusBarUtil {

    /** Colours the status bar; statusBarAlpha (0..255) darkens the colour, 0 keeps it. */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        // keep is the share of each channel that remains. Alpha 0 gives 1 (unchanged) and 255
        // gives 0 (black). Alpha 51 gives 0.8, so red 200 becomes (int)(160 + 0.5) = 160.
        float keep = 1 - statusBarAlpha / 255f;
        int shaded = Color.argb(255, (int) (Color.red(color) * keep + 0.5f),
                (int) (Color.green(color) * keep + 0.5f), (int) (Color.blue(color) * keep + 0.5f));
        // The window must draw the system bar backgrounds and must not have a translucent status
        // bar, or else the colour set below does not show.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(shaded);
    }

    public static int getStatusBarHeight(Context context) {
        // The framework's status_bar_height dimen is looked up by name. An id of 0 means it was
        // not found, and the height is then reported as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
