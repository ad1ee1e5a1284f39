package com.vise.xsnow.http.interceptor;

import com.vise.log.ViseLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Stand-in for XSnow's HTTP log interceptor (not served by any registry): at level BODY it logs
 * each request and response (line, headers, body) through ViseLog; at NONE it logs nothing.
 */
public class HttpLogInterceptor implements Interceptor {
    public enum Level { NONE, BODY }

    private Level level = Level.NONE;

    public HttpLogInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder log = new StringBuilder("--> ").append(request.method()).append(' ')
                .append(request.url()).append('\n').append(request.headers());
        if (request.body() != null && !(request.body() instanceof MultipartBody)) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            log.append(buffer.readUtf8()).append('\n');
        }
        ViseLog.log(log.toString());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        ViseLog.log("<-- " + response.code() + ' ' + request.url() + " ("
                + (System.nanoTime() - start) / 1000000 + "ms)\n" + response.headers()
                + response.peekBody(1024 * 1024).string());
        return response;
    }
}
