/*
 * Wraps three family-group HTTP calls made with ViseHttp and publishes their results through
 * MutableLiveData for KinshipActivity to observe. Responses arrive in callbacks and are handed
 * over with postValue, which may be called from any thread. The share-info and report-cycle calls
 * dismiss the shared progress dialog, if one was given, on both success and error. The bind-list
 * call does not touch the dialog.
 */
package com.prinozo.mmcassistant.ui.personal.activity;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.dialog.ProgressDialog;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.BindInfo;
import com.prinozo.mmcassistant.model.Kinshipinfo;
import com.prinozo.mmcassistant.model.Reportcycleinfo;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

public class KinshipViewModel extends ViewModel {
    public MutableLiveData<Kinshipinfo> mUserLiveData = new MutableLiveData<>();
    public MutableLiveData<Reportcycleinfo> reportcycleinfoMutableLiveData = new MutableLiveData<>();
    public MutableLiveData<BindInfo> bindInfoMutableLiveData = new MutableLiveData<>();
    Activity context;
    ProgressDialog progressDialog;

    public KinshipViewModel(Activity context, ProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }

    /**
     * 获取家庭群分享信息
     */
    public void Get_Familygroup() {
        // The base URL is chosen by indexing NEW_SERVICE_URLS with ENV_TYPE - 1, so ENV_TYPE is
        // treated as 1-based; a value of 1 picks element 0.
        ViseHttp.GET("/api/v3/familygroup/share/info")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyCallBack<BaseModel<Kinshipinfo>>() {
                    @Override
                    public void onResponse(BaseModel<Kinshipinfo> baseModel) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // getData() of the response wrapper is posted as it is, so if it returns
                        // null, observers receive null.
                        mUserLiveData.postValue(baseModel.getData());
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /***
     * 修改报告周期
     */
    public void Put_Reportcycle(String cycle) {
        // Unlike the two GET calls, this one indexes NEW_SERVICE_URLS with GlobalUrl.ENV_INDEX
        // directly rather than ENV_TYPE - 1; the new cycle is sent as the parameter cycle.
        ViseHttp.POST("/api/v3/familygroup/update/report/cycle")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("cycle", cycle)
                .request(new MyCallBack<BaseModel<Reportcycleinfo>>() {
                    @Override
                    public void onResponse(BaseModel<Reportcycleinfo> baseModel) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        reportcycleinfoMutableLiveData.postValue(baseModel.getData());
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 查询已绑定人员
     */
    public void Get_bindlist() {
        // Only onResponse is overridden, and the whole BindInfo is posted; the activity reads its
        // data, report cycle and list from it.
        ViseHttp.GET("/api/v3/familygroup/bind/list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<BindInfo>() {
                    @Override
                    public void onResponse(BindInfo baseModel) {
                        bindInfoMutableLiveData.postValue(baseModel);
                    }
                });
    }
}
