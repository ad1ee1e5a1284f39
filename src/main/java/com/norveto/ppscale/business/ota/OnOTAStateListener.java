package com.norveto.ppscale.business.ota;

/**
 * A firmware update over Wi-Fi that the scale runs itself.
 */
public interface OnOTAStateListener {
    /**
     * Called when the scale begins the update.
     */
    void onStartUpdate();

    /**
     * type is passed on as the failure code.
     */
    void onUpdateFail(int type);

    void onUpdateSucess();
}
