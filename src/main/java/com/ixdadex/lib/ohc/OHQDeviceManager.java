package com.ixdadex.lib.ohc;

import android.content.Context;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQBleManager;

/**
 * Starts the OHQ layer the SDK's health devices are reached through.
 */
public class OHQDeviceManager {
    public static void init(Context context) {
        // Only creating the singleton matters here; the returned instance is discarded.
        OHQBleManager.getInstance(context);
    }
}
