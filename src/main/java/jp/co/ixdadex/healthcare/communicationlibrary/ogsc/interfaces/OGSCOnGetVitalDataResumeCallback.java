package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces;

import android.os.Bundle;

import java.util.ArrayList;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OGSCResume;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * Records of OGSCDevice.getVitalData with resume information.
 */
public interface OGSCOnGetVitalDataResumeCallback {
    /**
     * Called for each record this transfer reads; the resume list given at completion reflects
     * these records.
     */
    void onGetVitalData(Bundle vitalData, ErrorInfo errorInfo);

    /** The resumes to pass next time, updated with what this transfer read. */
    void onGetVitalDataCompleted(ArrayList<OGSCResume> resumeList, ErrorInfo errorInfo);
}
