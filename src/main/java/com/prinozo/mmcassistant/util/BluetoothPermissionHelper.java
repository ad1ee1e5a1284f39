/*
 * Asks for the runtime permissions Bluetooth needs and initializes the BLE-related SDKs once they
 * are granted. From Android 12 (API S) it asks for Bluetooth connect and scan; on older versions
 * it asks for fine and coarse location instead. requestBluetoothPermission runs the PermissionX
 * request, calls initSdk on success and then the callback. hasBluetoothPermission checks the same
 * set without asking the user.
 */
package com.prinozo.mmcassistant.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.clj.fastble.BleManager;
import com.ixdadex.lib.IXDADEXLib;
import com.permissionx.guolindev.PermissionX;
import com.cyvara.nova.bleproxy.BleProxy;
import com.prinozo.mmcassistant.App;

import java.util.List;

public class BluetoothPermissionHelper {

    public interface Callback {

        void onGranted();

        void onRefused(List<String> deniedList);
    }

    /**
     * Set only after every init call has returned, so if one of them throws, the next call tries
     * them all again.
     */
    private static boolean sSdkInited;

    public static void initSdk() {
        if (!sSdkInited) {
            // Uses App.sApp as the context, so it has to be set before the first call.
            BleProxy.getInstance().init(App.sApp);
            BleManager.getInstance().init(App.sApp);

            IXDADEXLib.init(App.sApp);
            IXDADEXLib.getInstance().registerApp("YOUR_IXDADEX_APP_ID", App.sApp);
            sSdkInited = true;
        }
    }

    public static void requestBluetoothPermission(FragmentActivity activity, Callback callback) {
        String[] permissions;

        // Android 12 split Bluetooth access into its own runtime permissions; older versions gate
        // BLE scanning behind location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = new String[]{
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
        }

        PermissionX
                .init(activity)
                .permissions(permissions)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        // Initializes the SDKs before onGranted, so the callback can use them
                        // straight away.
                        initSdk();
                        callback.onGranted();
                    } else {
                        // Shows a toast and passes PermissionX's denied list to the callback.
                        ToastUtil.show("没有获取蓝牙所需权限，该功能无法使用");
                        callback.onRefused(deniedList);
                    }
                });
    }

    public static boolean hasBluetoothPermission(Context context) {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = new String[]{
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
        }

        // All permissions must be granted; e.g. below S, fine granted but coarse denied returns
        // false.
        for (String permission : permissions) {
            if (!PermissionX.isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

}
