/*
 * Launch screen that decides whether to show a consent dialog, then starts deferred SDKs and
 * forwards to the guide or main screen. onCreate reads any deep-link "type" and notification
 * payload, then GetAgreementList asks the server for launch-scene agreements. Its callback either
 * opens PrivacyAgreementDialog through agreementCheck or goes straight to sumbitPrivacyInit, an
 * optional user-tag and IM login step, and the delayed jump. The shared field `type` and the
 * preferences "agree", "new_access_token" and "isStaticsChannel" carry state between these steps;
 * no navigation happens until the agreement request or the dialog completes.
 */
package com.prinozo.mmcassistant;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.growingio.android.sdk.collection.GrowingIO;
import com.heytap.msp.push.HeytapPushManager;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.vise.xsnow.common.GsonUtil;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.request.GetRequest;
import com.vise.xsnow.http.request.PostRequest;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.dialog.PrivacyAgreementDialog;
import com.prinozo.mmcassistant.model.AgreementListInfo;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.im.ImUserReturn;
import com.prinozo.mmcassistant.activity.splash.GuideActivity;
import com.prinozo.mmcassistant.push.impush.OPPOPushImpl;
import com.prinozo.mmcassistant.push.impush.ThirdPushTokenMgr;
import com.prinozo.mmcassistant.util.BrandUtil;
import com.prinozo.mmcassistant.util.DeviceConfig;
import com.prinozo.mmcassistant.log.UserIdUtil;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.StringsUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.AppStatusManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity {
    public static final String TAG = WelcomeActivity.class.getSimpleName();
    private PrivacyAgreementDialog agreementDialog;
    /**
     * Holds the "type" query parameter of an ACTION_VIEW deep link, and jump forwards it to
     * MainActivity. It stays "" for other launches and becomes null if the URI lacks that
     * parameter.
     */
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        AppStatusManager.getInstance().setAppStatus(1);
        Intent intent = getIntent();
        // Only VIEW intents are parsed for a deep link, and any exception while parsing is
        // swallowed so a malformed link still reaches the normal launch flow.
        if (Intent.ACTION_VIEW.equals(intent.getAction())){
            try {
                Uri data = intent.getData();
                Log.e("111",data.toString());
                if (data != null) {
                    type = data.getQueryParameter("type");
                }
            }catch (Exception e){

            }
        }

        Log.e(TAG, "用户点击打开了通知");
        String msgContent = null;
        // The whole data URI string is preferred, and the "JMessageExtra" extra is used only when
        // there is no URI. Any non-empty result makes jump skip the guide check and pass the text
        // to MainActivity as "jPushData".
        if (getIntent().getData() != null) {
            msgContent = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(msgContent) && getIntent().getExtras() != null) {
            msgContent = getIntent().getExtras().getString("JMessageExtra");
        }
        Log.e(TAG, "msg content is " + msgContent);
        // Every launch path goes through this request, and the activity stays on the welcome
        // layout until its success or error callback runs.
        GetAgreementList(msgContent);

    }

    /**
     * Keeps only entries with is_grant 0, and only while the local "agree" flag is false, so once
     * that flag is stored the filtered list is always empty. Example: three entries, one with
     * is_grant 0, agree false, gives a dialog showing that one entry.
     */
    private void agreementCheck(String msgContent,AgreementListInfo info) {
        boolean agree = (boolean) SPUtils.get(getApplication(), "agree", false);
        ArrayList<AgreementListInfo.AgreementInfo> list = info.getList();
        ArrayList<AgreementListInfo.AgreementInfo> agreementInfos = new ArrayList<>();
        for (AgreementListInfo.AgreementInfo agreementInfo : list) {
            if (agreementInfo.getIs_grant() == 0 && !agree) {
                agreementInfos.add(agreementInfo);
            }
        }
        if (agreementInfos.size() > 0) {
            // Replaces the list inside the same info object so the dialog renders only the pending
            // agreements.
            info.setList(agreementInfos);
            agreementDialog = new PrivacyAgreementDialog(this, info);
            agreementDialog.setClicklistener(new PrivacyAgreementDialog.ClickListenerInterface() {
                @Override
                public void doConfirm(String gtatheringIds) {
                    // ReadAgreement handles the grant request and navigation. Umeng is initialized
                    // here as well, on top of the initSdk call that sumbitPrivacyInit makes later.
                    ReadAgreement(msgContent,gtatheringIds);
                    DelaySdkInit.INSTANCE.initUmengSDK();
                }

                @Override
                public void btnNo() {
                    // Declining closes the screen without initializing SDKs or navigating
                    // anywhere.
                    finish();
                }
            });
            agreementDialog.show();

        } else {
            // SDK initialization runs before the user-tag request, which calls GrowingIO. The tag
            // and IM steps run only when a non-empty "new_access_token" is stored.
            sumbitPrivacyInit();
            if (!TextUtils.isEmpty((String) SPUtils.get(this, "new_access_token", ""))) {
                GetUserInfoTag();
            }
            jump(msgContent);
        }
    }

    /**
     * Sends a GET with scene=app_launch to the base URL chosen by GlobalUrl.ENV_INDEX.
     */
    private void GetAgreementList(String msgContent) {
        HashMap map = new HashMap<>();
        map.put("scene","app_launch");
        GetRequest getRequest = ViseHttp.GET("/api/agreement/v1/list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]).addParams(map);

        getRequest.request(new MyCallBack<BaseModel<AgreementListInfo>>() {
            @Override
            public void onResponse(BaseModel<AgreementListInfo> response) {
                // A response without data is handled like the error path: no dialog, direct
                // initialization and navigation.
                if (response.getData() != null) {
                    agreementCheck(msgContent,response.getData());
                } else {
                    sumbitPrivacyInit();
                    if (!TextUtils.isEmpty((String) SPUtils.get(WelcomeActivity.this, "new_access_token", ""))) {
                        GetUserInfoTag();
                    }
                    jump(msgContent);
                }
            }
            @Override
            public void onMyError(int code, String msg) {
                super.onMyError(code, msg);
                sumbitPrivacyInit();
                if (!TextUtils.isEmpty((String) SPUtils.get(WelcomeActivity.this, "new_access_token", ""))) {
                    GetUserInfoTag();
                }
                jump(msgContent);
            }
        });
    }

    /**
     * Sends the ids chosen in the dialog together with the device id. When no ids were chosen, the
     * request is skipped and the app moves on directly.
     */
    private void ReadAgreement(String msgContent,String gtatheringIds) {
        HashMap map = new HashMap<>();
        map.put("agreement_version_ids", gtatheringIds);
        map.put("device_id", UserIdUtil.getIMEIDeviceId());

        if (!TextUtils.isEmpty(gtatheringIds)) {
            PostRequest postRequest = ViseHttp.POST("/api/agreement/v1/grant")
                    .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                    .addParams(map);
            postRequest.request(new MyCallBack<BaseModel<Object>>() {
                @Override
                public void onResponse(BaseModel<Object> response) {
                    // The dialog is dismissed and "agree" stored only on success. On error the
                    // flag stays false, so the next launch filters agreements again, while jump
                    // still finishes this activity.
                    agreementDialog.dismiss();
                    SPUtils.put(getApplication(), "agree", true);
                    // jump only posts a delayed task, so sumbitPrivacyInit on the next line still
                    // runs before navigation happens.
                    jump(msgContent);
                    sumbitPrivacyInit();
                }
                @Override
                public void onMyError(int code, String msg) {
                    super.onMyError(code, msg);
                    jump(msgContent);
                    sumbitPrivacyInit();
                }
            });
        } else {
            jump(msgContent);
            sumbitPrivacyInit();
        }


    }

    /**
     * Starts IM user creation and the tag request back to back. Both are asynchronous, and nothing
     * orders their responses relative to each other.
     */
    public void GetUserInfoTag() {
        getImConfig();

        GetRequest getRequest = ViseHttp.GET("/api/health/v1/user/gio-tag")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]);
        getRequest.request(new MyCallBack<BaseModel<Object>>() {
            @Override
            public void onResponse(BaseModel<Object> response) {
                Log.d("TAG", "=====" + response.getData());
                try {
                    // The data is re-serialized with Gson and re-parsed with org.json to reach the
                    // nested "tag" object. Its int user_id becomes the GrowingIO user id string
                    // and "external" becomes the people variables; a missing key throws a
                    // JSONException, which is caught and printed.
                    String json = GsonUtil.gson().toJson(response.getData());
                    JSONObject tag = new JSONObject(json).getJSONObject("tag");
                    Log.d("TAG", "=====" + tag);
                    GrowingIO.getInstance().setUserId(tag.getInt("user_id") + "");
                    GrowingIO.getInstance().setPeopleVariable(tag.getJSONObject("external"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * IM SDK 创建用户
     */
    private void getImConfig() {
        // On success the returned photo is stored under "imPhoto" and TUIKit logs in with the
        // returned account and user sig. Third-party push tokens are prepared only after that
        // login succeeds.
        PostRequest postRequest = ViseHttp.POST("/api/health/v1/im/user/create")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]);
        postRequest.request(new MyCallBack<BaseModel<ImUserReturn>>() {
            @Override
            public void onResponse(BaseModel<ImUserReturn> model) {
                ImUserReturn data = model.getData();
                if (data != null) {
                    String photo = data.getUser_info().getPhoto();
                    SPUtils.put(WelcomeActivity.this, "imPhoto", photo);
                    TUIKit.login(data.getIm_info().getAccount(), data.getIm_info().getUser_sig(), new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            Log.e("kkkkkk","IM登录成功");
                            prepareThirdPushToken();
                        }

                        @Override
                        public void onError(int code, String desc) {
                            Log.e("kkkkkk","IM登录失败"+code+desc);

                        }
                    });
                }

            }

        });
    }

    private void jump(String msgContent) {
        // Without payload content, the target is chosen after 300 ms; with content, MainActivity
        // opens after 100 ms.
        if (TextUtils.isEmpty(msgContent)) {
            new Handler().postDelayed(() -> {
                // The first time the stored build code differs from 399, it is set to 399 and the
                // guide is shown; while it equals 399, MainActivity opens instead.
                if (DeviceConfig.getInstance().getBuildCode() != 399) {
                    DeviceConfig.getInstance().setBuildCode(399);
                    Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    intent.putExtra("type",type);
                    // Forwards the launching intent's "videoId" extra, defaulting to -1 when
                    // absent.
                    intent.putExtra("videoId",getIntent().getIntExtra("videoId",-1));
                    startActivity(intent);
                }
                // Finishing after either start keeps the welcome screen out of the back stack.
                finish();
            }, 300);
        } else {
            new Handler().postDelayed(() -> {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                intent.putExtra("jPushData", msgContent);
                intent.putExtra("type",type);

                intent.putExtra("videoId",getIntent().getIntExtra("videoId",-1));
                Log.e(TAG, msgContent);
                startActivity(intent);
                finish();
            }, 100);
        }
    }

    /**
     * 预先获取第三方推送通道Token，以便设置到腾讯云Push平台
     */
    private void prepareThirdPushToken() {
        // First sends whatever token the manager already holds. The brand branch below then
        // fetches a fresh token and sends it again once it arrives.
        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();

        if (BrandUtil.isBrandHuawei()) {
            // HmsInstanceId.getToken is a blocking call, so it runs on a new thread. An empty
            // token is ignored, and an ApiException is only logged.
            new Thread() {
                @Override
                public void run() {
                    try {
                        String appId = AGConnectServicesConfig.fromContext(WelcomeActivity.this).getString("client/app_id");
                        String token = HmsInstanceId.getInstance(WelcomeActivity.this).getToken(appId, "HCM");
                        Log.i(TAG, "huawei get token:" + token);
                        if (!TextUtils.isEmpty(token)) {
                            ThirdPushTokenMgr.getInstance().setThirdPushToken(token);
                            ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                        }
                    } catch (ApiException e) {
                        Log.e(TAG, "huawei get token failed, " + e);
                    }
                }
            }.start();
        } else if (BrandUtil.isBrandVivo()) {
            Log.i(TAG, "vivo support push: " + PushClient.getInstance(getApplicationContext()).isSupport());
            // turnOnPush reports back asynchronously, and the RegId is stored and sent only when
            // the reported state is 0.
            PushClient.getInstance(getApplicationContext()).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    // 状态为 0 表示开启成功，此时可通过 getRegId() 获取 RegId
                    if (state == 0) {
                        String regid = PushClient.getInstance(getApplicationContext()).getRegId();
                        Log.i(TAG, "vivopush open vivo push success regId = " + regid);
                        ThirdPushTokenMgr.getInstance().setThirdPushToken(regid);
                        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                    } else {
                        Log.i(TAG, "vivopush open vivo push fail state = " + state);
                    }
                }
            });
        } else if (HeytapPushManager.isSupportPush(getApplication())) {
            OPPOPushImpl oppoPush = new OPPOPushImpl();
            oppoPush.createNotificationChannel(this);
            HeytapPushManager.init(this, false);
            HeytapPushManager.register(this, "YOUR_OPPO_APP_KEY",
                    "YOUR_OPPO_APP_SECRET", oppoPush);
        }
    }

    /**
     * 注册第三方SDK
     */
    private void sumbitPrivacyInit() {
        Log.d("ddddd", "第三方 sdk 初始化了");
        // Reached once per launch path: after the agreement check, after the grant request, or
        // after an agreement request error.
        DelaySdkInit.INSTANCE.initSdk(App.sApp);
        growingIOSetVisitor();
    }
    private void growingIOSetVisitor() {
        // Makes the channel visitor report happen once per install. The first call stores the flag
        // and then sends {"flavors": channel name}, and every later call does nothing. A
        // JSONException from put is printed, and setVisitor still runs with whatever the object
        // holds.
        boolean isStaticsChannel = (boolean) SPUtils.get(this, "isStaticsChannel", false);
        if (!isStaticsChannel) {
            Log.d("TAG", "channel===" + StringsUtil.getChannelName(this));
            SPUtils.put(this, "isStaticsChannel", true);
            JSONObject para = new JSONObject();
            try {
                para.put("flavors", StringsUtil.getChannelName(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GrowingIO.getInstance().setVisitor(para);
        }
    }
}
