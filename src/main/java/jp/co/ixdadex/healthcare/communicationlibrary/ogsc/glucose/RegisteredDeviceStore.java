/*
 * Keeps per-device values in Android SharedPreferences, using one private preferences file per
 * device named "OGSC_" plus the device id. All three methods are static and synchronized on the
 * class, so writes and reads do not interleave. All of them depend on appContext having been set;
 * without it, writes are dropped and reads return the caller's default.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.glucose;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

public class RegisteredDeviceStore {
    /**
     * Must be set before use; while it is null, storeDeviceInformation does nothing and the
     * getters return their defaults.
     */
    public static Context appContext;

    public static synchronized void storeDeviceInformation(String deviceID, Bundle information) {
        DebugLog.i("[OGSC]", "OGSCRegisteredDeviceManager", DebugLog.eLogKind.S, "deviceID:", deviceID);
        DebugLog.i("[OGSC]", "OGSCRegisteredDeviceManager", "storeDeviceInformation", DebugLog.eLogKind.S, "information:", information);
        // An empty id or an empty Bundle is logged and ignored.
        if (appContext == null || deviceID.length() == 0 || information.size() == 0) {
            DebugLog.w("[OGSC]", "OGSCRegisteredDeviceManager", DebugLog.eLogKind.M, "abnormal variable state.");
            return;
        }
        String ogscName = "OGSC_" + deviceID;
        SharedPreferences sharedPref = appContext.getSharedPreferences(ogscName, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        // Only String, Boolean, Integer, Float and Long values are copied; values of any other
        // type are skipped without notice.
        for (String key : information.keySet()) {
            Object value = information.get(key);
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            }
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a get right after this call already sees the new value.
        editor.apply();
    }

    public static synchronized int getStoredInt(String deviceID, String key, int defaultValue) {
        if (appContext == null) {
            return defaultValue;
        }
        String ogscName = "OGSC_" + deviceID;

        SharedPreferences sharedPref = appContext.getSharedPreferences(ogscName, Context.MODE_PRIVATE);
        return sharedPref.getInt(key, defaultValue);
    }

    public static synchronized String getStoredString(String deviceID, String key, String defaultVal) {
        if (appContext == null) {
            return defaultVal;
        }
        String ogscName = "OGSC_" + deviceID;

        SharedPreferences sharedPref = appContext.getSharedPreferences(ogscName, Context.MODE_PRIVATE);
        return sharedPref.getString(key, defaultVal);
    }
}
