/*
 * Maps a device model to its pairing manager and its data manager. HEM_9200T, HEM_BP73A3T,
 * HEM_96011T and HEM_7361T share the Hem9200 implementations, and every other model yields null.
 */
package com.prinozo.mmcassistant.activity.measure.bp.device;

import android.content.Context;

public class HealthDeviceManager {


    public enum DeviceName {
        HEM_7081_IT,
        HBP9020,
        HEM_9200T,
        HEM_BP73A3T,
        HEM_96011T,
        HEM_7361T,
    }

    /**
     * Callers get null for HEM_7081_IT and HBP9020, so the result must be checked before calling
     * bond or connect.
     */
    public static BpManager getHealthDevice(DeviceName name, Context context) {
        if (name == DeviceName.HEM_9200T || name == DeviceName.HEM_BP73A3T || name == DeviceName.HEM_96011T || name == DeviceName.HEM_7361T) {
            return Hem9200TManager.getInstance(context);
        }
        return null;
    }

    public static BpDataManager getHealthData(DeviceName name, Context context) {
        if (name == DeviceName.HEM_9200T || name == DeviceName.HEM_BP73A3T || name == DeviceName.HEM_96011T || name == DeviceName.HEM_7361T) {
            return Hem9200DataManager.getInstance(context);
        }
        return null;
    }


}
