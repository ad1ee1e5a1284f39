package com.vise.xsnow.http;

import android.content.Context;

import com.vise.xsnow.http.config.HttpGlobalConfig;
import com.vise.xsnow.http.request.GetRequest;
import com.vise.xsnow.http.request.PostRequest;
import com.vise.xsnow.http.request.UploadRequest;

/**
 * Stand-in for ViseHttp of the XSnow library (not served by any registry): the entry point of the
 * app's legacy HTTP client. The requests run on OkHttp (served); see {@link HttpGlobalConfig}.
 */
public class ViseHttp {
    private static final HttpGlobalConfig CONFIG = new HttpGlobalConfig();

    /** Nothing to set up: the OkHttp client is built from CONFIG() at the first request. */
    public static void init(Context context) {
    }

    public static HttpGlobalConfig CONFIG() {
        return CONFIG;
    }

    public static GetRequest GET(String suffixUrl) {
        return new GetRequest(suffixUrl);
    }

    public static PostRequest POST(String suffixUrl) {
        return new PostRequest("POST", suffixUrl);
    }

    public static PostRequest PUT(String suffixUrl) {
        return new PostRequest("PUT", suffixUrl);
    }

    public static UploadRequest UPLOAD(String suffixUrl) {
        return new UploadRequest(suffixUrl);
    }
}
