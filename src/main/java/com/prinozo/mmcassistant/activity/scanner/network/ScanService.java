/*
 * Retrofit declaration of the scan-flow endpoints. Each call POSTs a Gson JsonObject body to a
 * fixed path and returns an RxJava Observable of BaseResponse wrapping the typed reply. Retrofit
 * sends the request only when the Observable is subscribed, so an unsubscribed call does nothing.
 */
package com.prinozo.mmcassistant.activity.scanner.network;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.network.BaseResponse;
import com.prinozo.mmcassistant.network.EmptyResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ScanService {
    /**
     * The body is an untyped JsonObject, so each caller assembles the request fields itself.
     */
    @POST("/patient/config/qrcode/scan/v1.0")
    Observable<BaseResponse<ScanResultResponse>> getScanResult(@Body JsonObject json);

    @POST("/patient/login/care/survey/show/status/v1.0")
    Observable<BaseResponse<CheckCareProjectResponse>> checkCareProject(@Body JsonObject json);

    /**
     * bind and afterScanReport are typed with EmptyResponse rather than a dedicated reply class.
     */
    @POST("/patient/login/user/workroom/bind/v1.0")
    Observable<BaseResponse<EmptyResponse>> bind(@Body JsonObject json);

    // 是否绑定
    @POST("/patient/login/user/workroom/isbind/v1.0")
    Observable<BaseResponse<IsBindResponse>> checkBind(@Body JsonObject json);

    @POST("/patient/scan/qrcode/after/v1.0")
    Observable<BaseResponse<EmptyResponse>> afterScanReport(@Body JsonObject json);

    @POST("/patient/user/servicepackage/redeem/query/v1.0")
    Observable<BaseResponse<GetCardResponse>> getServicePackageCard(@Body JsonObject json);

    // 兑服务包
    @POST("/patient/user/servicepackage/redeem/exchange/v1.0")
    Observable<BaseResponse<ExchangeServicePackageResponse>> exchangeServicePackage(@Body JsonObject json);

    @POST("/patient/patient/agreement/list/v1.0")
    Observable<BaseResponse<GetAgreementListResponse>> getAgreementList(@Body JsonObject json);

}
