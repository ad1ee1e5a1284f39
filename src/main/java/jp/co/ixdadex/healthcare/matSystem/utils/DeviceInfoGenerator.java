/*
 * Builds one nested record describing the Android build, the running app, the user, and the
 * current power, battery and clock state, then appends it to a caller's payload. Each group goes
 * into its own child record under a fixed key. Without a context only the build group can be
 * gathered.
 */
package jp.co.ixdadex.healthcare.matSystem.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.TimeZone;

import jp.co.ixdadex.healthcare.matSystem.BQRecord;
import jp.co.ixdadex.healthcare.matSystem.BigQueryREST;

/**
 * Deviceの情報をペイロードに追加するための
 */
public class DeviceInfoGenerator {

    /**
     * Android端末とアプリの情報を取得する
     */
    public static void addCommonInfo(Context _Context, BQRecord _Payload) {
        // putField takes the value first and the key second, throughout this method.
        BQRecord deviceAll = new BQRecord();
        //static values
        BQRecord android = new BQRecord();
        android.putField(Build.BRAND, "brand");
        android.putField(Build.DEVICE, "device");
        android.putField(Build.HARDWARE, "hardware");
        android.putField(Build.MANUFACTURER, "manufacture");
        android.putField(Build.MODEL, "model");
        android.putField(Build.PRODUCT, "product");
        android.putField(Build.VERSION.INCREMENTAL, "incremental");
        android.putField(Build.VERSION.RELEASE, "release");
        android.putField(Build.VERSION.SDK_INT, "sdk_int");
        deviceAll.putField(android, "android");

        // With a null context, deviceAll ends up holding only the "android" child.
        if (_Context != null) {

            //app detail
            BQRecord app = new BQRecord();
            // A failure here, such as the package lookup throwing, leaves "app" holding whatever
            // fields were set before the exception, and "app" is still added below.
            try {
                PackageManager mPm = _Context.getPackageManager();
                ApplicationInfo mAi = _Context.getApplicationInfo();
                String mPackageName = mAi.packageName;
                PackageInfo mPi = mPm.getPackageInfo(mPackageName, 0);
                app.putField(mAi.loadLabel(mPm).toString(), "name");
                app.putField(mPi.versionName, "version");
                app.putField(mPackageName, "id");

                //status of processing
                Runtime rt = Runtime.getRuntime();
                app.putField((long) (rt.totalMemory() / 1024.0), "totalMemKB");
                // Heap in use as a whole percentage, truncated by the cast; for example, a total
                // of 8192 KB with 2048 KB free gives 6144 / 8192 * 100 = 75.
                app.putField((long) (((double) (rt.totalMemory() - rt.freeMemory())) / ((double) rt.totalMemory()) * 100), "usedMem");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            deviceAll.putField(app, "app");

            //user detail
            BQRecord user = new BQRecord();
            user.putField(BigQueryREST.getUUID(_Context), "uuid");
            deviceAll.putField(user, "user");

            //device detail
            BQRecord device = new BQRecord();

            //status(power etc)
            PowerManager pm = (PowerManager) _Context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                boolean isScreenOn = false;
                // isInteractive exists only from API 20, so older releases fall back to
                // isScreenOn.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {// 4.4W(API 20) or later
                    isScreenOn = pm.isInteractive();
                } else {
                    isScreenOn = pm.isScreenOn();
                }
                device.putField(isScreenOn ? "on" : "off", "screenState");
            }
            // Registering a null receiver for this sticky broadcast returns the last battery
            // intent without installing a listener, so nothing needs unregistering.
            Intent batteryStatus = _Context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryStatus != null) {
                // Level is scaled against the reported maximum; level 45 with scale 50 gives 90.0,
                // stored truncated as 90.
                float batteryPercent = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / (float) batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) * 100;
                device.putField((long) batteryPercent, "batteryLevel");
                int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // A status outside these cases matches no branch, so "chargeState" is left unset.
                switch (status) {
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        device.putField("charging", "chargeState");
                        break;
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        device.putField("unplugged", "chargeState");
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        device.putField("full", "chargeState");
                        break;
                }//end switch
            }//end if(batteryStatus!=null)

            //uptime
            device.putField(SystemClock.elapsedRealtime(), "bootMs");

            //datetime
            Calendar cal = Calendar.getInstance();
            // The same instant feeds both the UTC timestamp and the local date-time, so the two
            // fields always agree.
            cal.setTimeInMillis(System.currentTimeMillis());
            device.putFieldTimestamp(cal, "timeUTC");
            device.putField(TimeZone.getDefault().getID(), "timezone");
            device.putFieldDateTime(cal, "timeLocal");

            deviceAll.putField(device, "device");

        }//end if(_Context!=null)

        // A null payload means the assembled record is simply discarded.
        if (_Payload != null) {
            _Payload.add(deviceAll);
        }

    }

}
