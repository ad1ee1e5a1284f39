package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * Connection state changes of an OGSCDevice.
 */
public interface OGSCOnConnectStateChangeCallback {
    /**
     * @param previousState  the OGSCConnectionState before
     * @param state          the OGSCConnectionState now (CONNECT: ready for the other calls)
     * @param connectionMode the OGSCConnectionMode of the connection
     */
    void onConnectStateChange(int previousState, int state, int connectionMode, ErrorInfo errorInfo);
}
