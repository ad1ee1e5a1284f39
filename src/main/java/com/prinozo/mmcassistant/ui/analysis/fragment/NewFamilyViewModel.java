/*
 * Runs three GET requests against a base URL chosen from GlobalUrl.NEW_SERVICE_URLS. Each request
 * posts its parsed response to its own LiveData, which observers in this package read. Requests
 * are independent and may finish in any order. A failed request leaves its LiveData unchanged and
 * hands the error to MyACallBack's default handling.
 */
package com.prinozo.mmcassistant.ui.analysis.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.model.FamilyInfo;
import com.prinozo.mmcassistant.model.HospitalHeaderInfo;
import com.prinozo.mmcassistant.model.ReportInfo;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

public class NewFamilyViewModel extends ViewModel {

    /**
     * Fields and methods are package-private, so only classes in this package can read the data or
     * start the requests.
     */
    MutableLiveData<FamilyInfo> familyInfoMutableLiveData = new MutableLiveData<>();
    MutableLiveData<ReportInfo> reportInfoMutableLiveData = new MutableLiveData<>();
    MutableLiveData<HospitalHeaderInfo> headerInfoMutableLiveData = new MutableLiveData<>();

    /**
     * GlobalUrl.ENV_TYPE is treated as 1-based. ENV_TYPE 1 selects index 0, and it must not exceed
     * the array length.
     */
    void Get_reprot(){
        ViseHttp.GET("/api/v4/stats/family/report")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<FamilyInfo>() {
                    @Override
                    public void onResponse(FamilyInfo familyInfo) {
                        // postValue lets the callback run on any thread. If several values arrive
                        // before the main thread runs, observers receive only the latest.
                        familyInfoMutableLiveData.postValue(familyInfo);
                    }

                    @Override
                    public void onMyError(int errCode, String errMsg) {
                        // Only the shared MyACallBack handling runs, so observers are not told
                        // about the failure.
                        super.onMyError(errCode, errMsg);
                    }
                });
    }

    void Get_reprot_list(){
        ViseHttp.GET("/api/v4/stats/hospital/report_list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<ReportInfo>() {
                    @Override
                    public void onResponse(ReportInfo reportInfo) {
                        // Each call posts a fresh ReportInfo, replacing whatever observers last
                        // saw.
                        reportInfoMutableLiveData.postValue(reportInfo);
                    }

                    @Override
                    public void onMyError(int errCode, String errMsg) {
                        super.onMyError(errCode, errMsg);
                    }
                });
    }

    void Get_notification(){
        ViseHttp.GET("/api/v4/hospital/homepage/notification")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<HospitalHeaderInfo>() {
                    @Override
                    public void onResponse(HospitalHeaderInfo info) {
                        // A later success overwrites the header info. Observers that attach
                        // afterwards still receive the last posted value.
                        headerInfoMutableLiveData.postValue(info);
                    }

                    @Override
                    public void onMyError(int errCode, String errMsg) {
                        super.onMyError(errCode, errMsg);
                    }
                });
    }
}
