/*
 * Backs the video search list: each search call sends one GET request with search_type 3 and posts
 * the returned SearchResult, or null when none came back, to searchData.
 */
package com.prinozo.mmcassistant.ui.home.reserve

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.vise.xsnow.http.ViseHttp
import com.prinozo.mmcassistant.network.legacy.BaseModel
import com.prinozo.mmcassistant.model.SearchResult
import com.prinozo.mmcassistant.util.MyCallBack
import com.prinozo.mmcassistant.util.http.GlobalUrl

class SearchVideoViewModel : ViewModel() {
    var searchData = MutableLiveData<SearchResult>()

    fun search(keyword: String, page_no: Int, page_size: Int) {
        ViseHttp.GET("/api/v3/home/search/list")
            .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
            .addParam("keyword", keyword)
            .addParam("page_no", "" + page_no)
            .addParam("page_size", "" + page_size)
            .addParam("search_type", "3")
            .request(object : MyCallBack<BaseModel<SearchResult>>() {
                override fun onResponse(data: BaseModel<SearchResult>?) {
                    // postValue may be called off the main thread, and if several posts land
                    // before dispatch, observers see only the last one.
                    searchData.postValue(data?.data)
                }
            })
    }
}
