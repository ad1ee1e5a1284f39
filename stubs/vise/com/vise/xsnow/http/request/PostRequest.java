package com.vise.xsnow.http.request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for XSnow's POST (and PUT) request (not served by any registry): params in the query
 * string, forms as a url-encoded body, or the body that setRequestBody gives (JSON, say).
 */
public class PostRequest extends BaseHttpRequest<PostRequest> {
    private final String method;
    private final Map<String, Object> forms = new LinkedHashMap<>();
    private RequestBody requestBody;

    public PostRequest(String method, String suffixUrl) {
        super(suffixUrl);
        this.method = method;
    }

    public PostRequest addForm(String key, Object value) {
        forms.put(key, value);
        return this;
    }

    public PostRequest setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    void method(Request.Builder builder) {
        RequestBody body = requestBody;
        if (body == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : forms.entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            body = form.build();
        }
        builder.method(method, body);
    }
}
