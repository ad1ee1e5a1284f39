package jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQWlCommand;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * The response to a WL command (or why none came).
 */
public interface OHQOnReceiveWlCommandCallback {
    /**
     * When no response arrived, errorInfo gives the reason.
     */
    void onReceiveWlCommand(OHQWlCommand wlCommand, ErrorInfo errorInfo);
}
