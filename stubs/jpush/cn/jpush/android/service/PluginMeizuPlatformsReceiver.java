package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;

/**
 * Stand-in for JPush's Meizu plugin (Jiguang push SDK; no registry serves it): hands the token
 * that Meizu's push channel registered to the app's JPush receiver, as command 10000 of platform
 * 3.
 */
public class PluginMeizuPlatformsReceiver extends MzPushMessageReceiver {
    @Override
    public void onRegister(Context context, String pushId) {
        Bundle extra = new Bundle();
        extra.putString("token", pushId);
        extra.putInt("platform", 3);
        context.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("cmd", 10000).putExtra("extra", extra));
    }
}
