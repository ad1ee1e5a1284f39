package com.vise.xsnow.http.callback;

/**
 * Stand-in for XSnow's request callback (not served by any registry). The request parses the
 * response into T, the type argument that the subclass gives (a String gets the raw body), and
 * calls back on the main thread.
 */
public abstract class ACallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onFail(int errCode, String errMsg);
}
