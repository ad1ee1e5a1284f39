package com.prinozo.mmcassistant.network.legacy;

import android.app.Activity;

import com.vise.xsnow.http.callback.ACallback;
import com.prinozo.mmcassistant.activity.login.LoginUtil;
import com.prinozo.mmcassistant.util.ActivityContext;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.ToastUtil;

/**
 * Sorts a legacy answer by its status and code like MySilentCallBack, and shows the message of
 * each error to the user.
 */
public abstract class MyCallBack<T extends BaseModel> extends ACallback<T> {

    public abstract void onResponse(T t);

    @Override
    public void onSuccess(T data) {
        if (data.getStatus() == -100) {
            if (data.getCode() == 1) {
                onResponse(data);
            } else if (data.getCode() == -13000) {
                login();
            } else {
                onMyError(data.getCode(), data.getMsg());
                HandlerUtil.runOnUiThread(() -> ToastUtil.show(data.getMsg()));
            }
        } else if (data.getStatus() == 0) {
            onResponse(data);
        } else if (data.getStatus() == 400 || data.getStatus() == 403) {
            login();
        } else {
            onMyError(data.getStatus(), data.getMsg());
            HandlerUtil.runOnUiThread(() -> ToastUtil.show(data.getMsg()));
        }
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        HandlerUtil.runOnUiThread(() -> ToastUtil.show("网络连接失败，请检查网络配置"));
        onMyError(errCode, errMsg);
    }

    private void login() {
        Activity currentActivity = ActivityContext.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            HandlerUtil.runOnUiThread(() -> ToastUtil.show("登录已经过期，需要重新登录"));
            LoginUtil.login(currentActivity);
        }
    }

    public void onMyError(int error, String msg) {

    }
}
