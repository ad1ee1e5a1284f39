/*
 * Shows short or long toasts on the application context, skipping null text, and maps an
 * ApiException to either its server message or a fixed network-error text.
 */
package com.prinozo.mmcassistant.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.network.ApiException;

public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();

    /** The old version's form: ToastUtil.getInstance().showToast(text) is show(text). */
    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void showToast(String txt) {
        show(txt);
    }

    /**
     * The string resource is looked up on App.sApp, the same context the toasts use.
     */
    public void showToast(int resId) {
        show(App.sApp.getString(resId));
    }

    public static void show(String txt) {
        // Null text is ignored and no toast appears.
        if (txt == null) {
            return;
        }

        Toast toast = Toast.makeText(App.sApp, txt, Toast.LENGTH_SHORT);
        toast.setText(txt);
        toast.show();
        VdsAgent.showToast(toast);
    }

    public static void showLong(String txt) {
        if (txt == null) {
            return;
        }

        Toast toast = Toast.makeText(App.sApp, txt, Toast.LENGTH_LONG);
        toast.setText(txt);
        toast.show();
        VdsAgent.showToast(toast);
    }

    /**
     * An empty or null serverResponseError falls back to the generic network-error text.
     */
    public static void apiException(ApiException ex) {
        if (!TextUtils.isEmpty(ex.serverResponseError)) {
            ToastUtil.show(ex.serverResponseError);
        } else {
            ToastUtil.show("网络连接错误");
        }
    }
}
