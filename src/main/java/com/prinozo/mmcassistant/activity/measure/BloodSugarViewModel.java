/*
 * Blood-sugar counterpart of BloodPressViewModel: it loads the entry template, an advert and the
 * history list, uploads photos and submits a manual reading, posting each result to a public
 * LiveData the screen observes. It is a plain class built with the FragmentActivity whose loading
 * overlay covers the submit request. The submit path parses the raw JSON itself, while the other
 * calls take their data from the callback's envelope. No call depends on another having run, and a
 * later response replaces the earlier value in its LiveData.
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
import com.prinozo.mmcassistant.model.SubmitSugarResultBean;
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

public class BloodSugarViewModel {

    public MutableLiveData<BloodSugarInfo> templateLiveData = new MutableLiveData<>();
    public MutableLiveData<HistoryListData> historyLiveData = new MutableLiveData<>();
    public MutableLiveData<Images> imagesLiveData = new MutableLiveData<>();
    public MutableLiveData<Adinfo> adinfoMutableLiveData = new MutableLiveData<>();
    public MutableLiveData<SubmitSugarResultBean> measureLiveData = new MutableLiveData<>();
    Activity context;

    LoadingViewHelper mLoading;
    public BloodSugarViewModel(FragmentActivity context) {
        this.context = context;
        mLoading = new LoadingViewHelper(context);
    }

    /**
     * 血糖模板
     */
    @SuppressLint("CheckResult")
    public void get_bg_template(){
        // The template comes from the v3 path here, where blood pressure uses v4; only the
        // envelope's data reaches templateLiveData, and failures fall to MyCallBack's default
        // handling.
        ViseHttp.GET("/api/v3/bg/template")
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
        // Same advert endpoint as blood pressure but with position 3 instead of 4, so the two
        // screens request different positions.
        ViseHttp.GET("api/v4/advert/last-one/advert")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("p_type","1")
                .addParam("position","3")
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
     * 获取历史记录
     */
    @SuppressLint("CheckResult")
    void getList() {

        // Unlike every other request in this class, no baseUrl is set, so this one goes to the
        // HTTP client's default base URL. It always sends limit 5, motion_type 0 and an empty
        // last_time.
        ViseHttp.GET("V2/Bloodsugar/List")
                .addParam("limit", "5")
                .addParam("motion_type", "0")
                .addParam("last_time", "")
                .request(new MyCallBack<BaseModel<HistoryListData>>() {
                    @Override
                    public void onResponse(BaseModel<HistoryListData> data) {
                        historyLiveData.postValue(data.getData());
                    }

                    // History errors are ignored, so historyLiveData keeps its previous value.
                    @Override
                    public void onMyError(int errCode, String errMsg) {

                    }

                });
    }

    /**
     * 上传图片
     */
    @SuppressLint("CheckResult")
    void Post_Common_Photo(Map<String, File> files) {
        // A failed upload is only logged, and observers of imagesLiveData get nothing.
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
     * 手动保存血糖
     */
    void Post_bg_upload(Map<String,String> params) {
        // The overlay opens before the POST and each callback hides it first, so a parse failure
        // below still leaves the screen usable.
        mLoading.showLoading();
        ViseHttp.POST("/api/v4/bg/upload")
                .baseUrl(GlobalUrl.SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParams(params)
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .request(new MyACallBack<Object>() {
                    @Override
                    public void onResponse(Object data) {
                        mLoading.hideLoading();
                        try {
                            // A status of 0 counts as success; any other status shows the server's
                            // msg as a toast and leaves measureLiveData unchanged.
                            JSONObject jsonObject = new JSONObject(data.toString());
                            if (jsonObject.getInt("status") == 0) {
                                // The EventBus MessageEvent fresh_family_fata goes out before the
                                // result is parsed and posted.
                                EventBus.getDefault().post(new MessageEvent("fresh_family_fata"));

                                String dataJson = jsonObject.getString("data");
                                // The data object is read back as JSON text and mapped by Gson
                                // onto SubmitSugarResultBean for observers of measureLiveData.
                                SubmitSugarResultBean resultBean = new Gson().fromJson(dataJson, SubmitSugarResultBean.class);
                                measureLiveData.postValue(resultBean);
                            } else {
                                ToastUtil.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or lacks status, msg or data, stops here
                            // with only a stack trace, so observers get nothing.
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
