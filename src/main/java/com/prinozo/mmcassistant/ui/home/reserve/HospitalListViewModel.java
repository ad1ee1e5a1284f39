/*
 * Fetches one page of hospitals from the list endpoint and publishes it through result, which the
 * activity observes. It keeps the activity to reach its progress dialog and to read the stored
 * province and city. The dialog is shown before each request and dismissed on success and on
 * error. On error nothing is posted, so the list is left as it was.
 */
package com.prinozo.mmcassistant.ui.home.reserve;

import android.app.Dialog;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.dialog.ProgressDialog;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.HospitalList;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.util.List;

public class HospitalListViewModel extends ViewModel {

    private HospitalListActivity activity;
    /**
     * Package-private so the activity can observe it; written with postValue so the callback
     * thread does not matter.
     */
    MutableLiveData<List<HospitalList.DataBean>> result = new MutableLiveData<>();


    public HospitalListViewModel(HospitalListActivity activity) {
        this.activity = activity;

    }


    /**
     * All values go as query strings; keyword is always empty, and province and city are read from
     * storage on every call.
     */
    void getList(String page_no, String size,String start_at,String location_id) {
        ProgressDialog progressDialog = activity.progressDialog;
        progressDialog.show();
        VdsAgent.showDialog((Dialog) progressDialog);
        ViseHttp
                .GET("/api/v2/hospital/list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("keyword", "")
                .addParam("start_at", start_at)
                .addParam("page_no", page_no)
                .addParam("page_size", size)
                .addParam("location_province", (String) SPUtils.get(activity, "province", ""))
                .addParam("location_city", (String) SPUtils.get(activity, "city", ""))
                .addParam("location_id", location_id)
                .request(new MyCallBack<BaseModel<List<HospitalList.DataBean>>>() {
                    @Override
                    public void onResponse(BaseModel<List<HospitalList.DataBean>> bean) {
                        activity.progressDialog.dismiss();
                        // The payload may be null; initListView treats null as the last page.
                        List<HospitalList.DataBean> data = bean.getData();
                        result.postValue(data);

                    }

                    @Override
                    public void onMyError(int code, String errmsg) {
                        activity.progressDialog.dismiss();
                    }
                });
    }

}
