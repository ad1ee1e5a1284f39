/*
 * Runs the same requests as BloodSugarInputViewModel, namely the template, ad, recent history,
 * photo upload and reading upload. It differs on a successful save: instead of navigating away, it
 * parses the reply's data into a SubmitSugarResultBean and posts it to measureLiveData for the
 * screen to show. Results are published with postValue. The progress dialog passed in is closed on
 * photo failure and on every reading-upload outcome.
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
import com.prinozo.mmcassistant.model.SubmitSugarResultBean;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.web.WebActivity;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BloodSugarViewModel {
    Activity context;
    public MutableLiveData<BloodSugarInfo> templateLiveData = new MutableLiveData<>();
    public MutableLiveData<HistoryListData> historyLiveData = new MutableLiveData<>();
    public MutableLiveData<Images> imagesLiveData = new MutableLiveData<>();
    public MutableLiveData<Adinfo> adinfoMutableLiveData = new MutableLiveData<>();
    //提交血糖检测数据获取返回值
    public MutableLiveData<SubmitSugarResultBean> measureLiveData = new MutableLiveData<>();
    /**
     * May be null; each dismiss checks first.
     */
    ProgressDialog progressDialog;

    public BloodSugarViewModel(Activity context, ProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }

    //get血糖录入数据
    public void get_bg_template() {
        // There is no error override, so on failure templateLiveData is never posted.
        ViseHttp.GET("/api/v3/bg/template")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyCallBack<BaseModel<BloodSugarInfo>>() {
                    @Override
                    public void onResponse(BaseModel<BloodSugarInfo> response) {
                        // Only the data inside the BaseModel wrapper is posted.
                        templateLiveData.postValue(response.getData());
                    }
                });
    }

    //获取广告
    public void Get_Ad() {//拿广告
        // Errors go only to the base MyACallBack handling, and nothing is posted.
        ViseHttp.GET("api/v4/advert/last-one/advert")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParam("p_type", "1")
                .addParam("position", "3")
                .request(new MyACallBack<Adinfo>() {
                    @Override
                    public void onResponse(Adinfo response) {
                        adinfoMutableLiveData.postValue(response);
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        super.onMyError(code, msg);

                    }
                });
    }

    //获取历史血糖
    void getList() {
        // With no baseUrl this request goes to the client's default host, not to NEW_SERVICE_URLS.
        // The limit parameter caps the reply at five records.
        ViseHttp.GET("V2/Bloodsugar/List")
                .addParam("limit", "5")
                .addParam("motion_type", "0")
                .addParam("last_time", "")
                .request(new MyCallBack<BaseModel<HistoryListData>>() {
                    @Override
                    public void onResponse(BaseModel<HistoryListData> response) {
                        historyLiveData.postValue(response.getData());
                    }

                    // An empty override: on failure no message appears and historyLiveData keeps
                    // its last value.
                    @Override
                    public void onMyError(int code, String msg) {
                    }
                });
    }

    //上传图片接口
    void Post_Common_Photo(Map<String, File> maps) {
        ViseHttp.UPLOAD("/api/v4/common/photo")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addFiles(maps)
                .request(new MyCallBack<BaseModel<Images>>() {
                    @Override
                    public void onResponse(BaseModel<Images> response) {
                        // The dialog is left showing on success; only the failure branch below
                        // closes it.
                        imagesLiveData.postValue(response.getData());
                        Log.e("pan", "++++++++dd++++++++");
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        Log.e("pan", code + msg);
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                });
    }

    //上传血糖接口
    void Post_bg_upload(Map<String, String> maps) {
        // The reply is read as raw JSON so that status can be checked before data is converted.
        ViseHttp.POST("/api/v4/bg/upload")
                .addParams(maps)
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        // Closing the dialog before parsing means it closes whichever branch
                        // follows.
                        if (progressDialog != null) progressDialog.dismiss();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.toString());
                            // Only status 0 posts the refresh event and a result; any other status
                            // shows msg, and measureLiveData is not touched.
                            if (jsonObject.getInt("status") == 0) {
                                EventBus.getDefault().post(new MessageEvent("fresh_family_fata"));
                                // getString gives the data value as JSON text, and Gson maps it
                                // onto SubmitSugarResultBean by field name.
                                measureLiveData.postValue(new Gson().fromJson(jsonObject.getString("data"), SubmitSugarResultBean.class));
                            } else {
                                ToastUtil.getInstance().showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // When a key is missing or the text is not JSON, the error is only
                            // printed and nothing is posted.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        super.onMyError(code, msg);
                        // Closed after the base handling, so a failed save never leaves the dialog
                        // up.
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                });
    }

    /**
     * Starts WebActivity from the held context with title, url and isNeedBackListen as extras.
     */
    private void goWeb(String title, String url, boolean isNeedBackListen) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isNeedBackListen", isNeedBackListen);
        context.startActivity(intent);
    }

}
