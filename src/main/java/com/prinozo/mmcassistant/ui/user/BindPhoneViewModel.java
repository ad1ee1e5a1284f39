/*
 * Runs the network side of phone binding: the SMS code request, then the social registration
 * followed by a chain of post-login steps. A successful registration saves the tokens and installs
 * them as global request headers. getJPushTag then sets push tags, and getImConfig creates the IM
 * account and logs into TUIKit before opening MainActivity. Each step starts only from the
 * previous step's callbacks, so the order is always registration, tags, IM, then the main screen.
 */
package com.prinozo.mmcassistant.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.ViewModel;

import cn.jpush.android.api.JPushInterface;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.request.GetRequest;
import com.vise.xsnow.http.request.PostRequest;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.dialog.ProgressDialog;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.JPushTag;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.model.NewInfo;
import com.prinozo.mmcassistant.model.im.ImUserReturn;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneViewModel extends ViewModel {
    /**
     * Used for preference writes, push tags and starting MainActivity, so it must stay usable
     * until the whole chain ends.
     */
    Activity context;
    ProgressDialog progressDialog;

    public BindPhoneViewModel(Activity activity, ProgressDialog progressDialog) {
        this.context = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * The base URL is chosen by ENV_TYPE - 1 (ENV_TYPE 1 selects the first entry), while the other
     * requests here index by ENV_INDEX.
     */
    public void Post_Sms_Code(String cell) {
        ((PostRequest) ViseHttp.POST("api/auth/sms/code").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]).addParam("cell", cell)).request(new MyACallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both status branches toast data.code. A missing "data" or "code" throws
                    // JSONException, which is only printed.
                    if (jsonObject.getInt("status") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        ToastUtil.getInstance().showToast(data.getString("code"));
                    } else {
                        JSONObject data = jsonObject.getJSONObject("data");
                        ToastUtil.getInstance().showToast(data.getString("code"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Inside finally, so the dialog closes whether parsing succeeded or threw.
                    if (BindPhoneViewModel.this.progressDialog != null) {
                        BindPhoneViewModel.this.progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onMyError(int i, String str2) {
                if (BindPhoneViewModel.this.progressDialog != null) {
                    BindPhoneViewModel.this.progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends the map as request params and runs the rest of the login chain only from the success
     * callback.
     */
    public void Put_User_OpenId(Map<String, String> map) {
        ((PostRequest) ((PostRequest) ViseHttp.POST("api/auth/social/register").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])).addParams(map)).request(new MyACallBack<NewInfo>() {
            @Override
            public void onResponse(NewInfo newInfo) {
                // Two separate tokens are kept: the one from getAuth under "new_access_token" and
                // the one from getJalravo_auth under "access_token".
                SPUtils.put(BindPhoneViewModel.this.context, "new_access_token", newInfo.getData().getAuth().getAccess_token());
                SPUtils.put(BindPhoneViewModel.this.context, "access_token", newInfo.getData().getJalravo_auth().getAccess_token());
                SPUtils.put(BindPhoneViewModel.this.context, "is_login", true);
                if (BindPhoneViewModel.this.progressDialog != null) {
                    BindPhoneViewModel.this.progressDialog.dismiss();
                }
                // The headers are added to the shared global set, so every later ViseHttp request,
                // including the tag and IM calls chained below, carries both tokens. An auth token
                // "abc" becomes "Authorization: Bearer abc".
                Map<String, String> globalHeaders = ViseHttp.CONFIG().getGlobalHeaders();
                globalHeaders.put("Access-Token", newInfo.getData().getJalravo_auth().getAccess_token());
                globalHeaders.put("Authorization", "Bearer " + newInfo.getData().getAuth().getAccess_token());
                ViseHttp.CONFIG().globalHeaders(globalHeaders);
                // The user id from the auth block is passed on only to build the fallback tag if
                // the tag request fails.
                BindPhoneViewModel.this.getJPushTag(newInfo.getData().getAuth().getUser_id());
            }

            @Override
            public void onMyError(int i, String str) {
                if (BindPhoneViewModel.this.progressDialog != null) {
                    BindPhoneViewModel.this.progressDialog.dismiss();
                }
            }
        });
    }

    public void getJPushTag(final int userId) {
        ((GetRequest) ViseHttp.GET("api/mission/v1/user/jpush/tags").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])).request(new MyCallBack<BaseModel<JPushTag>>() {
            @Override
            public void onResponse(BaseModel<JPushTag> baseModel) {
                HashSet hashSet = new HashSet();
                // The set holds exactly the server's tags, and setTags is called with sequence 1.
                hashSet.addAll(baseModel.getData().tags);
                JPushInterface.setTags(BindPhoneViewModel.this.context, 1, hashSet);
                BindPhoneViewModel.this.getImConfig();
                EventBus.getDefault().post(new MessageEvent("login"));
            }

            @Override
            public void onMyError(int errorCode, String str) {
                // Fall back to the user's own reminder tag when the tag list can't be fetched
                HashSet hashSet = new HashSet();
                // A userId of 42 gives the single tag "remind_use_drug_42".
                hashSet.add("remind_use_drug_" + userId);
                JPushInterface.setTags(BindPhoneViewModel.this.context, 1, hashSet);
                // Both callbacks continue the same way, so IM setup and the "login" event happen
                // whether or not the tags were fetched.
                BindPhoneViewModel.this.getImConfig();
                EventBus.getDefault().post(new MessageEvent("login"));
            }
        });
    }

    private void getImConfig() {
        ((PostRequest) ViseHttp.POST("/api/health/v1/im/user/create").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])).request(new MyCallBack<BaseModel<ImUserReturn>>() {
            @Override
            public void onResponse(BaseModel<ImUserReturn> baseModel) {
                ImUserReturn data = baseModel.getData();
                // With null data nothing further happens: there is no IM login and MainActivity is
                // not started.
                if (data != null) {
                    String photo = data.getUser_info().getPhoto();
                    SPUtils.put(BindPhoneViewModel.this.context, "imPhoto", photo);
                    // MainActivity opens whether IM login succeeds or fails; only success stores
                    // isIMLogin as true.
                    TUIKit.login(data.getIm_info().getAccount(), data.getIm_info().getUser_sig(), new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            Log.e("kkkkkk", "IM登录成功");
                            SPUtils.put(BindPhoneViewModel.this.context, "isIMLogin", true);
                            BindPhoneViewModel.this.context.startActivity(new Intent(BindPhoneViewModel.this.context, MainActivity.class));
                        }

                        @Override
                        public void onError(int code, String desc) {
                            Log.e("kkkkkk", "IM登录失败" + code + desc);
                            BindPhoneViewModel.this.context.startActivity(new Intent(BindPhoneViewModel.this.context, MainActivity.class));
                        }
                    });
                }
            }
        });
    }
}
