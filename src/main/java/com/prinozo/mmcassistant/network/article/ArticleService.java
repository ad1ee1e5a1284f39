/*
 * Declares the post endpoints for Retrofit. Each one takes a Gson JsonObject as the JSON body and
 * answers an Observable of BaseResponse, meant to go through ResponseTransformer.handleResult.
 * Every path starts with "/", so Retrofit resolves it against the root of the API host, not
 * against any path in the base URL.
 */
package com.prinozo.mmcassistant.network.article;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.network.BaseResponse;
import com.prinozo.mmcassistant.network.EmptyResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the posts: feeds, one post, likes and the authors' data reports.
 */
public interface ArticleService {

    /**
     * 频道帖子列表（priv_page 为频道）
     */
    @POST("/patient/post/channel/list/v1.0")
    Observable<BaseResponse<ArticleListResponse>> getMainPageArticle(@Body JsonObject params);

    /**
     * 科室动态
     */
    @POST("/patient/post/workroom/dept/list/v1.0")
    Observable<BaseResponse<ArticleListResponse>> getDeptDongtaiArticleList(@Body JsonObject params);

    /**
     * 医生说
     */
    @POST("/patient/post/doc/list/v1.0")
    Observable<BaseResponse<ArticleListResponse>> getDoctorArticle(@Body JsonObject params);

    /**
     * 健康号推荐（tab 为分类）
     */
    @POST("/patient/post/health/list/v1.0")
    Observable<BaseResponse<ArticleListResponse>> getRecommendArticle(@Body JsonObject params);

    /**
     * The post sits two levels deep: after handleResult the caller gets an ArticleDetailResponse,
     * and its data field holds the Article.
     */
    @POST("/patient/post/detail/v1.0")
    Observable<BaseResponse<ArticleDetailResponse>> getDetailArticle(@Body JsonObject params);

    /**
     * status 1 点赞，2 取消
     */
    @POST("/patient/post/like/v1.0")
    Observable<BaseResponse<EmptyResponse>> likeArticle(@Body JsonObject params);

    /**
     * 控糖视频点赞，status 1 点赞，2 取消
     */
    @POST("/patient/video/like/v1.0")
    Observable<BaseResponse<EmptyResponse>> likeKongTangArticle(@Body JsonObject params);

    /**
     * 作者内容数据：type view 浏览，share 分享，play 播放
     */
    @POST("/patient/post/data/report/v1.0")
    Observable<BaseResponse<EmptyResponse>> dataReport(@Body JsonObject params);
}
