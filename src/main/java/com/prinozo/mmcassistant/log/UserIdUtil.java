/*
 * Derives an anonymous user id for logging from device identifiers and stores it so it survives
 * restarts. Each identifier lookup is cached in a static field and falls back to an empty string
 * on failure.
 */
package com.prinozo.mmcassistant.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.preference.PrefMMKV;

import java.util.UUID;

@SuppressLint("MissingPermission")
public class UserIdUtil {

    private static String sDeviceId;
    private static String sAndroidId;
    private static String sUserId;

    public static String getIMEIDeviceId() {
        if (sDeviceId != null) {
            return sDeviceId;
        }
        try {
            // From Android Q onward the telephony path is skipped and the Android ID is used
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                sDeviceId = Settings.Secure.getString(App.sApp.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) App.sApp.getSystemService(Context.TELEPHONY_SERVICE);
                // Without the phone-state permission this returns early without caching, so a
                // later call made after the grant can still read the IMEI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !(App.sApp.checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED)) {
                    return "";
                } else if (telephonyManager != null && telephonyManager.getDeviceId() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        sDeviceId = telephonyManager.getImei();
                    } else {
                        sDeviceId = telephonyManager.getDeviceId();
                    }
                } else {
                    sDeviceId = Settings.Secure.getString(App.sApp.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        } catch (Exception ignore) {

        }
        // Turns a null result or a failed lookup into an empty string, which is then cached.
        if (TextUtils.isEmpty(sDeviceId)) sDeviceId = "";
        return sDeviceId;
    }

    public synchronized static String getAndroidId() {
        if (sAndroidId != null) {
            return sAndroidId;
        }
        try {
            sAndroidId = Settings.Secure.getString(App.sApp.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable ignored) {
        }
        if (TextUtils.isEmpty(sAndroidId)) sAndroidId = "";
        return sAndroidId;
    }

    /**
     * Looks in memory first, then in the stored preference, and only then derives a new id. Once
     * the id is saved under LogUserId, later calls return it instead of recomputing. When all
     * three device ids are empty, a random UUID is hashed instead, so such devices still get
     * distinct ids.
     */
    public synchronized static String getUserId() {
        if (sUserId != null) return sUserId;
        sUserId = PrefMMKV.get().getString("LogUserId", null);
        if (sUserId != null) return sUserId;
        String IMEI = getIMEIDeviceId();
        String androidId = getAndroidId();
        String mac = DeviceInfoUtil.getMac();
        if (TextUtils.isEmpty(IMEI) && TextUtils.isEmpty(androidId) && TextUtils.isEmpty(mac)) {
            sUserId = MD5Util.digest(UUID.randomUUID().toString());
        } else {
            // The three ids are joined before hashing, so an empty one simply drops out: "" +
            // "abc" + "" hashes the same as "abc".
            sUserId = MD5Util.digest(IMEI + androidId + mac);
        }
        if (!TextUtils.isEmpty(sUserId)) {
            PrefMMKV.get().putString("LogUserId", sUserId);
        }
        return sUserId;
    }

}
