/*
 * Builds a named subdirectory path under the app's external cache directory, using the context
 * held by App.sApp, and tries to create the directory when it does not exist.
 */
package com.prinozo.mmcassistant.activity.measure.bp.utils;

import android.content.Context;

import com.prinozo.mmcassistant.App;

import java.io.File;

public class FilePath {
    private static Context getContext() {
        return App.sApp.getBaseContext();
    }

    static public String getAppExternalCachePath(String name) {
        // getExternalCacheDir returns null when external storage is unavailable, and this line
        // then throws.
        StringBuilder sb = new StringBuilder(getContext().getExternalCacheDir().getAbsolutePath());
        if (name != null) {
            // A name gives a path ending in a separator, so name img yields the cache path
            // followed by /img/; a null name returns the cache path itself with no trailing
            // separator.
            sb.append(File.separator).append(name).append(File.separator);
        }
        File path = new File(sb.toString());
        if (!path.exists()) {
            // mkdir creates only the last level and its result is ignored, so for a name
            // containing separators whose parents are missing, the directory is not created but
            // the path is still returned.
            path.mkdir();
        }
        return sb.toString();
    }

}
