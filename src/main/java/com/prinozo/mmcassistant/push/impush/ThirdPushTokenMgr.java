/*
 * Holds the push token that the phone maker's push SDK reports and registers it with the Tencent
 * IM offline push service. The token must be stored with setThirdPushToken before
 * setPushTokenToTIM runs, as OPPOPushImpl.onRegister does; a call with no token only logs. The
 * certificate id is chosen from the phone's brand at the time of the call. The outcome of the IM
 * call is only logged and is not retried.
 */
package com.prinozo.mmcassistant.push.impush;

import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.push.HeytapPushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.util.BrandUtil;

/**
 * Keeps the token of the phone maker's push channel and hands it to IM with that channel's
 * certificate id, so that IM messages reach the phone as offline pushes.
 */
public class ThirdPushTokenMgr {
    private static final String TAG = "IMLOG";
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final ThirdPushTokenMgr sInstance = new ThirdPushTokenMgr();

    private String mThirdPushToken;

    public static ThirdPushTokenMgr getInstance() {
        return sInstance;
    }

    public void setThirdPushToken(String token) {
        mThirdPushToken = token;
    }

    /**
     * Does nothing until a token is known; the certificate id follows the same brand order as
     * PushSetting.init.
     */
    public void setPushTokenToTIM() {
        // Read once into a local so that the empty check and the registration use the same value.
        String token = mThirdPushToken;
        if (TextUtils.isEmpty(token)) {
            Log.i(TAG, "setPushTokenToTIM third token is empty");
            return;
        }
        // The branches are tried in order and the first match wins. OPPO is picked by whether the
        // Heytap SDK supports push on this device rather than by brand, and FCM is the fallback
        // for any phone that matches none of them.
        long businessId;
        if (BrandUtil.isBrandXiaoMi()) {
            businessId = PrivateConstants.XM_PUSH_BUZID;
        } else if (BrandUtil.isBrandHuawei()) {
            businessId = PrivateConstants.HW_PUSH_BUZID;
        } else if (BrandUtil.isBrandHonor()) {
            businessId = PrivateConstants.HONOR_PUSH_BUZID;
        } else if (BrandUtil.isBrandVivo()) {
            businessId = PrivateConstants.VIVO_PUSH_BUZID;
        } else if (HeytapPushManager.isSupportPush(App.sApp)) {
            businessId = PrivateConstants.OPPO_PUSH_BUZID;
        } else if (MzSystemUtils.isBrandMeizu(App.sApp)) {
            businessId = PrivateConstants.MZ_PUSH_BUZID;
        } else {
            businessId = PrivateConstants.GOOGLE_FCM_PUSH_BUZID;
        }
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(new V2TIMOfflinePushConfig(businessId, token), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "setOfflinePushToken success businessId:" + businessId);
            }

            @Override
            public void onError(int code, String desc) {
                Log.i(TAG, "setOfflinePushToken failed:" + code + "," + desc);
            }
        });
    }
}
