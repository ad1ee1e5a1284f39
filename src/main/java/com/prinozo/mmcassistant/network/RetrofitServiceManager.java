package com.prinozo.mmcassistant.network;

import com.prinozo.mmcassistant.DelaySdkInit;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the API host (ServerUrl.getApiUrlHost()). Every request carries the
 * headers given to init(); init() runs again after a login so that the new tokens go out.
 */
public class RetrofitServiceManager {
    private static volatile RetrofitServiceManager sInstance;

    private final Retrofit mRetrofit;

    private RetrofitServiceManager(Map<String, String> headers) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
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
                    sInstance = new RetrofitServiceManager(DelaySdkInit.INSTANCE.makeHttpHeader());
                }
            }
        }
        return sInstance;
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}
