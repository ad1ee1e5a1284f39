/*
 * Lists the Bluetooth devices of one kind, chosen by the launching intent, and lets the user bind
 * one or unbind the one already bound. onCreate fills the list: blood pressure and glucose rows
 * come from the server config, and the breathing kind uses one fixed row. onCreate also reads the
 * bound device's stored name and address from DeviceConfig. isBond, deviceName and deviceId are
 * shared by the row renderer, the click handler, unbind and onNewIntent. Each change to them ends
 * with notifyDataSetChanged, so every row's button is redrawn. Binding itself happens on a
 * separate bind page, and a later intent carrying isBood marks this page bound again.
 */
package com.prinozo.mmcassistant.activity.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.activity.device.model.BleDevice;
import com.prinozo.mmcassistant.activity.device.model.ConfigList;
import com.prinozo.mmcassistant.activity.device.model.DeviceMark;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.DeviceConfig;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyCallBack;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述： 设备管理页
 */
public class DeviceManagerActivity extends LayoutActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tbv)
    TitlebarView tbv;
    private CommonAdapter<BleDevice> adapter;
    /**
     * True while a device of this kind is bound. onCreate sets it false when the stored name is
     * empty, unbind sets it false, and onNewIntent sets it true. It decides both each row's button
     * look and what a tap on any button does.
     */
    private boolean isBond = true;
    /**
     * Address of the bound device, matched against BluetoothDevice.getAddress in unbind;
     * deviceName below is matched against each row's name to find the one row that shows the
     * unbind button.
     */
    private String deviceId = "";
    private String deviceName = "";
    /**
     * Backing list of the adapter; rows are only ever appended, either the fixed breathing row in
     * onCreate or the server rows in the config callback.
     */
    private ArrayList<BleDevice> list = new ArrayList<>();
    /**
     * Fetched from BluetoothManager on first need, either on the first bind tap or in unbind, then
     * reused.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Both location permissions; navigation to a bind page happens only when all of them are
     * granted.
     */
    private final String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /** 0: blood pressure monitors, 1: glucose meters, 2: breathing devices (oximeter). */
    private int deviceType;
    /**
     * Shared store of the bound device's name and address per kind, read on create and on a new
     * intent, written in unbind.
     */
    private DeviceConfig deviceConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);
        ButterKnife.bind(this);
        // Older pages say which list with isFromSugar (true: glucose meters, the default).
        deviceType = getIntent().getIntExtra("deviceType", getIntent().getBooleanExtra("isFromSugar", true) ? 1 : 0);
        deviceConfig = DeviceConfig.getInstance();
        if (deviceType == 0) {
            tbv.setTitle("血压计管理");
            // The request is asynchronous; its rows are appended and shown when the callback runs,
            // after the adapter below exists.
            getBpList(true);
            deviceName = deviceConfig.getBpDeviceName();
            deviceId = deviceConfig.getBpDeviceId();
        } else if (deviceType == 1) {
            getBpList(false);
            deviceName = deviceConfig.getBsDeviceName();
            deviceId = deviceConfig.getBsDeviceId();
        } else {
            tbv.setTitle("呼吸设备管理");
            // The breathing kind makes no server call, so its list is this single fixed row.
            list.add(new BleDevice("殴姆龙血氧饱和仪HPO-201T", DeviceMark.HPO201T, R.drawable.device_hpo201t));
            deviceName = deviceConfig.getBreatheDeviceName();
            deviceId = deviceConfig.getBreatheDeviceId();
        }

        if ("".equals(deviceName)) { //设备名称不为空，说明绑定过
            isBond = false;
        }
        setAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }


    /**
     * @param isBp true:血压计，false:血糖仪
     */
    private void getBpList(boolean isBp) {
        // Fetches the config from the server base URL picked by the current environment index;
        // only the enabled list that matches isBp is read, the other is ignored.
        ViseHttp.GET("api/auth/config")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .request(new MyCallBack<BaseModel<ConfigList>>() {

                    @Override
                    public void onResponse(BaseModel<ConfigList> response) {
                        if (isBp) {
                            // An empty enabled list adds no rows and skips the refresh, leaving
                            // the page empty.
                            if (response.getData().getBp_enabled_list().size() > 0) {
                                // This loop variable hides the deviceName field, so inside the
                                // loop it means the server entry, not the bound device.
                                for (String deviceName : response.getData().getBp_enabled_list()) {
                                    // Rows follow the server's order, and names with no case here
                                    // are dropped silently; for example ["欧姆龙HEM-9200T", "other"]
                                    // yields one row.
                                    switch (deviceName) {
                                        case "欧姆龙HEM-7361T":
                                            list.add(new BleDevice("欧姆龙HEM-7361T", DeviceMark.HEM7361T, R.drawable.device_7361t));
                                            break;
                                        case "欧姆龙HEM-9601T1":
                                            list.add(new BleDevice("欧姆龙HEM-9601T1", DeviceMark.HEM9601T1, R.drawable.device_9601t1));
                                            break;
                                        case "欧姆龙BP77A1T":
                                            list.add(new BleDevice("欧姆龙BP77A1T", DeviceMark.HEM77A1T, R.drawable.device_bp77a1t));
                                            break;
                                        case "欧姆龙HEM-9200T":
                                            list.add(new BleDevice("欧姆龙HEM-9200T", DeviceMark.HEM9200T, R.mipmap.t9200));
                                            break;
                                        case "欧姆龙HEM-9200L":
                                            list.add(new BleDevice("欧姆龙HEM-9200L", DeviceMark.HEM9200L, R.mipmap.l9200));
                                            break;
                                        case "欧姆龙HEM-9200K":
                                            list.add(new BleDevice("欧姆龙HEM-9200K", DeviceMark.HEM9200K, R.mipmap.k9200));
                                            break;
                                        case "欧姆龙J761":
                                            list.add(new BleDevice("欧姆龙J761", DeviceMark.J761, R.mipmap.j761));
                                            break;
                                        case "欧姆龙J750L":
                                            list.add(new BleDevice("欧姆龙J750L", DeviceMark.J750L, R.mipmap.j750));
                                            break;
                                        case "欧姆龙J750":
                                            list.add(new BleDevice("欧姆龙J750", DeviceMark.J750, R.mipmap.j750));
                                            break;
                                        case "欧姆龙U32K":
                                            list.add(new BleDevice("欧姆龙U32K", DeviceMark.U32K, R.mipmap.u32k));
                                            break;
                                        case "欧姆龙U32J":
                                            list.add(new BleDevice("欧姆龙U32J", DeviceMark.U32J, R.mipmap.u32j));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (response.getData().getBg_enabled_list().size() > 0) {
                                for (String deviceName : response.getData().getBg_enabled_list()) {
                                    switch (deviceName) {
                                        // One server entry expands to three rows that share the
                                        // same image.
                                        case "欧姆龙HGM":
                                            list.add(new BleDevice("欧姆龙HGM-124T", DeviceMark.HGM124T, R.mipmap.xuetang));
                                            list.add(new BleDevice("欧姆龙HGM-125T", DeviceMark.HGM125T, R.mipmap.xuetang));
                                            list.add(new BleDevice("欧姆龙HGM-126T", DeviceMark.HGM126T, R.mipmap.xuetang));
                                            break;
                                        case "MMC血糖仪":
                                            // This entry and the next map to the same
                                            // DeviceMark.ISENS but keep different names and
                                            // images, so rows and the bound-name match stay
                                            // distinct.
                                            list.add(new BleDevice("MMC血糖仪", DeviceMark.ISENS, R.mipmap.isen));
                                            break;
                                        case "欧姆龙631血糖仪":
                                            list.add(new BleDevice("欧姆龙631血糖仪", DeviceMark.ISENS, R.mipmap.ixdadex_bg_small));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        super.onMyError(code, msg);
                        // On error the list stays as it was and only the message is shown.
                        showToast(msg);
                    }
                });
    }

    private void setAdapter() {
        adapter = new CommonAdapter<BleDevice>(this, R.layout.item_device, list) {
            @Override
            protected void convert(ViewHolder holder, BleDevice device, int position) {
                // Rows whose name starts with "MMC" show a fixed label instead, but matching
                // against the bound deviceName still uses device.getName().
                if (device.getName().startsWith("MMC")) {
                    holder.setImageResource(R.id.img, device.getDrawable()).setText(R.id.text, "AIMMC血糖仪");
                } else {
                    holder.setImageResource(R.id.img, device.getDrawable()).setText(R.id.text, device.getName());
                }
                CommonShapeButton shapeBtn = holder.getView(R.id.btn);
                // Example: if the bound name equals this row's name, the row gets the grey unbind
                // look, and every other row gets the orange bind look. A tap on any of them while
                // bound still opens the unbind prompt.
                if (isBond) { //绑定过
                    if (device.getName().equals(deviceName)) { //可解绑
                        setBtn(shapeBtn, true);
                    } else { //不可解绑
                        setBtn(shapeBtn, false);
                    }
                } else { //没有绑定过，可以去绑定
                    setBtn(shapeBtn, false);
                }
                shapeBtn.setOnClickListener(view -> {
                    VdsAgent.lambdaOnClick(view);
                    if (isBond) { //绑定过，弹窗去解绑
                        showAlert();
                    } else { //没有绑定过，进行绑定操作
                        if (mBluetoothAdapter == null) {
                            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                            mBluetoothAdapter = bluetoothManager.getAdapter();
                        }
                        // If Bluetooth is off, this asks the system to enable it and stops, so
                        // permissions are not requested on this tap and the user must tap again.
                        if (!mBluetoothAdapter.isEnabled()) {
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivity(enableBtIntent);
                            return;
                        }
                        XXPermissions.with(DeviceManagerActivity.this)
                                .permission(permissions)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        // A partial grant does nothing here, and onDenied is
                                        // empty, so a refusal leaves the user on this page.
                                        if (all) {
                                            // Blood pressure monitors first choose the user slot.
                                            Class<?> bindPage = deviceType == 0 ? BindChoseDeviceActivity.class
                                                    : deviceType == 1 ? NewBsBindActivity.class : NewBreatheBindActivity.class;
                                            Intent i = new Intent(DeviceManagerActivity.this, bindPage);
                                            // The tapped row's BleDevice travels to the bind page
                                            // under the key "device".
                                            i.putExtra("device", device);
                                            startActivity(i);
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                    }
                                });
                    }
                });
            }
        };
    }

    //绑定过，需要去解绑，弹窗
    private void showAlert() {
        // Only the positive button unbinds; the negative button just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("您已绑定过一个设备，请解绑后再进行绑定操作")
                .setPositiveButton("解绑", (d, which) -> unbind())
                .setNegativeButton("取消", null)
                .show();
    }

    private void unbind() {
        if (mBluetoothAdapter == null) {
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        // Searches the system's bonded devices for the stored address and acts on the first match
        // only.
        for (BluetoothDevice device : mBluetoothAdapter.getBondedDevices()) {
            if (deviceId.equals(device.getAddress())) {
                removeBond(device);
                // Kind 1 posts the glucose unbind event; every other kind, breathing included,
                // posts the other message.
                if (deviceType == 1) EventBus.getDefault().post(new MessageEvent("UnBond_Bs_Device"));
                else EventBus.getDefault().post(new MessageEvent("UnBond_Press_Device"));
                break;
            }
        }
        // Runs whether or not a bonded device matched. Only the name is cleared, and onCreate
        // treats an empty name as unbound the next time the page opens.
        if (deviceType == 0) deviceConfig.setBpDeviceName("");
        else if (deviceType == 1) deviceConfig.setBsDeviceName("");
        else deviceConfig.setBreatheDeviceName("");

        isBond = false;
        // Redraws every row with the bind look now that isBond is false.
        adapter.notifyDataSetChanged();
    }

    /**
     * Besides isCurrent, this reads the isBond field, and isCurrent matters only while bound. It
     * yields two looks: grey outline with 解绑, or orange fill with 去绑定. The unbound case gives the
     * same look as a bound non-current row.
     */
    private void setBtn(CommonShapeButton shapeBtn, Boolean isCurrent) {
        if (isBond) { //绑定过
            if (isCurrent) { //当前设备可解绑
                shapeBtn.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(shapeBtn, View.VISIBLE);
                shapeBtn.setText("解绑");
                shapeBtn.setTextColor(getResources().getColor(R.color.color_cccccc));
                shapeBtn.setFillColor(getResources().getColor(R.color.white), getResources().getColor(R.color.color_cccccc));
            } else { //不可解绑
                shapeBtn.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(shapeBtn, View.VISIBLE);
                shapeBtn.setText("去绑定");
                shapeBtn.setTextColor(getResources().getColor(R.color.white));
                shapeBtn.setFillColor(getResources().getColor(R.color.color_ff8e00), getResources().getColor(R.color.color_ff8e00));
            }
        } else { // 未绑定过
            shapeBtn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(shapeBtn, View.VISIBLE);
            shapeBtn.setText("去绑定");
            shapeBtn.setTextColor(getResources().getColor(R.color.white));
            shapeBtn.setFillColor(getResources().getColor(R.color.color_ff8e00), getResources().getColor(R.color.color_ff8e00));
        }
        shapeBtn.redraw();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Only an intent carrying isBood=true changes state. It keeps the deviceType from the
        // intent that created the page, and rereads the name and address just stored for that
        // kind.
        if (intent.getBooleanExtra("isBood", false)) {
            isBond = true;
            if (deviceType == 0) {
                deviceName = deviceConfig.getBpDeviceName();
                deviceId = deviceConfig.getBpDeviceId();
            } else if (deviceType == 1) {
                deviceName = deviceConfig.getBsDeviceName();
                deviceId = deviceConfig.getBsDeviceId();
            } else {
                deviceName = deviceConfig.getBreatheDeviceName();
                deviceId = deviceConfig.getBreatheDeviceId();
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void removeBond(BluetoothDevice bluetoothDevice) {
        try {
            // removeBond is looked up by name at runtime and invoked on the device.
            Method removeBond = bluetoothDevice.getClass().getMethod("removeBond");
            removeBond.invoke(bluetoothDevice);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("removeBond", "fail");
        }
    }

}
