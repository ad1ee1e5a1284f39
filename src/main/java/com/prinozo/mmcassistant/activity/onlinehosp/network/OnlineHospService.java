/*
 * Declares the online clinic endpoints as a Retrofit interface. Each POST sends a JsonObject body
 * that the caller builds, and the GET sends none. Every call returns an Observable of BaseResponse
 * wrapping its payload; OnlineHospNetworkHelper composes it with ResponseTransformer.handleResult
 * and then uses the bare payload type.
 */
package com.prinozo.mmcassistant.activity.onlinehosp.network;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.network.BaseResponse;
import com.prinozo.mmcassistant.network.EmptyResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Because each path starts with a slash, Retrofit resolves it against the host root and drops any
 * path segment of the base URL.
 */
public interface OnlineHospService {

    /**
     * 获取在线门诊信息
     */
    @POST("/patient/online/clinic/index/v1.0")
    Observable<BaseResponse<ClinicInfoResponse>> getClinicInfo(@Body JsonObject jsonObject);

    /**
     * 修改默认的线上专诊
     */
    @POST("/patient/online/clinic/default/save/v1.0")
    Observable<BaseResponse<EmptyResponse>> saveClinicDoctor(@Body JsonObject jsonObject);

    /**
     * 获取在线门诊分享内容
     */
    @POST("/patient/online/clinic/share/info/v1.0")
    Observable<BaseResponse<LiveShareInfo>> getLiveShareInfo(@Body JsonObject jsonObject);

    /**
     * 预约直播课
     */
    @POST("/patient/live/reservation/v1.0")
    Observable<BaseResponse<EmptyResponse>> liveReserve(@Body JsonObject jsonObject);

    /**
     * 取消预约直播课
     */
    @POST("/patient/live/reservation/cancel/v1.0")
    Observable<BaseResponse<EmptyResponse>> liveCancel(@Body JsonObject jsonObject);

    /**
     * 获取钉当商城地址
     *
     * @return 钉当商城地址
     */
    @GET("/patient/ddky/login/url/v1.0")
    Observable<BaseResponse<DingdangAddr>> getDingdangAddr();
}
