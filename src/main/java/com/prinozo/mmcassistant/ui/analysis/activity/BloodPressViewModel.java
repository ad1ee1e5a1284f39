/*
 * Makes the same blood-pressure requests as the input view model, but a successful save does not
 * navigate. It parses the reply's data into a SubmitPressResultBean and posts it to
 * measureLiveData, leaving the reaction to the observer. Each method sends one ViseHttp request
 * and posts the parsed result into one of five MutableLiveData fields with postValue. The Activity
 * and the optional ProgressDialog from the constructor are shared with the callbacks, and the
 * upload paths dismiss the dialog.
 */
package com.prinozo.mmcassistant.ui.analysis.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.dialog.ProgressDialog;
import com.prinozo.mmcassistant.model.Adinfo;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.BloodSugarInfo;
import com.prinozo.mmcassistant.model.HistoryListData;
import com.prinozo.mmcassistant.model.Images;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.model.SubmitPressResultBean;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.web.WebActivity;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class BloodPressViewModel {
    /**
     * Every dismiss below checks this for null, so it may be absent.
     */
    ProgressDialog progressDialog;
    Activity context;
    public MutableLiveData<BloodSugarInfo> templateLiveData = new MutableLiveData<>();
    public MutableLiveData<HistoryListData> historyLiveData = new MutableLiveData<>();
    public MutableLiveData<Images> imagesLiveData = new MutableLiveData<>();
    /**
     * This is set only when a save returns status 0, so a rejected or failed save leaves it
     * unchanged.
     */
    public MutableLiveData<SubmitPressResultBean> measureLiveData = new MutableLiveData<>();
    public MutableLiveData<Adinfo> adinfoMutableLiveData = new MutableLiveData<>();


    public BloodPressViewModel(Activity context, ProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }

    /**
     * Failures go to MyCallBack's own handling, and templateLiveData keeps its previous value.
     */
    public void Get_Bp_Template(){
        // ENV_TYPE picks a base URL as a 1-based index: ENV_TYPE 1 selects element 0.
        ViseHttp.GET("/api/v4/bp/template")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyCallBack<BaseModel<BloodSugarInfo>>() {
                    @Override
                    public void onResponse(BaseModel<BloodSugarInfo> response) {
                        templateLiveData.postValue(response.getData());
                    }
                });
    }

    /**
     * This asks for one advert with fixed p_type 1 and position 4. On error it only defers to
     * MyACallBack, so adinfoMutableLiveData is not touched.
     */
    public void Get_Ad(){
        ViseHttp.GET("api/v4/advert/last-one/advert").
                baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]).
                addParam("p_type", "1").addParam("position", "4").
                request(new MyACallBack<Adinfo>() {
                    @Override
                    public void onResponse(Adinfo o) {
                        adinfoMutableLiveData.postValue(o);
                    }
                    @Override
                    public void onMyError(int code, String msg) {
                        super.onMyError(code, msg);
                    }
                });
    }

    void getList() {
        // With no baseUrl here, ViseHttp's configured default base is used. The request asks for
        // at most five records with motion_type 0 and an empty last_time.
        ViseHttp.GET("V2/Bloodpressure/List")
                .addParam("limit", "5")
                .addParam("motion_type", "0")
                .addParam("last_time", "")
                .request(new MyCallBack<BaseModel<HistoryListData>>() {
                    @Override
                    public void onResponse(BaseModel<HistoryListData> st) {
                        historyLiveData.postValue(st.getData());
                    }
                    // Failures are ignored, leaving historyLiveData unchanged.
                    @Override
                    public void onMyError(int code, String msg) {

                    }
                });

    }

    /**
     * This uploads every file in the map and posts the returned Images to imagesLiveData.
     */
    void Post_Common_Photo(Map<String, File> file){
        ViseHttp.UPLOAD("/api/v4/common/photo")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addFiles(file)
                .request(new MyCallBack<BaseModel<Images>>() {
                    @Override
                    public void onResponse(BaseModel<Images> response) {
                        imagesLiveData.postValue(response.getData());
                        Log.e("pan", "++++++++dd++++++++");
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        // The dialog is dismissed only on error; on success the observer of
                        // imagesLiveData must do it.
                        Log.e("pan", code + msg);
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }
                });
    }

    /**
     * This takes String values only, unlike the Object map in the input view model. The reply is
     * parsed as raw JSON, where status 0 means success and anything else shows the server's msg.
     */
    void Post_bg_upload(Map<String, String> params){
        ViseHttp.POST("/api/v4/bp/upload")
                .addParams(params)
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        // The dialog is dismissed before parsing, so it closes on every response
                        // that arrives.
                        if (progressDialog != null) progressDialog.dismiss();
                        try {
                            // A JSONException from bad text or a missing field is only printed, so
                            // no toast is shown.
                            org.json.JSONObject object = new org.json.JSONObject(response.toString());
                            if (object.getInt("status") == 0) {
                                // The refresh event goes out before the result is posted.
                                EventBus.getDefault().post(new MessageEvent("fresh_family_fata"));
                                // getString returns data as text whether it is a nested object or
                                // a string, and Gson maps that text onto SubmitPressResultBean.
                                measureLiveData.postValue(new Gson().fromJson(object.getString("data"), SubmitPressResultBean.class));
                            } else {
                                ToastUtil.getInstance().showToast(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onMyError(int code, String msg) {
                        super.onMyError(code, msg);
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                });
    }

    /**
     * This builds a WebActivity intent with the title, the URL and the back-listen flag as extras.
     */
    private void goWeb(String title, String url, boolean isNeedBackListen) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isNeedBackListen", isNeedBackListen);
        context.startActivity(intent);
    }

}
