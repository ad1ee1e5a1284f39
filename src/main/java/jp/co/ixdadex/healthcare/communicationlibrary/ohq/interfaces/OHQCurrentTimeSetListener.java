package jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces;

/**
 * Result of setting the device's current time.
 */
public interface OHQCurrentTimeSetListener {
    /**
     * This is called once per set request.
     */
    void onSet(boolean isSuccess);
}
