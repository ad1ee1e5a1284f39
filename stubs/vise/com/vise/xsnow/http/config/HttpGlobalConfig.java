package com.vise.xsnow.http.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Stand-in for XSnow's global HTTP configuration (not served by any registry): the base URL, the
 * global headers (the app's own map, read at each request, so puts into it take effect), the
 * timeouts in seconds, the retry count for failed connections and the interceptors of the
 * OkHttp client that carries every request.
 */
public class HttpGlobalConfig {
    private String baseUrl;
    private Map<String, String> globalHeaders = new HashMap<>();
    private int readTimeout = 60;
    private int writeTimeout = 60;
    private int connectTimeout = 60;
    private int retryCount;
    private final List<Interceptor> interceptors = new ArrayList<>();
    private OkHttpClient client;

    public HttpGlobalConfig baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public HttpGlobalConfig readTimeout(int seconds) {
        readTimeout = seconds;
        client = null;
        return this;
    }

    public HttpGlobalConfig writeTimeout(int seconds) {
        writeTimeout = seconds;
        client = null;
        return this;
    }

    public HttpGlobalConfig connectTimeout(int seconds) {
        connectTimeout = seconds;
        client = null;
        return this;
    }

    public HttpGlobalConfig retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public HttpGlobalConfig globalHeaders(Map<String, String> headers) {
        globalHeaders = headers;
        return this;
    }

    public HttpGlobalConfig interceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        client = null;
        return this;
    }

    public Map<String, String> getGlobalHeaders() {
        return globalHeaders;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS);
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            client = builder.build();
        }
        return client;
    }
}
