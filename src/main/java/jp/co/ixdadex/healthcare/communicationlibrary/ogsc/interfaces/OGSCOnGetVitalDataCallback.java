package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces;

import android.os.Bundle;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * One record of OGSCDevice.getVitalData.
 */
public interface OGSCOnGetVitalDataCallback {
    /**
     * @param vitalData one record under its user number (with totalNo and ordinalNo), and userNo
     */
    void onGetVitalData(Bundle vitalData, ErrorInfo errorInfo);
}
