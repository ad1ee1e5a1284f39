/*
 * Lists known blood pressure monitor models with their display names. It resolves a display name
 * back to a model and flags which models need special UI or a delayed start.
 */
package com.prinozo.mmcassistant.activity.measure.bp.bean;

/**
 * @description 血压设备类型枚举
 */
public enum BPDeviceType {
    HEM_7361T("欧姆龙HEM-7361T"),
    BP77A1T("欧姆龙BP77A1T"),
    HEM_1026T2("欧姆龙HEM-1026T2"),
    HEM_9601T1("欧姆龙HEM-9601T1"),
    BP73A3T("欧姆龙BP73A3T"),
    HEM_9200L("欧姆龙HEM-9200L"),
    HEM_9200T("欧姆龙HEM-9200T"),
    HEM_9200K("欧姆龙HEM-9200K"),
    J750("欧姆龙J750"),
    J750L("欧姆龙J750L"),
    J761("欧姆龙J761"),
    U32J("欧姆龙U32J"),
    U32K("欧姆龙U32K"),
    UNKNOWN("未知设备");

    private final String deviceName;

    BPDeviceType(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * 根据设备名称判断设备类型
     */
    public static BPDeviceType fromString(String deviceName) {
        if (deviceName == null || deviceName.isEmpty()) {
            return UNKNOWN;
        }

        for (BPDeviceType type : values()) {
            if (type.deviceName.equals(deviceName)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * 判断是否需要特殊UI处理
     */
    public boolean needsSpecialUI() {
        return this == HEM_7361T ||
                this == BP77A1T ||
                this == HEM_9601T1 ||
                this == BP73A3T ||
                this == HEM_1026T2;
    }

    /**
     * 判断是否需要延迟启动
     */
    public boolean needsDelayedStart() {
        // Each model here is also in needsSpecialUI. HEM_7361T and BP77A1T need special UI without
        // a delayed start.
        return this == HEM_9601T1 ||
                this == BP73A3T ||
                this == HEM_1026T2;
    }
}
