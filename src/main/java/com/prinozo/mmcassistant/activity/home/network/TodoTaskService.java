package com.prinozo.mmcassistant.activity.home.network;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.network.BaseResponse;
import com.prinozo.mmcassistant.network.EmptyResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface TodoTaskService {

    /**
     * 待办事项-日期列表
     */
    @POST("/patient/health/todo/task/date/list/v1.1")
    Observable<BaseResponse<TodoTaskListByDayResponse>> todoTaskList(@Body JsonObject params);

    @POST("/patient/health/todo/task/date/list/v1.0")
    Observable<BaseResponse<TodoTaskListByDayResponse>> todoKeshiSubmit(@Body JsonObject params);

    /**
     * 待办事项-详情
     */
    @POST("/patient/health/todo/task/detail/v1.1")
    Observable<BaseResponse<TodoTaskInfo>> getTaskDetail(@Body JsonObject params);

    /**
     * 待办事项-任务跳转信息
     */
    @POST("/patient/health/todo/task/jump/v1.0")
    Observable<BaseResponse<TodoTaskJumpDataResponse>> getTaskJumpData(@Body JsonObject params);

    /**
     * 待办事项列表
     */
    @POST("/patient/health/todo/task/list/v1.0")
    Observable<BaseResponse<TodoTaskListResponse>> getTodoTask(@Body JsonObject params);

    /**
     * 待办事项管理模式跳转url
     */
    @POST("/patient/health/todo/task/management/report/url/v1.0")
    Observable<BaseResponse<TodoGuanlibaogaoUrlResponse>> guanlibaogaoUrl(@Body JsonObject params);

    /**
     * 待办事项状态上报
     */
    @POST("/patient/health/todo/task/status/report/v1.0")
    Observable<BaseResponse<EmptyResponse>> submitFinish(@Body JsonObject params);

    /**
     * 教育宣教阅读上报
     */
    @POST("/patient/health/todo/task/health/education/read/report/v1.0")
    Observable<BaseResponse<EmptyResponse>> submitEducationRead(@Body JsonObject params);

    /**
     * 提交运动建议时长
     */
    @POST("/patient/measure/exercise/video_duration/save/v1.0")
    Observable<BaseResponse<EmptyResponse>> submitTodoSportPlayDuration(@Body JsonObject params);

    /**
     * 无法完成运动上报
     */
    @POST("/patient/measure/exercise/inability_note/v1.0")
    Observable<BaseResponse<EmptyResponse>> submitTodoSportReason(@Body JsonObject params);


    /**
     * 跳转获取url
     */
    @POST("/patient/health/todo/task/redirect_survey_url/v1.0")
    Observable<BaseResponse<TodoTaskUrlResponse>> getTaskUrl(@Body JsonObject params);

    /**
     * 饮食打卡AI判断上传图片后提交
     */
    @POST("/patient/coze/diet/checkin/submit/v1.0")
    Observable<BaseResponse<EmptyResponse>> submitYinshijilu(@Body JsonObject params);

    /**
     * 待办事项门诊数据
     */
    @GET("/patient/health/todo/task/dept/list/v1.0")
    Observable<BaseResponse<TodoKeshiListResponse>> todoKeshiList();
}
