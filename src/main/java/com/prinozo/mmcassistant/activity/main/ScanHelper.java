/*
 * Starts a barcode scan from a fragment, with a camera-permission step before it. init registers
 * the scan launcher and must run before clickScan, because clickScan and openScan both rely on
 * mFragment and barcodeLauncher. clickScan records an analytics event and then goes to openScan,
 * either at once or through a hint dialog. openScan launches the scanner only once the camera is
 * granted, and the scan result is only logged.
 */
package com.prinozo.mmcassistant.activity.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.collection.GrowingIO;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.prinozo.mmcassistant.activity.scanner.ScannerActivity;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.PermissionHintDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanHelper {

    private Fragment mFragment;

    private ActivityResultLauncher<ScanOptions> barcodeLauncher;

    public void init(Fragment fragment) {
        mFragment = fragment;
        // AndroidX requires registerForActivityResult before the fragment is started, so init
        // belongs early in the fragment's lifecycle. A null content means no barcode came back:
        // either the user backed out, or the scanner reported the missing camera permission
        // through an extra on the original intent.
        barcodeLauncher = mFragment.registerForActivityResult(new ScanContract(), result -> {
            if (result.getContents() == null) {
                Intent originalIntent = result.getOriginalIntent();
                if (originalIntent == null) {
                    Log.d("MainActivity", "Cancelled scan");
                } else if (originalIntent.hasExtra("MISSING_CAMERA_PERMISSION")) {
                    Log.d("MainActivity", "Cancelled scan due to missing camera permission");
                }
            } else {
                Log.d("MainActivity", "Scanned");
            }
        });
    }

    public void clickScan() {
        try {
            JSONObject growingParams = new JSONObject();
            growingParams.put("channel", "scan");
            GrowingIO.getInstance().track("function", growingParams);
        } catch (JSONException ignored) {
        }
        // The tracking event above is already sent even when the method stops here because the
        // fragment is detached.
        FragmentActivity activity = mFragment.getActivity();
        if (activity == null) {
            return;
        }
        if (activity.checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            // Without camera access a hint dialog comes first; OK goes on to the request in
            // openScan, while cancel ends the flow silently.
            new PermissionHintDialog(2, new PermissionHintDialog.Callback() {
                @Override
                public void onOK() {
                    openScan();
                }

                @Override
                public void onCancel() {

                }
            }).showDialog(activity.getSupportFragmentManager());
            return;
        }
        openScan();
    }

    private void openScan() {
        // PermissionX is asked for the camera even on the direct path where clickScan found it
        // granted; a denial shows a toast pointing to the settings instead of opening the scanner.
        PermissionX.init(mFragment).permissions(Manifest.permission.CAMERA).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                if (allGranted) {
                    ScanOptions options = new ScanOptions();
                    // The scan runs in ScannerActivity rather than the library's default capture
                    // screen, and its result returns to the callback registered in init.
                    options.setCaptureActivity(ScannerActivity.class);
                    options.setOrientationLocked(true);
                    options.setBeepEnabled(false);
                    barcodeLauncher.launch(options);
                } else {
                    ToastUtil.show("请去设置中打开相机权限, 才能使用扫一扫");
                }
            }
        });
    }
}
