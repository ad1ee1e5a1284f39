package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces;

import android.os.Bundle;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OCLTimeSetting;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * End of OGSCDevice.getVitalData.
 */
public interface OGSCOnGetVitalDataCompletedCallback {
    /**
     * @param notifications  per user number the settings to keep for the next transfer (last and
     *                       next sequence number)
     * @param oclTimeSetting the time the device clock may be set to
     * @param wait           true when the device waits for OGSCDevice.getVitalDataCompleted
     * @return 0
     */
    int onGetVitalDataCompleted(Bundle notifications, OCLTimeSetting oclTimeSetting, boolean wait, ErrorInfo errorInfo);
}
