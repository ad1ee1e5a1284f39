package com.prinozo.mmcassistant.network.legacy;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vise.xsnow.http.callback.ACallback;
import com.prinozo.mmcassistant.activity.login.LoginUtil;
import com.prinozo.mmcassistant.util.ActivityContext;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.ToastUtil;

/**
 * Callback for answers of any type. The answer is read as JSON and judged by "code" (1 success,
 * -13000 logged out) or, without "code", by "status" (0 success, 400 or 403 logged out).
 */
public abstract class MyACallBack<T> extends ACallback<T> {
    public void onResponse(T t) {
    }

    public void onMyError(int status, String msg) {
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        HandlerUtil.runOnUiThread(() -> ToastUtil.show("网络连接失败，请检查网络配置"));
        onMyError(errCode, errMsg);
    }

    @Override
    public void onSuccess(T response) {
        String json = response instanceof String ? (String) response : new Gson().toJson(response);
        JsonElement element;
        try {
            element = JsonParser.parseString(json);
        } catch (Exception e) {
            element = null;
        }
        if (element == null || !element.isJsonObject()) {
            HandlerUtil.runOnUiThread(() -> ToastUtil.show("网络错误101"));
            return;
        }
        JsonObject obj = element.getAsJsonObject();
        String msg = obj.has("msg") && !obj.get("msg").isJsonNull() ? obj.get("msg").getAsString() : null;
        if (obj.has("code")) {
            int code = obj.get("code").getAsInt();
            if (code == 1) {
                onResponse(response);
            } else if (code == -13000) {
                login();
            } else {
                onMyError(code, msg);
                HandlerUtil.runOnUiThread(() -> ToastUtil.show(msg));
            }
        } else if (obj.has("status")) {
            int status = obj.get("status").getAsInt();
            if (status == 0) {
                onResponse(response);
            } else if (status == 400 || status == 403) {
                login();
            } else {
                onMyError(status, msg);
                // 301, 302 and 201004 reach onMyError without a toast.
                if (status != 301 && status != 302 && status != 201004) {
                    HandlerUtil.runOnUiThread(() -> ToastUtil.show(msg));
                }
            }
        }
    }

    private void login() {
        Activity currentActivity = ActivityContext.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            HandlerUtil.runOnUiThread(() -> ToastUtil.show("登录已经过期，需要重新登录"));
            LoginUtil.login(currentActivity);
        }
    }
}
