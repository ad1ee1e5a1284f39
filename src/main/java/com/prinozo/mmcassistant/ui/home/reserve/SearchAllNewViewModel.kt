/*
 * Sends the search request and publishes its payload through searchData. Page number and size go
 * out as strings, and search_type is always "0".
 */
package com.prinozo.mmcassistant.ui.home.reserve

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.vise.xsnow.http.ViseHttp
import com.prinozo.mmcassistant.network.legacy.BaseModel
import com.prinozo.mmcassistant.model.SearchResult
import com.prinozo.mmcassistant.util.MyCallBack
import com.prinozo.mmcassistant.util.http.GlobalUrl

class SearchAllNewViewModel : ViewModel() {
    var searchData = MutableLiveData<SearchResult>()
    fun search(
        keyword: String,
        page_no: Int,
        page_size: Int
    ) {

        ViseHttp.GET("/api/v3/home/search/list")
            .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
            .addParam("keyword", keyword)
            .addParam("page_no", "" + page_no)
            .addParam("page_size", "" + page_size)
            .addParam("search_type", "0")
            .request(object : MyCallBack<BaseModel<SearchResult>>() {
                override fun onResponse(data: BaseModel<SearchResult>?) {
                    // postValue lets the network callback update the value from any thread. A null
                    // response or a missing payload posts null, which the fragments' observers
                    // treat as no result.
                    searchData.postValue(data?.data)
                }
            })

    }
}
