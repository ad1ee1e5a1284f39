/*
 * Fetches and submits blood-pressure data over HTTP and publishes the results through public
 * LiveData fields for the owning screen to observe. It is a plain class, not an AndroidX
 * ViewModel, built with the FragmentActivity whose loading overlay it drives. Each request method
 * fills one LiveData when its response arrives: the template, the advert, the uploaded photos and
 * the submit result. postValue can be called from any thread, and observers see only the latest
 * posted value.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.model.Adinfo;
import com.prinozo.mmcassistant.model.BloodSugarInfo;
import com.prinozo.mmcassistant.model.HistoryListData;
import com.prinozo.mmcassistant.model.Images;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.model.SubmitPressResultBean;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyACallBack;
import com.prinozo.mmcassistant.network.legacy.MyCallBack;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.LoadingViewHelper;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BloodPressViewModel {

    public MutableLiveData<BloodSugarInfo> templateLiveData = new MutableLiveData<>();
    public MutableLiveData<HistoryListData> historyLiveData = new MutableLiveData<>();
    public MutableLiveData<Images> imagesLiveData = new MutableLiveData<>();
    public MutableLiveData<SubmitPressResultBean> measureLiveData = new MutableLiveData<>();
    public MutableLiveData<Adinfo> adinfoMutableLiveData = new MutableLiveData<>();
    /**
     * Holds the activity passed to the constructor, which is also the context of the loading
     * overlay.
     */
    Activity context;

    LoadingViewHelper mLoading;
    public BloodPressViewModel(FragmentActivity context) {
        this.context = context;
        mLoading = new LoadingViewHelper(context);
    }

    /**
     * 血压模板
     */
    @SuppressLint("CheckResult")
    public void Get_Bp_Template(){
        // Only the data part of the response envelope reaches templateLiveData; no onMyError is
        // overridden, so failures get whatever MyCallBack does by default.
        ViseHttp.GET("/api/v4/bp/template")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .request(new MyCallBack<BaseModel<BloodSugarInfo>>() {
                    @Override
                    public void onResponse(BaseModel<BloodSugarInfo> data) {
                        templateLiveData.postValue(data.getData());
                    }
                });
    }


    /**
     * 广告
     */
    public void Get_Ad(){
        // The advert is picked by fixed parameters, p_type 1 and position 4; the blood-sugar
        // screen calls the same path with position 3.
        ViseHttp.GET("api/v4/advert/last-one/advert")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("p_type","1")
                .addParam("position","4")
                .request(new MyACallBack<Adinfo>() {
                    @Override
                    public void onResponse(Adinfo data) {
                        adinfoMutableLiveData.postValue(data);
                    }

                    @Override
                    public void onMyError(int errCode, String errMsg) {
                        super.onMyError(errCode, errMsg);
                    }
                });
    }

    /**
     * 上传图片
     */
    @SuppressLint("CheckResult")
    void Post_Common_Photo(Map<String, File> files) {
        // Uploads the files as multipart. On failure the error is only logged, and
        // imagesLiveData is not updated.
        ViseHttp.UPLOAD("/api/v4/common/photo")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addFiles(files)
                .request(new MyCallBack<BaseModel<Images>>() {
                    @Override
                    public void onResponse(BaseModel<Images> data) {
                        imagesLiveData.postValue(data.getData());
                        Log.e("pan","++++++++dd++++++++");
                    }

                    @Override
                    public void onMyError(int errCode, String errMsg) {
                        Log.e("pan",errCode+errMsg);
                    }
                });
    }


    /**
     * 手动保存血压
     */
    void Post_bg_upload(Map<String,String> params) {
        // The overlay is shown before the request and hidden first thing in both the success and
        // error callbacks, so it closes even when the body later fails to parse.
        mLoading.showLoading();
        ViseHttp.POST("/api/v4/bp/upload")
                .baseUrl(GlobalUrl.SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParams(params)
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .request(new MyACallBack<Object>() {
                    @Override
                    public void onResponse(Object data) {
                        mLoading.hideLoading();
                        try {
                            // The body is parsed by hand rather than through BaseModel: status 0
                            // means success, and any other value shows the server's msg as a toast
                            // and posts nothing.
                            JSONObject jsonObject = new JSONObject(data.toString());
                            if (jsonObject.getInt("status") == 0) {
                                // On success, EventBus subscribers receive a MessageEvent with the
                                // text fresh_family_fata before measureLiveData is updated.
                                EventBus.getDefault().post(new MessageEvent("fresh_family_fata"));

                                // getString returns the data object as JSON text, which Gson then
                                // maps onto SubmitPressResultBean.
                                String dataJson = jsonObject.getString("data");
                                SubmitPressResultBean resultBean = new Gson().fromJson(dataJson, SubmitPressResultBean.class);
                                measureLiveData.postValue(resultBean);
                            } else {
                                ToastUtil.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A malformed body, or one without a status, msg or data key, ends
                            // here with only a stack trace; no LiveData changes and no toast
                            // appears.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(int errCode, String errMsg) {
                        super.onMyError(errCode, errMsg);
                        mLoading.hideLoading();
                    }
                });
    }
}
