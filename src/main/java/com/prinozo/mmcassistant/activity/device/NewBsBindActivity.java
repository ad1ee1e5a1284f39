/*
 * Takes the device kind from the "device" extra and asks the system to turn Bluetooth on if it is
 * off; otherwise it starts a BLE scan together with a two-minute CountDownTimer. The first scan
 * result whose name contains the kind's mark stops both and hands the device to ISensBgDevice to
 * pair. The meter's success callback, moved to the main thread, shows the success views and saves
 * the device's name and address in DeviceConfig. stopScan is the one place that ends the timer and
 * the scan, and onDestroy calls it too.
 */
package com.prinozo.mmcassistant.activity.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.FeedBack2Activity;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.activity.LegacyBaseActivity;
import com.prinozo.mmcassistant.activity.device.model.BleDevice;
import com.prinozo.mmcassistant.activity.measure.ReportBindDeviceHelper;
import com.prinozo.mmcassistant.model.DeviceConfig;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.util.ble.isens.ISensBgDevice;
import com.prinozo.mmcassistant.util.ble.isens.ISensInterface;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.CommonShapeRelativeLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds a glucose meter: scans two minutes for a meter whose name has the chosen model's mark,
 * pairs with it and keeps it as the bound glucose meter.
 */
public class NewBsBindActivity extends LayoutActivity {

    /**
     * The views onCreate and bindSucceed write to; onCreate reads them only after setContentView
     * and ButterKnife.bind.
     */
    TextView tv_name;
    LinearLayout ll_main;
    CommonShapeButton csb_status;
    TextView tv_success;
    LinearLayout ll_success;
    ImageView iv_equ;
    CommonShapeRelativeLayout csr_start;

    private BleDevice device;
    private BluetoothAdapter adapter;
    private BluetoothLeScanner scanner;
    private ISensBgDevice meter;
    /**
     * Set by the first matching scan result so later results, which can still arrive, start no
     * second pairing.
     */
    private boolean found = false;
    /**
     * The address of the matched device, kept for bindSucceed to store as the bound meter's id.
     */
    private String address = "";

    /**
     * 120000 ms in one-second ticks; only the end matters, when no matching meter was seen in
     * time.
     */
    private final CountDownTimer timer = new CountDownTimer(2 * 60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            stopScan();
            showToast("未搜索到设备，请确认血糖仪已打开配对");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_bs_bind);
        ButterKnife.bind(this);
        device = (BleDevice) getIntent().getSerializableExtra("device");
        tv_name.setText(device.getName());
        iv_equ.setImageResource(device.getDrawable());
        ll_success.setVisibility(View.GONE);
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        adapter = manager.getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            // Leaves without a meter or a scan, which start only here, so scanner and meter stay
            // null and stopScan and onDestroy skip them.
            return;
        }
        meter = new ISensBgDevice(this, adapter, manager);
        meter.setISensInterface(new ISensInterface() {
            @Override
            public void bindSuccess() {
                // The meter's callbacks are moved to the main thread before views change or toasts
                // show.
                runOnUiThread(() -> bindSucceed());
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> showToast("绑定失败，请重试"));
            }
        });
        scanner = adapter.getBluetoothLeScanner();
        scanner.startScan(scanCallback);
        timer.start();
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // This local shadows the field of the same name, which is why the flag is reached
            // through NewBsBindActivity.this.
            BluetoothDevice found = result.getDevice();
            String name = found.getName();
            // A device with no advertised name never matches; a mark contained anywhere in the
            // name does.
            if (!NewBsBindActivity.this.found && name != null && name.contains(device.getMark())) {
                NewBsBindActivity.this.found = true;
                address = found.getAddress();
                stopScan();
                meter.createBond(found);
            }
        }
    };

    private void stopScan() {
        timer.cancel();
        // Scanning is stopped only when a scanner was made and Bluetooth is still on.
        if (scanner != null && adapter.isEnabled()) {
            scanner.stopScan(scanCallback);
        }
    }

    private void bindSucceed() {
        // Fills the status button with the success colour and redraws it.
        csb_status.setFillColor(Color.parseColor("#47FF35"), Color.parseColor("#47FF35"));
        csb_status.redraw();
        tv_success.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.VISIBLE);
        // Saving the name and address makes this meter the bound glucose meter; the report and the
        // event follow.
        DeviceConfig.getInstance().setBsDeviceName(device.getName());
        DeviceConfig.getInstance().setBsDeviceId(address);
        ReportBindDeviceHelper.report();
        EventBus.getDefault().post(new MessageEvent("Bond_Bs_Device"));
    }

    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.csr_start) {
            // Back to the page that asked for the meter, past the device pages.
            for (LegacyBaseActivity activity : LegacyBaseActivity.activityList) {
                if (activity instanceof DeviceManagerActivity || activity instanceof MyDeviceActivity) {
                    activity.finish();
                }
            }
            finish();
        } else if (id == R.id.tv_feedback) {
            Intent intent = new Intent(this, FeedBack2Activity.class);
            intent.putExtra("equipment", device.getName());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer too, so its timeout toast cannot appear after the screen is gone.
        stopScan();
        if (meter != null) {
            meter.onDestroy();
        }
        super.onDestroy();
    }
}
