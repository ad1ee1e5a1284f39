package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OCLCommunicationLog;

/**
 * Receives the communication log entries of a connection.
 */
public interface OGSCOnGetCommunicateLogCallback {
    /**
     * Called with the connection's communication log, gathered into one OCLCommunicationLog
     * object.
     */
    void onGetCommunicateLog(OCLCommunicationLog log);
}
