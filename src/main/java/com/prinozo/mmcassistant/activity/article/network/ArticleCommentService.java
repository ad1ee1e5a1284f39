/*
 * Retrofit endpoint definitions for article comments. Each method POSTs a Gson JsonObject body to
 * a fixed path and returns an Observable of the server's BaseResponse envelope, which
 * CommentNetworkHelper unwraps with ResponseTransformer before reading the payload.
 */
package com.prinozo.mmcassistant.activity.article.network;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.network.BaseResponse;
import com.prinozo.mmcassistant.network.EmptyResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ArticleCommentService {
    @POST("/patient/post/comment/list/v1.0")
    Observable<BaseResponse<CommentListResponse>> getCommentList(@Body JsonObject requestData);

    @POST("/patient/post/comment/reply/list/v1.0")
    Observable<BaseResponse<ReplyListResponse>> getReplyList(@Body JsonObject requestData);

    /**
     * Top-level comments and replies both use this endpoint; the body differs only by an added
     * post_comment_id that names the parent.
     */
    @POST("/patient/post/comment/create/v1.0")
    Observable<BaseResponse<CreateCommentResponse>> createComment(@Body JsonObject requestData);

    @POST("/patient/post/comment/delete/v1.0")
    Observable<BaseResponse<EmptyResponse>> deleteComment(@Body JsonObject requestData);
}
