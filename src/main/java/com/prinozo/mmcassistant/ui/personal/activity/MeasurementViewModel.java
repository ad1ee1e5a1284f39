/*
 * Fetches and updates the measurement reminder settings over HTTP with ViseHttp and exposes the
 * results as LiveData. Get_Clock posts the unwrapped MeasureInfo to clockLiveData. Post_Clock
 * sends the switch parameters and posts whatever it gets back to objectMutableLiveData, which
 * MeasurementActivity uses as a signal to call Get_Clock again.
 */
package com.prinozo.mmcassistant.ui.personal.activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.dialog.ProgressDialog;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.MeasureInfo;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.util.Map;

public class MeasurementViewModel extends ViewModel {
    public MutableLiveData<MeasureInfo> clockLiveData = new MutableLiveData<>();
    public MutableLiveData<Object> objectMutableLiveData = new MutableLiveData<>();
    ProgressDialog progressDialog;

    public MeasurementViewModel(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    /**
     * Package-private, so it can be called from classes in this package such as
     * MeasurementActivity; on both success and error it cancels the shared dialog when one was
     * given.
     */
    void Get_Clock() {
        ViseHttp.GET("/api/v3/clock/list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyCallBack<BaseModel<MeasureInfo>>() {
                    @Override
                    public void onResponse(BaseModel<MeasureInfo> measureInfoBaseModel) {
                        // The value is posted before the dialog is cancelled.
                        clockLiveData.postValue(measureInfoBaseModel.getData());
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                    }

                    @Override
                    public void onMyError(int status, String msg) {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                    }
                });
    }

    /**
     * All of the map's entries are added as request parameters. On success the dialog is left open
     * here and is closed by the Get_Clock reload that the posted value sets off.
     */
    void Post_Clock(Map<String,String>map){
        ViseHttp.POST("/api/v3/clock/switch")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParams(map)
                .request(new MyACallBack<Object>() {
                    @Override
                    public void onResponse(Object o) {
                        // The response object itself carries no meaning for the observer; any
                        // emission, even null, triggers a reload.
                        objectMutableLiveData.postValue(o);
                    }

                    @Override
                    public void onMyError(int status, String msg) {
                        // Without the reload that a success starts, the dialog a switch tap showed
                        // is cancelled here.
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                    }
                });

    }

}
