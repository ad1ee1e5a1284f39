package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces;

import android.os.Bundle;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * Result of OGSCDevice.getDeviceSetting.
 */
public interface OGSCOnGetDeviceSettingCallback {
    /**
     * @param settings per user number ("0": common), the setting ids in hex, each with data, unit
     *                 and exponent
     */
    void onGetDeviceSetting(Bundle settings, ErrorInfo errorInfo);
}
