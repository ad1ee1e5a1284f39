/*
 * Holds one communication log record, set once in the constructor: the raw log bytes, a user ID,
 * and when communication started and when the log was acquired. The getters return the stored
 * array and Calendar objects themselves, so callers share those instances.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import java.util.Calendar;

public class OCLCommunicationLog {
    public final Calendar communicationStartTime;
    public final Calendar logAcquisitionTime;
    public final byte[] log;

    public final int userId;

    public OCLCommunicationLog(int userId, byte[] log, Calendar communicationStartTime, Calendar logAcquisitionTime) {
        this.userId = userId;
        this.log = log;
        this.communicationStartTime = communicationStartTime;
        this.logAcquisitionTime = logAcquisitionTime;
    }

    public Calendar getCommunicationStartTime() {
        return this.communicationStartTime;
    }

    public byte[] getLog() {
        return this.log;
    }

    public Calendar getLogAcquisitionTime() {
        return this.logAcquisitionTime;
    }

    public int getUserId() {
        return this.userId;
    }
}
