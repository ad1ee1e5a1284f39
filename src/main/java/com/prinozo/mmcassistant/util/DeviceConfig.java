/*
 * Keeps bound-device details in the private SharedPreferences file "device": names and ids for the
 * blood pressure meter, glucose meter and fat scale, plus a token and a build code. The static
 * putValue and getValue dispatch on a type tag, and both call getInstance first so the preferences
 * exist. The instance getters and setters just pass fixed keys to those static methods and hold no
 * state of their own. Missing keys read back as "", -1 or false.
 */
package com.prinozo.mmcassistant.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinozo.mmcassistant.App;

/**
 * 设备数据sp 体脂秤 血糖 血压
 */

public class DeviceConfig {
    /**
     * The tag must match the value's runtime type, or the casts in putValue throw
     * ClassCastException. With an unknown tag, putValue applies an empty edit and getValue returns
     * null.
     */
    private static final byte INT = 0x01;
    private static final byte STRING = 0x00;
    private static final byte BOOLEAN = 0x02;
    private static final byte LONG = 0x03;
    private static final byte FLOAT = 0x04;
    private static DeviceConfig mUserConfig;
    private static SharedPreferences preferences;
    private static Context context;

    /**
     * 获取实例
     */
    public static synchronized DeviceConfig getInstance() {
        if (mUserConfig == null) {
            mUserConfig = new DeviceConfig();
        }
        if (context == null) {
            context = App.sApp.getApplicationContext();
        }
        if (preferences == null) {
            try {
                // If this throws, preferences stays null and the next call to getInstance tries
                // again.
                preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mUserConfig;
    }

    /**
     * 将私有信息写入SharedPreferences
     */
    public static void putValue(String key, Object value, byte type) {
        // Called for its side effect of initialising preferences, not for the returned instance.
        getInstance();
        SharedPreferences.Editor edit = preferences.edit();
        switch (type) {
            case STRING:
                edit.putString(key, (String) value);
                break;
            case INT:
                // Unboxes an Integer; a Long or other boxed type passed with INT throws
                // ClassCastException.
                edit.putInt(key, (int) value);
                break;
            case BOOLEAN:
                edit.putBoolean(key, (boolean) value);
                break;
            case LONG:
                edit.putLong(key, (Long) value);
                break;
            case FLOAT:
                edit.putFloat(key, (Float) value);
                break;
        }
        // apply writes to disk asynchronously, but the in-memory value is visible to getValue at
        // once.
        edit.apply();
    }

    public static Object getValue(String key, byte type) {
        getInstance();
        Object result = null;
        switch (type) {
            case STRING:
                // A missing string key reads as "", so callers cannot tell an empty stored value
                // from no value.
                result = preferences.getString(key, "");
                break;
            case INT:
                result = preferences.getInt(key, -1);
                break;
            case BOOLEAN:
                result = preferences.getBoolean(key, false);
                break;
            case LONG:
                result = preferences.getLong(key, -1);
                break;
            case FLOAT:
                result = preferences.getFloat(key, -1);
                break;
        }
        return result;
    }

    /**
     * 血压
     */
    public String getBpDeviceName() {
        return ((String) getValue("bpDeviceName", STRING));
    }

    public void setBpDeviceName(String bpDeviceName) {
        putValue("bpDeviceName", bpDeviceName, STRING);
    }

    public String getBpDeviceId() {
        return ((String) getValue("bpDeviceId", STRING));
    }

    public void setBpDeviceId(String bpDeviceId) {
        putValue("bpDeviceId", bpDeviceId, STRING);
    }

    /**
     * 血糖仪
     */
    public String getBsDeviceName() {
        return ((String) getValue("bsDeviceName", STRING));
    }

    public void setBsDeviceName(String bsDeviceName) {
        putValue("bsDeviceName", bsDeviceName, STRING);
    }


    /**
     * 体脂秤
     */
    public String getFatDeviceSn() {
        return ((String) getValue("fatDeviceSn", STRING));
    }

    public void setFatDeviceSn(String fatDeviceSn) {
        putValue("fatDeviceSn", fatDeviceSn, STRING);
    }

    public String getFatDeviceName() {
        return ((String) getValue("fatDeviceName", STRING));
    }

    public void setFatDeviceName(String fatDeviceName) {
        putValue("fatDeviceName", fatDeviceName, STRING);
    }

    public String getFatDeviceId() {
        return ((String) getValue("fatDeviceId", STRING));
    }

    public void setFatDeviceId(String fatDeviceId) {
        putValue("fatDeviceId", fatDeviceId, STRING);
    }


    public String getBsDeviceId() {
        return ((String) getValue("bsDeviceId", STRING));
    }

    public void setBsDeviceId(String bsDeviceId) {
        putValue("bsDeviceId", bsDeviceId, STRING);
    }


    /**
     * Token
     */
    public String getDeviceToken() {
        return ((String) getValue("deviceToken", STRING));
    }

    public void setDeviceToken(String deviceToken) {
        putValue("deviceToken", deviceToken, STRING);
    }

    /**
     * 获取最新app的buildCode
     */
    public int getBuildCode() {
        // The cast unboxes the Integer from getValue; an unset build code returns -1.
        return ((int) getValue("buildCode", INT));
    }

    public void setBuildCode(int buildCode) {
        putValue("buildCode", buildCode, INT);
    }

}
