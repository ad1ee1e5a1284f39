/*
 * Declares one Retrofit GET call that fetches StartupConfig wrapped in BaseResponse and emits it
 * through an RxJava Observable.
 */
package com.prinozo.mmcassistant.network.startup;

import com.prinozo.mmcassistant.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface StartUpConfigService {
    @GET("/patient/config/v1.0")
    Observable<BaseResponse<StartupConfig>> getConfig();
}
