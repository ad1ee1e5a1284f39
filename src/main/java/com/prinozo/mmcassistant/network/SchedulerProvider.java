package com.prinozo.mmcassistant.network;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the IO threads and hands its result to the main thread.
 */
public class SchedulerProvider {
    private static final SchedulerProvider sInstance = new SchedulerProvider();

    public static SchedulerProvider getInstance() {
        return sInstance;
    }

    /**
     * Compose this after ResponseTransformer, so the unwrapping also runs on IO and both results
     * and errors arrive on the main thread.
     */
    public <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
