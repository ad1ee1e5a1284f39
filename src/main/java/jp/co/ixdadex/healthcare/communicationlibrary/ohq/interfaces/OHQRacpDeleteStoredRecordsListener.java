package jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces;

/**
 * Result of deleting the stored records (RACP).
 */
public interface OHQRacpDeleteStoredRecordsListener {
    /**
     * This is called once per delete request.
     */
    void onDelete(boolean isSuccess);
}
