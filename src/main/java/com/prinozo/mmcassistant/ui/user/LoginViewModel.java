/*
 * Runs the login screen's network calls and reports results through LiveData fields that the
 * screen observes. Password, SMS-code, social and one-click login each POST their parameters. On
 * success each stores both access tokens, the read-agreement flag and a logged-in flag in
 * preferences, puts both tokens into the global HTTP headers, and then requests push tags and user
 * tracking tags. The follow-up requests start only after the headers hold the new tokens, and the
 * IM login started from GetUserInfoTag finishes the held Activity. The agreement list and
 * agreement grant calls run separately from login.
 */
package com.prinozo.mmcassistant.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.collection.GrowingIO;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.vise.xsnow.common.GsonUtil;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.request.GetRequest;
import com.vise.xsnow.http.request.PostRequest;
import com.prinozo.mmcassistant.dialog.ProgressDialog;
import com.prinozo.mmcassistant.model.AgreementListInfo;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.CloseOneClickPageEvent;
import com.prinozo.mmcassistant.model.JPushTag;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.model.NewInfo;
import com.prinozo.mmcassistant.model.im.ImUserReturn;
import com.prinozo.mmcassistant.log.UserIdUtil;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.SerializableMap;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginViewModel extends ViewModel {
    /**
     * Posted only by social login, when the response lists bound phone numbers.
     */
    public MutableLiveData<List<String>> phoneList = new MutableLiveData<>();
    /**
     * Receives the raw "status" of every SMS code response, whatever its value.
     */
    public MutableLiveData<Integer> sendCode = new MutableLiveData<>();
    /**
     * Only error code 201004 from password, code or one-click login is posted here; other errors
     * are not forwarded.
     */
    public MutableLiveData<Integer> loginCode = new MutableLiveData<>();
    public MutableLiveData<ArrayList<AgreementListInfo.AgreementInfo>> agreementData = new MutableLiveData<>();
    /**
     * Set to true at the start of GetUserInfoTag, so once per successful login; this class never
     * posts false.
     */
    public MutableLiveData<Boolean> agreementRead = new MutableLiveData<>();

    /**
     * The Activity serves as the Context for preferences, push tags and new screens, and it is
     * finished when IM login completes.
     */
    Activity context;
    ProgressDialog progressDialog;

    /**
     * Takes the Activity and the dialog as constructor arguments, so instances must be built by
     * hand or through a custom factory rather than the default no-argument ViewModel provider.
     */
    public LoginViewModel(Activity context, ProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }

    /**
     * Password login. The base URL index here is ENV_TYPE - 1, while the social, one-click, tag
     * and agreement calls use ENV_INDEX.
     */
    public void Login_Pwd(Map<String, String> map){
        ViseHttp.POST("api/auth/pwd/login")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParams(map)
                .request(new MyACallBack<NewInfo>() {
                    @Override
                    public void onResponse(NewInfo data) {
                        // The two tokens go to different keys: "new_access_token" is the auth
                        // token and "access_token" is the jalravo token. The same pairing is used
                        // for the headers below.
                        SPUtils.put(context, "new_access_token", data.getData().getAuth().getAccess_token());
                        SPUtils.put(context, "access_token", data.getData().getJalravo_auth().getAccess_token());
                        // read_agree is stored as true only when is_informed equals 1; any other
                        // value, for example 0, stores false.
                        SPUtils.put(context, "read_agree", data.getData().getAuth().getApp_user().getIs_informed() == 1);
                        SPUtils.put(context, "is_login", true);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Changes the map returned by the config and then sets it again, so
                        // existing global headers are kept and only these two keys are added or
                        // replaced.
                        Map<String, String> oldHeader = ViseHttp.CONFIG().getGlobalHeaders();
                        oldHeader.put("Access-Token", data.getData().getJalravo_auth().getAccess_token());
                        // Authorization carries the auth token with a "Bearer " prefix, while
                        // Access-Token carries the jalravo token with no prefix.
                        oldHeader.put("Authorization", "Bearer " + data.getData().getAuth().getAccess_token());
                        ViseHttp.CONFIG().globalHeaders(oldHeader);
                        // Both follow-up requests start here without waiting for each other, so
                        // their callbacks can arrive in either order.
                        getJPushTag(data.getData().getAuth().getUser_id());
                        GetUserInfoTag();
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        progressDialog.dismiss();
                        // Only this code reaches the screen; any other error just closes the
                        // dialog.
                        if (code == 201004) {
                            loginCode.postValue(code);
                        }
                    }
                });
    }

    /**
     * SMS-code login, following the same success steps as password login.
     */
    public void Post_Login_Code(Map<String, String> map){
        ViseHttp.POST("api/auth/code/login")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParams(map)
                .request(new MyACallBack<NewInfo>() {
                    @Override
                    public void onResponse(NewInfo data) {
                        // Both the response and its data object must be present; otherwise nothing
                        // is stored and the dialog is not dismissed.
                        if (data != null && data.getData() != null) {
                            SPUtils.put(context, "new_access_token", data.getData().getAuth().getAccess_token());
                            SPUtils.put(context, "access_token", data.getData().getJalravo_auth().getAccess_token());
                            SPUtils.put(context, "read_agree", data.getData().getAuth().getApp_user().getIs_informed() == 1);
                            SPUtils.put(context, "is_login", true);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            Map<String, String> oldHeader = ViseHttp.CONFIG().getGlobalHeaders();
                            oldHeader.put("Access-Token", data.getData().getJalravo_auth().getAccess_token());
                            oldHeader.put("Authorization", "Bearer " + data.getData().getAuth().getAccess_token());
                            ViseHttp.CONFIG().globalHeaders(oldHeader);
                            getJPushTag(data.getData().getAuth().getUser_id());
                            GetUserInfoTag();
                        }
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        progressDialog.dismiss();
                        if (code == 201004) {
                            loginCode.postValue(code);
                        }
                    }
                });
    }

    /**
     * Requests an SMS code. The callback overrides onSuccess and receives the raw response text,
     * which is parsed here instead of being mapped to a model.
     */
    public void Post_Sms_Code(Map<String, String> map) {
        ViseHttp.POST("api/auth/sms/code")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParams(map)
                .request(new MyACallBack<String>() {

                    @Override
                    public void onSuccess(String data) {

                        try {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.getInt("status");
                            // The status is posted before branching, so observers see every
                            // status, including 0.
                            sendCode.postValue(code);
                            // Status 0 and every status other than 422 show the "code" field of
                            // the data object, while 422 shows the top-level "msg". A missing key
                            // raises a JSONException, which is only printed.
                            if (code == 0) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                ToastUtil.getInstance().showToast(dataObject.getString("code"));
                            } else if (code == 422) {
                                ToastUtil.getInstance().showToast(jsonObject.getString("msg"));
                            } else {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                ToastUtil.getInstance().showToast(dataObject.getString("code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Social login; socialProfile is passed to BindPhoneActivity when the account has no bound phone.
     */
    public void Post_OpenId(Map<String, String> map, Map<String, String> socialProfile){
        // Social login, using the ENV_INDEX base URL entry.
        ViseHttp.POST("api/auth/social/login")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParams(map)
                .request(new MyACallBack<NewInfo>() {
                    @Override
                    public void onResponse(NewInfo data) {
                        if (data.getData() == null) {
                            return;
                        }
                        // A non-empty bind_cells list is handed to the screen through phoneList
                        // and the login steps are skipped; only an empty list leads to tokens
                        // being stored.
                        if (data.getData().bind_cells.size() > 0) {
                            phoneList.postValue(data.getData().bind_cells);
                        } else {
                            SPUtils.put(context, "new_access_token", data.getData().getAuth().getAccess_token());
                            SPUtils.put(context, "access_token", data.getData().getJalravo_auth().getAccess_token());
                            SPUtils.put(context, "read_agree", data.getData().getAuth().getApp_user().getIs_informed() == 1);
                            SPUtils.put(context, "is_login", true);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            Map<String, String> oldHeader = ViseHttp.CONFIG().getGlobalHeaders();
                            oldHeader.put("Access-Token", data.getData().getJalravo_auth().getAccess_token());
                            oldHeader.put("Authorization", "Bearer " + data.getData().getAuth().getAccess_token());
                            ViseHttp.CONFIG().globalHeaders(oldHeader);
                            getJPushTag(data.getData().getAuth().getUser_id());
                            GetUserInfoTag();
                        }
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Error 201002 opens phone binding with socialProfile wrapped as a Serializable
                        // extra under the key "map".
                        if (code == 201002) {
                            // Opens BindPhoneActivity from the held Activity without finishing it.
                            Intent intent = new Intent(context, BindPhoneActivity.class);
                            SerializableMap myMap = new SerializableMap();
                            myMap.setMap(socialProfile);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("map", myMap);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });
    }

    public void postLoginByToken(Map<String, String> map){
        // One-click login with the ENV_INDEX base URL.
        ViseHttp.POST("/api/auth/oneClick/login")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParams(map)
                .request(new MyACallBack<NewInfo>() {
                    @Override
                    public void onResponse(NewInfo data) {
                        // A missing data object ends the callback without dismissing the dialog or
                        // posting anything.
                        if (data.getData() == null) {
                            return;
                        }
                        SPUtils.put(context, "new_access_token", data.getData().getAuth().getAccess_token());
                        SPUtils.put(context, "access_token", data.getData().getJalravo_auth().getAccess_token());
                        SPUtils.put(context, "read_agree", data.getData().getAuth().getApp_user().getIs_informed() == 1);
                        SPUtils.put(context, "is_login", true);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Map<String, String> oldHeader = ViseHttp.CONFIG().getGlobalHeaders();
                        oldHeader.put("Access-Token", data.getData().getJalravo_auth().getAccess_token());
                        oldHeader.put("Authorization", "Bearer " + data.getData().getAuth().getAccess_token());
                        ViseHttp.CONFIG().globalHeaders(oldHeader);
                        getJPushTag(data.getData().getAuth().getUser_id());
                        GetUserInfoTag();
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        // Every error first posts CloseOneClickPageEvent, so the one-click page is
                        // closed even when login fails.
                        EventBus.getDefault().post(new CloseOneClickPageEvent());
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (code == 201004) {
                            loginCode.postValue(code);
                        }
                    }
                });
    }

    /**
     * 获取极光tag
     */
    public void getJPushTag(int userId) {
        // Fetches push tags for the logged-in user; userId is used only by the fallback in
        // onMyError.
        ViseHttp.GET("api/mission/v1/user/jpush/tags")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .request(new MyCallBack<BaseModel<JPushTag>>() {
                    @Override
                    public void onResponse(BaseModel<JPushTag> data) {
                        Set<String> tags = new HashSet<>();
                        tags.addAll(data.getData().tags);
                        // JPush setTags replaces the device's existing tag set rather than adding
                        // to it.
                        JPushInterface.setTags(context, 1, tags);
                        EventBus.getDefault().post(new CloseOneClickPageEvent());
                        // Both branches post the same two events, so the one-click page closes and
                        // "login" subscribers are notified whether or not the tags were fetched.
                        EventBus.getDefault().post(new MessageEvent("login"));
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        Set<String> tags = new HashSet<>();
                        // On error a single tag made of "remind_use_" and the user id is set
                        // instead; user 42, for example, gives "remind_use_42".
                        tags.add("remind_use_" + userId);
                        JPushInterface.setTags(context, 1, tags);
                        EventBus.getDefault().post(new CloseOneClickPageEvent());
                        EventBus.getDefault().post(new MessageEvent("login"));
                    }
                });
    }

    /**
     * Called after every successful login. It marks agreementRead, starts the IM account request,
     * and fetches the tracking tag.
     */
    public void GetUserInfoTag() {
        agreementRead.postValue(true);
        getImConfig();
        ViseHttp.GET("/api/health/v1/user/gio-tag")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .request(new MyCallBack<BaseModel<Object>>() {
                    @Override
                    public void onResponse(BaseModel<Object> data) {
                        Log.d("TAG", "=====" + data.getData());
                        try {
                            // The data arrives as an untyped Object, so Gson turns it back into
                            // JSON and it is parsed again to reach tag.user_id and tag.external. A
                            // missing key aborts with a printed JSONException, and no tracking
                            // values are set.
                            String json = GsonUtil.gson().toJson(data.getData());
                            JSONObject jsonObject = new JSONObject(json);
                            JSONObject tag = jsonObject.getJSONObject("tag");
                            Log.d("TAG", "=====" + tag);
                            // user_id is read as an int and turned into a string for setUserId.
                            GrowingIO.getInstance().setUserId(tag.getInt("user_id") + "");
                            GrowingIO.getInstance().setPeopleVariable(tag.getJSONObject("external"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取IM用户信息
     */
    private void getImConfig() {
        // Creates or fetches the IM account. The Activity is finished only from the IM login
        // callback, so a response with no data leaves the Activity open.
        ViseHttp.POST("/api/health/v1/im/user/create")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .request(new MyCallBack<BaseModel<ImUserReturn>>() {
                    @Override
                    public void onResponse(BaseModel<ImUserReturn> data) {
                        ImUserReturn imUser = data.getData();
                        if (imUser != null) {
                            String photo = imUser.getUser_info().getPhoto();
                            SPUtils.put(context, "imPhoto", photo);
                            TUIKit.login(imUser.getIm_info().getAccount(), imUser.getIm_info().getUser_sig(), new V2TIMCallback() {
                                @Override
                                public void onSuccess() {
                                    Log.e("kkkkkk", "IM登录成功");
                                    // isIMLogin is stored only on success; failure logs the code
                                    // and message and still finishes the Activity.
                                    SPUtils.put(context, "isIMLogin", true);
                                    context.finish();
                                }

                                @Override
                                public void onError(int i, String s) {
                                    Log.e("kkkkkk", "IM登录失败" + i + s);
                                    context.finish();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 获取协议数据
     */
    public void GetAgreementList() {
        // Asks for the agreements of the register_or_login scene for this device and posts the
        // returned list to agreementData.
        Map<String, String> map = new HashMap<>();
        map.put("scene", "register_or_login");
        map.put("device_id", UserIdUtil.getIMEIDeviceId());
        ViseHttp.GET("/api/agreement/v1/list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParams(map)
                .request(new MyCallBack<BaseModel<AgreementListInfo>>() {
                    @Override
                    public void onResponse(BaseModel<AgreementListInfo> data) {
                        agreementData.postValue(data.getData().getList());
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        // Errors go to the base callback only, and agreementData keeps its
                        // previous value.
                        super.onMyError(code, msg);
                    }
                });
    }

    /**
     * Records that the given agreement version ids were accepted; the response body is ignored.
     */
    public void ReadAgreement(String agreementVersionIds){
        Map<String, String> map = new HashMap<>();
        map.put("agreement_version_ids", agreementVersionIds);
        map.put("device_id", UserIdUtil.getIMEIDeviceId());
        // A null or empty id string sends no request, even though the parameter map is already
        // built.
        if (!TextUtils.isEmpty(agreementVersionIds)) {
            ViseHttp.POST("/api/agreement/v1/grant")
                    .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                    .addParams(map)
                    .request(new MyCallBack<BaseModel<Object>>() {
                        @Override
                        public void onResponse(BaseModel<Object> data) {
                        }
                    });
        }
    }
}
