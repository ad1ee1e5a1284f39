/*
 * Receives the raw response bytes of sendTaskCommand together with the error information for that
 * command.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * Response to OGSCDevice.sendTaskCommand.
 */
public interface OGSCOnTaskCommandCallback {
    void onTaskCommand(byte[] response, ErrorInfo errorInfo);
}
