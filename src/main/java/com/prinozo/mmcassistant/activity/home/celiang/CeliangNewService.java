/*
 * Declares the Retrofit endpoints that CeliangHelper calls, each returning an RxJava Observable of
 * BaseResponse around its payload type. Most methods POST a JsonObject body; bushuList is a GET
 * and yishijilu a POST, and neither takes a body. The nested classes are Gson targets whose fields
 * hold entries as untyped Objects, so records pass through to the page without a fixed model.
 */
package com.prinozo.mmcassistant.activity.home.celiang;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.activity.measure.network.SisenLatestDataResponse;
import com.prinozo.mmcassistant.activity.measure.network.TiZhongListResponse;
import com.prinozo.mmcassistant.activity.measure.network.TiwenResponse;
import com.prinozo.mmcassistant.activity.measure.network.YaoweiListResponse;
import com.prinozo.mmcassistant.network.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CeliangNewService {

    @GET("/patient/measure/patient/metabolism/card/v1.0")
    Observable<BaseResponse<Object>> bushuList();

    @POST("/patient/sisensing/latest/data/v1.0")
    Observable<BaseResponse<SisenLatestDataResponse>> dongtaixuetangItem(@Body JsonObject body);

    @POST("/patient/measure/cgm/device/data/v1.0")
    Observable<BaseResponse<Object>> dongtaixuetangList(@Body JsonObject body);

    @POST("/patient/health/todo/task/meal/checkin/latest/v1.0")
    Observable<BaseResponse<Object>> yishijilu();

    @POST("/patient/measure/spo2/list/v1.0")
    Observable<BaseResponse<MeasureListResponse>> xueyangList(@Body JsonObject body);

    @POST("/patient/measure/wheezes/list/v1.0")
    Observable<BaseResponse<MeasureListResponse>> xiaomingyinList(@Body JsonObject body);

    @POST("/patient/measure/nebu/list/v1.0")
    Observable<BaseResponse<MeasureListResponse>> wuhuayonghyaoList(@Body JsonObject body);

    @POST("/patient/measure/waist_hip/last/detail/v1.0")
    Observable<BaseResponse<YaoweiListResponse.YaoweiItem>> yaoweiItem(@Body JsonObject body);

    @POST("/patient/measure/bmi/list/v1.0")
    Observable<BaseResponse<TiZhongListResponse>> tiZhongList(@Body JsonObject body);

    /**
     * Shares its path with tiZhongList but reads the payload as MeasureListResponse instead of
     * TiZhongListResponse, so a caller picks the shape by choosing the method.
     */
    @POST("/patient/measure/bmi/list/v1.0")
    Observable<BaseResponse<MeasureListResponse>> tiZhongListData(@Body JsonObject body);

    @POST("/patient/measure/body/fat/list/v1.1")
    Observable<BaseResponse<MeasureListResponse>> tizhiList(@Body JsonObject body);

    @POST("/patient/measure/bloodfat/list/v2.0")
    Observable<BaseResponse<XuezhiListResponse>> xuezhiList(@Body JsonObject body);

    @POST("/patient/measure/bg/list/v1.0")
    Observable<BaseResponse<MeasureListResponse>> xuetangList(@Body JsonObject body);

    @POST("/patient/measure/bp/list/v1.0")
    Observable<BaseResponse<MeasureListResponse>> xueyaList(@Body JsonObject body);

    @POST("/patient/measure/tw/last/detail/v1.0")
    Observable<BaseResponse<TiwenResponse>> tiwenItem(@Body JsonObject body);

    @POST("/patient/measure/pef/list/v1.0")
    Observable<BaseResponse<MeasureListResponse>> liusufengzhiList(@Body JsonObject body);

    @POST("/patient/measure/water/patient/record/list/v1.0")
    Observable<BaseResponse<DrinkResponse>> drinkList(@Body JsonObject body);


    class DongtaixuetangListResponse {
        public List<Object> bg_list;
    }

    /**
     * Gson fills these classes by field name under its default naming, so renaming a field changes
     * which JSON key is read.
     */
    class MeasureListResponse {
        public List<Object> measure_data;
    }

    class XuezhiListResponse {
        public List<Object> list;
    }

    /**
     * measure_data is a plain Object here so that whatever JSON shape the drink endpoint returns
     * can be serialized again unchanged.
     */
    class DrinkResponse {
        public Object measure_data;
    }
}
