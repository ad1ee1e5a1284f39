package com.norveto.ppscale.search;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dornenex.bluetooth.library.BluetoothClient;
import com.dornenex.bluetooth.library.search.SearchResponse;
import com.dornenex.bluetooth.library.search.SearchResult;
import com.dornenex.bluetooth.library.utils.BluetoothUtils;
import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.PPScaleDefine;
import com.dornenex.ppbase.util.Logger;
import com.dornenex.ppbase.vo.DeviceConfigVo;
import com.norveto.ppscale.PPBluetoothKit;
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface;
import com.norveto.ppscale.business.ble.listener.PPSearchDeviceInfoInterface;
import com.norveto.ppscale.business.state.PPBleSwitchState;
import com.norveto.ppscale.business.state.PPBleWorkState;
import com.norveto.ppscale.util.ByteUtil;

import java.util.List;

/**
 * Searches for the scales of the device config list (PPBluetoothKit): each advertisement whose
 * name is a config entry's goes to the search listener as a PPDeviceModel of that entry, with its
 * manufacturer data. The state listener hears the search start, run out (timeout) or be stopped,
 * and the phone's Bluetooth switch while a search was asked for.
 */
public class PPSearchManager {
    private static volatile PPSearchManager instance;
    private BroadcastReceiver switchReceiver;
    private PPBleStateInterface bleStateInterface;

    public static PPSearchManager getInstance() {
        if (instance == null) {
            synchronized (PPSearchManager.class) {
                if (instance == null) instance = new PPSearchManager();
            }
        }
        return instance;
    }

    public void startSearchDeviceList(int timeOutMs, PPSearchDeviceInfoInterface searchDeviceInfoInterface,
                                      PPBleStateInterface bleStateInterface) {
        this.bleStateInterface = bleStateInterface;
        BluetoothClient client = PPBluetoothKit.INSTANCE.getBluetoothClient();
        if (client == null) {
            Logger.e("startSearchDeviceList before PPBluetoothKit.initSdk");
            return;
        }
        watchSwitch(client.getContext());
        if (!BluetoothUtils.isBluetoothEnabled()) {
            if (bleStateInterface != null) bleStateInterface.monitorBluetoothSwitchState(PPBleSwitchState.PPBleSwitchStateOff);
            return;
        }
        client.search(timeOutMs, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                if (bleStateInterface != null) {
                    bleStateInterface.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateSearching, null);
                }
            }

            @Override
            public void onDeviceFounded(SearchResult result) {
                DeviceConfigVo config = configOf(result.getName());
                if (config == null || searchDeviceInfoInterface == null) return;
                PPDeviceModel model = toDeviceModel(result, config);
                searchDeviceInfoInterface.onSearchDevice(model, manufacturerData(result.scanRecord));
            }

            @Override
            public void onSearchStopped() {
                if (bleStateInterface != null) {
                    bleStateInterface.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkSearchTimeOut, null);
                }
            }

            @Override
            public void onSearchCanceled() {
                if (bleStateInterface != null) {
                    bleStateInterface.monitorBluetoothWorkState(PPBleWorkState.PPBleStateSearchCanceled, null);
                }
            }
        });
    }

    public void stopSearch() {
        BluetoothClient client = PPBluetoothKit.INSTANCE.getBluetoothClient();
        if (client != null) client.stopSearch();
    }

    private void watchSwitch(Context context) {
        if (switchReceiver != null || context == null) return;
        switchReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (bleStateInterface == null) return;
                if (state == BluetoothAdapter.STATE_ON) {
                    bleStateInterface.monitorBluetoothSwitchState(PPBleSwitchState.PPBleSwitchStateOn);
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    bleStateInterface.monitorBluetoothSwitchState(PPBleSwitchState.PPBleSwitchStateOff);
                }
            }
        };
        context.registerReceiver(switchReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    private static DeviceConfigVo configOf(String name) {
        List<DeviceConfigVo> configs = PPBluetoothKit.INSTANCE.getDeviceConfigVos();
        if (configs == null || name == null) return null;
        for (DeviceConfigVo config : configs) {
            if (name.equals(config.getDeviceName())) return config;
        }
        return null;
    }

    private static PPDeviceModel toDeviceModel(SearchResult result, DeviceConfigVo config) {
        PPDeviceModel model = new PPDeviceModel(result.getAddress(), result.getName());
        model.deviceSettingId = config.getId();
        model.rssi = result.rssi;
        for (PPScaleDefine.PPDevicePeripheralType t : PPScaleDefine.PPDevicePeripheralType.values()) {
            if (t.getType() == config.getPeripheralType()) model.devicePeripheralType = t;
        }
        for (PPScaleDefine.PPDeviceCalcuteType t : PPScaleDefine.PPDeviceCalcuteType.values()) {
            if (t.getType() == config.getCalcuteType()) model.deviceCalcuteType = t;
        }
        for (PPScaleDefine.PPDeviceAccuracyType t : PPScaleDefine.PPDeviceAccuracyType.values()) {
            if (t.getType() == config.getAccuracyType()) model.deviceAccuracyType = t;
        }
        for (PPScaleDefine.PPDevicePowerType t : PPScaleDefine.PPDevicePowerType.values()) {
            if (t.getType() == config.getPowerType()) model.devicePowerType = t;
        }
        for (PPScaleDefine.PPDeviceProtocolType t : PPScaleDefine.PPDeviceProtocolType.values()) {
            if (t.getType() == config.getProtocolType()) model.deviceProtocolType = t;
        }
        model.deviceFuncType = config.getFuncType();
        model.advLength = config.getAdvLength();
        model.macAddressStart = config.getMacAddressStart();
        model.needAuth = config.getNeedAuth();
        return model;
    }

    /** The manufacturer-specific data of an advertisement (company id first), as hex; null without it. */
    public static String manufacturerData(byte[] scanRecord) {
        if (scanRecord == null) return null;
        int i = 0;
        while (i < scanRecord.length) {
            int length = scanRecord[i] & 0xFF;
            if (length == 0 || i + length >= scanRecord.length) break;
            if ((scanRecord[i + 1] & 0xFF) == 0xFF) {
                byte[] data = new byte[length - 1];
                System.arraycopy(scanRecord, i + 2, data, 0, length - 1);
                return ByteUtil.byteToString(data);
            }
            i += length + 1;
        }
        return null;
    }
}
