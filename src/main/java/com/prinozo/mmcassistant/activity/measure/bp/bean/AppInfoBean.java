/*
 * Holds free-form medicine and device strings and converts between a bonded-device label and
 * HealthDeviceManager.DeviceName in both directions.
 */
package com.prinozo.mmcassistant.activity.measure.bp.bean;

import com.prinozo.mmcassistant.activity.measure.bp.device.HealthDeviceManager;

public class AppInfoBean {
    private String medicineInfo;

    public String getMedicineInfo() {
        return medicineInfo;
    }

    public void setMedicineInfo(String medicineInfo) {
        this.medicineInfo = medicineInfo;
    }

    private String deviceInfo;

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public enum AppTag {
        /**
         * 普通
         */
        NORMAL,

        ASTRAZENECA,
    }

    /**
     * Matches bondInfo against deviceNames by position: index 0 and no match both give null, 1
     * gives HEM_7081_IT, 2 gives HBP9020 and 3 gives HEM_9200T. Checks stop at the first match, so
     * later indexes are read only when earlier ones miss. bondInfo must be non-null.
     */
    public static HealthDeviceManager.DeviceName aquireDeviceType(String bondInfo, String[] deviceNames){
        HealthDeviceManager.DeviceName deviceType = null;
        if(bondInfo.equals(deviceNames[0])) {
            deviceType = null;
        }
        else if(bondInfo.equals(deviceNames[1])) {
            deviceType = HealthDeviceManager.DeviceName.HEM_7081_IT;
        }
        else if(bondInfo.equals(deviceNames[2])) {
            deviceType = HealthDeviceManager.DeviceName.HBP9020;
        }
        else if (bondInfo.equals(deviceNames[3])) {
            deviceType = HealthDeviceManager.DeviceName.HEM_9200T;
        }
        return deviceType;
    }

    /**
     * Reverse lookup to a hyphenated model string, for example HBP9020 gives "HBP-9020". Null or
     * any other type gives null.
     */
    public static String getDeviceName(HealthDeviceManager.DeviceName deviceType){
        if (deviceType == HealthDeviceManager.DeviceName.HBP9020) {
            return "HBP-9020";
        } else if (deviceType == HealthDeviceManager.DeviceName.HEM_7081_IT) {
            return "HEM-7081-IT";
        } else if (deviceType == HealthDeviceManager.DeviceName.HEM_9200T) {
            return "HEM-9200T";
        } else {
            return null;
        }
    }

}
