package jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces;

/**
 * Number of stored records reported by the record access control point.
 */
public interface OHQRacpNumberOfStoredRecordsListener {
    /**
     * This is called once per request for the count.
     */
    void onGet(int numberOfStoredRecords, boolean isSuccess);
}
