/*
 * Holds one blood glucose reading for upload. The constructor fixes the device id, MAC and serial
 * number, and the setters then fill the glucose value, dining status, measurement time and
 * measurement id. The fields are public, so they can also be set directly.
 */
package com.ixdadex.lib.http.model;

/**
 * A glucose reading as uploaded: the device, then the reading.
 */
public class BgData {
    public String deviceId;
    public String deviceMac;
    public String deviceSn;
    public String bg;
    public int diningStatus;
    public String measureAt;
    public int measureId;

    public BgData(String deviceId, String deviceMac, String deviceSn) {
        this.deviceId = deviceId;
        this.deviceMac = deviceMac;
        this.deviceSn = deviceSn;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setDiningStatus(int diningStatus) {
        this.diningStatus = diningStatus;
    }

    public void setMeasureAt(String measureAt) {
        this.measureAt = measureAt;
    }

    public void setMeasureId(int measureId) {
        this.measureId = measureId;
    }
}
