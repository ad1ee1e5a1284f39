package com.vivo.push.listener;

/**
 * Stand-in for vivo push's query listener (a vendor SDK that no registry serves).
 */
public interface IPushQueryActionListener {
    void onSuccess(String result);

    void onFail(Integer errorCode);
}
