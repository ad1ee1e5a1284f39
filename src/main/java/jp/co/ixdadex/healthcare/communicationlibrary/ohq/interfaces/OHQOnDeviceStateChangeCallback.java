package jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * Connection state changes of an OHQDevice.
 */
public interface OHQOnDeviceStateChangeCallback {
    /**
     * @param state     OHQConnectionState.OHQLIB_DRIVER_CON_STATE_* value
     * @param event     OHQConnectionState.OHQ_DRIVER_EVENT_* value that caused it
     * @param errorInfo why the state changed (success unless the link failed)
     */
    void onDeviceStateChange(int state, int event, ErrorInfo errorInfo);
}
