package com.prinozo.mmcassistant.util;

/**
 * Guard against a second tap that comes too soon; the rule is NoDoubleClick's.
 */
public class FastCheckUtil {

    /** True for a tap within 500 ms of the one before. */
    public static boolean isFastClick() {
        return NoDoubleClick.isDoubleClick();
    }
}
