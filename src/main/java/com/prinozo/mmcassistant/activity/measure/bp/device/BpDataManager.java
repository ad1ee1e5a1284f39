/*
 * Abstract contract for a device data session: connect reports fetched data through the given
 * callback, and disconnect ends the session.
 */
package com.prinozo.mmcassistant.activity.measure.bp.device;

import com.ixdadex.HEM7081IT.IIxdadexGetDataResultCallback;

abstract public class BpDataManager {
    abstract public void connect(IIxdadexGetDataResultCallback callback);

    abstract public void disconnect();
}
