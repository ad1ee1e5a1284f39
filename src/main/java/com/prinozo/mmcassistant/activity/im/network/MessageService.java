package com.prinozo.mmcassistant.activity.im.network;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.network.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The message box's entries of the user (the notifications beside the IM chats), with their
 * unread counts.
 */
public interface MessageService {
    @POST("/patient/message/type/list/v1.0")
    Observable<BaseResponse<MessageListResponse>> getMessage(@Body JsonObject param);
}
