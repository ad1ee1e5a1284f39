package com.growingio.android.sdk.autoburry;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.collection.GrowingIO;
import com.tencent.map.geolocation.TencentLocation;

/**
 * Stand-in for GrowingIO 2.x's auto-tracking agent (not served by any registry). The app calls
 * each hook beside the real call (it sets the visibility, shows the dialog, loads the URL, commits
 * the transaction itself), so a hook only reports the event: here it is recorded by the GrowingIO
 * stand-in, under the hook's name.
 */
public class VdsAgent {

    /**
     * Every hook drops its arguments and records only its name, so both onClick overloads leave
     * the same line. GrowingIO's agent reads the view, fragment, intent or dialog passed in to
     * build its event.
     */
    private static void hook(String name) {
        GrowingIO.getInstance().record("VdsAgent." + name);
    }

    public static void onClick(Object listener, View view) {
        hook("onClick");
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
        hook("onClick");
    }

    public static void lambdaOnClick(View view) {
        hook("lambdaOnClick");
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
        hook("onItemClick");
    }

    public static void lambdaOnItemClick(AdapterView<?> parent, View view, int position, long id) {
        hook("lambdaOnItemClick");
    }

    public static void lambdaOnDialogClick(DialogInterface dialog, int which) {
        hook("lambdaOnDialogClick");
    }

    public static void onSetViewVisibility(View view, int visibility) {
        hook("onSetViewVisibility");
    }

    public static void showDialog(Dialog dialog) {
        hook("showDialog");
    }

    public static void showToast(Toast toast) {
        hook("showToast");
    }

    public static void showAtLocation(PopupWindow window, View parent, int gravity, int x, int y) {
        hook("showAtLocation");
    }

    public static void showDialogFragment(DialogFragment dialog, FragmentManager manager, String tag) {
        hook("showDialogFragment");
    }

    public static void loadUrl(View webView, String url) {
        hook("loadUrl");
    }

    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
        hook("onBroadcastReceiver");
    }

    public static void onNewIntent(Object activity, Intent intent) {
        hook("onNewIntent");
    }

    public static void onServiceStartCommand(Service service, Intent intent, int flags, int startId) {
        hook("onServiceStartCommand");
    }

    public static void onLocationChanged(Object listener, TencentLocation location, int error, String reason) {
        hook("onLocationChanged");
    }

    public static void onRatingChanged(Object listener, RatingBar ratingBar, float rating, boolean fromUser) {
        hook("onRatingChanged");
    }

    public static void onPendingIntentGetServiceBefore(Context context, int requestCode, Intent intent, int flags) {
        hook("onPendingIntentGetServiceBefore");
    }

    public static void onPendingIntentGetServiceAfter(Context context, int requestCode, Intent intent, int flags,
                                                      PendingIntent pendingIntent) {
        hook("onPendingIntentGetServiceAfter");
    }

    public static void onPendingIntentGetBroadcastBefore(Context context, int requestCode, Intent intent, int flags) {
        hook("onPendingIntentGetBroadcastBefore");
    }

    public static void onPendingIntentGetBroadcastAfter(Context context, int requestCode, Intent intent, int flags,
                                                        PendingIntent pendingIntent) {
        hook("onPendingIntentGetBroadcastAfter");
    }

    public static void onFragmentResume(Fragment fragment) {
        hook("onFragmentResume");
    }

    public static void onFragmentPause(Fragment fragment) {
        hook("onFragmentPause");
    }

    public static void onFragmentHiddenChanged(Fragment fragment, boolean hidden) {
        hook("onFragmentHiddenChanged");
    }

    public static void setFragmentUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
        hook("setFragmentUserVisibleHint");
    }

    public static void onFragmentTransactionAdd(FragmentTransaction transaction, int containerId, Fragment fragment,
                                                String tag, FragmentTransaction result) {
        hook("onFragmentTransactionAdd");
    }

    public static void onFragmentTransactionReplace(FragmentTransaction transaction, int containerId,
                                                    Fragment fragment, FragmentTransaction result) {
        hook("onFragmentTransactionReplace");
    }
}
