/*
 * Declares Retrofit POST endpoints for health to-do tasks, each taking a Gson JsonObject body and
 * returning an RxJava Observable of a BaseResponse wrapper. Listing, detail, jump-data and
 * survey-link calls return models; the diet check-in, completion report, exercise video duration
 * and inability note calls return EmptyResponse. Because Retrofit Observables are cold, no request
 * is sent until a caller subscribes.
 */
package com.prinozo.mmcassistant.activity.wenzhen.network;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.network.BaseResponse;
import com.prinozo.mmcassistant.network.EmptyResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TodoTaskService {

    @POST("/patient/health/todo/task/list/v1.0")
    Observable<BaseResponse<TodoTaskListResponse>> getTodoTask(@Body JsonObject jsonObject);

    // 跳转接口，返回跳转数据以及是否需要刷新列表
    @POST("/patient/health/todo/task/jump/v1.0")
    Observable<BaseResponse<TodoTaskJumpDataResponse>> getTaskJumpData(@Body JsonObject jsonObject);

    // 获取调研链接，9号任务用到
    @POST("/patient/health/todo/task/redirect_survey_url/v1.0")
    Observable<BaseResponse<TodoTaskUrlResponse>> getTaskUrl(@Body JsonObject jsonObject);

    //提交饮食签到
    @POST("/patient/coze/diet/checkin/submit/v1.0")
    Observable<BaseResponse<EmptyResponse>> submitYinshijilu(@Body JsonObject jsonObject);

    //提交是否完成
    @POST("/patient/health/todo/task/status/report/v1.0")
    Observable<BaseResponse<EmptyResponse>> submitFinish(@Body JsonObject jsonObject);

    //提交运动播放时长
    @POST("/patient/measure/exercise/video_duration/save/v1.0")
    Observable<BaseResponse<EmptyResponse>> submitTodoSportPlayDuration(@Body JsonObject jsonObject);

    /**
     * The body is free-form JSON; this interface fixes no keys for it.
     */
    @POST("/patient/measure/exercise/inability_note/v1.0")
    Observable<BaseResponse<EmptyResponse>> submitTodoSportReason(@Body JsonObject jsonObject);

    /**
     * Returns a single task model rather than a page, unlike getTodoTask.
     */
    @POST("/patient/health/todo/task/detail/v1.0")
    Observable<BaseResponse<TodoTaskInfo>> getTaskDetail(@Body JsonObject jsonObject);
}
