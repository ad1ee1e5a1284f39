/*
 * Fetches family measurement statistics for one period from the server and publishes the result
 * through measurementLiveData for observers to read.
 */
package com.prinozo.mmcassistant.ui.analysis.activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.model.MeasurementInfo;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

public class MeasurementRecordViewModel extends ViewModel {
    public MutableLiveData<MeasurementInfo> measurementLiveData = new MutableLiveData<>();

    void getFamilyCollection(String period_id) {

        // The base URL is picked with GlobalUrl.ENV_TYPE minus one, so ENV_TYPE counts from 1 and
        // must not exceed the length of NEW_SERVICE_URLS.
        ViseHttp.
                GET("/api/v4/stats/family/data")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParam("period_id", period_id)
                .request(new MyACallBack<MeasurementInfo>() {
                    @Override
                    public void onResponse(MeasurementInfo response) {
                        measurementLiveData.postValue(response);
                    }

                    @Override
                    public void onMyError(int code, String errorMsg) {
                        super.onMyError(code, errorMsg);
                    }
                });
    }


}
