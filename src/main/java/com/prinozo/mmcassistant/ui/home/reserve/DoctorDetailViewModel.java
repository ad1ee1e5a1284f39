/*
 * Fetches a doctor's profile, schedule and articles, follows or unfollows the doctor, and submits
 * bookings over HTTP through ViseHttp. Results reach the owning DoctorDetailActivity through the
 * LiveData fields, set with postValue so they can arrive from any thread. Every request method
 * shows the activity's progressDialog before sending and dismisses it in both the response and the
 * error callback. Error callbacks post nothing, so observers see no change on network failure.
 * getHospitalArticle uses a different base URL and a different success signal from the other
 * calls.
 */
package com.prinozo.mmcassistant.ui.home.reserve;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.DoctorBespeakNew;
import com.prinozo.mmcassistant.model.DoctorDetail;
import com.prinozo.mmcassistant.model.HospitalArticle;
import com.prinozo.mmcassistant.model.OrderResult;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorDetailViewModel extends ViewModel {
    /**
     * Set only when the detail response has code 1 and parses without a JSONException.
     */
    MutableLiveData<DoctorDetail> doctorInfo = new MutableLiveData<>();
    /**
     * care and unCare carry true when the server's data field is 1 and false for anything else,
     * including null.
     */
    MutableLiveData<Boolean> care = new MutableLiveData<>();
    MutableLiveData<Boolean> unCare = new MutableLiveData<>();
    MutableLiveData<DoctorBespeakNew> doctorBespeak = new MutableLiveData<>();
    /**
     * Holds the reservation id, or an empty string when a successful booking returned none.
     */
    MutableLiveData<String> orderResult = new MutableLiveData<>();
    MutableLiveData<HospitalArticle> articles = new MutableLiveData<>();
    /**
     * Kept so each call can show and dismiss the activity's progressDialog.
     */
    private DoctorDetailActivity activity;

    public DoctorDetailViewModel(DoctorDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取医生简介接口
     */
    void getDoctorDetail(String docId){
        // Parses the response by hand with org.json rather than through a typed callback.
        activity.progressDialog.show();
        ViseHttp.GET("/V2/Doctor/Index")
                .addParam("doc_id", docId)
                .request(new MyACallBack<String>() {
                    @Override
                    public void onResponse(String data) {
                        activity.progressDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(data);
                            // A code of 1 means success; any other code shows the server's msg as
                            // a toast and posts nothing.
                            int code = object.getInt("code");
                            if (code == 1) {
                                JSONObject jsonObject = object.getJSONObject("data");
                                DoctorDetail doctorDetail = new DoctorDetail();
                                DoctorDetail.DataBean dataBean = new DoctorDetail.DataBean();
                                // getInt, getString and getBoolean throw JSONException for a
                                // missing key. The catch below then swallows it, and doctorInfo
                                // stays unchanged.
                                int has_reservation = jsonObject.getInt("has_reservation");
                                String patient_type = jsonObject.getString("patient_type");
                                String is_follow = jsonObject.getString("is_follow");
                                boolean is_virtual = jsonObject.getBoolean("is_virtual");
                                dataBean.setHas_reservation(has_reservation);
                                dataBean.setPatient_type(patient_type);
                                dataBean.setIs_follow(is_follow);
                                dataBean.setIs_virtual(is_virtual);

                                DoctorDetail.DataBean.InfoBean infoBean = new DoctorDetail.DataBean.InfoBean();
                                JSONObject info = jsonObject.getJSONObject("info");
                                String abouts = info.getString("abouts");
                                String photo = info.getString("photo");
                                String id = info.getString("id");
                                String job_rank = info.getString("job_rank");
                                String hosp_id = info.getString("hosp_id");
                                String hosp_name = info.getString("hosp_name");
                                String dept_name = info.getString("dept_name");
                                String job_rank_name = info.getString("job_rank_name");
                                String name = info.getString("name");
                                String dept_id = info.getString("dept_id");
                                // org.json's getString returns the text "null" for a JSON null,
                                // and judgeNull turns that into an empty string so views never
                                // show it.
                                infoBean.setAbouts(judgeNull(abouts));
                                infoBean.setPhoto(judgeNull(photo));
                                infoBean.setId(judgeNull(id));
                                infoBean.setJob_rank(judgeNull(job_rank));
                                infoBean.setHosp_id(judgeNull(hosp_id));
                                infoBean.setHosp_name(judgeNull(hosp_name));
                                infoBean.setDept_name(judgeNull(dept_name));
                                infoBean.setJob_rank_name(judgeNull(job_rank_name));
                                infoBean.setName(judgeNull(name));
                                infoBean.setDept_id(judgeNull(dept_id));

                                dataBean.setInfo(infoBean);

                                List<List<DoctorDetail.DataBean.ScheduleBean>> scheduleBeans = new ArrayList<>();
                                // When schedule is not an array, for example an object, the list
                                // stays empty. Otherwise each element is re-serialized and parsed
                                // by fastjson into a ScheduleBean list, keeping the nesting.
                                Object schedule = jsonObject.get("schedule");
                                if (schedule instanceof JSONArray) {
                                    JSONArray scheduleArray = (JSONArray) schedule;
                                    for (int i = 0; i < scheduleArray.length(); i++) {
                                        scheduleBeans.add(com.alibaba.fastjson.JSONArray.parseArray(((JSONArray) scheduleArray.get(i)).toString(), DoctorDetail.DataBean.ScheduleBean.class));
                                        System.out.println(scheduleBeans);
                                    }
                                }
                                dataBean.setSchedule(scheduleBeans);
                                doctorDetail.setData(dataBean);
                                doctorInfo.postValue(doctorDetail);
                            } else {
                                String message = object.getString("msg");
                                ToastUtil.getInstance().showToast(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        activity.progressDialog.dismiss();
                    }
                });
    }

    /**
     * Maps null and the literal text "null" to ""; every other value is returned as is.
     */
    private String judgeNull(String t){
        if (null == t || t.equals("null")){
            return "";
        }
        return t;
    }


    /**
     * 关注
     */
    void care(String docionId) {
        // Posts to the follow endpoint and reports the result through care.
        activity.progressDialog.show();
        ViseHttp.POST("/V2/Follow/Add")
                .addParam("doc_id", docionId)
                .request(new MyCallBack<BaseModel<Integer>>() {
                    @Override
                    public void onResponse(BaseModel<Integer> dataBaseModelData) {
                        activity.progressDialog.dismiss();
                        // Comparing from Integer.valueOf(1) makes a null data field yield false
                        // instead of throwing.
                        if (Integer.valueOf(1).equals(dataBaseModelData.getData())){
                            care.postValue(true);
                        } else {
                            care.postValue(false);
                        }
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        activity.progressDialog.dismiss();
                    }
                });
    }

    /**
     * 取消关注
     */
    void unCare(String docionId) {
        // Mirrors care against the delete endpoint and reports through unCare.
        activity.progressDialog.show();
        ViseHttp.POST("/V2/Follow/Delete")
                .addParam("doc_id", docionId)
                .request(new MyCallBack<BaseModel<Integer>>() {
                    @Override
                    public void onResponse(BaseModel<Integer> dataBaseModelData) {
                        activity.progressDialog.dismiss();
                        if (Integer.valueOf(1).equals(dataBaseModelData.getData())){
                            unCare.postValue(true);
                        } else {
                            unCare.postValue(false);
                        }
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        activity.progressDialog.dismiss();
                    }
                });
    }

    /**
     * 获取医生排班信息
     */
    void getDoctorBespeak(String date, String docId) {
        // Posts the server's data without checking any result code, so observers may receive null.
        activity.progressDialog.show();
        ViseHttp.GET("/V2/Doctor/Bespeak")
                .addParam("doc_id", docId)
                .addParam("date",date)
                .request(new MyCallBack<BaseModel<DoctorBespeakNew>>() {
                    @Override
                    public void onResponse(BaseModel<DoctorBespeakNew> dataBaseModelData) {
                        DoctorBespeakNew doctorBespeak = dataBaseModelData.getData();
                        // The qualified this is needed because the local variable shadows the
                        // field of the same name.
                        DoctorDetailViewModel.this.doctorBespeak.postValue(doctorBespeak);
                        activity.progressDialog.dismiss();
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        activity.progressDialog.dismiss();
                    }
                });
    }

    /**
     * 确认预约
     */
    void postDoctorBespeak(String hospitalId, String departId, String doctorId, String scheduleId, String terminalFlg, String date,
                           String beginTime, String endTime) {
        // Sends every booking field as a string parameter. A code of 1 posts the reservation id,
        // and any other code shows the server message as a toast.
        activity.progressDialog.show();
        ViseHttp.POST("/V2/Doctor/Bespeak")
                .addParam("hosp_id", hospitalId)
                .addParam("dept_id", departId)
                .addParam("doc_id", doctorId)
                .addParam("schedule_id", scheduleId)
                .addParam("terminal_flg", terminalFlg)
                .addParam("date", date)
                .addParam("time_from", beginTime)
                .addParam("time_to", endTime)
                .request(new MyACallBack<OrderResult>() {
                    @Override
                    public void onResponse(OrderResult result) {
                        activity.progressDialog.dismiss();
                        if (result.getCode() == 1) {
                            // A null id and an empty id both become "", so observers check a
                            // single value for "booked without id".
                            if (result.getData().getReserve_id() == null
                                    || result.getData().getReserve_id().equals("")) {
                                orderResult.postValue("");
                            } else {
                                orderResult.postValue(result.getData().getReserve_id());
                            }
                        } else {
                            ToastUtil.getInstance().showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        activity. progressDialog.dismiss();
                    }
                });

    }

    /**
     * 医生详情页-获取医生文章
     */
    void getHospitalArticle(int pageSize, String docId) {
        // Overrides the base URL with the entry at GlobalUrl.ENV_INDEX, and pageSize is sent as
        // text, for example 10 becomes "10".
        activity.progressDialog.show();
        ViseHttp.GET("/api/v2/hospital/articles")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("doc_id", docId)
                .addParam("page_size", "" + pageSize)
                .request(new MyACallBack<HospitalArticle>() {
                    @Override
                    public void onResponse(HospitalArticle hospitalArticle) {
                        activity.progressDialog.dismiss();
                        // This service reports success with status 0, unlike the code 1 of the
                        // other calls. Any other status posts nothing and shows no toast.
                        if (hospitalArticle.getStatus() == 0) {
                            articles.postValue(hospitalArticle);
                        }
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        activity.progressDialog.dismiss();
                    }
                });
    }



}
