/*
 * Initialises MMKV once from the Application and caches its default instance; get() returns null
 * until init has run.
 */
package com.prinozo.mmcassistant.preference;

import android.app.Application;

import com.tencent.mmkv.MMKV;

public class PrefMMKV {
    private static MMKV sMMKVInstance;

    public static void init(Application application) {
        MMKV.initialize(application);
        sMMKVInstance = MMKV.defaultMMKV();
    }

    public static MMKV get() {
        return sMMKVInstance;
    }
}
