/*
 * Wraps the HTTP requests behind the blood sugar entry screen and hands most results to it through
 * four LiveData fields. Each request is built with ViseHttp, and all but getList point at the
 * NEW_SERVICE_URLS entry chosen by ENV_TYPE. Callbacks publish with postValue, so observers get
 * values on the main thread whatever thread the reply arrives on. Post_Common_Photo leaves the
 * shared progress dialog showing after a successful upload, so whatever runs next must close it.
 * Post_bg_upload closes it, shows a toast, posts a refresh event, opens the result page in
 * WebActivity and finishes the activity.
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
import org.json.JSONObject;

public class BloodSugarInputViewModel {
    /**
     * Used as the Intent context for the result page and finished after a successful save.
     */
    Activity context;
    /**
     * If several values are posted before the main thread runs, observers see only the last one.
     */
    public MutableLiveData<BloodSugarInfo> templateLiveData = new MutableLiveData<>();
    public MutableLiveData<HistoryListData> historyLiveData = new MutableLiveData<>();
    public MutableLiveData<Images> imagesLiveData = new MutableLiveData<>();
    public MutableLiveData<Adinfo> adinfoMutableLiveData = new MutableLiveData<>();
    /**
     * May be null; each dismiss below checks for that first.
     */
    ProgressDialog progressDialog;

    public BloodSugarInputViewModel(Activity context, ProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }

    //get血糖录入数据
    public void get_bg_template() {
        // This request has no error override, so on failure the observer of templateLiveData is
        // never notified. The result is posted with postValue, so the callback thread does not
        // matter.
        ViseHttp.GET("/api/v3/bg/template")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyCallBack<BaseModel<BloodSugarInfo>>() {
                    @Override
                    public void onResponse(BaseModel<BloodSugarInfo> response) {
                        templateLiveData.postValue(response.getData());
                    }
                });
    }

    //获取广告
    public void Get_Ad() {//拿广告
        // On error only the base MyACallBack handling runs, so adinfoMutableLiveData keeps its
        // previous value.
        ViseHttp.GET("api/v4/advert/last-one/advert")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParam("p_type", "1")
                .addParam("position", "3")
                .request(new MyACallBack<Adinfo>() {
                    @Override
                    public void onResponse(Adinfo response) {
                        // The Adinfo is the whole reply body; unlike the BaseModel calls, no
                        // getData unwrapping happens.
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
        // No baseUrl is set, so this call uses the client's default base URL, not
        // NEW_SERVICE_URLS. An empty last_time with limit 5 asks for the latest five records.
        // Errors are swallowed, so historyLiveData stays unchanged.
        ViseHttp.GET("V2/Bloodsugar/List")
                .addParam("limit", "5")
                .addParam("motion_type", "0")
                .addParam("last_time", "")
                .request(new MyCallBack<BaseModel<HistoryListData>>() {
                    @Override
                    public void onResponse(BaseModel<HistoryListData> response) {
                        historyLiveData.postValue(response.getData());
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                    }
                });
    }

    //上传图片接口
    void Post_Common_Photo(Map<String, File> maps) {
        // The dialog is dismissed only on error here. On success the observer of imagesLiveData
        // is expected to go on, for example to the blood sugar upload, which dismisses it.
        ViseHttp.UPLOAD("/api/v4/common/photo")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addFiles(maps)
                .request(new MyCallBack<BaseModel<Images>>() {
                    @Override
                    public void onResponse(BaseModel<Images> response) {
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
        // The reply is taken as a raw Object and parsed by hand as JSON to read status, msg and
        // data.
        ViseHttp.POST("/api/v4/bg/upload")
                .addParams(maps)
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        // Dismissing before parsing closes the dialog on success, on a rejected
                        // status, and when parsing throws.
                        if (progressDialog != null) progressDialog.dismiss();
                        JSONObject jsonObject = null;
                        try {
                            // If response.toString() is not JSON, or a key below is missing, the
                            // JSONException is only printed, and the screen stays open with no
                            // message.
                            jsonObject = new JSONObject(response.toString());
                            // status 0 means the reading was saved; any other value shows the
                            // server's msg text and keeps the form open.
                            if (jsonObject.getInt("status") == 0) {
                                ToastUtil.getInstance().showToast("保存成功");
                                // The fresh_family_fata event reaches any EventBus subscriber
                                // waiting for that string before the screen closes.
                                EventBus.getDefault().post(new MessageEvent("fresh_family_fata"));
                                // data is read as an int and passed to StaticUrls.getBgResult to
                                // build the result URL; isNeedBackListen is sent as false.
                                goWeb("血糖测量结果", StaticUrls.getBgResult(context, jsonObject.getInt("data")), false);
                                // Finishing after startActivity removes the form from the back
                                // stack, so going back from the result page skips it.
                                context.finish();
                            } else {
                                ToastUtil.getInstance().showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        // After the base error handling the dialog is closed, so it never stays up
                        // after a failed save.
                        super.onMyError(code, msg);
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                });
    }

    /**
     * Puts title, url and isNeedBackListen as extras under exactly those keys and starts
     * WebActivity from the held context.
     */
    private void goWeb(String title, String url, boolean isNeedBackListen) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isNeedBackListen", isNeedBackListen);
        context.startActivity(intent);
    }

}
