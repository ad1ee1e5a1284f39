/*
 * Sends the equipment screen's two network requests: a multipart photo upload and the equipment
 * form. The upload's result is published through imagesLiveData, which EquipmentActivity observes
 * to trigger the form submit, so the two requests run in that order. Both requests use the same
 * base URL, chosen by GlobalUrl.ENV_TYPE. The activity and progress dialog passed in are held for
 * toasts, dismissal and finishing.
 */
package com.prinozo.mmcassistant.ui.analysis.activity;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.dialog.ProgressDialog;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.Images;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipmentViewModel {
    Activity context;


    /**
     * Written with postValue from the callback, so observers receive the value on the main thread.
     */
    public MutableLiveData<Images> imagesLiveData = new MutableLiveData<>();


    ProgressDialog progressDialog;

    /**
     * 初始化数据
     *
     * @param activity 上下文
     */
    public EquipmentViewModel(Activity activity, ProgressDialog progressDialog) {
        //   设置上下文
        context = activity;
        this.progressDialog = progressDialog;


    }




    void Post_Common_Photo(Map<String, File> files) {
        // ENV_TYPE is used as a 1-based index into NEW_SERVICE_URLS, so it must lie between 1 and
        // the array length.
        ViseHttp.UPLOAD("/api/v4/common/photo").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addFiles(files)
                .request(new MyCallBack<BaseModel<Images>>() {


                    @Override
                    public void onResponse(BaseModel<Images> images) {


                        // Only the data part of the response is published; the dialog stays
                        // showing for the follow-up equipment request.
                        imagesLiveData.postValue(images.getData());
                        Log.e("pan", "++++++++dd++++++++");


                    }


                    @Override
                    public void onMyError(int code, String error) {

                        // An upload failure closes the progress dialog and shows the error; no
                        // submit follows.
                        Log.e("pan", code + error);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        ToastUtil.getInstance().showToast(error);


                    }
                });


    }


    public void Post_equip(HashMap<String, String> stringStringHashMap) {
        // Both values are read before the request so the callback can use them. equip_type must
        // not be null, because the success path calls equals on it.
        String isFrom = stringStringHashMap.get("equip_type");
        String equipName = stringStringHashMap.get("brand_name");
        Log.e("ppp", equipName + "  " + isFrom);

        ViseHttp.POST("/api/v3/equip/add").addParams(stringStringHashMap).baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]).request(new MyACallBack<Object>() {
            @Override
            public void onResponse(Object object) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    // The response arrives as a raw object and is parsed as JSON; status 0 means
                    // success, and any other status shows the server's msg.
                    JSONObject jsonObject = new JSONObject(object.toString());
                    int status = jsonObject.getInt("status");
                    if (status == 0) {
                        ToastUtil.getInstance().showToast("保存成功");
                        context.finish();
                        // equip_type "0" stores the brand name under "sugar", and any other value
                        // stores it under "pressure". A blank string is then posted on EventBus
                        // for subscribers.
                        if (isFrom.equals("0")) {

                            SPUtils.put(context, "sugar", equipName);
                            EventBus.getDefault().post(" ");
                            Log.e("ppp", equipName);

                        } else {
                            SPUtils.put(context, "pressure", equipName);
                            EventBus.getDefault().post(" ");
                            Log.e("ppp2", equipName);
                        }

                    } else {
                        String msg = jsonObject.getString("msg");
                        ToastUtil.getInstance().showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
