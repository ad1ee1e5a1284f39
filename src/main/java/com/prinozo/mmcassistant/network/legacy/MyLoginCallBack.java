package com.prinozo.mmcassistant.network.legacy;

import android.app.Activity;

import com.vise.xsnow.http.callback.ACallback;
import com.prinozo.mmcassistant.activity.login.LoginUtil;
import com.prinozo.mmcassistant.util.ActivityContext;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.ToastUtil;

/**
 * The callback of the requests made while logging in. Errors go to onMyError without a toast, the
 * caller decides what follows. An expired login goes to onMyError too, unless retryWhenError is
 * set: then the login starts again, as the other callbacks do.
 */
public abstract class MyLoginCallBack<T extends BaseModel> extends ACallback<T> {
    private final boolean mRetryWhenError;

    public MyLoginCallBack(boolean retryWhenError) {
        mRetryWhenError = retryWhenError;
    }

    public abstract void onResponse(T t);

    public abstract void onMyError(int code, String msg);

    @Override
    public void onSuccess(T data) {
        // When status is -100, code decides: 1 is success, -13000 is an expired login, and any
        // other code goes to onMyError as the code, not the status.
        if (data.getStatus() == -100) {
            if (data.getCode() == 1) {
                onResponse(data);
            } else if (data.getCode() == -13000) {
                expired(data.getCode(), data.getMsg());
            } else {
                onMyError(data.getCode(), data.getMsg());
            }
        } else if (data.getStatus() == 0) {
            onResponse(data);
        } else if (data.getStatus() == 400 || data.getStatus() == 403) {
            // For 400 and 403 it is the status that reaches onMyError when there is no retry.
            expired(data.getStatus(), data.getMsg());
        } else {
            onMyError(data.getStatus(), data.getMsg());
        }
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        onMyError(errCode, errMsg);
    }

    private void expired(int code, String msg) {
        Activity currentActivity = ActivityContext.getInstance().getCurrentActivity();
        // With no current activity there is nothing to start a login from, so the error goes to
        // onMyError even when retry is set.
        if (mRetryWhenError && currentActivity != null) {
            HandlerUtil.runOnUiThread(() -> ToastUtil.show("登录已经过期，需要重新登录"));
            // onMyError is not called on this path.
            LoginUtil.login(currentActivity);
        } else {
            onMyError(code, msg);
        }
    }
}
