/*
 * Stores names, ids and serials for bp, bs, fat and breathe devices, plus a device token and a
 * build code, in MMKV. putValue and getValue switch on a byte type tag to the matching MMKV call.
 * Each instance getter and setter wraps them with a fixed key. The singleton holds no stored data
 * of its own; every value lives in PrefMMKV.get().
 */
package com.prinozo.mmcassistant.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;
import com.prinozo.mmcassistant.preference.PrefMMKV;

public class DeviceConfig {

    // 单例
    private static DeviceConfig mUserConfig;
    private static SharedPreferences preferences;
    private static Context context;

    /**
     * Creates the singleton lazily; synchronized so that concurrent first calls still produce one
     * instance.
     */
    public static synchronized DeviceConfig getInstance() {
        if (mUserConfig == null) {
            mUserConfig = new DeviceConfig();
        }
        return mUserConfig;
    }

    // 存储类型
    private static final byte STRING = 0;
    private static final byte INT = 1;
    private static final byte BOOLEAN = 2;
    private static final byte LONG = 3;
    private static final byte FLOAT = 4;

    /**
     * 将值存进MMKV
     *
     * @param key   键
     * @param value 值
     * @param type  存储值的类型
     */
    public static void putValue(String key, Object value, byte type) {
        getInstance();
        MMKV pref = PrefMMKV.get();
        switch (type) {
            case STRING:
                // value is cast to the tag's type. A mismatch, such as an Integer sent with
                // STRING, throws ClassCastException, and a null with INT throws
                // NullPointerException on unboxing.
                pref.putString(key, (String) value);
                break;
            case INT:
                pref.putInt(key, (int) value);
                break;
            case BOOLEAN:
                pref.putBoolean(key, (boolean) value);
                break;
            case LONG:
                pref.putLong(key, (long) value);
                break;
            case FLOAT:
                pref.putFloat(key, (float) value);
            default:
                break;
        }
    }

    public static Object getValue(String key, byte type) {
        getInstance();
        MMKV pref = PrefMMKV.get();
        switch (type) {
            case STRING:
                // A missing key gives a default: "" for STRING, -1 for INT, LONG and FLOAT, and
                // false for BOOLEAN. A stored -1 therefore cannot be told apart from an absent
                // key.
                return pref.getString(key, "");
            case INT:
                return pref.getInt(key, -1);
            case BOOLEAN:
                return pref.getBoolean(key, false);
            case LONG:
                return pref.getLong(key, -1);
            case FLOAT:
                return pref.getFloat(key, -1);
            default:
                return null;
        }
    }

    //bp
    public String getBpDeviceName() {
        // Returns "" when no name has been stored under this key. The same holds for every string
        // getter below.
        return (String) getValue("bpDeviceName", STRING);
    }

    public void setBpDeviceName(String bpDeviceName) {
        putValue("bpDeviceName", bpDeviceName, STRING);
    }

    //bp long name
    public String getBpDeviceLongName() {
        return (String) getValue("bpDeviceLongName", STRING);
    }

    public void setBpDeviceLongName(String bpLongName) {
        putValue("bpDeviceLongName", bpLongName, STRING);
    }

    public String getBpDeviceId() {
        return (String) getValue("bpDeviceId", STRING);
    }

    public void setBpDeviceId(String bpDeviceId) {
        putValue("bpDeviceId", bpDeviceId, STRING);
    }

    //bs
    public String getBsDeviceName() {
        return (String) getValue("bsDeviceName", STRING);
    }

    public void setBsDeviceName(String bsDeviceName) {
        putValue("bsDeviceName", bsDeviceName, STRING);
    }

    //fat sn
    public String getFatDeviceSn() {
        return (String) getValue("fatDeviceSn", STRING);

    }

    public void setFatDeviceSn(String fatDeviceSn) {
        putValue("fatDeviceSn", fatDeviceSn, STRING);
    }

    //fat name
    public String getFatDeviceName() {
        return (String) getValue("fatDeviceName", STRING);
    }

    public void setFatDeviceName(String fatDeviceName) {
        putValue("fatDeviceName", fatDeviceName, STRING);
    }

    public String getFatDeviceId() {
        return (String) getValue("fatDeviceId", STRING);
    }

    public void setFatDeviceId(String bsDeviceId) {
        putValue("fatDeviceId", bsDeviceId, STRING);
    }


    public String getBsDeviceId() {
        return (String) getValue("bsDeviceId", STRING);
    }

    public void setBsDeviceId(String bsDeviceId) {
        putValue("bsDeviceId", bsDeviceId, STRING);
    }

    //device token
    public String getDeviceToken() {
        return (String) getValue("deviceToken", STRING);
    }

    public void setDeviceToken(String deviceToken) {
        putValue("deviceToken", deviceToken, STRING);
    }

    //build code
    public int getBuildCode() {
        // Unboxes the Integer from getValue and returns -1 when no build code is stored.
        return (int) getValue("buildCode", INT);
    }

    public void setBuildCode(int buildCode) {
        putValue("buildCode", buildCode, INT);
    }

    //breathe

    public String getBreatheDeviceName() {
        return (String) getValue("breatheDeviceName", STRING);
    }

    public void setBreatheDeviceName(String breatheDeviceName) {
        putValue("breatheDeviceName", breatheDeviceName, STRING);
    }

    public String getBreatheDeviceId() {
        return (String) getValue("breatheDeviceId", STRING);
    }

    public void setBreatheDeviceId(String breatheDeviceId) {
        putValue("breatheDeviceId", breatheDeviceId, STRING);
    }

}
