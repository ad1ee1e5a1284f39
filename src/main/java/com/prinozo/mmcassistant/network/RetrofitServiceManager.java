/*
 * Builds one OkHttp client and one Retrofit instance for each set of headers and keeps the latest
 * as a shared instance. init() swaps in a new instance that carries the given headers. If init()
 * has not run yet, getInstance() lazily builds an instance with no headers. Callers get service
 * proxies through create(), so a proxy made before a later init() keeps the old client and its
 * headers.
 */
package com.prinozo.mmcassistant.network;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the API host (ServerUrl.getApiUrlHost()). Every request carries the
 * headers given to init(): App.onCreate gives those of the saved login, and a login gives its new
 * tokens.
 */
public class RetrofitServiceManager {
    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully built instance,
     * whether init or the locked branch published it.
     */
    private static volatile RetrofitServiceManager sInstance;

    private final Retrofit mRetrofit;

    private RetrofitServiceManager(Map<String, String> headers) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    // header() replaces any value the request already has under that name, so
                    // these headers override per-call headers of the same name.
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        builder.header(header.getKey(), header.getValue());
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(ServerUrl.getApiUrlHost())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized void init(Map<String, String> headers) {
        sInstance = new RetrofitServiceManager(headers);
    }

    public static RetrofitServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (RetrofitServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitServiceManager(new HashMap<>());
                }
            }
        }
        return sInstance;
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}
