/*
 * Wraps the server calls for the blood-pressure input screen. Each method sends one ViseHttp
 * request and posts the parsed result into one of four MutableLiveData fields that callers
 * observe. Results are delivered with postValue, so callbacks may run off the main thread while
 * observers still receive them on it. The Activity and ProgressDialog given to the constructor are
 * shared by the callbacks: the upload paths dismiss the dialog, and a successful measurement save
 * opens a result web page and finishes the Activity.
 */
package com.prinozo.mmcassistant.ui.analysis.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.dialog.ProgressDialog;
import com.prinozo.mmcassistant.model.Adinfo;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.BloodSugarInfo;
import com.prinozo.mmcassistant.model.HistoryListData;
import com.prinozo.mmcassistant.model.Images;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.network.legacy.StaticUrls;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.web.WebActivity;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class BloodPressInputViewModel {

    /**
     * This dialog is optional: every dismiss below checks it for null, so the model also works
     * without one.
     */
    ProgressDialog progressDialog;
    /**
     * This Activity starts the result page and is finished after a successful save.
     */
    Activity context;
    public MutableLiveData<BloodSugarInfo> templateLiveData = new MutableLiveData<>();
    public MutableLiveData<HistoryListData> historyLiveData = new MutableLiveData<>();
    public MutableLiveData<Images> imagesLiveData = new MutableLiveData<>();
    public MutableLiveData<Adinfo> adinfoMutableLiveData = new MutableLiveData<>();

    public BloodPressInputViewModel(Activity context, ProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }


    /**
     * This method puts no error override on the callback, so failures get whatever handling
     * MyCallBack provides and templateLiveData is not updated.
     */
    public void Get_Bp_Template(){
        // ENV_TYPE is used as a 1-based index, so ENV_TYPE 1 selects NEW_SERVICE_URLS[0].
        ViseHttp.GET("/api/v4/bp/template")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyCallBack<BaseModel<BloodSugarInfo>>() {
                    @Override
                    public void onResponse(BaseModel<BloodSugarInfo> response) {
                        templateLiveData.postValue(response.getData());
                    }
                });
    }

    public void Get_Ad(){
        // This asks for the latest advert with the fixed parameters p_type 1 and position 4.
        ViseHttp.GET("api/v4/advert/last-one/advert").
                baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]).
                addParam("p_type", "1").addParam("position", "4").
                request(new MyACallBack<Adinfo>() {
                    @Override
                    public void onResponse(Adinfo o) {
                        adinfoMutableLiveData.postValue(o);
                    }
                    // The override only defers to MyACallBack, which cannot reach this field, so
                    // adinfoMutableLiveData keeps its old value on failure.
                    @Override
                    public void onMyError(int code, String msg) {
                        super.onMyError(code, msg);
                    }
                });
    }

    void getList() {
        // No baseUrl is set, so this request goes to ViseHttp's configured default base rather
        // than to NEW_SERVICE_URLS. It asks for at most five entries with motion_type 0 and an
        // empty last_time.
        ViseHttp.GET("V2/Bloodpressure/List")
                .addParam("limit", "5")
                .addParam("motion_type", "0")
                .addParam("last_time", "")
                .request(new MyCallBack<BaseModel<HistoryListData>>() {
                    @Override
                    public void onResponse(BaseModel<HistoryListData> st) {
                        historyLiveData.postValue(st.getData());
                    }
                    // Errors are swallowed here, so historyLiveData simply keeps its previous
                    // value on failure.
                    @Override
                    public void onMyError(int code, String msg) {

                    }
                });

    }

    /**
     * This uploads every file in the map to the common photo endpoint and posts the returned
     * Images to imagesLiveData.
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
                        // Only the error path dismisses the dialog; on success the caller is left
                        // to dismiss it after observing imagesLiveData.
                        Log.e("pan", code + msg);
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }
                });
    }

    /**
     * This submits a measurement and reads the reply as raw JSON rather than as a typed model.
     * Status 0 means success, and data is then an int that builds the result page URL. Any other
     * status shows the server's msg.
     */
    void Post_bg_upload(Map<String, Object> params){
        ViseHttp.POST("/api/v4/bp/upload")
                .addParams(params)
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        // The dialog is dismissed before parsing, so it closes whatever the parse
                        // or the navigation does.
                        if (progressDialog != null) progressDialog.dismiss();
                        try {
                            // A JSONException from malformed text, or from a missing or non-int
                            // field, is only printed. The user then sees no toast and the screen
                            // stays open.
                            org.json.JSONObject object = new org.json.JSONObject(response.toString());
                            if (object.getInt("status") == 0) {
                                ToastUtil.getInstance().showToast("保存成功");
                                // Other subscribers are told to refresh before this screen goes
                                // away.
                                EventBus.getDefault().post(new MessageEvent("fresh_family_fata"));
                                // The page is started before finish(), so pressing back from it
                                // skips this input screen.
                                goWeb("血压测量结果", StaticUrls.getBpResult(context, object.getInt("data")), false);
                                context.finish();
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
     * This opens WebActivity with the title, the URL and the back-listen flag as extras.
     */
    private void goWeb(String title, String url, boolean isNeedBackListen) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isNeedBackListen", isNeedBackListen);
        context.startActivity(intent);
    }
}
