package com.prinozo.mmcassistant.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * Whether to explain a permission before asking for it.
 */
public class PermissionCheckUtil {

    /**
     * True when the permission is missing and the system will still ask for it: the first time, or
     * after a refusal without "don't ask again". After such a final refusal the system answers
     * without asking, so no hint is shown.
     */
    public static boolean shouldShowHintDialog(FragmentActivity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // This flag marks a permission asked once. Before the first request,
        // shouldShowRequestPermissionRationale returns false, just as after a final refusal, so
        // without the flag the two cases look the same.
        SharedPreferences asked = activity.getSharedPreferences("permission_asked", Context.MODE_PRIVATE);
        if (!asked.getBoolean(permission, false)) {
            // Set with the first hint, so every later call goes by the system's answer.
            asked.edit().putBoolean(permission, true).apply();
            return true;
        }
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
