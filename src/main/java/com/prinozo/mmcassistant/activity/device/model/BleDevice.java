package com.prinozo.mmcassistant.activity.device.model;

import java.io.Serializable;

/**
 * A kind of device the user can bind: its shown name, its mark (a DeviceMark value or a brand key)
 * and its picture. Passed between the device screens as the "device" extra.
 */
public class BleDevice implements Serializable {
    /**
     * The class is Serializable, so every field must stay serializable or passing it as the
     * "device" extra fails.
     */
    private final String name;
    private final String mark;
    /**
     * Drawable resource id of the device's picture.
     */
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
