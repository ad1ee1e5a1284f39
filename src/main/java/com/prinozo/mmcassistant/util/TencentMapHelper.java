/*
 * Handles location-permission checks and a single location fix from the Tencent location SDK. The
 * static helpers only query permission state. checkPermission asks for coarse and fine location
 * through XXPermissions and runs one of two callbacks. oneTimeLocation requests one fresh fix
 * delivered on the main thread, and stop sets a flag that silences any later result for this
 * instance.
 */
package com.prinozo.mmcassistant.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.prinozo.mmcassistant.App;

import java.util.List;

public class TencentMapHelper {

    private TencentLocationManager mLocationClient;

    private boolean mHasStopped = false;

    /**
     * True if either coarse or fine location is granted; the two checks above only feed the debug
     * logs.
     */
    public static boolean hasPermission(Context context) {
        int coarseLocationResult = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineLocationResult = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        Log.d("TencentMapHelper", "a is " + coarseLocationResult);
        Log.d("TencentMapHelper`", "b is " + fineLocationResult);
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * True only when a rationale should be shown for both permissions.
     */
    public static boolean canShowSystemHint(Activity context) {
        return ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static String[] needPermissions = new String[]{
            Permission.ACCESS_COARSE_LOCATION,
            Permission.ACCESS_FINE_LOCATION};

    /**
     * The privacy flag is set before grantedRunnable runs, so location work started there sees it.
     * onGranted ignores its all argument, so grantedRunnable runs for whatever grant XXPermissions
     * reports.
     */
    public void checkPermission(FragmentActivity baseActivity, Runnable grantedRunnable, Runnable denyRunnable) {
        XXPermissions.with(baseActivity)
                .permission(needPermissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        TencentLocationManager.setUserAgreePrivacy(true);
                        grantedRunnable.run();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        denyRunnable.run();
                    }
                });
    }

    /**
     * callback gets at most one call: the fix on success, null when error is nonzero, and nothing
     * once stop has been called.
     */
    public void oneTimeLocation(final OneLocationCallback callback) {
        try {
            ZZLog.log("TencentMapHelper.start");
            mLocationClient = TencentLocationManager.getInstance(App.sApp);
            // No request options are passed, and the listener is called on the main looper, so
            // callback runs on the UI thread.
            mLocationClient.requestSingleFreshLocation(null, new TencentLocationListener() {
                @Override
                public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
                    VdsAgent.onLocationChanged(this, tencentLocation, error, reason);
                    ZZLog.log("TencentMapHelper.onLocationChanged:" + tencentLocation);
                    ZZLog.log("TencentMapHelper.onLocationChanged:" + error + " ,str:" + reason);

                    // mHasStopped is never reset, so after stop this instance reports no results,
                    // even for requests made later.
                    if (mHasStopped) {
                        return;
                    }
                    if (error != 0) {
                        callback.onLocation(null);
                    } else {
                        callback.onLocation(tencentLocation);
                    }
                }

                @Override
                public void onStatusUpdate(String name, int status, String desc) {
                    ZZLog.log("TencentMapHelper.status:" + name + ",i:" + status + ",s1:" + desc);
                }
            }, Looper.getMainLooper());
        } catch (Exception e) {
            // Any exception while starting the request is rethrown unchecked to the caller.
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        // This only suppresses delivery; the SDK request itself is not cancelled here.
        mHasStopped = true;
    }

    public interface OneLocationCallback {
        void onLocation(TencentLocation location);
    }
}
