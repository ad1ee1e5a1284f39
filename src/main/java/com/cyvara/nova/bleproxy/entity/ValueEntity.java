package com.cyvara.nova.bleproxy.entity;

/**
 * A glucose or ketone value of a meter (type tells which).
 */
public class ValueEntity extends GlucoseEntity {
    public ValueEntity() {
    }

    /**
     * The arguments pass to GlucoseEntity unchanged, in the same order.
     */
    public ValueEntity(String mac, String sn, String unit, float value, long measureTime, int type) {
        super(mac, sn, unit, value, measureTime, type);
    }
}
