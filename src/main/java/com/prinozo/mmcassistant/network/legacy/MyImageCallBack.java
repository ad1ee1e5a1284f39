package com.prinozo.mmcassistant.network.legacy;

import com.vise.xsnow.http.callback.ACallback;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.ToastUtil;

/**
 * The callback of the image uploads to the API host, whose answers carry code (0 is success) and
 * msg beside the uploaded file's data.
 */
public abstract class MyImageCallBack<T extends BaseModel> extends ACallback<T> {

    public abstract void onResponse(T t);

    @Override
    public void onSuccess(T data) {
        // Only code is checked here; status is ignored, unlike in MyLoginCallBack.
        if (data.getCode() == 0) {
            onResponse(data);
        } else {
            onMyError(data.getCode(), data.getMsg());
            // The toast is posted through the UI-thread handler. onFail shows no toast.
            HandlerUtil.runOnUiThread(() -> ToastUtil.show(data.getMsg()));
        }
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        onMyError(errCode, errMsg);
    }

    /**
     * This does nothing by default; override it to react to errors.
     */
    public void onMyError(int error, String msg) {

    }
}
