/*
 * Shares one StartupConfig process-wide through a public static field that stays null until some
 * caller assigns it.
 */
package com.prinozo.mmcassistant.network.startup;

public class StartupConfigHolder {
    public static StartupConfig sInstance;
}
