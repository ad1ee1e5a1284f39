/*
 * Abstract pairing contract: bond reports its outcome through the callback, isDeviceBonded queries
 * the bond state, and unBond returns a boolean result.
 */
package com.prinozo.mmcassistant.activity.measure.bp.device;

import com.ixdadex.HEM7081IT.IIxdadexBaseResponseCallback;

abstract public class BpManager {
    abstract public void bond(IIxdadexBaseResponseCallback callback);

    abstract public boolean isDeviceBonded();

    abstract public boolean unBond();
}
