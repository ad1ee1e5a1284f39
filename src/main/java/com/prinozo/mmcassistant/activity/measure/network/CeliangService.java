/*
 * Retrofit interface for the measurement endpoints. Each method maps to one GET or POST path,
 * sends a Gson JsonObject as the request body where it takes one, and returns an RxJava Observable
 * of BaseResponse wrapping a typed result class from this package. The Retrofit instance that
 * creates this interface builds the calls, and nothing is sent until the Observable is subscribed.
 * Most measurements have a save endpoint next to a list or last-detail endpoint. Three methods
 * return EmptyResponse and one returns a raw Object.
 */
package com.prinozo.mmcassistant.activity.measure.network;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.network.BaseResponse;
import com.prinozo.mmcassistant.network.EmptyResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CeliangService {

    /**
     * These paths start with a slash, so Retrofit resolves them against the host of the base URL
     * and drops any path part that the base URL has.
     */
    @POST("/patient/measure/bg/save/v1.0")
    Observable<BaseResponse<BgSaveResponse>> BgSave(@Body JsonObject requestBody);

    @POST("/patient/measure/bg/list/v1.0")
    Observable<BaseResponse<BgListResponse>> BgList(@Body JsonObject requestBody);

    /**
     * GET with no parameters; the reference texts come back as BgNormalInfoListResponse.
     */
    @GET("/patient/measure/bg/normal/info/v1.0")
    Observable<BaseResponse<BgNormalInfoListResponse>> BgNormalInfo();

    /** The causes the user gives for an abnormal blood sugar record. */
    @POST("/patient/measure/bg/abnormal/reason/save/v1.0")
    Observable<BaseResponse<EmptyResponse>> BloodSugarAbnormalReason(@Body JsonObject requestBody);

    @POST("/patient/measure/bp/upload/v1.0")
    Observable<BaseResponse<BpSaveResponse>> BpSave(@Body JsonObject requestBody);

    @POST("/patient/measure/bp/list/v1.0")
    Observable<BaseResponse<BpListResponse>> BpList(@Body JsonObject requestBody);

    @POST("/patient/measure/heightweight/save/v1.0")
    Observable<BaseResponse<BmiSaveResponse>> BmiSave(@Body JsonObject requestBody);

    @POST("/patient/measure/bmi/list/v1.0")
    Observable<BaseResponse<TiZhongListResponse>> TiZhongList(@Body JsonObject requestBody);

    /**
     * tizhiLast is a GET that yields TiZhiInfo directly, while TizhiList posts a body and gets the
     * same info wrapped in TiZhiResponse.data.
     */
    @GET("/patient/measure/body/fat/weight/last/detail/v1.0")
    Observable<BaseResponse<TiZhiResponse.TiZhiInfo>> tizhiLast();

    @POST("/patient/measure/body/fat/last/detail/v1.0")
    Observable<BaseResponse<TiZhiResponse>> TizhiList(@Body JsonObject requestBody);

    @POST("/patient/measure/body/fat/save/v1.0")
    Observable<BaseResponse<TiZhiSaveResponse>> TizhiSave(@Body JsonObject requestBody);

    /**
     * Returns the exercise type list whose SportInfo entries carry the codes and unit options used
     * when saving.
     */
    @GET("/patient/measure/exercise/type/v1.0")
    Observable<BaseResponse<SportTypeResponse>> GetSportType();

    @POST("/patient/measure/exercise/save/v1.0")
    Observable<BaseResponse<SportSaveResponse>> SportSave(@Body JsonObject requestBody);

    @POST("/patient/measure/exercise/last/detail/v1.0")
    Observable<BaseResponse<SportListResponse>> SportList(@Body JsonObject requestBody);

    @POST("/patient/measure/tw/save/v1.0")
    Observable<BaseResponse<TwSaveResponse>> TwSave(@Body JsonObject requestBody);

    @POST("/patient/measure/water/intake/save/v1.0")
    Observable<BaseResponse<WaterSaveResponse>> WaterSave(@Body JsonObject requestBody);

    //血脂
    @POST("/patient/measure/bloodfat/list/v2.0")
    Observable<BaseResponse<XuezhiListResponse>> XuezhiList(@Body JsonObject requestBody);

    @POST("/patient/measure/bloodfat/save/v1.0")
    Observable<BaseResponse<XuezhiSaveResponse>> XuezhiSave(@Body JsonObject requestBody);

    @POST("/patient/measure/wheezes/list/v1.0")
    Observable<BaseResponse<XiaomingyinListResponse>> XiaomingyinResult(@Body JsonObject requestBody);

    @POST("/patient/measure/wheezes/save/v1.0")
    Observable<BaseResponse<EmptyResponse>> XiaomingyinSave(@Body JsonObject requestBody);

    //雾化用药结果
    @POST("/patient/measure/nebu/list/v1.0")
    Observable<BaseResponse<WuhuayongyaoListResponse>> WuhuayonghyaoResult(@Body JsonObject requestBody);

    @POST("/patient/measure/nebu/save/v1.0")
    Observable<BaseResponse<EmptyResponse>> WuhuayongyaoSave(@Body JsonObject requestBody);

    //体温
    @POST("/patient/measure/tw/last/detail/v1.0")
    Observable<BaseResponse<TiwenResponse>> TiwenResult(@Body JsonObject requestBody);

    //血氧
    @POST("/patient/measure/spo2/list/v1.0")
    Observable<BaseResponse<XueyangListResponse>> XueyangList(@Body JsonObject requestBody);

    @POST("/patient/measure/spo2/save/v1.0")
    Observable<BaseResponse<XueyangSaveResponse>> XueyangSave(@Body JsonObject requestBody);

    //腰围

    @POST("/patient/measure/waist_hip/last/detail/v1.0")
    Observable<BaseResponse<YaoweiListResponse.YaoweiItem>> YaoweiResult(@Body JsonObject requestBody);

    /**
     * This is the only path under an /api/v2 prefix, and it has no version suffix.
     */
    @POST("/api/v2/wechat/body/fat/docking/save")
    Observable<BaseResponse<TZCSaveResponse>> BodyFatSave(@Body JsonObject requestBody);

    @POST("/patient/measure/waist_hip/save/v1.0 ")
    Observable<BaseResponse<HipSaveResponse>> HipSave(@Body JsonObject requestBody);

    @POST("/patient/measure/pef/list/v1.0")
    Observable<BaseResponse<LiusufengzhiListResponse>> LiusufengzhiList(@Body JsonObject requestBody);

    @POST("/patient/measure/pef/save/v1.0")
    Observable<BaseResponse<LiusufengzhiSaveResponse>> LiusufengzhiSave(@Body JsonObject requestBody);

    @POST("/patient/measure/pef/reference/v1.0")
    Observable<BaseResponse<LiusufengzhiCankaoResponse>> LiusufengzhiCankao(@Body JsonObject requestBody);

    @GET("/patient/measure/pef/patient/info/v1.0")
    Observable<BaseResponse<GetPefInfoResponse>> GetPefInfo();

    @POST("/patient/measure/motion/list/v1.0")
    Observable<BaseResponse<StepListResponse>> stepList(@Body JsonObject requestBody);

    /**
     * The result type is Object, so the data field is left untyped instead of being bound to a
     * model class.
     */
    @POST("/patient/cgm/stomed/platform/auth/v1.0")
    Observable<BaseResponse<Object>> uploadStomedAuthCode(@Body JsonObject requestBody);

    /**
     * Returns auth state for both platforms at once, one AuthPlatformInfo per field of
     * CgmAuthInfoResponse.
     */
    @POST("/patient/cgm/platform/auth/info/v1.0")
    Observable<BaseResponse<CgmAuthInfoResponse>> CgmAuthInfo(@Body JsonObject requestBody);

    @POST("/patient/sisensing/latest/data/v1.0")
    Observable<BaseResponse<SisenLatestDataResponse>> SisenLatestData(@Body JsonObject requestBody);
}
