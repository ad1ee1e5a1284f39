package com.prinozo.mmcassistant.activity.onlineclinic.network;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.network.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the online clinics (the doctors' live consultations).
 */
public interface OnlineClinicService {

    /**
     * 在线诊室列表（category 为科室分类，0 全部）
     */
    @POST("/patient/online/clinic/list/v1.0")
    Observable<BaseResponse<ClinicListResponse>> getClinicList(@Body JsonObject params);

    /**
     * 科室的在线诊室列表（deptId）
     */
    @POST("/patient/online/clinic/dept/list/v1.0")
    Observable<BaseResponse<ClinicListResponse>> getKeshiClinicList(@Body JsonObject params);

    /**
     * 单个在线诊室（id）
     */
    @POST("/patient/online/clinic/detail/v1.0")
    Observable<BaseResponse<ClinicListResponse.ClinicInfo>> getClinicDetail(@Body JsonObject params);

    /**
     * 在线诊室页的 banner（userId）
     */
    @POST("/patient/online/clinic/banner/list/v1.0")
    Observable<BaseResponse<ClinicBannerListResponse>> getClinicBannerList(@Body JsonObject params);

    /**
     * 关注的医生及其中开了在线诊室的医生（userId）
     */
    @POST("/patient/online/clinic/followed/doc/list/v1.0")
    Observable<BaseResponse<ClinicFollowedDoctorResponse>> getFollowedDoctor(@Body JsonObject params);
}
