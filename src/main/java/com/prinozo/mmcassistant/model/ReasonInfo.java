package com.prinozo.mmcassistant.model;

/**
 * A possible cause of an abnormal reading, as the user ticks it: its name, whether it is ticked and
 * its number in the list.
 */
public class ReasonInfo {

    private final String name;
    /**
     * The only mutable field; name and num are fixed at construction. setFalg changes this object
     * in place, so every list holding it sees the change.
     */
    private boolean falg;
    private final int num;

    public ReasonInfo(String name, boolean falg, int num) {
        this.name = name;
        this.falg = falg;
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public boolean isFalg() {
        return falg;
    }

    public void setFalg(boolean falg) {
        this.falg = falg;
    }

    public int getNum() {
        return num;
    }
}
