/*
 * Drives the link to one connected scale from a single shared instance. The TorreGattCallback
 * entry points targetF1, targetF2 and targetF3 record each characteristic's UUID and subscribe to
 * it. The result of the F2 subscription then starts either the authentication exchange or,
 * directly, the MTU request. The MTU answer stores the packet size on the device and reports the
 * link writable; after that, every command goes through one write path that first checks for a
 * client, a device and a characteristic. Notified F2 frames are routed by their first byte, and a
 * firmware update moves one packet forward per acknowledgement through onDfuAck.
 */
package com.norveto.ppscale.business.torre;

import android.bluetooth.BluetoothGattCharacteristic;

import com.dornenex.bluetooth.library.BluetoothClient;
import com.dornenex.bluetooth.library.connect.response.BleMtuResponse;
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse;
import com.dornenex.bluetooth.library.connect.response.BleReadResponse;
import com.dornenex.ppbase.PPBodyBaseModel;
import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.util.Logger;
import com.dornenex.ppbase.vo.PPUnitType;
import com.dornenex.ppbase.vo.PPUserModel;
import com.norveto.ppscale.auth.AuthHelper;
import com.norveto.ppscale.auth.AuthState;
import com.norveto.ppscale.auth.DeviceConfig2;
import com.norveto.ppscale.auth.ScaleData;
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack;
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface;
import com.norveto.ppscale.business.ble.listener.PPTorreDeviceModeChangeInterface;
import com.norveto.ppscale.business.borre.BorreHelper;
import com.norveto.ppscale.business.state.PPBleWorkState;
import com.norveto.ppscale.business.torre.listener.OnDFUStateListener;
import com.norveto.ppscale.util.ByteUtil;
import com.norveto.ppscale.vo.PPScaleSendState;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

/**
 * The link to a connected Torre-family scale: subscribes to its three characteristics (F1
 * settings, F2 users and history, F3 measurements; frames are read by the protocol helper), agrees
 * the MTU, and writes the commands. Commands are hex frames: command byte, length, then the data.
 */
public class TorreDelegate implements TorreGattCallback {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile TorreDelegate instance;

    protected BluetoothClient mBleClient;
    protected PPDeviceModel currentDevice;
    protected PPBleStateInterface bleStateInterface;
    /**
     * The shared parser that every notified frame is handed to; it is taken once, in the
     * constructor.
     */
    protected TorreBleStateManager protocalTorreDeviceHelper;
    /**
     * Overwritten by each targetF call, so every write, whatever the characteristic, uses the
     * service from the most recent call.
     */
    protected UUID serverUUID;
    protected UUID characterUUID1;
    protected UUID characterUUID2;
    protected UUID characterUUID3;
    protected PPUserModel userModel;
    /**
     * When set, this user is preferred over userModel by the user sync, the seven-day sync and
     * getSyncHistoryUserModel.
     */
    protected PPUserModel syncUserModel;
    protected PPBodyBaseModel bodyBaseModel;

    /**
     * Non-null only while an update runs: startDFU sets it, and onDfuAck clears it on success or
     * on a refused packet, so acknowledgements outside an update are ignored.
     */
    private byte[] dfuFile;
    private int dfuPacketSize;

    /** The MTU agreed: the packets carry 3 bytes less; without an answer 20 bytes. */
    protected BleMtuResponse mtuResponse = (code, mtu) -> {
        if (currentDevice == null) return;
        // A successful answer of 247 gives 244 bytes per packet; a non-zero code or a null mtu
        // falls back to 20.
        currentDevice.mtu = code == 0 && mtu != null ? mtu - 3 : 20;
        Logger.d("Torre mtu = " + currentDevice.mtu);
        if (bleStateInterface != null) {
            // Writable is reported only after the mtu field is set, so listeners that split data
            // by mtu see the agreed size.
            bleStateInterface.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateWritable, currentDevice);
            bleStateInterface.monitorMtuChange(currentDevice);
        }
    };

    private final AuthHelper.AuthCallback authCallback = new AuthHelper.AuthCallback() {
        @Override
        public void startAuthToken() {
            // The auth helper asks for its token frames here; they go out over F2 packet by
            // packet, with no result callback.
            sendDataToF2List(ScaleData.getInstance().receiveFrames, null);
        }

        @Override
        public void onAuthResult(boolean isSuccess) {
            // Only a successful authentication moves on to the MTU request, so an unauthenticated
            // scale never reaches the writable state.
            if (isSuccess) mBleClient.requestMtu(currentDevice.getDeviceMac(), HistoryFieldParser.mtuSize, mtuResponse);
            else authFailed();
        }

        @Override
        public void onAuthKeyResult(boolean isSuccess) {
            if (!isSuccess) authFailed();
        }
    };

    public TorreDelegate() {
        initDeviceHelper();
    }

    public static TorreDelegate getInstance() {
        if (instance == null) {
            synchronized (TorreDelegate.class) {
                if (instance == null) instance = new TorreDelegate();
            }
        }
        return instance;
    }

    public void initDeviceHelper() {
        protocalTorreDeviceHelper = TorreBleStateManager.getInstance();
    }

    public void bindBleClient(BluetoothClient client) {
        this.mBleClient = client;
    }

    public void bindDevice(PPDeviceModel device) {
        this.currentDevice = device;
    }

    public void setBleStateInterface(PPBleStateInterface bleStateInterface) {
        this.bleStateInterface = bleStateInterface;
    }

    public void closeGatt() {
        // The authing flag is cleared even when no client or device is bound and nothing is
        // disconnected.
        AuthState.getInstance().setAuthing(false);
        if (mBleClient != null && currentDevice != null) mBleClient.disconnect(currentDevice.getDeviceMac());
    }

    @Override
    public void targetF1(UUID service, UUID character, int property) {
        if (currentDevice == null || mBleClient == null) return;
        serverUUID = service;
        characterUUID1 = character;
        // F1 always uses notifications, unlike F3, which checks the property bits through
        // notifyOrIndicate.
        mBleClient.notify(currentDevice.getDeviceMac(), service, character, listenerOf(character));
        mBleClient.read(currentDevice.getDeviceMac(), service, character, new BleReadResponse() {
            @Override
            public void onResponse(int code, byte[] data) {
                if (code == 0 && currentDevice != null) {
                    // The raw bytes are turned into hex and then back into text before they are
                    // stored; a failed read leaves the version unchanged.
                    currentDevice.setCalculateVersion(ByteUtil.hexStringToString(ByteUtil.byteToString(data)));
                }
            }
        });
    }

    @Override
    public void targetF2(UUID service, UUID character, int property) {
        if (currentDevice == null || mBleClient == null) return;
        serverUUID = service;
        characterUUID2 = character;
        mBleClient.notify(currentDevice.getDeviceMac(), service, character, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID s, UUID c, byte[] value) {
                // Stamped on every F2 notification, before any routing.
                HistoryFieldParser.lastNotifyTime = System.currentTimeMillis();
                // An empty value gets head 0 and so falls through to the general parser.
                int head = value.length > 0 ? value[0] & 0xFF : 0;
                // Heads C1, C3 and C5 belong to the authentication exchange, 0B to firmware
                // acknowledgements, and everything else goes to the general parser as hex.
                if (head == 0xC1 || head == 0xC3 || head == 0xC5) {
                    AuthHelper.getInstance().handleAuthData(value);
                } else if (head == 0x0B) {
                    protocalTorreDeviceHelper.analyticalDFUData(value, currentDevice, c);
                } else {
                    protocalTorreDeviceHelper.analyticalData(ByteUtil.byteToString(value), currentDevice, c);
                }
            }

            @Override
            public void onResponse(int code) {
                // Runs on the subscription result whatever its code, and needs currentDevice still
                // bound.
                if (currentDevice.getNeedAuth()) {
                    AuthHelper.getInstance().setAuthCallback(authCallback);
                    DeviceConfig2.getInstance().macAddress = currentDevice.getDeviceMac();
                    AuthState.getInstance().setAuthing(true);
                    // The first authentication frames are sent here; AuthHelper then drives the
                    // rest through authCallback.
                    sendDataToF2List(ScaleData.getInstance().sendFrames, null);
                } else {
                    mBleClient.requestMtu(currentDevice.getDeviceMac(), HistoryFieldParser.mtuSize, mtuResponse);
                }
            }
        });
    }

    @Override
    public void targetF3(UUID service, UUID character, int property) {
        if (currentDevice == null || mBleClient == null) return;
        serverUUID = service;
        characterUUID3 = character;
        // A fresh body model is built for each F3 discovery, so it picks up the user and device
        // bound at that moment, with the unit fixed to kilograms.
        PPBodyBaseModel model = new PPBodyBaseModel();
        model.deviceModel = currentDevice;
        model.userModel = userModel;
        model.unit = PPUnitType.Unit_KG;
        bodyBaseModel = model;
        notifyOrIndicate(currentDevice.getDeviceMac(), service, character, property, listenerOf(character));
    }

    private BleNotifyResponse listenerOf(UUID character) {
        return new BleNotifyResponse() {
            @Override
            public void onNotify(UUID s, UUID c, byte[] value) {
                // Passes the characteristic captured when the listener was made, not the c of the
                // notification.
                protocalTorreDeviceHelper.analyticalData(ByteUtil.byteToString(value), currentDevice, character);
            }

            @Override
            public void onResponse(int code) {
                Logger.d("Torre notify " + character + " code = " + code);
            }
        };
    }

    /** Notifications when the characteristic has them, else indications. */
    public void notifyOrIndicate(String mac, UUID service, UUID character, int property, BleNotifyResponse response) {
        // Notifications are preferred whenever the NOTIFY bit is present; any other property
        // value, 0 included, leads to indications.
        if ((property & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            mBleClient.notify(mac, service, character, response);
        } else {
            mBleClient.indicate(mac, service, character, response);
        }
    }

    // ------------------------------------------------------------------- writes

    public void sendDataToF1(String hex) {
        sendDataToF1(hex, null);
    }

    public void sendDataToF1(String hex, PPBleSendResultCallBack callBack) {
        write(characterUUID1, ByteUtil.stringToBytes(hex), callBack);
    }

    public void sendDataToF2(String hex) {
        write(characterUUID2, ByteUtil.stringToBytes(hex), null);
    }

    /** The packets one after the other; the result is told once, after the last or the first that fails. */
    public void sendDataToF2List(List<byte[]> packets, PPBleSendResultCallBack callBack) {
        sendFrom(packets, 0, callBack);
    }

    private void sendFrom(List<byte[]> packets, int index, PPBleSendResultCallBack callBack) {
        // A null or empty list, or reaching the end, reports success once; with three packets
        // where the second fails, the callback gets FAIL once and the third is never written.
        if (packets == null || index >= packets.size()) {
            if (callBack != null) callBack.onResult(PPScaleSendState.PP_SEND_SUCCESS);
            return;
        }
        // Each packet is written only from the success callback of the one before, so at most one
        // write is outstanding.
        write(characterUUID2, packets.get(index), state -> {
            if (state == PPScaleSendState.PP_SEND_SUCCESS) sendFrom(packets, index + 1, callBack);
            else if (callBack != null) callBack.onResult(state);
        });
    }

    private void write(UUID character, byte[] value, PPBleSendResultCallBack callBack) {
        // Writing to a characteristic that was never discovered (its UUID is still null) fails at
        // once through the callback, without touching the client.
        if (mBleClient == null || currentDevice == null || character == null) {
            Logger.e("Torre write without a connection");
            if (callBack != null) callBack.onResult(PPScaleSendState.PP_SEND_FAIL);
            return;
        }
        // Any non-zero status code from the client is reported as PP_SEND_FAIL.
        mBleClient.write(currentDevice.getDeviceMac(), serverUUID, character, value, code -> {
            if (callBack != null) {
                callBack.onResult(code == 0 ? PPScaleSendState.PP_SEND_SUCCESS : PPScaleSendState.PP_SEND_FAIL);
            }
        });
    }

    // ---------------------------------------------------------------- commands

    /** Sets the scale's clock: 3E, length 4, the Unix seconds. */
    public void syncTime(PPBleSendResultCallBack callBack) {
        // Eight hex digits make four bytes, which matches the length byte 04 in the frame.
        String seconds = ByteUtil.longToHexAndSpecLen(System.currentTimeMillis() / 1000, 8);
        sendDataToF1("3E04" + ByteUtil.hexToLittleEndianMode(seconds), callBack);
    }

    /** Asks the scale to start a measurement: 3F, length 1, 01. */
    public void startMeasure(PPBleSendResultCallBack callBack) {
        sendDataToF1("3F0101", callBack);
    }

    public void authFailed() {
        AuthState.getInstance().setAuthing(false);
        if (bleStateInterface != null) {
            bleStateInterface.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateAuthFailed, currentDevice);
        }
        closeGatt();
    }

    /** Announces a user's data; the scale answers 05 01 when it is ready for it. */
    public void syncUserInfoStart(PPUserModel userModel) {
        syncUserModel = userModel;
        // Only the announcement is sent here; the user's data goes later through syncUserInfo,
        // which reads syncUserModel.
        sendDataToF2("0503018700");
    }

    public void syncUserInfo() {
        // With no user at all nothing is sent and no end frame follows; otherwise currentDevice
        // must be bound, because its mtu sets the split size.
        PPUserModel user = syncUserModel != null ? syncUserModel : userModel;
        if (user == null) return;
        // The end frame 05010F is written only when every packet succeeded.
        sendDataToF2List(ByteUtil.subAccordToMTU(BorreHelper.getSyncUserInfoHex(user), currentDevice.mtu), state -> {
            if (state == PPScaleSendState.PP_SEND_SUCCESS) setUserInfoEnd();
        });
    }

    public void syncUserSevenWeightInfoCF608() {
        PPUserModel user = syncUserModel != null ? syncUserModel : userModel;
        if (user == null) return;
        // The same flow as syncUserInfo, closed by the 0A010F end frame.
        sendDataToF2List(ByteUtil.subAccordToMTU(BorreHelper.getSyncUserSevenWeightInfoHex(user), currentDevice.mtu), state -> {
            if (state == PPScaleSendState.PP_SEND_SUCCESS) setUserSevenWeighInfoEnd();
        });
    }

    /** The end of a user's data. */
    public void setUserInfoEnd() {
        sendDataToF2("05010F");
    }

    /** The end of a user's seven-day weights. */
    public void setUserSevenWeighInfoEnd() {
        sendDataToF2("0A010F");
    }

    /** Confirms the user list. */
    public void getUserListConfirmEnd() {
        sendDataToF2("06010F");
    }

    /** Confirms the history, which the scale may then forget. */
    public void sendSyncHistoryEnd() {
        sendDataToF2("04010F");
    }

    /** The user stored readings are given to: a copy of the user in sync (or the connected one). */
    public PPUserModel getSyncHistoryUserModel() {
        // Returns a new model even when neither user is set: the builder's defaults, never null.
        PPUserModel from = syncUserModel != null ? syncUserModel : userModel;
        PPUserModel.Builder builder = new PPUserModel.Builder();
        if (from != null) {
            builder.setUserID(from.userID).setMemberId(from.memberID).setAge(from.age).setHeight(from.userHeight)
                    .setSex(from.sex).setAthleteMode(from.isAthleteMode).setWeightKg(from.weightKg);
        }
        return builder.build();
    }

    /** The plain Torre scales have no RGB light: the setting is refused (state 1). */
    public void setRGB(String defaultColor, String againColor, String lossColor, int lightEnable, int lightMode,
                       PPTorreDeviceModeChangeInterface modeChangeInterface) {
        Logger.e("Torre setRGB: this scale has no RGB light");
        // Every call, whatever its arguments, is answered with state 1.
        if (modeChangeInterface != null) modeChangeInterface.setRGBCallBack(1);
    }

    // --------------------------------------------------------------- firmware

    /** Sends a firmware file in packets (0B, index, data); each waits for the scale's answer. */
    public void startDFU(String dfuFilePath, OnDFUStateListener listener) {
        try {
            // Any read error, including an invalid path, reports "file" and starts nothing.
            dfuFile = Files.readAllBytes(new File(dfuFilePath).toPath());
        } catch (IOException | RuntimeException e) {
            if (listener != null) listener.onDfuFail("file");
            return;
        }
        // The mtu is already the agreed size minus 3; taking 3 more leaves room for the header, so
        // a stored mtu of 20 gives 17 data bytes in a 20-byte packet, and max(1) keeps the
        // division in dfuPackets from hitting zero.
        dfuPacketSize = Math.max(1, (currentDevice == null ? 20 : currentDevice.mtu) - 3);
        if (listener != null) listener.onDfuStart();
        sendDfuPacket(0, listener);
    }

    /** Updates only when the scale's firmware is not already the given version. */
    public void startSmartDFU(String dfuFilePath, String firmwareVersion, OnDFUStateListener listener) {
        // A matching version reports success without reading the file; a null version or an
        // unbound device always updates.
        if (currentDevice != null && firmwareVersion != null && firmwareVersion.equals(currentDevice.firmwareVersion)) {
            if (listener != null) listener.onDfuSucess();
            return;
        }
        startDFU(dfuFilePath, listener);
    }

    private int dfuPackets() {
        // Ceiling division: 1000 bytes at 17 per packet give (1000 + 16) / 17 = 59 packets, the
        // last holding 14 bytes.
        return (dfuFile.length + dfuPacketSize - 1) / dfuPacketSize;
    }

    private void sendDfuPacket(int index, OnDFUStateListener listener) {
        // Packet 58 of that 1000-byte file starts at 986 and takes min(17, 14) = 14 bytes.
        int from = index * dfuPacketSize;
        int length = Math.min(dfuPacketSize, dfuFile.length - from);
        byte[] packet = new byte[length + 3];
        packet[0] = 0x0B;
        // The index goes low byte first in two bytes, so packets beyond 65535 would repeat earlier
        // indexes.
        packet[1] = (byte) index;
        packet[2] = (byte) (index >> 8);
        System.arraycopy(dfuFile, from, packet, 3, length);
        // A successful write does not send the next packet; only the scale's acknowledgement in
        // onDfuAck does.
        write(characterUUID2, packet, state -> {
            if (state != PPScaleSendState.PP_SEND_SUCCESS && listener != null) listener.onDfuFail("send");
        });
    }

    /** The scale's answer to packet index: 0 taken. */
    void onDfuAck(int index, int status, OnDFUStateListener listener) {
        // Stray acknowledgements after the update ended, or before it began, are dropped here.
        if (dfuFile == null) return;
        if (status != 0) {
            dfuFile = null;
            if (listener != null) listener.onDfuFail("status " + status);
        } else if (index + 1 >= dfuPackets()) {
            dfuFile = null;
            if (listener != null) listener.onDfuSucess();
        } else {
            // Progress counts packets acknowledged so far: after packet 9 of 59 it is 10 * 100 /
            // 59 = 16, and 100 is never sent before success.
            if (listener != null) listener.onDfuProgress((index + 1) * 100 / dfuPackets());
            sendDfuPacket(index + 1, listener);
        }
    }
}
