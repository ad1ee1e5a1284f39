/*
 * Wraps the hospital page's network calls. There are three GETs (detail, articles, doctors)
 * against the new-service base URL picked by GlobalUrl.ENV_INDEX, and two POSTs (follow, unfollow)
 * that set no base URL here. Each call shows the activity's progress dialog first and dismisses it
 * in both its error and response callbacks. It then publishes its result with postValue into a
 * LiveData field the activity observes. The error callbacks post nothing, so a failed request
 * brings no update to the observers.
 */
package com.prinozo.mmcassistant.ui.home.reserve;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.HospitalArticle;
import com.prinozo.mmcassistant.model.HospitalDetail;
import com.prinozo.mmcassistant.model.HospitalDoctors;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.util.List;

public class HospitalDetailViewModel extends ViewModel {

    /**
     * Held only for its progressDialog, which every request shows and each callback dismisses.
     */
    private HospitalDetailActivity activity;
    /**
     * These LiveData fields are package-private so the activity in the same package can observe
     * them; one field serves each request.
     */
    MutableLiveData<HospitalDetail.DataBean> result = new MutableLiveData<>();
    MutableLiveData<HospitalArticle> articles = new MutableLiveData<>();
    MutableLiveData<List<HospitalDoctors>> doctors = new MutableLiveData<>();
    MutableLiveData<Boolean> care = new MutableLiveData<>();
    MutableLiveData<Boolean> unCare = new MutableLiveData<>();

    public HospitalDetailViewModel(HospitalDetailActivity activity) {
        this.activity = activity;
    }

    void getHospitalDetail(String id) {
        activity.progressDialog.show();

        ViseHttp.GET("/api/v2/hospital/index")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("hosp_id", id)
                .request(new MyACallBack<HospitalDetail>() {
                    @Override
                    public void onMyError(int errCode, String errMsg) {
                        activity.progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(HospitalDetail response) {
                        activity.progressDialog.dismiss();
                        HospitalDetail.DataBean data = response.getData();
                        // Only the data part of the response is posted, and that is what initView
                        // receives.
                        result.postValue(data);
                    }
                });

    }

    /**
     * page_size and last_id are sent as string query parameters along with hosp_id.
     */
    void getHospitalArticle(String id, int page_size, int last_id) {
        activity.progressDialog.show();
        ViseHttp.GET("/api/v2/hospital/articles")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("hosp_id", id)
                .addParam("page_size", page_size + "")
                .addParam("last_id", last_id + "")
                .request(new MyACallBack<HospitalArticle>() {
                    @Override
                    public void onMyError(int errCode, String errMsg) {
                        activity.progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(HospitalArticle response) {
                        activity.progressDialog.dismiss();
                        // Only a status of 0 posts the response. Any other status leaves articles
                        // unchanged, so the activity sees no update and keeps its current list.
                        if (response.getStatus() == 0)
                            articles.postValue(response);
                    }
                });


    }

    /**
     * page_size and page_no are sent as strings, for example page_size=20 and page_no=1.
     */
    void getHospitalDoctors(String id, int page_size, int page_no) {
        activity.progressDialog.show();
        ViseHttp.GET("/api/v2/hospital/doctor")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("hosp_id", id)
                .addParam("page_size", page_size + "")
                .addParam("page_no", page_no + "")
                .request(new MyCallBack<BaseModel<List<HospitalDoctors>>>() {
                    @Override
                    public void onMyError(int errCode, String errMsg) {
                        activity.progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(BaseModel<List<HospitalDoctors>> response) {
                        activity.progressDialog.dismiss();
                        // The data is posted even when null; initDoctorsView treats null as an
                        // empty list and shows the no-data view.
                        doctors.postValue(response.getData());


                    }
                });
    }

    /**
     * With no baseUrl call, this POST goes to whatever base URL the ViseHttp client is set up
     * with.
     */
    void care(String id) {
        activity.progressDialog.show();
        ViseHttp.POST("/V2/Follow/Add")
                .addParam("hosp_id", id)
                .request(new MyCallBack<BaseModel<Integer>>() {
                    @Override
                    public void onMyError(int errCode, String errMsg) {
                        activity.progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(BaseModel<Integer> response) {
                        activity.progressDialog.dismiss();
                        // getData returns an Integer, which may be null.
                        // Any value other than 1 counts as failure.
                        if (Integer.valueOf(1).equals(response.getData())) {
                            care.postValue(true);
                        } else care.postValue(false);

                    }
                });
    }

    void unCare(String id) {
        activity.progressDialog.show();

        ViseHttp.POST("/V2/Follow/Delete")
                .addParam("hosp_id", id)
                .request(new MyCallBack<BaseModel<Integer>>() {
                    @Override
                    public void onMyError(int errCode, String errMsg) {
                        activity.progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(BaseModel<Integer> response) {
                        activity.progressDialog.dismiss();
                        // As in care, only data equal to 1 posts true; null or any other value
                        // posts false.
                        if (Integer.valueOf(1).equals(response.getData())) {
                            unCare.postValue(true);
                        } else unCare.postValue(false);
                    }
                });
    }
}
