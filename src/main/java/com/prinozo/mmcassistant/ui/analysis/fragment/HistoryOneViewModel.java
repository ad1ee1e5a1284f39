/*
 * Wraps the blood sugar and blood pressure endpoints: paged record lists, the blood sugar rule
 * template, record edits and deletes. Each call is asynchronous. Responses are delivered through
 * postValue into LiveData fields, so observers receive them on the main thread. Failures and edit
 * or delete outcomes share the single result field as integer codes, and a successful edit or
 * delete also posts a MessageEvent on EventBus.
 */
package com.prinozo.mmcassistant.ui.analysis.fragment;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.BgRule;
import com.prinozo.mmcassistant.model.HistoryBgListData;
import com.prinozo.mmcassistant.model.HistoryBpListData;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HistoryOneViewModel extends ViewModel {

    /**
     * Blood pressure page, filled by getBpList.
     */
    MutableLiveData<HistoryBpListData> listData = new MutableLiveData<>();
    /**
     * Blood sugar page as a list, filled by getBgList.
     */
    MutableLiveData<List<HistoryBgListData>> listBgData = new MutableLiveData<>();
    MutableLiveData<Integer> result = new MutableLiveData<>();//请求结果
    MutableLiveData<BgRule> bgRule = new MutableLiveData<>();//规则
    /**
     * Indexed by type minus one, so type 1 edits blood sugar and type 2 blood pressure.
     */
    private String[] modifyUrls = new String[]{"V2/Bloodsugar/Record/Edit", "V2/Bloodpressure/Record/Edit"};

    void getBgList(int page) {
        // The base URL is picked from NEW_SERVICE_URLS at ENV_TYPE minus one, so ENV_TYPE counts
        // from 1.
        ViseHttp.GET("api/v4/bg/records")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParam("page", page + "")
                .request(new MyCallBack<BaseModel<List<HistoryBgListData>>>() {
                    @Override
                    public void onResponse(BaseModel<List<HistoryBgListData>> response) {
                        listBgData.postValue(response.getData());
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        // 102 means a page of records failed to load, 101 an edit failed, 100 a
                        // successful edit and 99 a successful delete.
                        result.postValue(102);
                    }
                });
    }

    void getBpList(int page) {
        ViseHttp.GET("api/v4/bp/list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParam("page", page + "")
                .addParam("pre_page", "16")//每页固定16条
                .request(new MyCallBack<BaseModel<HistoryBpListData>>() {
                    @Override
                    public void onResponse(BaseModel<HistoryBpListData> response) {
                        listData.postValue(response.getData());
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        result.postValue(102);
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
                        // The event is posted before the result code, so other EventBus
                        // subscribers hear of the change as the observer is notified.
                        EventBus.getDefault().post(new MessageEvent("fresh_family_fata"));
                        result.postValue(100);
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        result.postValue(101);
                    }
                });
    }

    /**
     * Failures are ignored here, so bgRule keeps whatever value it last held.
     */
    void getBgRule() {
        ViseHttp.GET("/api/v3/bg/template")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyCallBack<BaseModel<BgRule>>() {
                    @Override
                    public void onResponse(BaseModel<BgRule> response) {
                        Log.e("wer", response.toString());
                        bgRule.postValue(response.getData());
                    }

                    @Override
                    public void onMyError(int code, String msg) {

                    }
                });
    }

    //删除记录
    void deleteSugarRecord(String id, boolean isBg) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // isBg picks the blood sugar or blood pressure delete path. Success posts code 99 plus the
        // refresh event. Failure shows the server message as a toast and posts no result code.
        ViseHttp.POST(isBg ? "api/health/v1/bg/delete" : "api/health/v1/bp/delete")
                .addParams(map)
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        EventBus.getDefault().post(new MessageEvent("fresh_family_fata"));
                        result.postValue(99);
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        super.onMyError(code, msg);
                        ToastUtil.getInstance().showToast(msg);
                    }
                });
    }
}
