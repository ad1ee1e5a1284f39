/*
 * Wraps the two-stage startup of the push and analytics SDK. preInit registers the current
 * environment's app key and channel without full initialization. init performs full
 * initialization, registers for push, copies the device token into DeviceConfig and ViseHttp's
 * global headers, and installs the notification click handler. MyApplication calls preInit first
 * and init later on a background thread, and only after consent.
 */
package com.prinozo.mmcassistant.app;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.base.MyNotificationClickHandler;
import com.prinozo.mmcassistant.util.DeviceConfig;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.util.Map;

public class PushHelper {

    /*
     * 预初始化
     * 调用场景: 由于init接口必须在用户同意隐私政策之后才能调用，因此如果需要
     *          在通过init接口初始化组件前调用其他组件的方法，则需要提前调用预
     *          初始化接口。
     * 该接口会初始化少量设备信息。
     * @param context 应用程序上下文。
     */
    public static void preInit(Context context) {
        // ENV_INDEX selects the app key, and it must match the one init uses.
        UMConfigure.preInit(context, GlobalUrl.APP_KEYS[GlobalUrl.ENV_INDEX], "yingyongbao");
    }

    /**
     * @param context :应用上下文
     */
    public static void init(Context context) {
        // Uses channel "yingyongbao", which differs from MyApplication.initUmengPush.
        UMConfigure.init(context, GlobalUrl.APP_KEYS[GlobalUrl.ENV_INDEX], "yingyongbao", UMConfigure.DEVICE_TYPE_PHONE,
                GlobalUrl.MESSAGE_SECRETS[GlobalUrl
                        .ENV_INDEX]);

        //获取消息推送代理示例
        PushAgent pushAgent = PushAgent.getInstance(context);
        //注册推送服务，每次调用register方法都会回调该接口
        pushAgent.register(new UPushRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                Log.i("TAG", "注册成功 deviceToken:" + deviceToken);

                DeviceConfig.getInstance().setDeviceToken(deviceToken);
                // Updates the existing global headers so requests after registration send this
                // token.
                Map<String, String> headers = ViseHttp.CONFIG().getGlobalHeaders();
                headers.put("deviceToken", deviceToken);
                ViseHttp.CONFIG().globalHeaders(headers);
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
        pushAgent.setNotificationClickHandler(new MyNotificationClickHandler());
    }

}
