/*
 * Holds the family, hospital and visit-history data as LiveData and fetches each with a separate
 * GET request. Each successful response posts its payload to its own LiveData, and every failure
 * posts a numeric code to the shared errorResult. postValue is used, so the callbacks may run on
 * any thread. Only the visit-history request overrides the base URL, picking it from GlobalUrl by
 * ENV_INDEX.
 */
package com.prinozo.mmcassistant.ui.analysis.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.request.GetRequest;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.FamilyCollection;
import com.prinozo.mmcassistant.model.HospitalCollection;
import com.prinozo.mmcassistant.model.VisitData;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.util.List;

public class FamilyViewModel extends ViewModel {
    /**
     * Package-private so FamilyFragment can observe familyLiveData and errorResult directly.
     */
    MutableLiveData<FamilyCollection> familyLiveData = new MutableLiveData<>();
    MutableLiveData<HospitalCollection> hospitalLiveData = new MutableLiveData<>();
    MutableLiveData<List<VisitData>> visitLiveData = new MutableLiveData<>();
    MutableLiveData<Integer> errorResult = new MutableLiveData<>();

    void getFamilyCollection() {
        ViseHttp.GET("V2/Family/Collection").request(new MyCallBack<BaseModel<FamilyCollection>>() {

            @Override
            public void onResponse(BaseModel<FamilyCollection> response) {
                familyLiveData.postValue(response.getData());
            }

            @Override
            public void onMyError(int errorCode, String error) {
                // Family and hospital failures both post 101, so an errorResult observer cannot
                // tell which of the two failed.
                errorResult.postValue(101);
            }
        });
    }

    void getHospitalCollection() {
        ViseHttp.GET("V2/Hospital/Collection").request(new MyCallBack<BaseModel<HospitalCollection>>() {

            @Override
            public void onResponse(BaseModel<HospitalCollection> response) {
                hospitalLiveData.postValue(response.getData());
            }

            @Override
            public void onMyError(int errorCode, String error) {
                errorResult.postValue(101);
            }
        });
    }

    /**
     * Uses the NEW_SERVICE_URLS entry at ENV_INDEX as its base URL; a failure posts 102.
     */
    void getUserVisitList() {
        ((GetRequest)ViseHttp.GET("api/v3/user/visithistory").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])).request(new MyCallBack<BaseModel<List<VisitData>>>() {

            @Override
            public void onResponse(BaseModel<List<VisitData>> response) {
                visitLiveData.postValue(response.getData());
            }

            @Override
            public void onMyError(int errorCode, String error) {
                errorResult.postValue(102);
            }
        });
    }
}
