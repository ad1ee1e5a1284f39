/*
 * Sends byte commands to one connected scale through the BluetoothClient, addressed by the device
 * model's MAC and the configured service and characteristic UUIDs. It turns the client's write
 * code into a PPScaleSendState. Single writes go straight through; packet lists are chained so
 * each write starts only after the previous one succeeded. The instance from getInstance and any
 * built by Builder are separate objects, each configured through its own setters. Advertising does
 * not use the connection: it needs only the default adapter, and the callback is kept so the
 * advertisement can later be stopped.
 */
package com.norveto.ppscale.business.ble.command;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;

import com.dornenex.bluetooth.library.BluetoothClient;
import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.util.Logger;
import com.dornenex.ppbase.vo.PPUnitType;
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack;
import com.norveto.ppscale.util.ByteUtil;
import com.norveto.ppscale.util.DateUtil;
import com.norveto.ppscale.util.UnitUtil;
import com.norveto.ppscale.vo.PPScaleSendState;

import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Writes commands to the characteristic of the connected scale it points at, and tells whether
 * they were written. For the scales that listen to the phone instead of connecting (Jambul), it
 * advertises the user's unit and mode.
 */
public class BleCommandSender {
    /** The manufacturer id the phone advertises under. */
    private static final int ADVERTISE_ID = 0xFFF0;
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile BleCommandSender instance;

    /**
     * client, device, serviceUuid and characteristicUuid must all be set before a write, or write
     * reports PP_SEND_FAIL.
     */
    private BluetoothClient client;
    private PPDeviceModel device;
    private UUID serviceUuid;
    private UUID characteristicUuid;
    /**
     * Non-null while an advertisement started by this instance may be running; stopAdvertising
     * needs this same object to stop it.
     */
    private AdvertiseCallback advertiseCallback;

    public static BleCommandSender getInstance() {
        if (instance == null) {
            synchronized (BleCommandSender.class) {
                if (instance == null) instance = new BleCommandSender();
            }
        }
        return instance;
    }

    public static class Builder {
        /**
         * Each Builder creates its own sender, not the getInstance one; build returns that same
         * object every time it is called.
         */
        private final BleCommandSender sender = new BleCommandSender();

        public Builder device(PPDeviceModel device) {
            sender.device = device;
            return this;
        }

        public Builder serviceUuid(UUID uuid) {
            sender.serviceUuid = uuid;
            return this;
        }

        public Builder characteristicUuid(UUID uuid) {
            sender.characteristicUuid = uuid;
            return this;
        }

        public Builder client(BluetoothClient client) {
            sender.client = client;
            return this;
        }

        public BleCommandSender build() {
            return sender;
        }
    }

    public void bindClient(BluetoothClient client) {
        this.client = client;
    }

    public void setClient(BluetoothClient client) {
        this.client = client;
    }

    public void setDevice(PPDeviceModel device) {
        this.device = device;
    }

    public void setServiceUuid(UUID serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public void setCharacteristicUuid(UUID characteristicUuid) {
        this.characteristicUuid = characteristicUuid;
    }

    public void send(byte[] data, PPBleSendResultCallBack callBack) {
        write(data, false, callBack);
    }

    public void sendData(byte[] data, PPBleSendResultCallBack callBack) {
        write(data, false, callBack);
    }

    /** The packets one after the other; the result once, after the last or the first that fails. */
    public void sendDataList(List<byte[]> list, PPBleSendResultCallBack callBack) {
        sendFrom(list, 0, false, callBack);
    }

    public void sendDataListNoResponse(List<byte[]> list, PPBleSendResultCallBack callBack) {
        sendFrom(list, 0, true, callBack);
    }

    private void sendFrom(List<byte[]> list, int index, boolean noResponse, PPBleSendResultCallBack callBack) {
        // A null or empty list reports success at once. For [a, b, c], a is written first, b from
        // a's callback, then c, and the call with index 3 reports success.
        if (list == null || index >= list.size()) {
            if (callBack != null) callBack.onResult(PPScaleSendState.PP_SEND_SUCCESS);
            return;
        }
        write(list.get(index), noResponse, state -> {
            // A failure stops the chain, so the packets after it are never written and the caller
            // hears that failure once.
            if (state == PPScaleSendState.PP_SEND_SUCCESS) sendFrom(list, index + 1, noResponse, callBack);
            else if (callBack != null) callBack.onResult(state);
        });
    }

    private void write(byte[] data, boolean noResponse, PPBleSendResultCallBack callBack) {
        // A missing setting or null data never reaches the client; it is reported as PP_SEND_FAIL.
        if (client == null || device == null || serviceUuid == null || characteristicUuid == null || data == null) {
            Logger.e("send: no connected scale to write to");
            if (callBack != null) callBack.onResult(PPScaleSendState.PP_SEND_FAIL);
            return;
        }
        Logger.d("send " + ByteUtil.byteToString(data));
        com.dornenex.bluetooth.library.connect.response.BleWriteResponse response = code -> {
            // The client's code 0 means the write went through; any other code becomes
            // PP_SEND_FAIL.
            if (callBack != null) callBack.onResult(code == 0 ? PPScaleSendState.PP_SEND_SUCCESS : PPScaleSendState.PP_SEND_FAIL);
        };
        // noResponse selects writeNoRsp; both kinds of write report through the same response
        // lambda.
        if (noResponse) client.writeNoRsp(device.getDeviceMac(), serviceUuid, characteristicUuid, data, response);
        else client.write(device.getDeviceMac(), serviceUuid, characteristicUuid, data, response);
    }

    /** Sets the scale's clock to the phone's local time. */
    public void syncTime(PPBleSendResultCallBack callBack) {
        // DateUtil turns the current time in milliseconds into the command text, which is then
        // converted to bytes.
        send(ByteUtil.stringToBytes(DateUtil.getCmdSyncTimeCMD(System.currentTimeMillis())), callBack);
    }

    public void sendTime(PPBleSendResultCallBack callBack) {
        syncTime(callBack);
    }

    /** Sets the scale's clock to UTC (the Wi-Fi scales report their readings in UTC). */
    public void syncTimeUTC(PPBleSendResultCallBack callBack) {
        long now = System.currentTimeMillis();
        // getOffset(now) includes daylight saving at this instant; at UTC+8 it is 28,800,000 ms,
        // so the command is built from a time eight hours earlier than the one syncTime uses.
        send(ByteUtil.stringToBytes(DateUtil.getCmdSyncTimeCMD(now - TimeZone.getDefault().getOffset(now))), callBack);
    }

    /** Asks for the scale's power; it answers F3 and the per cent. */
    public void queryDeviceTime(PPBleSendResultCallBack callBack) {
        // A bare F3 byte, without the FD framing or XOR byte the settings use.
        send(ByteUtil.stringToBytes("F3"), callBack);
    }

    public void deleteHistoryData(PPBleSendResultCallBack callBack) {
        send(BleCommandBuilder.deleteHistoryData(), callBack);
    }

    /** Tells the scale the phone leaves: FD 3E. */
    public void sendDisconnect(PPBleSendResultCallBack callBack) {
        // Ten bytes, FD 3E and eight zeros, passed to getXor in the same way as the settings
        // frames in BleCommandBuilder.
        send(ByteUtil.getXor(ByteUtil.stringToBytes("FD3E0000000000000000")), callBack);
    }

    public void configWifi(String ssid, String password, PPBleSendResultCallBack callBack) {
        // SSID packets (head 0A) and then password packets (head 0B) go in one chain, so a failed
        // packet leaves the rest unsent.
        sendDataList(BleCommandBuilder.buildWifiConfigPackets(ssid, password), callBack);
    }

    /** Drops the commands not yet written. */
    public void clearSendQueue() {
        // Does nothing until both a client and a device are set.
        if (client != null && device != null) client.clearRequest(device.getDeviceMac(), 0);
    }

    /** Advertises unit, mode and the scale's address (without colons) to the scale. */
    @SuppressLint("MissingPermission")
    public void startBroadCast(PPUnitType unitType, String address, int mode) {
        // With no adapter, or an adapter that has no LE advertiser, only an error is logged and
        // nothing is advertised.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeAdvertiser advertiser = adapter == null ? null : adapter.getBluetoothLeAdvertiser();
        if (advertiser == null) {
            Logger.e("startBroadCast: no advertiser");
            return;
        }
        // Stops this instance's previous advertisement first, so at most one runs under the stored
        // callback.
        stopAdvertising();
        // Payload is a unit byte, a mode byte, then the address digits: unit code 0, mode 1 and
        // AA:BB:CC:DD:EE:FF give 00 01 AA BB CC DD EE FF, eight bytes.
        byte[] payload = ByteUtil.stringToBytes(ByteUtil.longToHexAndSpecLen(UnitUtil.unitTorre2Int(unitType), 2)
                + ByteUtil.longToHexAndSpecLen(mode, 2) + (address == null ? "" : address.replace(":", "")));
        advertiseCallback = new AdvertiseCallback() {
            @Override
            public void onStartFailure(int errorCode) {
                // A start failure is only logged; the caller is not told.
                Logger.e("startBroadCast failed " + errorCode);
            }
        };
        // Non-connectable, so the scale can only read the manufacturer data from the
        // advertisement.
        advertiser.startAdvertising(new AdvertiseSettings.Builder().setConnectable(false).build(),
                new AdvertiseData.Builder().addManufacturerData(ADVERTISE_ID, payload).build(), advertiseCallback);
    }

    @SuppressLint("MissingPermission")
    public void stopAdvertising() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The advertiser is fetched again here because getBluetoothLeAdvertiser returns null while
        // Bluetooth is off.
        if (advertiseCallback != null && adapter != null && adapter.getBluetoothLeAdvertiser() != null) {
            adapter.getBluetoothLeAdvertiser().stopAdvertising(advertiseCallback);
        }
        // Cleared even when no stop could be issued, so a repeated call does nothing.
        advertiseCallback = null;
    }
}
