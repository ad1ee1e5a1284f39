/*
 * Starts and stops the three blood pressure sync services with explicit intents, and keeps
 * DataSyncService alive through a repeating alarm. reStartService registers a PendingIntent that
 * starts DataSyncService every minute, and stopRestartService cancels it by rebuilding an equal
 * PendingIntent. Both methods must build the intent and request code the same way for the cancel
 * to match. isForeground repeats the top-activity check from DataSyncService for callers without a
 * service instance.
 */
package com.prinozo.mmcassistant.activity.measure.bp.utils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.activity.measure.bp.service.DataBP77A1TSyncService;
import com.prinozo.mmcassistant.activity.measure.bp.service.DataHem7361TSyncService;
import com.prinozo.mmcassistant.activity.measure.bp.service.DataSyncService;

import java.util.List;

public class BPListenUitl {
    private final String TAG = "BPListenUitl";
    private Context mContext = null;

    public BPListenUitl(Context context) {
        mContext = context;
    }

    /**
     * Calling this while the service is running does not create a second instance; it only
     * delivers another onStartCommand, which reconnects the device.
     */
    public void startListen() {
        Intent intent = new Intent(mContext, DataSyncService.class);
        mContext.startService(intent);
    }

    /**
     * stopService ends the service no matter how many starts it received.
     */
    public void stopListen() {
        Intent intent = new Intent(mContext, DataSyncService.class);
        mContext.stopService(intent);
    }

    public void startHEM7361TListen() {
        Intent intent = new Intent(mContext, DataHem7361TSyncService.class);
        mContext.startService(intent);
    }

    public void stopHEM7361TListen() {
        Intent intent = new Intent(mContext, DataHem7361TSyncService.class);
        mContext.stopService(intent);
    }

    public void startBP77A1TListen() {
        Intent intent = new Intent(mContext, DataBP77A1TSyncService.class);
        mContext.startService(intent);
    }

    public void stopBP77A1TListen() {
        Intent intent = new Intent(mContext, DataBP77A1TSyncService.class);
        mContext.stopService(intent);
    }

    public static void reStartService(Context context){
        Intent intent = new Intent(context,DataSyncService.class);
        VdsAgent.onPendingIntentGetServiceBefore(context, 0, intent, 0);
        // Request code 0 together with this explicit intent is what stopRestartService relies on
        // to find the same PendingIntent.
        PendingIntent pi = PendingIntent.getService(context,0, intent,0);
        VdsAgent.onPendingIntentGetServiceAfter(context, 0, intent, 0, pi);
        AlarmManager alm = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // 1*60*1000 is 60000 ms, so the first start comes one minute from now.
        long triggerAtTime = System.currentTimeMillis()+1*60*1000;
        // RTC_WAKEUP wakes the device, and each firing is another start of DataSyncService.
        // Repeating alarms have been inexact since API 19, so firings may drift from the
        // one-minute interval.
        alm.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, 1*60*1000, pi);
    }

    public static void stopRestartService(Context context){
        Intent intent = new Intent(context,DataSyncService.class);
        VdsAgent.onPendingIntentGetServiceBefore(context, 0, intent, 0);
        PendingIntent pi = PendingIntent.getService(context,0, intent,0);
        VdsAgent.onPendingIntentGetServiceAfter(context, 0, intent, 0, pi);
        AlarmManager alm = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // Cancels any alarm whose PendingIntent matches on request code and intent; if none was
        // set, nothing happens.
        alm.cancel(pi);
    }

    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName()))
                return true;
        }
        return false;
    }
}
