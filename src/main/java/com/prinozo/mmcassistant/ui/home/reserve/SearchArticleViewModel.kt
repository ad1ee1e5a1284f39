/*
 * Fetches one page of search results with search_type 4 and publishes them through searchData.
 * Each search call sends one GET request, and the callback posts the result, or null when the
 * response or its data is missing.
 */
package com.prinozo.mmcassistant.ui.home.reserve

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.vise.xsnow.http.ViseHttp
import com.prinozo.mmcassistant.network.legacy.BaseModel
import com.prinozo.mmcassistant.model.SearchResult
import com.prinozo.mmcassistant.util.MyCallBack
import com.prinozo.mmcassistant.util.http.GlobalUrl

class SearchArticleViewModel : ViewModel() {
    var searchData = MutableLiveData<SearchResult>()

    fun search(keyword: String, page_no: Int, page_size: Int) {
        // NEW_SERVICE_URLS is indexed by ENV_TYPE minus one, so ENV_TYPE 1 picks its first entry.
        ViseHttp.GET("/api/v3/home/search/list")
            .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
            .addParam("keyword", keyword)
            .addParam("page_no", "" + page_no)
            .addParam("page_size", "" + page_size)
            .addParam("search_type", "4")
            .request(object : MyCallBack<BaseModel<SearchResult>>() {
                override fun onResponse(data: BaseModel<SearchResult>?) {
                    searchData.postValue(data?.data)
                }
            })
    }
}
