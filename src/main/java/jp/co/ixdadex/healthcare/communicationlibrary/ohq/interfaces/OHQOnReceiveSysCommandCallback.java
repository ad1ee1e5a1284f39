package jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQSysCommand;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * The response to a system command (or why none came).
 */
public interface OHQOnReceiveSysCommandCallback {
    /**
     * When no response arrived, errorInfo gives the reason.
     */
    void onReceiveSysCommand(OHQSysCommand sysCommand, ErrorInfo errorInfo);
}
