/*
 * Holds the parsed answer; the video address sits at
 * getData().getDevice_info().getGuide_video_url(), and each getter returns its field as is, so a
 * caller must expect null at any level.
 */
package com.prinozo.mmcassistant.activity.device.model;

/**
 * Answer of api/health/v1/device/info: the device's guide video.
 */
public class ShipinInfo {
    private int status;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private DeviceInfo device_info;

        public DeviceInfo getDevice_info() {
            return device_info;
        }
    }

    public static class DeviceInfo {
        private String guide_video_url;

        public String getGuide_video_url() {
            return guide_video_url;
        }
    }
}
