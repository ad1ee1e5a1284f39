/*
 * Receives the settings from setDeviceSetting, a flag telling whether the device reflected them,
 * and error information.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces;

import android.os.Bundle;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * Result of OGSCDevice.setDeviceSetting.
 */
public interface OGSCOnSetDeviceSettingCallback {
    void onSetDeviceSetting(Bundle settings, Boolean isReflected, ErrorInfo errorInfo);
}
