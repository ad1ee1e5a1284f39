package com.vise.xsnow.http.request;

import okhttp3.Request;

/** Stand-in for XSnow's GET request (not served by any registry): params in the query string. */
public class GetRequest extends BaseHttpRequest<GetRequest> {
    public GetRequest(String suffixUrl) {
        super(suffixUrl);
    }

    @Override
    void method(Request.Builder builder) {
        builder.get();
    }
}
