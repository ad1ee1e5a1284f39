/*
 * Declares the Retrofit endpoints for login, password and captcha steps, account checks, reminder
 * and medication-reminder settings, report and drug URLs, push and device binding, monthly reports
 * and survey notices. Each method returns an RxJava Observable of BaseResponse typed with its
 * payload, or EmptyResponse where no payload is typed. Every POST except relogin sends a Gson
 * JsonObject as the whole body, so the keys sent are chosen by callers, not here.
 */
package com.prinozo.mmcassistant.network.user;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.network.BaseResponse;
import com.prinozo.mmcassistant.network.EmptyResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {

    /**
     * Every path here begins with a slash, so Retrofit resolves it from the root of the base URL's
     * host and drops any path the base URL carries.
     */
    @POST("/patient/login/sms/code/get/v2.0")
    Observable<BaseResponse<EmptyResponse>> sendCaptcha(@Body JsonObject jsonObject);

    @POST("/patient/login/auth/pwd/forget/v1.0")
    Observable<BaseResponse<EmptyResponse>> forgetPass(@Body JsonObject jsonObject);

    /**
     * login, loginWithPass and userOneKeyLogin all decode into LoginResponse and differ only in
     * path and in the body keys the caller supplies.
     */
    @POST("/patient/login/code/v1.0")
    Observable<BaseResponse<LoginResponse>> login(@Body JsonObject jsonObject);

    @POST("/patient/login/auth/pwd/login/v1.0")
    Observable<BaseResponse<LoginResponse>> loginWithPass(@Body JsonObject jsonObject);

    @POST("/patient/login/oneClick/v1.0")
    Observable<BaseResponse<LoginResponse>> userOneKeyLogin(@Body JsonObject jsonObject);

    /**
     * relogin posts with no body and decodes into ReLoginResponse, whose auth is a String rather
     * than the Auth object of LoginResponse.
     */
    @POST("/patient/login/relogin/v1.0")
    Observable<BaseResponse<ReLoginResponse>> relogin();

    @GET("/patient/login/writtenoff/v1.0")
    Observable<BaseResponse<EmptyResponse>> userLogout();

    @POST("/patient/login/recover/v1.0")
    Observable<BaseResponse<EmptyResponse>> recover(@Body JsonObject jsonObject);

    @POST("/patient/user/reminder/settings/info/v1.0")
    Observable<BaseResponse<ReminderResponse>> getReminderSetting(@Body JsonObject jsonObject);

    /**
     * The update is typed as EmptyResponse, so a caller wanting the stored values reads them again
     * through getReminderSetting.
     */
    @POST("/patient/user/reminder/settings/update/v1.0")
    Observable<BaseResponse<EmptyResponse>> updateReminderSetting(@Body JsonObject jsonObject);

    @GET("/patient/user/patient_info/v1.0")
    Observable<BaseResponse<GetUserWeightAndHeightResponse>> getUserWeightAndHeight();

    @POST("/patient/user/report/medical/url/v1.0")
    Observable<BaseResponse<GetUrlResponse>> getBingliben(@Body JsonObject jsonObject);

    @GET("/patient/user/drug/url/get/v1.0 ")
    Observable<BaseResponse<GetUrlResponse>> getYongYao();

    @POST("/patient/config/jpush/rid/bind/v1.0")
    Observable<BaseResponse<EmptyResponse>> bindJPushId(@Body JsonObject jsonObject);

    /**
     * Of the four medication reminder calls, only checkMedicineReminderList is typed to return
     * MedicineReminder entries with their ids.
     */
    @POST("/patient/user/medication/push/add/v1.0")
    Observable<BaseResponse<EmptyResponse>> addMedicineReminder(@Body JsonObject jsonObject);

    @POST("/patient/user/medication/push/update/v1.0")
    Observable<BaseResponse<EmptyResponse>> editMedicineReminder(@Body JsonObject jsonObject);

    @POST("/patient/user/medication/push/delete/v1.0")
    Observable<BaseResponse<EmptyResponse>> delMedicineReminder(@Body JsonObject jsonObject);

    @POST("/patient/user/medication/push/list/v1.0")
    Observable<BaseResponse<MedicineReminderListResponse>> checkMedicineReminderList(@Body JsonObject jsonObject);

    @POST("/patient/user/information/info/set/v1.0")
    Observable<BaseResponse<EmptyResponse>> changeUserId(@Body JsonObject jsonObject);

    @POST("/patient/user/check/mobile/exists/v1.0")
    Observable<BaseResponse<CheckPhoneExistResponse>> checkPhoneExist(@Body JsonObject jsonObject);

    @POST("/patient/user/servicepackage/one/v1.0")
    Observable<BaseResponse<GetUserServicePackageResponse>> getUserServicePackage(@Body JsonObject jsonObject);

    @GET("/patient/gio/user/tags/v1.0")
    Observable<BaseResponse<GetGIOTagResponse>> getGIOTags();

    @POST("/patient/user/health/report/my/medical/dept/v1.0")
    Observable<BaseResponse<GetAllHospResponse>> getAllHosp(@Body JsonObject jsonObject);

    @POST("/patient/user/health/monthly/report/event/v1.0")
    Observable<BaseResponse<EmptyResponse>> submitMonthlyReport(@Body JsonObject jsonObject);

    @POST("/patient/user/device/report/v1.0")
    Observable<BaseResponse<EmptyResponse>> reportBindDevice(@Body JsonObject jsonObject);

    @POST("/patient/survey/complete/notify/v1.0")
    Observable<BaseResponse<EmptyResponse>> questionnaireCompleted(@Body JsonObject jsonObject);

    /**
     * This is the only call that sends URL query values; id and captcha_key share their names with
     * fields of GetCaptchaResponse and GetCaptchaDecisionResponse, and Retrofit leaves a null
     * argument out of the URL.
     */
    @GET("/patient/login/captcha/get-data/v1.0")
    Observable<BaseResponse<GetCaptchaResponse>> getLoginCaptcha(@Query("id") String id, @Query("captcha_key") String captchaKey);

    @POST("/patient/login/captcha/decision/v1.0")
    Observable<BaseResponse<GetCaptchaDecisionResponse>> getCaptchaDecision(@Body JsonObject jsonObject);

}
