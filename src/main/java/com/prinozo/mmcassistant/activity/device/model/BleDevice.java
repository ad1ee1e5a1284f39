package com.prinozo.mmcassistant.activity.device.model;

import java.io.Serializable;

/**
 * A device model the user can bind: its shown name, the mark its advertised name contains
 * (DeviceMark) and its picture.
 */
public class BleDevice implements Serializable {
    private final String name;
    private final String mark;
    private final int drawable;

    public BleDevice(String name, String mark, int drawable) {
        this.name = name;
        this.mark = mark;
        this.drawable = drawable;
    }

    public String getName() {
        return name;
    }

    public String getMark() {
        return mark;
    }

    public int getDrawable() {
        return drawable;
    }
}
