/*
 * Retrofit interface for the patient work room endpoints: departments, doctors, appointments,
 * tabs, notices and follows. Each method POSTs a caller-built Gson JsonObject to a fixed path. It
 * returns an RxJava Observable of the payload wrapped in BaseResponse. Callers in this code get an
 * implementation from RetrofitServiceManager. They then compose ResponseTransformer.handleResult()
 * and the SchedulerProvider schedulers before subscribing. The request keys are not defined here,
 * so each caller must know what its endpoint expects. Write calls return EmptyResponse, where only
 * success or failure carries meaning.
 */
package com.prinozo.mmcassistant.network.workroom;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.network.BaseResponse;
import com.prinozo.mmcassistant.network.EmptyResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WorkRoomService {
    @POST("/patient/workroom/dept/list/v1.0")
    Observable<BaseResponse<WorkRoomListResponse>> getWorkRoomList(@Body JsonObject jsonObject);

    @POST("/patient/workroom/dept/detail/v1.0")
    Observable<BaseResponse<WorkRoomDetailResponse>> getWorkRoomDetail(@Body JsonObject jsonObject);

    @POST("/patient/workroom/dept/aggregation/v1.0")
    Observable<BaseResponse<DeptInfo>> getDeptInfo(@Body JsonObject jsonObject);

    @POST("/patient/workroom/dept/doc/list/v1.0")
    Observable<BaseResponse<WorkRoomDoctorListResponse>> getDoctorList(@Body JsonObject jsonObject);

    @POST("/patient/workroom/dept/doc/detail/v1.0")
    Observable<BaseResponse<DoctorDetailResponse>> getDoctorDetail(@Body JsonObject jsonObject);

    @POST("/patient/workroom/workroom/team/member/list/v1.0")
    Observable<BaseResponse<TeamDoctorListResponse>> getTeamDoctorList(@Body JsonObject jsonObject);

    /**
     * Unlike the other schedule paths this one is v1.1; keep the version in step with the
     * HospMMCYuyueListResponse shape.
     */
    @POST("/patient/reservate/mmc/other/schedule/list/v1.1")
    Observable<BaseResponse<HospMMCYuyueListResponse>> getHospMMCYuyueList(@Body JsonObject jsonObject);

    /**
     * MMCYuyueDataHelper.request uses this endpoint with user_id, hosp_id, doc_id, terminal_flg
     * and Patient_type. It then regroups the flat list by date.
     */
    @POST("/patient/reservate/schedule/list/v1.0")
    Observable<BaseResponse<WorkRoomMMCYuyueListResponse>> getWorkRoomMMCYuyueList(@Body JsonObject jsonObject);

    /**
     * MMCYuyueDataHelper.requestNew uses this endpoint with user_id, hosp_id and dept_id. It hands
     * the response on unchanged.
     */
    @POST("/patient/reservate/mmc/self/schedule/list/v1.0")
    Observable<BaseResponse<WorkRoomMMCYuyueNewListResponse>> getWorkRoomMMCYuyueNewList(@Body JsonObject jsonObject);

    @POST("/patient/reservate/opened/workrooms/v1.0")
    Observable<BaseResponse<WorkRoomYuyueOpenListResponse>> getWorkRoomOpenYuyueList(@Body JsonObject jsonObject);

    @POST("/patient/workroom/dept/current/save/v1.0")
    Observable<BaseResponse<EmptyResponse>> saveWorkroom(@Body JsonObject jsonObject);

    @POST("/patient/reservate/save/v1.0")
    Observable<BaseResponse<EmptyResponse>> submitMMCYuyue(@Body JsonObject jsonObject);

    /**
     * The non-MMC appointment flow has three endpoints under the /appointment/ path: date list,
     * time list within a date, and commit.
     */
    @POST("/patient/reservate/appointment/date/list/v1.0")
    Observable<BaseResponse<WorkRoomNonMMCYuyueListResponse>> getWorkRoomNonMMCYuyueList(@Body JsonObject jsonObject);

    @POST("/patient/reservate/appointment/date/time/list/v1.0")
    Observable<BaseResponse<WorkRoomNonMMCYuyueTimeListResponse>> getWorkRoomNonMMCYuyueTimeList(@Body JsonObject jsonObject);

    @POST("/patient/reservate/appointment/commit/v1.0")
    Observable<BaseResponse<EmptyResponse>> submitNonMMCYuyue(@Body JsonObject jsonObject);

    /**
     * This endpoint and the next two all parse into WenzhenTabsResponse, so a change to that model
     * affects all three.
     */
    @POST("/patient/app/index/channels/v1.0")
    Observable<BaseResponse<WenzhenTabsResponse>> getWenzhenTabs(@Body JsonObject jsonObject);

    @POST("/patient/square/channels/v1.0")
    Observable<BaseResponse<WenzhenTabsResponse>> getGuangchangTabs(@Body JsonObject jsonObject);

    @POST("/patient/app/doc/channels/v1.0")
    Observable<BaseResponse<WenzhenTabsResponse>> getDoctorTabs(@Body JsonObject jsonObject);

    @POST("/patient/user/health/report/remind/v1.0")
    Observable<BaseResponse<HealthReportInfo>> getHealthReport(@Body JsonObject jsonObject);

    @POST("/patient/workroom/eshop/doctor/service/package/list/v1.0")
    Observable<BaseResponse<DoctorFuwubaoListResponse>> getDoctorFuwubaoList(@Body JsonObject jsonObject);

    @POST("/patient/workroom/dept/patient/notice/v1.0")
    Observable<BaseResponse<NoticeResponse>> getNotice(@Body JsonObject jsonObject);

    /**
     * Reports a banner click. The EmptyResponse result only signals whether the server accepted
     * it.
     */
    @POST("/patient/banner/advert/click/v1.0")
    Observable<BaseResponse<EmptyResponse>> submitBannerClick(@Body JsonObject jsonObject);

    @POST("/patient/post/workroom/dept/tab/v1.0")
    Observable<BaseResponse<WorkRoomPostTabsResponse>> getWorkRoomPostTabs(@Body JsonObject jsonObject);

    @POST("/patient/workroom/dept/project/introduction/customize/v1.0")
    Observable<BaseResponse<DeptExamProject>> getDeptExamProject(@Body JsonObject jsonObject);

    @POST("/patient/workroom/eshop/member/follow/create/v1.0")
    Observable<BaseResponse<EmptyResponse>> followDoctor(@Body JsonObject jsonObject);

    @POST("/patient/workroom/business/list/v1.0")
    Observable<BaseResponse<JoinDeptInfoListResponse>> getJoinDeptInfo(@Body JsonObject jsonObject);

    @POST("/patient/workroom/my/doc/list/v1.0")
    Observable<BaseResponse<FollowedDoctorListResponse>> getFollowedDoctor(@Body JsonObject jsonObject);

}
