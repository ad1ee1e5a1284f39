/*
 * Serves all four record types from one ViewModel: the type, minus one, indexes parallel arrays of
 * list and edit paths. Lists are paged by a last_time cursor, sent with each request and replaced
 * by each response. Pages go to listData; edit outcomes and load failures go to result as codes.
 */
package com.prinozo.mmcassistant.ui.analysis.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.HistoryListData;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.util.MyCallBack;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HistoryViewModel extends ViewModel {
    MutableLiveData<HistoryListData> listData = new MutableLiveData<>();
    MutableLiveData<Integer> result = new MutableLiveData<>();//请求结果
    private String[] urls = new String[]{"V2/Bloodsugar/List", "V2/Bloodpressure/List", "V2/Heightweight/List", "V2/Motion/List"};
    private String[] modifyUrls = new String[]{"V2/Bloodsugar/Record/Edit", "V2/Bloodpressure/Record/Edit", "V2/Heightweight/Record/Edit", "V2/Motion/Record/Edit"};
    /**
     * Starts as null, takes each response's last_time, and is read by HistoryFragment to decide
     * whether more pages exist; the fragment resets it to "" before reloading after an edit.
     */
    String last_time;

    void getList(int type) {
        //根据不同type获取不同数据
        ViseHttp.GET(urls[type - 1])
                .addParam("limit", "99")
                .addParam("motion_type", "0")
                .addParam("last_time", last_time)
                .request(new MyCallBack<BaseModel<HistoryListData>>() {
                    @Override
                    public void onResponse(BaseModel<HistoryListData> response) {
                        // The cursor is updated before listData is posted, so the observer checks
                        // the new value when deciding whether to stop paging.
                        last_time = response.getData().last_time;
                        listData.postValue(response.getData());
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        // Load failures reuse code 101, which the fragment treats as a signal to
                        // stop its refresh and load-more indicators.
                        result.postValue(101);
                    }
                });
    }

    //修改数据
    void modifyData(int type, Map<String, String> map) {
        //根据不同type调用不同的修改接口
        ViseHttp.POST(modifyUrls[type - 1])
                .addParams(map)
                .request(new MyCallBack<BaseModel<Object>>() {
                    @Override
                    public void onResponse(BaseModel<Object> response) {
                        // As in HistoryOneViewModel, the refresh event goes out before code 100
                        // reaches the fragment's result observer.
                        EventBus.getDefault().post(new MessageEvent("fresh_family_fata"));
                        result.postValue(100);
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        result.postValue(101);
                    }
                });
    }
}
