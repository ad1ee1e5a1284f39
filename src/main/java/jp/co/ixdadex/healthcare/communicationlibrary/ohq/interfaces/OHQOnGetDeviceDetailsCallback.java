/*
 * Returns a device's details as one Bundle, together with the error information of the request.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces;

import android.os.Bundle;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * Device details keyed by OHQDeviceDetailsKey.
 */
public interface OHQOnGetDeviceDetailsCallback {
    void onGetDeviceDetails(Bundle details, ErrorInfo errorInfo);
}
