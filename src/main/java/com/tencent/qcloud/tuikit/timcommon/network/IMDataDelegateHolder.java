/*
 * Holds the single static slot for the host's IMDataDelegate; IMDataHelper dereferences it
 * directly, so it must be set before any chat starts.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

public class IMDataDelegateHolder {
    public static IMDataDelegate sDelegate;
}
