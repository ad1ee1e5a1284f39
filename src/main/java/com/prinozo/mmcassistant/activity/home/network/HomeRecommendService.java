/*
 * Retrofit interface for the home recommend tab: banners, interest tags (read and save), the
 * recommended article feed and the to-do statistics. Each call returns an RxJava Observable of the
 * app's BaseResponse wrapper, and with Retrofit's RxJava adapter the request is sent only when
 * that Observable is subscribed. A JsonObject argument is sent as the JSON request body, while
 * getInterestTag and getTodoSta post with no body.
 */
package com.prinozo.mmcassistant.activity.home.network;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.network.BaseResponse;
import com.prinozo.mmcassistant.network.EmptyResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HomeRecommendService {

    /**
     * Banner列表
     */
    @POST("/patient/banner/list/v1.0")
    Observable<BaseResponse<HomeRecommendBannerListResponse>> getBannerList(@Body JsonObject params);

    /**
     * 兴趣标签列表
     */
    @POST("/patient/interest/tag/init/v1.0")
    Observable<BaseResponse<HomeRecommendInterestTagResponse>> getInterestTag();

    /**
     * 兴趣标签保存
     */
    @POST("/patient/interest/tag/save/v1.0")
    Observable<BaseResponse<EmptyResponse>> saveInterestTag(@Body JsonObject params);

    /**
     * 推荐频道帖子列表
     */
    @POST("/patient/post/recommend/list/v1.0")
    Observable<BaseResponse<HomeRecommendArticleResponse>> getRecommendArticle(@Body JsonObject params);

    /**
     * 待办事项统计
     */
    @POST("/patient/health/todo/task/statistics/v1.0")
    Observable<BaseResponse<HomeRecommendTodoStaResponse>> getTodoSta();
}
