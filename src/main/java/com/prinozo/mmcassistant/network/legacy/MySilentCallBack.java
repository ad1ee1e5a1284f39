/*
 * Turns each response from the ACallback HTTP layer into one of three outcomes: onResponse, a
 * forced re-login, or onMyError. onMyError does nothing unless a subclass overrides it. Success
 * means status 0, or status -100 with code 1. Status 400 or 403, or status -100 with code -13000,
 * triggers login instead.
 */
package com.prinozo.mmcassistant.network.legacy;

import android.app.Activity;

import com.vise.xsnow.http.callback.ACallback;
import com.prinozo.mmcassistant.activity.login.LoginUtil;
import com.prinozo.mmcassistant.util.ActivityContext;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.ToastUtil;

public abstract class MySilentCallBack<T extends BaseModel> extends ACallback<T> {

    public abstract void onResponse(T t);

    @Override
    public void onSuccess(T data) {
        // data must be non-null. When status is -100, the code field decides the branch, and that
        // code (not the status) is what onMyError receives.
        if (data.getStatus() == -100) {
            if (data.getCode() == 1) {
                onResponse(data);
            } else if (data.getCode() == -13000) {
                login();
            } else {
                onMyError(data.getCode(), data.getMsg());
            }
        } else if (data.getStatus() == 0) {
            onResponse(data);
        } else if (data.getStatus() == 400 || data.getStatus() == 403) {
            //token过期重新登录
            login();
        } else {
            onMyError(data.getStatus(), data.getMsg());
        }
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        onMyError(errCode, errMsg);
    }

    private void login() {
        Activity currentActivity = ActivityContext.getInstance().getCurrentActivity();
        // With no current activity nothing happens: no toast is shown and no login is started.
        if (currentActivity != null) {
            HandlerUtil.runOnUiThread(() -> ToastUtil.show("登录已经过期，需要重新登录"));
            LoginUtil.login(currentActivity);
        }
    }

    public void onMyError(int error, String msg) {

    }
}
