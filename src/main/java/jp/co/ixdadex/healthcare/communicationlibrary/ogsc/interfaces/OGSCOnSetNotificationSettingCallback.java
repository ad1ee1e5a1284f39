/*
 * Receives only the error information once setNotificationSetting finishes; no other result is
 * delivered.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * Result of OGSCDevice.setNotificationSetting.
 */
public interface OGSCOnSetNotificationSettingCallback {
    void onSetNotificationSetting(ErrorInfo errorInfo);
}
