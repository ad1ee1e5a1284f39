/*
 * Holds one search response as four typed lists, each paired with an Int flag, and reuses
 * VideoInfo's video list item type. As a Kotlin data class with var properties, it gets equals,
 * hashCode and copy over all eight values, and every property can be reassigned.
 */
package com.prinozo.mmcassistant.model

/**
 * The results of a search: hospitals, doctors, articles and videos, each list with its flag
 * (an Int, 1 when more can be loaded).
 */
data class SearchResult(
    var hosp_list: List<HospListBean>,
    var hosp_more: Int,
    var doctor_list: List<DoctorListBean>,
    var doctor_more: Int,
    var article_list: List<ArticleListBean>,
    var article_more: Int,
    var video_list: List<VideoInfo.DataBean.VideoListBean>,
    var video_more: Int
) {
    /**
     * Ids are non-null Int while the text values are nullable; reservable is a nullable String,
     * not a Boolean.
     */
    data class HospListBean(
        var id: Int,
        var name: String?,
        var addr: String?,
        var logo: String?,
        var hosp_level_name: String?,
        var reservable: String?
    )

    data class DoctorListBean(
        var id: Int,
        var name: String?,
        var photo: String?,
        var dept_name: String?,
        var job_rank_name: String?,
        var hosp_name: String?
    )

    data class ArticleListBean(
        var id: Int,
        var title: String?,
        var create_at: String?,
        var picture: String?,
        var thumbnail: String?,
        var url: String?,
        var description: String?,
        var doc_id: String?,
        var hosp_id: String?,
        var author_type: String?
    )
}
