/*
 * Runs the pairing screen for the BLE device passed in the launching Intent. A BLE scan, filtered
 * by a service UUID, waits for an advertised name that starts with the device's mark, then
 * connects. Three paths can report success: a 5-second poll of the system's bonded devices, the
 * indication callback and the disconnect callback. Each of them cancels the 120-second timer,
 * shows the success popup and saves the name and address through DeviceConfig. While connecting, a
 * local GATT server answers reads of a time characteristic with the phone clock. A timeout stops
 * the scan and shows a failure popup, and dismissing that popup restarts both the timer and the
 * scan.
 */
package com.prinozo.mmcassistant.ui.personal.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LegacyBaseActivity;
import com.prinozo.mmcassistant.activity.device.DeviceManagerActivity;
import com.prinozo.mmcassistant.activity.device.FadActivity;
import com.prinozo.mmcassistant.activity.device.MyDeviceActivity;
import com.prinozo.mmcassistant.activity.device.model.ShipinInfo;
import com.prinozo.mmcassistant.activity.measure.AutoMeasureActivity;
import com.prinozo.mmcassistant.activity.FeedBack2Activity;
import com.prinozo.mmcassistant.activity.legacyplayer.FullScreenActivity;
import com.prinozo.mmcassistant.util.DensityUtil;
import com.prinozo.mmcassistant.util.DeviceConfig;
import com.prinozo.mmcassistant.util.LogUtils;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;
import com.prinozo.mmcassistant.view.CommonShapeRelativeLayout;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Extends FadActivity and overrides its backgroundAlpha. State lives in fields shared by the
 * Bluetooth callbacks, the polling Handler, the timer and three reused PopupWindows.
 */
public class NewBpBindActivity extends FadActivity {


    /**
     * UUID of the primary service hosted in this activity's own GATT server. setService removes
     * any service with this UUID before adding a fresh one.
     */
    private static final UUID CTS_SERVICE = UUID.fromString("00001805-0000-1000-8000-00805f9b34fb");

    /**
     * Read-only characteristic inside CTS_SERVICE. Read requests for it are answered with a
     * 10-byte value built from the local Calendar.
     */
    private static final UUID CHAR_CURRENT_TIME = UUID.fromString("00002A2B-0000-1000-8000-00805f9b34fb");
    @BindView(R.id.iv_equ)
    ImageView iv_equ;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.csb_status)
    CommonShapeButton csb_status;
    @BindView(R.id.tv_success)
    TextView tv_success;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_success)
    LinearLayout ll_success;
    @BindView(R.id.csr_start)
    CommonShapeRelativeLayout csr_start;
    /**
     * Model object from the Intent's "device" extra. It is not FastBle's BleDevice of the same
     * simple name, which is why the full package is written. getName picks images and server keys,
     * and getMark is the case-insensitive prefix that scanned and bonded names must match.
     * onCreate needs it present.
     */
    private com.prinozo.mmcassistant.activity.device.model.BleDevice device;
    private String TAG = getClass().getSimpleName();
    /**
     * Timeout in milliseconds for the whole binding attempt. It is declared before timer, so the
     * timer's field initializer reads 120000 and not 0.
     */
    private int countdown = 120000;
    /**
     * Server key name for the guide video, chosen from device.getName() by initVideoUrl.
     */
    String name;
    /**
     * Guide video URL from the device-info response. It stays null until a response arrives, and
     * while it is empty the video entry in the guide popup is hidden.
     */
    private String URl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_bp_bind);
        // Binding must happen before any @BindView field is used, and tv_name is set right after.
        ButterKnife.bind(this);
        device = (com.prinozo.mmcassistant.activity.device.model.BleDevice) getIntent().getSerializableExtra("device");

        tv_name.setText(device.getName());

        // The timer starts before Bluetooth setup, so the 120-second limit also runs when
        // Bluetooth is off and only the enable request is shown.
        timer.start();
        initBlue();
        // Picks the device image and opens the guide popup, either at once or when the video URL
        // comes back.
        initVideoUrl();
    }

    @OnClick({R.id.tv_card, R.id.iv_left, R.id.tv_feedback, R.id.csr_start})
    public void onClick(View view) {
        // Each click is reported to VdsAgent before the switch dispatches it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_feedback:
                Intent intent = new Intent(this, FeedBack2Activity.class);
                // The device name travels as the "equipment" extra.
                intent.putExtra("equipment", device.getName());
                startActivity(intent);
                break;
            case R.id.tv_card:
                showDescWindow();
                break;
            case R.id.csr_start:
                startActivity(new Intent(this, AutoMeasureActivity.class));
                // Passing true closes this page together with the device list pages tracked in
                // LegacyBaseActivity.activityList.
                finishWithBeforePages(true);
                break;
            case R.id.iv_left:
                // Binding success is marked by tv_success being visible. Only then does back also
                // close the list pages; otherwise it leaves just this page.
                if (tv_success.getVisibility()==View.VISIBLE){
                    finishWithBeforePages(true);
                }else {
                    finishWithBeforePages(false);
                }

        }
    }


    /**
     * Null when the hardware has no adapter. In that case no scan starts here, and the failure
     * popup's dismiss listener also skips scanning.
     */
    private BluetoothAdapter mBluetoothAdapter;

    private void initBlue() {
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            showToast(getString(R.string.device_nonsupport_ble));
            return;
        }
        // Scan filter: only advertisements carrying this service UUID reach onScanning, and the
        // name-prefix test there narrows them further.
        UUID[] serviceUuids = {UUID.fromString("00001810-0000-1000-8000-00805f9b34fb")};

        // This code stops the scan itself through cancelScan: on a name match, in the timer's
        // onFinish and in onDestroy.
        BleScanRuleConfig config = new BleScanRuleConfig.Builder()
                .setServiceUuids(serviceUuids)
                .setScanTimeOut(-1L)
                .build();


        // Reconfigures the BleManager singleton on each onCreate: 10 reconnect attempts 5000 ms
        // apart, a 20000 ms connect limit and a 50000 ms operation limit. onDestroy destroys it
        // again.
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(10, 5000)
                .setConnectOverTime(20000)
                .setOperateTimeout(50000)
                .initScanRule(config);

        // With Bluetooth off, only the system enable request is shown and nothing here scans when
        // the user accepts. The next scan then comes from dismissing the failure popup after the
        // timer expires.
        if (mBluetoothAdapter.isEnabled())
            startFastScan();//自动搜索
        else {
            Log.d(TAG, "请求用户打开蓝牙");
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
    }

    private PopupWindow descWindow;

    /**
     * Counts down countdown ms in 1-second ticks that do nothing; only onFinish acts. Every
     * success path cancels it, and the failure popup's dismiss listener starts it again.
     */
    private CountDownTimer timer = new CountDownTimer(countdown, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // On timeout the scan stops first. Any open guide popup is then closed, so the failure
            // popup is the only one showing.
            BleManager.getInstance().cancelScan();
            if (descWindow != null && descWindow.isShowing()) {
                descWindow.dismiss();
            }
            showFailureWindow();
        }
    };


    /**
     * Each call starts a new FastBle scan with the rule set in initBlue. The first matching result
     * ends the scan and starts the connection.
     */
    private void startFastScan() {
        BleManager.getInstance().scan(new BleScanCallback() {

            @Override
            public void onScanStarted(boolean success) {
                Log.d("aaaaaa", "onScanStarted+++开始扫描" + success);
                LogUtils.writerLog("onScanStarted+++开始扫描" + success);
            }

            @Override
            public void onScanning(BleDevice result) {
                Log.d("aaaaaa", "设备名称===" + result.getName());
                LogUtils.writerLog("设备名称===" + result.getName());


                // Case-insensitive prefix test against the mark. With mark "Ab", a scanned name
                // "ABC-1" matches but "XAb" does not. Unnamed advertisements are skipped. The scan
                // is cancelled before connecting.
                if (result.getName() != null && result.getName().toLowerCase().startsWith(device.getMark().toLowerCase())) {
                    BleManager.getInstance().cancelScan();

                    Log.d("aaaaaa", "already scan 扫描完成");
                    LogUtils.writerLog( "already scan 扫描完成");
                    connect(result);
                }
            }

            // Results are already handled one by one in onScanning, so the final list is not used.
            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
            }
        });
    }

    /**
     * The local GATT server with the time service is set up before the connection starts, so it
     * already exists when the peer connects.
     */
    private void connect(BleDevice bleDevice) {
        setService();
        BleManager.getInstance().connect(bleDevice, connectCallback);
    }

    /**
     * Polls every 5000 ms using message 0, started by onStartConnect. Each poll checks the
     * system's bonded devices with the same prefix test as the scan. A match counts as success
     * even when no BLE callback reported one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                //每5秒检查一次系统已配对的设备
                Log.d("aaaaaa", "5000到了");
                // mBluetoothAdapter is non-null here. Polling starts only after a connect, and a
                // connect only follows a scan, which both scan call sites start only when the
                // adapter exists.
                for (BluetoothDevice bluetoothDevice : mBluetoothAdapter.getBondedDevices()) {
                    Log.d("aaaaaa", "" + bluetoothDevice.getName());
                    if (bluetoothDevice.getName() != null && bluetoothDevice.getName().toLowerCase().startsWith(device.getMark().toLowerCase())) {
                        Log.d("aaaaaa", "系统连接上了");

                        // The UI changes go through runOnUiThread. The indication and disconnect
                        // callbacks repeat this same success sequence, so all three copies must be
                        // kept in step.
                        runOnUiThread(() -> {
                            if (descWindow != null && descWindow.isShowing())
                                descWindow.dismiss();
                            showSuccessWindow();
                            // The status button gets a green fill in both colors and is redrawn.
                            // Then tv_success appears and ll_success hides, and back-button
                            // handling reads tv_success.
                            csb_status.setFillColor(Color.parseColor("#47FF35"), Color.parseColor("#47FF35"));
                            csb_status.redraw();

                            tv_success.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility((View) tv_success, tv_success.VISIBLE);

                            ll_success.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility((View) ll_success, ll_success.GONE);

                            timer.cancel();
                            DeviceConfig.getInstance().setBpDeviceName(device.getName());
                            // This path stores the system device address; the other two paths
                            // store FastBle's getMac.
                            DeviceConfig.getInstance().setBpDeviceId(bluetoothDevice.getAddress());
                        });

                        // Clearing all messages and returning without rescheduling ends polling
                        // after the first match.
                        handler.removeCallbacksAndMessages(null);
                        return;
                    }
                }

                // No match yet, so the next poll is scheduled. Polling continues until a match, an
                // onStartConnect reset, a bonded disconnect or onDestroy.
                handler.sendEmptyMessageDelayed(0, 5000);
            }
        }
    };


    /**
     * 连接状态监听
     **/
    private BleGattCallback connectCallback = new BleGattCallback() {


        // Each connection start clears any pending poll and schedules one 5000 ms later. This
        // keeps a single poll chain running even if connecting starts again.
        @Override
        public void onStartConnect() {
            Log.d("aaaaaa", "onStartConnect开始连接");
            LogUtils.writerLog( "onStartConnect开始连接");
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(0, 5000);
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            Log.d("aaaaaa", "连接失败onConnectFail：" + exception.toString());
            LogUtils.writerLog( "连接失败onConnectFail：" + exception.toString());
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            LogUtils.writerLog("===连接成功");
            BleManager.getInstance().indicate(bleDevice, "00001810-0000-1000-8000-00805f9b34fb", "00002A35-0000-1000-8000-00805f9b34fb", false, new BleIndicateCallback() {


                @Override
                public void onIndicateSuccess() {
                    Log.i("aaaaaa", "onIndicateSuccess");
                    Log.d("aaaaaa", "onIndicateSuccess bleDevice.getbondstatus:" + bleDevice.getDevice().getBondState());
                    // Counts as success only when getBondState() returns 12 at the moment
                    // indications are enabled. Any other state leaves the decision to the polling
                    // Handler or onDisConnected.
                    if (bleDevice.getDevice().getBondState() == 12) {
                        runOnUiThread(() -> {
                            if (descWindow != null && descWindow.isShowing())
                                descWindow.dismiss();
                            showSuccessWindow();
                            csb_status.setFillColor(Color.parseColor("#47FF35"), Color.parseColor("#47FF35"));
                            csb_status.redraw();
                            tv_success.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility((View) tv_success, tv_success.VISIBLE);
                            ll_success.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility((View) ll_success, ll_success.GONE);
                            timer.cancel();
                            DeviceConfig.getInstance().setBpDeviceName(device.getName());
                            DeviceConfig.getInstance().setBpDeviceId(bleDevice.getMac());
                        });
                    }


                }

                @Override
                public void onIndicateFailure(BleException exception) {
                    Log.i("aaaaaa", "onIndicateFailure" + exception.getDescription());
                }

                @Override
                public void onCharacteristicChanged(byte[] data) {
                    Log.i("aaaaaa", "onCharacteristicChanged");
                    Log.d("aaaaaa", data.length + "");

                }
            });

        }


        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int i) {


            Log.d("aaaaaa", "onDisConnected");
            Log.d("aaaaaa", "i:" + i);
            Log.d("aaaaaa", "bleDevice.getbondstatus:" + device.getDevice().getBondState());
            int bondState = device.getDevice().getBondState();

            // The two exact names get a stricter rule: success only with bond state 12, and state
            // 10 does nothing. Other names also count i == 19 as success, whatever the bond state.
            // So a disconnect with bond state 10 and i == 19 succeeds for other names but not for
            // these two.
            if (NewBpBindActivity.this.device.getName().equals("欧姆龙HEM-9200L") || NewBpBindActivity.this.device.getName().equals("欧姆龙HEM-9200T")) {
                if (bondState == 10) {

                } else if (bondState == 12) {
                    // Polling stops before success is shown, so the poll cannot report it again.
                    handler.removeCallbacksAndMessages(null);

                    runOnUiThread(() -> {
                        if (descWindow != null && descWindow.isShowing())
                            descWindow.dismiss();
                        showSuccessWindow();
                        csb_status.setFillColor(Color.parseColor("#47FF35"), Color.parseColor("#47FF35"));
                        csb_status.redraw();
                        tv_success.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility((View) tv_success, tv_success.VISIBLE);
                        ll_success.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility((View) ll_success, ll_success.GONE);
                        timer.cancel();
                        DeviceConfig.getInstance().setBpDeviceName(NewBpBindActivity.this.device.getName());
                        DeviceConfig.getInstance().setBpDeviceId(device.getMac());
                    });
                }
            } else {

                if (bondState == 12 || i == 19) {
                    handler.removeCallbacksAndMessages(null);

                    runOnUiThread(() -> {
                        if (descWindow != null && descWindow.isShowing())
                            descWindow.dismiss();
                        showSuccessWindow();
                        csb_status.setFillColor(Color.parseColor("#47FF35"), Color.parseColor("#47FF35"));
                        csb_status.redraw();
                        tv_success.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility((View) tv_success, tv_success.VISIBLE);
                        ll_success.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility((View) ll_success, ll_success.GONE);
                        timer.cancel();
                        DeviceConfig.getInstance().setBpDeviceName(NewBpBindActivity.this.device.getName());
                        DeviceConfig.getInstance().setBpDeviceId(device.getMac());
                    });
                }
            }
            // Runs on every disconnect, success or not. The GATT handle is closed and this
            // device's callback is removed from BleManager.
            gatt.close();
            BleManager.getInstance().removeConnectGattCallback(device);


        }
    };


    /**
     * Service hosted in mGattServer; every setService call rebuilds it.
     */
    private BluetoothGattService ctsService;
    /**
     * Opened lazily by the first setService call and kept for the activity's lifetime. onDestroy
     * clears its services and closes it.
     */
    private BluetoothGattServer mGattServer;


    /**
     * Runs before each connect. The server opens only once, and removing any existing CTS_SERVICE
     * first keeps exactly one copy of the service. The service has a single read-only
     * characteristic.
     */
    public void setService() {

        if (mGattServer == null) {

            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            //打开BluetoothGattServer
            mGattServer = bluetoothManager.openGattServer(this, bluetoothGattServerCallback);
        } else {
            Log.i(TAG, "mGattServer != null");
        }
        //若已存在CTS_SERVICE服务则先移除
        BluetoothGattService cts = mGattServer.getService(CTS_SERVICE);
        if (cts != null) {
            mGattServer.removeService(cts);
        }
        //添加读属性作为该Service的属性
        BluetoothGattCharacteristic ctsc = new BluetoothGattCharacteristic(CHAR_CURRENT_TIME, BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        ctsService = new BluetoothGattService(CTS_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ctsService.addCharacteristic(ctsc);
        //最后把该服务添加到BluetoothGattServer中去
        mGattServer.addService(ctsService);

    }


    /**
     * BluetoothGattServerCallback监听
     **/
    private BluetoothGattServerCallback bluetoothGattServerCallback = new BluetoothGattServerCallback() {


        //当其他设备读取特征值时调用，当前时间特征返回本机时间
        @Override
        public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicReadRequest(device, requestId, offset, characteristic);

            // Only the time characteristic gets a fresh value. Reads of any other characteristic
            // are still answered below with whatever value it already holds.
            if (characteristic.getUuid().equals(CHAR_CURRENT_TIME)) {
                Log.d(TAG, "Our gatt characteristic was read.  begin");

                Calendar cal = Calendar.getInstance();

                int year = cal.get(Calendar.YEAR);
                // Calendar.MONTH starts at 0, so January (0) becomes 1 and December (11) becomes
                // 12.
                int month = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int hours = cal.get(Calendar.HOUR_OF_DAY);
                int minutes = cal.get(Calendar.MINUTE);
                int seconds = cal.get(Calendar.SECOND);
                // Calendar.DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Subtracting one gives
                // Monday=1 to Saturday=6 and Sunday=0, and the next lines remap 0 to 7, so the
                // result is Monday=1 through Sunday=7.
                int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
                if (dayOfWeek == 0) {
                    dayOfWeek = 7;
                }

                // A zeroed 10-byte buffer is set first so the offset writes below have room.
                // Layout: bytes 0-1 hold the year as a little-endian uint16, then 2 month, 3 day,
                // 4 hour, 5 minute, 6 second, 7 weekday, and 8 and 9 zero.
                byte[] field = new byte[10];
                characteristic.setValue(field);
                characteristic.setValue(year, BluetoothGattCharacteristic.FORMAT_UINT16, 0);
                characteristic.setValue(month, BluetoothGattCharacteristic.FORMAT_UINT8, 2);
                characteristic.setValue(day, BluetoothGattCharacteristic.FORMAT_UINT8, 3);
                characteristic.setValue(hours, BluetoothGattCharacteristic.FORMAT_UINT8, 4);
                characteristic.setValue(minutes, BluetoothGattCharacteristic.FORMAT_UINT8, 5);
                characteristic.setValue(seconds, BluetoothGattCharacteristic.FORMAT_UINT8, 6);
                characteristic.setValue(dayOfWeek, BluetoothGattCharacteristic.FORMAT_UINT8, 7);
                characteristic.setValue(0, BluetoothGattCharacteristic.FORMAT_UINT8, 8);
                characteristic.setValue(0, BluetoothGattCharacteristic.FORMAT_UINT8, 9);

                Log.d(TAG, "Our gatt characteristic was read.  end");
            }
            //回复数据
            mGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, characteristic.getValue());

        }

    };


    /**
     * Maps the model name to a server key and a device image. The first three branches fetch the
     * guide video first and open the guide popup from that response. Every other name opens the
     * guide popup at once and never gets a video URL.
     */
    private void initVideoUrl() {

        if (device.getName().equals("欧姆龙HEM-9200L")) {
            name = "bp_oumulong_9200L";
            Get_shipin(name);
            iv_equ.setImageResource(R.mipmap.tt9200);
        } else if (device.getName().equals("欧姆龙HEM-9200T")) {
            name = "bp_oumulong_9200T";
            Get_shipin(name);
            iv_equ.setImageResource(R.mipmap.t9200);
        } else if (device.getName().startsWith("欧姆龙J750")) {
            // Inside the prefix branch, only the exact name gets the first key; any longer name
            // sharing the prefix gets the second.
            if (device.getName().equals("欧姆龙J750")) {
                name = "bp_oumulong_J750";
            } else {
                name = "bp_oumulong_J750L";
            }
            Get_shipin(name);
            iv_equ.setImageResource(R.mipmap.j750);
        } else {
            // Posted so it runs after ll_main is attached to the window, which showAtLocation
            // needs as its anchor.
            ll_main.post(() -> {
                showDescWindow();
            });
            // Names in this branch with no matching image keep the layout's default image.
            if (device.getName().equals("欧姆龙J761")) {
                iv_equ.setImageResource(R.mipmap.j761);
            }
            if (device.getName().equals("欧姆龙U32K")) {
                iv_equ.setImageResource(R.mipmap.u32k);
            }
        }
    }

    /**
     * Parameter device is the server key name, a String that shadows the device field. The request
     * goes to the base URL selected by GlobalUrl.ENV_INDEX.
     */
    public void Get_shipin(String device) {

        ViseHttp
                .GET("api/health/v1/device/info")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("device_key_name", device)
                .request(new MyACallBack<ShipinInfo>() {
                    @Override
                    public void onResponse(ShipinInfo url) {
                        // URl is stored before the lifecycle check, so it is kept even while the
                        // page is closing. The popup itself opens only while the activity is
                        // alive.
                        URl = url.getData().getDevice_info().getGuide_video_url();
                        if (isFinishing() || isDestroyed()) return;
                        showDescWindow();

                    }

                    @Override
                    public void onMyError(int errorCode, String errorMsg) {


                    }
                });

    }

    /**
     * Safe to call repeatedly: the PopupWindow object is reused, but a new content view is
     * inflated and wired on every call. tv_video therefore reflects URl at the moment of the call.
     * The window is focusable and closes on outside touch.
     */
    private void showDescWindow() {
        if (descWindow == null)
            descWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout root = new LinearLayout(this);
        View view = LayoutInflater.from(NewBpBindActivity.this).inflate(R.layout.layout_bind_desc, root);
        CommonShapeLinearLayout csl = view.findViewById(R.id.csl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) csl.getLayoutParams();
        // Card height is 80% of the screen height, truncated; a 2000-px screen gives 1600.
        layoutParams.height = (int) (DensityUtil.getScreenHeight(this) * 0.8);
        csl.setLayoutParams(layoutParams);
        descWindow.setContentView(view);
        descWindow.setBackgroundDrawable(new ColorDrawable());
        descWindow.setOutsideTouchable(true);
        descWindow.setFocusable(true);
        descWindow.setTouchable(true);

        // The window is shown first and the dismiss listener set afterwards. That listener
        // restores full alpha however the popup is dismissed.
        descWindow.showAtLocation(ll_main, Gravity.BOTTOM, 0, 0);
        VdsAgent.showAtLocation(descWindow, ll_main, Gravity.BOTTOM, 0, 0);

        descWindow.setOnDismissListener(() -> backgroundAlpha(1f));

        // Slides the content up from one own-height below into place over 300 ms, while the
        // activity window dims to half alpha.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(300);
        backgroundAlpha(0.5f);
        view.startAnimation(animation);

        LinearLayout ll1 = view.findViewById(R.id.linearLayout1);
        LinearLayout ll2 = view.findViewById(R.id.linearLayout2);
        LinearLayout ll3 = view.findViewById(R.id.ll_desc);
        LinearLayout ll4 = view.findViewById(R.id.ll_confirm);

        ImageView img3 = view.findViewById(R.id.img3);
        ImageView img4 = view.findViewById(R.id.img4);

        ImageView iv_desc = view.findViewById(R.id.iv_desc);

        if (device.getName().equals("欧姆龙HEM-9200L")) {
            name = "bp_oumulong_9200L";
        } else {
            name = "bp_oumulong_9200T";

        }
        // Branches choose which sections show. The first and last branches show iv_desc and
        // ll_confirm, while the two middle prefixes show two pairing images in linearLayout2 and
        // hide ll_desc. linearLayout1 is hidden in every branch, and any section a branch does not
        // touch keeps its inflated visibility.
        if (device.getName().startsWith("欧姆龙J750")) {
            Glide.with(this).load(R.mipmap.j750l_bind).into(iv_desc);
            ll2.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) ll2, ll2.GONE);
            ll1.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) ll1, ll1.GONE);
            ll4.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) ll4, ll4.VISIBLE);
            if (device.getName().equals("欧姆龙J750")) {
                name = "bp_oumulong_J750";
            } else {
                name = "bp_oumulong_J750L";
            }
        } else if (device.getName().startsWith("欧姆龙J761")) {
            Glide.with(this).load(R.mipmap.j761_pair01).into(img3);
            Glide.with(this).load(R.mipmap.j761_pair02).into(img4);
            ll2.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) ll2, ll2.VISIBLE);
            ll1.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) ll1, ll1.GONE);
            ll3.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) ll3, ll3.GONE);
        } else if (device.getName().startsWith("欧姆龙U32")) {
            Glide.with(this).load(R.mipmap.u32x_pair01).into(img3);
            Glide.with(this).load(R.mipmap.u32x_pair02).into(img4);
            ll2.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) ll2, ll2.VISIBLE);
            ll1.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) ll1, ll1.GONE);
            ll3.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) ll3, ll3.GONE);
        } else {
            Glide.with(this).load(R.mipmap.bind).into(iv_desc);
            ll2.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) ll2, ll2.GONE);
            ll1.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) ll1, ll1.GONE);
            ll4.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) ll4, ll4.VISIBLE);
        }

        // All three buttons only dismiss the popup, which fires the alpha-restoring listener.
        view.findViewById(R.id.csb).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            descWindow.dismiss();
        });
        view.findViewById(R.id.csb2).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            descWindow.dismiss();

        });
        view.findViewById(R.id.csb3).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            descWindow.dismiss();
        });

        TextView tv_video = view.findViewById(R.id.tv_video);
        // The video entry shows only if a URL has already arrived; its click passes URl as the
        // "url" extra.
        if (TextUtils.isEmpty(URl)) {
            tv_video.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) tv_video, tv_video.GONE);
        } else {
            tv_video.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) tv_video, tv_video.VISIBLE);
        }
        tv_video.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            Intent intent = new Intent(NewBpBindActivity.this, FullScreenActivity.class);
            intent.putExtra("url", URl);
            startActivity(intent);
        });
    }


    /**
     * Success popup object, reused across calls. It ignores outside touches and takes no focus, so
     * onStop is the only place it is dismissed.
     */
    private PopupWindow window;

    /**
     * Reached from any of the three success paths. It reveals the page's csr_start button and
     * inflates a fresh success card at 73% of screen height (2000 px gives 1460). The card is
     * shown posted on ll_main, and its start button opens AutoMeasureActivity and closes the bound
     * pages.
     */
    private void showSuccessWindow() {
        csr_start.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility((View) csr_start, csr_start.VISIBLE);
        if (window == null) {
            window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        final View view = LayoutInflater.from(NewBpBindActivity.this)
                .inflate(R.layout.layout_bind_success_window, null);
        CommonShapeLinearLayout csl = view.findViewById(R.id.csl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) csl.getLayoutParams();
        layoutParams.height = (int) (DensityUtil.getScreenHeight(this) * 0.73);
        csl.setLayoutParams(layoutParams);

        view.findViewById(R.id.csb_start).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            startActivity(new Intent(NewBpBindActivity.this, AutoMeasureActivity.class));

            finishWithBeforePages(true);
        });


        window.setContentView(view);
        // 设置弹出窗体的背景
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Neither outside-touchable nor focusable, so it stays over the page until onStop.
        window.setOutsideTouchable(false);

        window.setFocusable(false);

        TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        mShowAction.setInterpolator(new AccelerateInterpolator());
        mShowAction.setDuration(300);
        // Dims the page before showing; the dismiss listener restores alpha 1.
        backgroundAlpha(0.5f);
        window.setOnDismissListener(() -> backgroundAlpha(1f));
        view.startAnimation(mShowAction);

        // Showing is posted, so on every path the popup appears after pending layout work on
        // ll_main.
        ll_main.post(() -> {
            window.showAtLocation(ll_main, Gravity.BOTTOM, 0, 0);
            VdsAgent.showAtLocation(window, ll_main, Gravity.BOTTOM, 0, 0);
        });
    }


    /**
     * Failure popup object, reused across timeouts; its content is re-inflated on each call.
     */
    private PopupWindow failWindow;

    /**
     * Called only from the timer's onFinish, after the scan has been cancelled.
     */
    private void showFailureWindow() {
        if (failWindow == null)
            failWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(NewBpBindActivity.this).inflate(R.layout.layout_bind_failure_window, null);

        CommonShapeLinearLayout csl = view.findViewById(R.id.csl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) csl.getLayoutParams();
        layoutParams.height = (int) (DensityUtil.getScreenHeight(this) * 0.73);
        csl.setLayoutParams(layoutParams);


        failWindow.setContentView(view);
        failWindow.setBackgroundDrawable(new ColorDrawable());
        failWindow.setOutsideTouchable(true);
        failWindow.setFocusable(true);
        failWindow.setTouchable(true);

        failWindow.showAtLocation(ll_main, Gravity.BOTTOM, 0, 0);
        VdsAgent.showAtLocation(failWindow, ll_main, Gravity.BOTTOM, 0, 0);
        TranslateAnimation failureAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        failureAnim.setInterpolator(new AccelerateInterpolator());
        failureAnim.setDuration(300);
        backgroundAlpha(0.5f);
        view.startAnimation(failureAnim);
        // Dismissing the failure window by any route, whether retry, description or outside touch,
        // restarts the 120-second timer and the scan that the timeout cancelled.
        failWindow.setOnDismissListener(() -> {
            backgroundAlpha(1f);

            timer.start();
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled())
                startFastScan();
        });

        // Dismissing the guide popup runs its listener, which resets alpha to 1, so half alpha is
        // applied again for the failure popup.
        if (descWindow != null && descWindow.isShowing()) {
            descWindow.dismiss();
            backgroundAlpha(0.5f);
        }

        // Dismissing here runs the restart listener first, so the guide opens while the timer and
        // scan are already running again.
        view.findViewById(R.id.csb_desc).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (failWindow != null && failWindow.isShowing())
                failWindow.dismiss();
            showDescWindow();
        });

        // Retry needs no extra step, because the dismiss listener restarts the timer and the scan.
        view.findViewById(R.id.csb_retry).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (failWindow != null && failWindow.isShowing())
                failWindow.dismiss();
        });

    }

    /**
     * 设置添加屏幕的背景透明度
     */
    @Override
    public void backgroundAlpha(float bgAlpha) {
        // Dims the whole activity window through its alpha; 1f restores it. FLAG_DIM_BEHIND is
        // added on every call and never cleared here.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    /**
     * 重新扫描页面提交时，跳回成功后的列表页
     */
    private void finishWithBeforePages(boolean result) {
        // With true, walks the shared activity list by index and finishes every instance of this
        // class, DeviceManagerActivity and MyDeviceActivity; other activities in the list stay
        // open. With false, only this page finishes.
        if (result) {
            //如果用户选择的提交按钮，则结束该页面和所有的注册页面
            for (int i = 0; i < LegacyBaseActivity.activityList.size(); i++) {
                if (LegacyBaseActivity.activityList.get(i) instanceof NewBpBindActivity) {
                    LegacyBaseActivity.activityList.get(i).finish();  //结束注册页面
                }

                if (LegacyBaseActivity.activityList.get(i) instanceof DeviceManagerActivity) {
                    LegacyBaseActivity.activityList.get(i).finish();
                }

                if (LegacyBaseActivity.activityList.get(i) instanceof MyDeviceActivity) {
                    LegacyBaseActivity.activityList.get(i).finish();
                }
            }
        } else {
            //如果用户选择的时返回按钮，结束该页面
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop the timer so onFinish cannot show a popup on a closing page, then
        // stop scanning. Next drop connections and destroy the BleManager singleton, then stop
        // polling, and finally clear and close the local GATT server.
        timer.cancel();
        BleManager.getInstance().cancelScan();

        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();

        handler.removeCallbacksAndMessages(null);
        if (mGattServer != null) {
            mGattServer.clearServices();
            mGattServer.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Dismisses the success popup when the page leaves the foreground; no other place
        // dismisses it.
        super.onStop();
        //关闭结果显示提示
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
