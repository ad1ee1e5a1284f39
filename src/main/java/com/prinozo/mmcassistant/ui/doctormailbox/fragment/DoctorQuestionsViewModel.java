/*
 * Runs three requests on the ViseHttp client, each against entry ENV_TYPE - 1 of
 * util.http.GlobalUrl.NEW_SERVICE_URLS, and posts the outcomes into LiveData that the fragment in
 * this package observes. The picture upload fills images with the returned URLs, and upLoadData
 * sends the question fields. Both the upload and the save post their errors into result, so the
 * same observer sees an error code from either; only a successful save posts 100. The quota
 * request reports only on success.
 */
package com.prinozo.mmcassistant.ui.doctormailbox.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.model.AskNum;
import com.prinozo.mmcassistant.model.Images;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Asking the doctors: the question quota, the upload of the question's pictures (their URLs come
 * back comma-joined) and the question itself; result is 100 once it is saved, else the error code.
 */
public class DoctorQuestionsViewModel extends ViewModel {

    /**
     * These are package-private so the fragment can observe them. Updates go through postValue,
     * which works from any thread, so the callbacks need not run on the main thread.
     */
    MutableLiveData<List<String>> images = new MutableLiveData<>();
    MutableLiveData<Integer> result = new MutableLiveData<>();
    MutableLiveData<AskNum> askNum = new MutableLiveData<>();

    void getAskNum() {
        ViseHttp.GET("api/mixed/v1/consult/remain")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyCallBack<BaseModel<AskNum>>() {
                    @Override
                    public void onResponse(BaseModel<AskNum> response) {
                        // This request has no error override, so a failure leaves askNum unchanged
                        // apart from the base callback's own handling.
                        askNum.postValue(response.getData());
                    }
                });
    }

    void upLoadImage(Map<String, File> map) {
        ViseHttp.UPLOAD("/api/v4/common/photo")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addFiles(map)
                .request(new MyCallBack<BaseModel<Images>>() {
                    @Override
                    public void onResponse(BaseModel<Images> response) {
                        // The server joins the URLs with commas, so "a.jpg,b.jpg" becomes a
                        // two-item list; an empty img_url gives a list holding one empty string.
                        images.postValue(Arrays.asList(response.getData().img_url.split(",")));
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        // Calling super keeps the base callback's handling of the error before the
                        // code is posted.
                        super.onMyError(code, msg);
                        result.postValue(code);
                    }
                });
    }

    void upLoadData(Map<String, String> map) {
        ViseHttp.POST("api/mixed/v1/consult/store")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParams(map)
                .request(new MyCallBack<BaseModel<Object>>() {
                    @Override
                    public void onResponse(BaseModel<Object> response) {
                        result.postValue(100);
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        // Calling super keeps the base callback's handling, and the save error
                        // then arrives in result just as an upload error does.
                        super.onMyError(code, msg);
                        result.postValue(code);
                    }
                });
    }
}
