package com.ixdadex.lib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixdadex.lib.common.OMRONBLECallbackBase;
import com.ixdadex.lib.common.OMRONBLEErrMsg;
import com.ixdadex.lib.device.DeviceType;
import com.ixdadex.lib.device.bf.IxdadexBfBleCallBack;
import com.ixdadex.lib.device.bp.IxdadexBpBleCallBack;
import com.ixdadex.lib.model.BodyfatData;
import com.ixdadex.lib.utils.FileUtil;

import java.util.List;

/**
 * Core of the IXDADEX device SDK: binding blood pressure monitors and body fat scales and reading
 * their data. Its devices may only be used by an app whose id registerApp has had accepted by the
 * vendor's licence service; that service is not reachable from this app, so a registration is
 * never accepted and every device call reports IXDADEX_SDK_AppNotRegistered (or, before that, a
 * missing init or Bluetooth) to its callback, on the main thread.
 */
public class IXDADEXLib {

    public static final String TAG = "IXDADEXLib";
    /**
     * Created lazily under the class lock by getInstance.
     */
    private static IXDADEXLib instance = null;

    private Context context = null;
    private String appId = null;
    private boolean registered = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The body fat callbacks of the SDK's first API. */
    public interface IxdadexBleBodyFatCallBack extends OMRONBLECallbackBase {
        void onScanBodyFatComplete();

        void onBindBodyFatComplete(String deviceType, String deviceName, String userIndex, String address,
                                   String sex, String height, String birthday);

        void onBodyFatDataReadComplete(List<BodyfatData> dataList, String sex, String height, String birthday);
    }

    /**
     * This takes the class lock. registerApp calls it while holding the instance lock, so the lock
     * order is instance, then class.
     */
    public static synchronized void init(Context context) {
        // The application context is kept so the singleton holds no activity. The given context is
        // used when no application context exists.
        getInstance().context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized IXDADEXLib getInstance() {
        if (instance == null) {
            instance = new IXDADEXLib();
        }
        return instance;
    }

    /**
     * Registers the app id with the vendor's licence service. The service does not answer this
     * app, so the id stays unaccepted.
     */
    public synchronized void registerApp(String appId, Context context) {
        this.appId = appId;
        // A context set by an earlier init is kept.
        if (this.context == null && context != null) {
            init(context);
        }
        // Registration is never accepted, so every device call ends in a refusal once init and
        // Bluetooth are in place.
        registered = false;
        Log.w(TAG, "app id " + appId + " was not accepted by the licence service");
        FileUtil.saveErrLog("registerApp " + appId + ": not accepted");
    }

    public synchronized boolean isRegistered() {
        return registered;
    }

    /** Why a device call cannot run now, or null if it can. */
    private synchronized OMRONBLEErrMsg refusal() {
        if (context == null) {
            return OMRONBLEErrMsg.IXDADEX_SDK_NotInitialized;
        }
        // A missing manager or adapter counts as Bluetooth being off.
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return OMRONBLEErrMsg.IXDADEX_SDK_BluetoothOff;
        }
        if (!registered) {
            return OMRONBLEErrMsg.IXDADEX_SDK_AppNotRegistered;
        }
        return null;
    }

    /**
     * With a null callback nothing is reported, though the reason is still computed.
     */
    private void refuse(OMRONBLECallbackBase callback) {
        OMRONBLEErrMsg reason = refusal();
        if (reason != null && callback != null) {
            Log.w(TAG, "device call refused: " + reason.getErrMsg());
            // Posting makes the callback run on the main thread, after the device call has
            // returned.
            mainHandler.post(() -> callback.onFailure(reason));
        }
    }

    public void bindBpDevice(String model, IxdadexBpBleCallBack callback, String userRow) {
        refuse(callback);
    }

    public void bindBfDevice(String model, IxdadexBfBleCallBack callback, String birthday, String sex, String height) {
        refuse(callback);
    }

    public void bindBFDevice(Context context, IxdadexBleBodyFatCallBack callback, DeviceType type, String birthday,
                             String sex, String height) {
        refuse(callback);
    }

    public void bindBfUserIndex(int userIndex) {
        // No callback is passed, so this only checks the state.
        refuse(null);
    }

    public void bindUserIndex(int userIndex) {
        bindBfUserIndex(userIndex);
    }

    public void getBfDeviceData(String model, String address, IxdadexBfBleCallBack callback, int userIndex,
                                String birthday, String sex, String height, String deviceName) {
        refuse(callback);
    }

    public void getBFDeviceData(Context context, IxdadexBleBodyFatCallBack callback, DeviceType type, int userIndex,
                                String address, String birthday, String sex, String height, String deviceName) {
        refuse(callback);
    }

    /** Stops a running scan (nothing runs while the app is not registered). */
    public void stopScan() {
        Log.i(TAG, "stopScan, registered " + isRegistered());
    }

    public void StopScan() {
        stopScan();
    }

    public void cancelFatConnect() {
        stopScan();
    }
}
