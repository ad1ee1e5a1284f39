/*
 * Receives Meizu push SDK callbacks and forwards each one unchanged to a JPush
 * PluginMeizuPlatformsReceiver held in a field. onReceive also passes the broadcast to VdsAgent
 * first. Every override only delegates, so any notification and registration handling lives in the
 * plugin receiver.
 */
package com.prinozo.mmcassistant.util;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.PluginMeizuPlatformsReceiver;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MyMZPushReceiver extends MzPushMessageReceiver {
    /**
     * A single delegate per receiver object, used by every override below.
     */
    final PluginMeizuPlatformsReceiver receiver = new PluginMeizuPlatformsReceiver();

    @Override
    public void onReceive(Context context, Intent intent) {
        // VdsAgent is called before the plugin, so it sees the broadcast first.
        VdsAgent.onBroadcastReceiver(this, context, intent);
        receiver.onReceive(context, intent);
    }

    @Override
    public void onRegister(Context context, String pushId) {
        // Registration and status callbacks are forwarded as they are so the plugin receiver gets
        // the Meizu push id and the results.
        receiver.onRegister(context, pushId);
    }

    @Override
    public void onMessage(Context context, String message) {
        receiver.onMessage(context, message);
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        receiver.onNotificationArrived(context, mzPushMessage);
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        // Clicks are forwarded too, so the plugin receiver handles notification taps.
        receiver.onNotificationClicked(context, mzPushMessage);
    }

    @Override
    public void onUnRegister(Context context, boolean success) {
        receiver.onUnRegister(context, success);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        receiver.onPushStatus(context, pushSwitchStatus);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        receiver.onRegisterStatus(context, registerStatus);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        receiver.onUnRegisterStatus(context, unRegisterStatus);
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        receiver.onSubTagsStatus(context, subTagsStatus);
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        receiver.onSubAliasStatus(context, subAliasStatus);
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        receiver.onUpdateNotificationBuilder(pushNotificationBuilder);
    }
}
