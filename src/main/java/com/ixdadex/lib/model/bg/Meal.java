package com.ixdadex.lib.model.bg;

/**
 * When a glucose reading was taken relative to a meal, with the code the server knows it by.
 */
public enum Meal {
    /**
     * Codes are explicit, so reordering the constants does not change what is sent.
     */
    UNKNOWN(0), BEFORE_MEAL(1), AFTER_MEAL(2), FASTING(3), CASUAL(4), BEDTIME(5);

    private final int code;

    Meal(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
