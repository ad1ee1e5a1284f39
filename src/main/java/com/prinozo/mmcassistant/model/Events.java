/*
 * Carries one int, pase, set by the constructor and publicly writable.
 */
package com.prinozo.mmcassistant.model;

public class Events {
    public Events(int i) {
        this.pase = i;
    }

    public int pase;

}
