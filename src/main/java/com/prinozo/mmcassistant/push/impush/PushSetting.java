/*
 * Registers the device with one vendor push channel chosen by phone brand, checked in order
 * Xiaomi, Huawei, Honor, vivo, then any device where the Heytap service reports push support. The
 * Huawei, Honor and vivo paths fetch a token asynchronously, hand it to ThirdPushTokenMgr, then
 * call setPushTokenToTIM straight away. The Xiaomi and OPPO paths only register here. Their
 * credentials are read from PrivateConstants, whose fields stay null until initOutlinePush has set
 * them.
 */
package com.prinozo.mmcassistant.push.impush;

import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.push.HeytapPushManager;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.util.BrandUtil;

/**
 * 厂商推送注册{@link #init()}，按手机品牌选择推送通道。
 * 华为：在子线程中通过 HmsInstanceId.getInstance(App.sApp).getToken(appId, "HCM") 获取 token
 * 荣耀：通过 HonorPushClient.getInstance().getPushToken 获取 token
 * vivo：turnOnPush 成功后在 onStateChanged 中调用 getRegId 获取 token
 * 小米、oppo：在此处只注册推送
 */
public class PushSetting {
    private static final String TAG = "IMLOG";

    /**
     * 是否 TPNS 通道推送
     */
    public static boolean isTPNSChannel;

    /**
     * 初始化推送
     */
    public void init() {
        // Only the Xiaomi branch uses this local; the other branches read App.sApp directly, which
        // is the same object.
        App mcontext = App.sApp;
        // The branches are exclusive: a device that matches an earlier brand check never reaches
        // the Heytap check, even if Heytap push is supported there.
        if (BrandUtil.isBrandXiaoMi()) {
            Log.i(TAG, "XIAMI registerPush:" + PrivateConstants.XM_PUSH_APPID);
            // No token is read or stored in this branch.
            MiPushClient.registerPush(mcontext,
                    PrivateConstants.XM_PUSH_APPID, PrivateConstants.XM_PUSH_APPKEY);
        }
        else if (BrandUtil.isBrandHuawei()) {
            // enable receiving notification messages and notifications
            HmsMessaging.getInstance(mcontext).turnOnPush()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // A failure is only logged; the token request below starts
                            // independently and runs whatever the outcome here.
                            if (task.isSuccessful()) {
                                Log.i(TAG, "huawei turnOnPush Complete");
                            } else {
                                Log.e(TAG, "huawei turnOnPush failed: ret="
                                        + task.getException().getMessage());
                            }
                        }
                    });
            // HmsInstanceId.getToken is a blocking call, so it runs on a new thread rather than
            // the caller's.
            new Thread() {
                @Override
                public void run() {
                    try {
                        // The app id comes from the Huawei config key client/app_id, not from
                        // PrivateConstants.HW_PUSH_APPID.
                        String appId = AGConnectServicesConfig.fromContext(App.sApp).getString("client/app_id");
                        Log.i(TAG, "huawei get APPID:" + appId);
                        String token = HmsInstanceId.getInstance(App.sApp).getToken(appId, "HCM");
                        Log.i(TAG, "huawei get token:" + token);
                        // An empty or null token is ignored, so in that case nothing is stored or
                        // sent.
                        if (!TextUtils.isEmpty(token)) {
                            ThirdPushTokenMgr.getInstance().setThirdPushToken(token);
                            ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                        }
                    } catch (ApiException e) {
                        // On ApiException the trace is only printed and the token stays unset for
                        // this run.
                        e.printStackTrace();
                    }
                }
            }.start();
        } else if (BrandUtil.isBrandHonor()) {
            // 荣耀
            if (HonorPushClient.getInstance().checkSupportHonorPush(App.sApp)) {
                HonorPushClient.getInstance().init(App.sApp, true);
            }
            HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
                @Override
                public void onSuccess(String token) {
                    Log.i(TAG, "HonorPushClient token: " + token);
                    // Unlike the JPush receiver, this sends the token to TIM without checking IM
                    // login state.
                    ThirdPushTokenMgr.getInstance().setThirdPushToken(token);
                    ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                }

                // Failure is ignored, so no token is stored.
                @Override
                public void onFailure(int errorCode, String errorString) {
                }
            });
            // 开启通知中心
            HonorPushClient.getInstance().turnOnNotificationCenter(new HonorPushCallback<Void>() {
                @Override
                public void onSuccess(Void unused) {
                }

                @Override
                public void onFailure(int errorCode, String errorString) {
                }
            });
        } else if (BrandUtil.isBrandVivo()) {
            try {
                PushConfig.Builder builder = new PushConfig.Builder();
                // The privacy statement is passed as agreed unconditionally before push is turned
                // on.
                PushClient.getInstance(App.sApp).initialize(builder.agreePrivacyStatement(true).build());
                Log.i(TAG, "vivo support push: " + PushClient.getInstance(App.sApp).isSupport());
                PushClient.getInstance(App.sApp).turnOnPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        // State 0 is treated as success; only then is the registration id
                        // requested and used as the token.
                        if (state == 0) {
                            PushClient.getInstance(App.sApp).getRegId(new IPushQueryActionListener() {
                                @Override
                                public void onSuccess(String token) {
                                    Log.i(TAG, "vivopush open vivo push success regId = " + token);
                                    ThirdPushTokenMgr.getInstance().setThirdPushToken(token);
                                    ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                                }

                                // Failure to get the registration id is ignored.
                                @Override
                                public void onFail(Integer errerCode) {
                                }
                            });
                        } else {
                            Log.i(TAG, "vivopush open vivo push fail state = " + state);
                        }
                    }
                });
            } catch (VivoPushException e) {
                // Initialisation errors are only printed; no token is requested.
                e.printStackTrace();
            }
        } else if (HeytapPushManager.isSupportPush(App.sApp)) {
            // Reached only when no earlier brand matched; the notification channel is created
            // before init and register.
            Log.i(TAG, "OPPO registerPush:" + PrivateConstants.OPPO_PUSH_APPKEY);
            OPPOPushImpl oppoPush = new OPPOPushImpl();
            // The same OPPOPushImpl instance creates the channel and is passed to register as its
            // callback.
            oppoPush.createNotificationChannel(App.sApp);
            HeytapPushManager.init(App.sApp, true);
            HeytapPushManager.register(App.sApp, PrivateConstants.OPPO_PUSH_APPKEY, PrivateConstants.OPPO_PUSH_APPSECRET, oppoPush);
            // Notification permission is requested only after register has been called.
            HeytapPushManager.requestNotificationPermission();
        }
    }

}
