/*
 * Declares the HTTP calls the chat layer makes to its backend, for Retrofit to build an
 * implementation from. Every method is a POST returning an RxJava Observable of BaseResponse
 * around a typed payload. All but getImInfo send a Gson JsonObject as the request body. With
 * Retrofit's RxJava adapter, a request goes out only when its Observable is subscribed, so callers
 * choose threads and handle errors there.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.network.BaseResponse;
import com.prinozo.mmcassistant.network.EmptyResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IMService {
    /**
     * Takes no body, unlike every other call here; the account and user signature come back in
     * ImInfoResponse.
     */
    @POST("/patient/im/user/create/v1.0")
    Observable<BaseResponse<ImInfoResponse>> getImInfo();

    @POST("/patient/im/user/contact/list/v2.0")
    Observable<BaseResponse<GetUserContactResponse>> getUserContact(@Body JsonObject param);

    @POST("/patient/im/user/msg/list/v1.0")
    Observable<BaseResponse<GetUserMessageResponse>> getUserMessage(@Body JsonObject param);

    /**
     * Returns the same payload type as getZhuiwenCount, so one response class serves both calls.
     */
    @POST("/patient/im/order/performance/surplus/num/consume/v1.0")
    Observable<BaseResponse<GetZhuiwenCountResponse>> consumeZhuiwen(@Body JsonObject param);

    @POST("/patient/im/relation/create/v1.0")
    Observable<BaseResponse<CreateIMChatResponse>> createIMChat(@Body JsonObject param);

    /**
     * finishWenzhen and finishWenzhenNoFix post to two different stop endpoints and both return
     * EmptyResponse, so the result type cannot tell them apart.
     */
    @POST("/patient/im/order/performance/stop/manal/v1.0")
    Observable<BaseResponse<EmptyResponse>> finishWenzhen(@Body JsonObject param);

    @POST("/patient/im/order/performance/stop/v1.0")
    Observable<BaseResponse<EmptyResponse>> finishWenzhenNoFix(@Body JsonObject param);

    @POST("/patient/im/doc/detail/v1.0")
    Observable<BaseResponse<GetDoctorInfoResponse>> getDoctorInfo(@Body JsonObject param);

    @POST("/patient/im/order/performance/refund/v1.0")
    Observable<BaseResponse<EmptyResponse>> refund(@Body JsonObject param);

    @POST("/patient/im/doc/id/byaccount/v1.0")
    Observable<BaseResponse<GetDoctorIdResponse>> getDoctorId(@Body JsonObject param);

    @POST("/patient/im/visit/patient/performance/status/v1.0")
    Observable<BaseResponse<CheckStatusResponse>> checkStatus(@Body JsonObject param);

    /**
     * Sits under the workroom path prefix rather than the im prefix that most calls here use.
     */
    @POST("/patient/workroom/order/performance/stop/operation/v1.0")
    Observable<BaseResponse<GetMsgOperationResponse>> getMsgOperation(@Body JsonObject param);

    @POST("/patient/im/group/info/v1.0")
    Observable<BaseResponse<GroupInfoResponse>> getGroupInfo(@Body JsonObject param);

    @POST("/patient/im/group/weight/plan/info/v1.0")
    Observable<BaseResponse<GroupAIPlanResponse>> getAIPlanInfo(@Body JsonObject param);

    @POST("/patient/patient/agreement/agree/v1.0")
    Observable<BaseResponse<EmptyResponse>> patientAgree(@Body JsonObject param);

    @POST("/patient/im/order/performance/surplus/num/v1.0")
    Observable<BaseResponse<GetZhuiwenCountResponse>> getZhuiwenCount(@Body JsonObject param);

    @POST("/patient/im/group/relative/refuse/v1.0")
    Observable<BaseResponse<EmptyResponse>> inviteRelativeRefuse(@Body JsonObject param);

    @POST("/patient/im/group/relative/agree/v1.0")
    Observable<BaseResponse<EmptyResponse>> inviteRelativeAgree(@Body JsonObject param);

    @POST("/patient/im/group/relative/invite/v1.0")
    Observable<BaseResponse<EmptyResponse>> inviteRelative(@Body JsonObject param);

    @POST("/patient/im/group/members/v1.0")
    Observable<BaseResponse<GroupUserListResponse>> getGroupUserList(@Body JsonObject param);

    @POST("/patient/im/msg/customer/service/send/v1.0")
    Observable<BaseResponse<StartCustomServiceResponse>> startCustomService(@Body JsonObject param);

    @POST("/patient/im/group/relative/remind/v1.0")
    Observable<BaseResponse<InviteRemindsListResponse>> inviteReminds(@Body JsonObject param);
}
