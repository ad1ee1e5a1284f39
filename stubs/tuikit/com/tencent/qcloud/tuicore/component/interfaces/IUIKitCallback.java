package com.tencent.qcloud.tuicore.component.interfaces;

/**
 * Stand-in for TUICore's callback with a result (no registry serves TUICore).
 */
public interface IUIKitCallback<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
