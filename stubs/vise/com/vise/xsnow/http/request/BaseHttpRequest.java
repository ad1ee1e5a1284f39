package com.vise.xsnow.http.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.internal.$Gson$Types;
import com.vise.xsnow.common.GsonUtil;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.config.HttpGlobalConfig;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for XSnow's request base (not served by any registry). The URL is the suffix resolved
 * against the request's base URL, or else the global one; params go into the query string, the
 * global headers into every request. The response body is parsed with Gson into the callback's
 * type argument and handed to the callback on the main thread; a connection failure (after the
 * configured retries) calls onFail(1000, ..), an HTTP error onFail(status, ..), a body that does not
 * parse onFail(1001, ..).
 */
public abstract class BaseHttpRequest<R extends BaseHttpRequest<R>> {
    static final int NETWORK_ERROR = 1000;
    static final int PARSE_ERROR = 1001;

    protected final String suffixUrl;
    protected String baseUrl;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();

    BaseHttpRequest(String suffixUrl) {
        this.suffixUrl = suffixUrl;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return self();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R addParam(String key, String value) {
        params.put(key, value);
        return self();
    }

    public R addParams(Map<String, ?> params) {
        for (Map.Entry<String, ?> e : params.entrySet()) {
            this.params.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return self();
    }

    /** Sets the method and body of the request. */
    abstract void method(Request.Builder builder);

    public <T> void request(ACallback<T> callback) {
        HttpGlobalConfig config = ViseHttp.CONFIG();
        HttpUrl base = HttpUrl.get(baseUrl != null ? baseUrl : config.getBaseUrl());
        HttpUrl.Builder url = base.resolve(suffixUrl).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            url.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder builder = new Request.Builder().url(url.build()).tag(tag);
        for (Map.Entry<String, String> e : config.getGlobalHeaders().entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        method(builder);
        Type type = resultType(callback);
        Handler main = new Handler(Looper.getMainLooper());
        config.getClient().newCall(builder.build()).enqueue(new Callback() {
            int retries = config.getRetryCount();

            @Override
            public void onFailure(Call call, IOException e) {
                if (retries-- > 0 && !call.isCanceled()) {
                    call.clone().enqueue(this);
                } else {
                    main.post(() -> callback.onFail(NETWORK_ERROR, String.valueOf(e.getMessage())));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    String body = r.body() != null ? r.body().string() : "";
                    if (!r.isSuccessful()) {
                        String msg = r.message().isEmpty() ? "HTTP " + r.code() : r.message();
                        main.post(() -> callback.onFail(r.code(), msg));
                        return;
                    }
                    T data = type == String.class ? (T) body : GsonUtil.gson().fromJson(body, type);
                    if (data == null) {
                        throw new IOException("empty response");
                    }
                    main.post(() -> callback.onSuccess(data));
                } catch (Exception e) {
                    main.post(() -> callback.onFail(PARSE_ERROR, String.valueOf(e.getMessage())));
                }
            }
        });
    }

    /** T of ACallback<T> as the callback's class binds it (a raw use falls back to the bound). */
    private static Type resultType(ACallback<?> callback) {
        Class<?> c = callback.getClass();
        Type t = $Gson$Types.resolve(c, c, ACallback.class.getTypeParameters()[0]);
        while (t instanceof TypeVariable) {
            t = ((TypeVariable<?>) t).getBounds()[0];
        }
        return t;
    }
}
