/*
 * Deletes the WebView GPU cache folders when the process ABI differs from the one recorded at the
 * last run, then records the current ABI. When the ABI is unchanged, obliterate returns without
 * touching the disk; on the first run nothing is recorded yet, so the folders are deleted.
 */
package com.prinozo.mmcassistant.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.prinozo.mmcassistant.App;

import java.io.File;

/**
 * After the app's ABI changes (a 32-bit install updated to a 64-bit one), the system WebView can
 * crash on the GPU cache that the other ABI left in app_webview: obliterate() deletes that cache,
 * once per change of ABI.
 */
public class Abi64WebViewCompat {
    private static final String PREFS = "abi64_webview_compat";
    private static final String KEY_ABI = "abi";

    public static void obliterate() {
        Context context = App.sApp;
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String abi = android.os.Process.is64Bit() ? Build.SUPPORTED_64_BIT_ABIS[0] : Build.SUPPORTED_32_BIT_ABIS[0];
        if (abi.equals(preferences.getString(KEY_ABI, null))) {
            return;
        }
        String dataDir = context.getApplicationInfo().dataDir;
        delete(new File(dataDir, "app_webview/GPUCache"));
        delete(new File(dataDir, "app_webview/Default/GPUCache"));
        // The ABI is recorded only after both deletes; apply writes it in the background.
        preferences.edit().putString(KEY_ABI, abi).apply();
    }

    /**
     * Depth first: children are deleted before their folder, because a directory that still has
     * entries is not removed. A plain file or a missing path gives null from listFiles and goes
     * straight to delete.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
