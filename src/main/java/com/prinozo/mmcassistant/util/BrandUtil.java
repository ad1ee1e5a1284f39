/*
 * Tells the phone's maker by comparing fixed names, ignoring case, with the device's brand and
 * manufacturer strings; each public check passes one or more names.
 */
package com.prinozo.mmcassistant.util;

import android.os.Build;

/**
 * The phone's maker, for choosing its push channel.
 */
public class BrandUtil {

    private static boolean is(String... names) {
        for (String name : names) {
            // A match on either field is enough, so a brand of "Redmi" alone makes isBrandXiaoMi
            // true.
            if (name.equalsIgnoreCase(Build.BRAND) || name.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBrandXiaoMi() {
        return is("xiaomi", "redmi");
    }

    public static boolean isBrandHuawei() {
        return is("huawei");
    }

    public static boolean isBrandHonor() {
        return is("honor");
    }

    public static boolean isBrandVivo() {
        return is("vivo");
    }
}
