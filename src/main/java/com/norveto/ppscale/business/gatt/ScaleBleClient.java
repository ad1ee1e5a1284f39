/*
 * Drives a connected scale over Bluetooth LE through one shared instance. That instance receives
 * discovered service and characteristic UUIDs through the GattCharacteristicCallback methods,
 * subscribes to notifications, and turns high-level requests into hex or byte frames written
 * through one reusable BleCommandSender. Incoming notification bytes are routed by their leading
 * bytes and the current workMode to ScaleDataParser or AuthHelper. Most request methods first
 * register a listener on ScaleDataParser so that the reply reaches the caller. The configuration
 * setters and characteristic callbacks must run before any send, because sends read the stored
 * client, device, service UUID and characteristic UUIDs at call time. After the log channel
 * subscribes, the flow either runs authentication or goes straight to an MTU request, and both
 * paths end by reporting to the state listener.
 */
package com.norveto.ppscale.business.gatt;

import com.dornenex.bluetooth.library.BluetoothClient;
import com.dornenex.bluetooth.library.connect.response.BleMtuResponse;
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse;
import com.dornenex.bluetooth.library.connect.response.BleReadResponse;
import com.dornenex.bluetooth.library.model.BleGattCharacter;
import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.util.Logger;
import com.dornenex.ppbase.vo.PPUnitType;
import com.norveto.ppscale.auth.AuthHelper;
import com.norveto.ppscale.auth.AuthState;
import com.norveto.ppscale.auth.DeviceConfig2;
import com.norveto.ppscale.auth.ScaleData;
import com.norveto.ppscale.business.ble.command.BleCommandBuilder;
import com.norveto.ppscale.business.ble.command.BleCommandSender;
import com.norveto.ppscale.business.ble.configWifi.PPConfigWifiAppleStateMenu;
import com.norveto.ppscale.business.ble.configWifi.PPConfigWifiInfoInterface;
import com.norveto.ppscale.business.ble.listener.BleReviveDataHandle;
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack;
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface;
import com.norveto.ppscale.business.ble.listener.PPDeviceInfoInterface;
import com.norveto.ppscale.business.ble.listener.PPDeviceLogInterface;
import com.norveto.ppscale.business.ble.listener.PPDeviceSetInfoInterface;
import com.norveto.ppscale.business.ble.listener.PPHistoryDataInterface;
import com.norveto.ppscale.business.ble.listener.PPTorreDeviceModeChangeInterface;
import com.norveto.ppscale.business.ota.OnOTAStateListener;
import com.norveto.ppscale.business.state.PPBleWorkState;
import com.norveto.ppscale.business.torre.HistoryFieldParser;
import com.norveto.ppscale.util.ByteUtil;
import com.norveto.ppscale.util.DateUtil;
import com.norveto.ppscale.util.UnitUtil;
import com.norveto.ppscale.vo.PPScaleSendState;

import java.util.List;
import java.util.UUID;

/**
 * 秤蓝牙客户端。
 *
 * <p>实现 GattCharacteristicCallback，并提供各类命令的便捷入口方法。
 */
public class ScaleBleClient implements GattCharacteristicCallback {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile ScaleBleClient instance;

    String logTag = ScaleBleClient.class.getSimpleName() + " ";
    /**
     * Selects how notify frames are routed in listenNotify; getWifiList, readHistory and
     * sendSetting change it, and it starts in history mode.
     */
    int workMode = HistoryFieldParser.WORK_MODE_HISTORY;

    BluetoothClient client;
    PPBleStateInterface stateListener;
    PPDeviceModel device;
    PPDeviceInfoInterface deviceInfoListener;
    /**
     * Created lazily by the first send and then reused; each send rewrites its device, service,
     * client and characteristic, so the sender always targets whatever the latest caller passed.
     */
    private BleCommandSender dataSender;
    /**
     * Replaced by sendModifyServerDomain with a handler that reacts to failure replies.
     */
    BleReviveDataHandle reviveDataHandle;

    private ScaleBleClient() {
    }

    /**
     * The unsynchronized null check keeps later calls lock-free, and the second check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static ScaleBleClient getInstance() {
        if (instance == null) {
            synchronized (ScaleBleClient.class) {
                if (instance == null) {
                    instance = new ScaleBleClient();
                }
            }
        }
        return instance;
    }

    // ======================== 配置 ========================

    public void setBluetoothClient(BluetoothClient mBleClient) {
        this.client = mBleClient;
        // Also binds the client to the process-wide BleCommandSender instance, which is separate
        // from the lazily built dataSender used by the send methods.
        BleCommandSender.getInstance().bindClient(mBleClient);
    }

    public void setDevice(PPDeviceModel currentDevice) {
        this.device = currentDevice;
    }

    /**
     * Receives the writable, MTU-change and auth-failed states; each report is skipped while this
     * is null.
     */
    public void setStateListener(PPBleStateInterface stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * 设置读服务及设备信息特征列表
     */
    @Override
    public void setCharacteristics(UUID serviceUUID,
                                   List<BleGattCharacter> characters) {
        // Kept for readDeviceInfo, which reads every characteristic in this list from
        // readServiceUuid; with a null or empty list readDeviceInfo only logs.
        this.readServiceUuid = serviceUUID;
        this.characters = characters;
    }

    // ======================== 特征监听（GattCharacteristicCallback 实现）========================

    private UUID readServiceUuid;
    /**
     * Shared by all sends; listenNotify, onWriteReady and listenReadLog each overwrite it, so
     * whichever ran last decides the service every later write goes to.
     */
    private UUID serviceUuid;
    private UUID writeCharUuid;
    /**
     * Set only by listenReadLog; sendHexCommand and the public sendDataList write to it, so until
     * that callback runs they target a null characteristic.
     */
    private UUID notifyCharUuid;
    private UUID batteryServiceUuid;
    private UUID batteryCharUuid;
    private List<BleGattCharacter> characters;

    @Override
    public void listenNotify(UUID targetServiceUUID,
                             UUID targetNotifyUUid) {
        // Both guards return before serviceUuid is touched, so a missing device or client leaves
        // earlier state intact and subscribes nothing.
        if (device == null) { Logger.e(logTag + "targetNotify currentDevice is null"); return; }
        if (client == null) { Logger.e(logTag + "targetNotify mBleClient is null"); return; }
        this.serviceUuid = targetServiceUUID;
        client.notify(device.getDeviceMac(), this.serviceUuid, targetNotifyUUid,
                new BleNotifyResponse() {
                    @Override
                    public void onNotify(UUID service, UUID characterUUId, byte[] value) {
                        String valueString = ByteUtil.byteToString(value);
                        Logger.d(logTag + "targetNotify mac = " + device.getDeviceMac() + " value = " + valueString);

                        // Order matters. In history mode, a frame with 0xAA at index 2 goes to
                        // history parsing before the index-1 test is tried. Otherwise 0xAA at
                        // index 1 marks a byte frame to collect, and a zero first byte in Wi-Fi
                        // list mode marks a list frame. Frames of two bytes or fewer always reach
                        // onReceiveData. For example, {0x10,0xAA,0x05} goes to collectBytes in any
                        // mode. By contrast, {0x00,0x01,0xAA} goes to parseSyncHistory in history
                        // mode but to collectFrame in Wi-Fi list mode.
                        if (workMode == HistoryFieldParser.WORK_MODE_HISTORY && value.length > 2 && value[2] == (byte) 0xAA) {
                            ScaleDataParser.getInstance().parseSyncHistory(value, device);
                        } else if (value.length > 2 && value[1] == (byte) 0xAA) {
                            ScaleDataParser.getInstance().collectBytes(value, device);
                        } else if (workMode == HistoryFieldParser.WORK_MODE_WIFI_LIST && value.length > 2 && value[0] == 0x00) {
                            ScaleDataParser.getInstance().collectFrame(valueString, device);
                        } else {
                            ScaleDataParser.getInstance().onReceiveData(valueString, device);
                        }
                    }

                    @Override
                    public void onResponse(int code) {
                        Logger.d(logTag + "targetNotify onResponse  code = " + code);
                    }
                });
    }

    @Override
    public void onWriteReady(UUID targetServiceUUID, UUID targetWriteUUid) {
        // Records the write target used by sendCommand, sendBytes, sendHexCommandTo and
        // sendDataListToWrite, then reports the writable state with the current device.
        this.serviceUuid = targetServiceUUID;
        this.writeCharUuid = targetWriteUUid;
        if (stateListener != null) {
            stateListener.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateWritable, device);
        }
    }

    @Override
    public void listenReadLog(UUID targetServiceUUID, UUID targetNotifyUUid) {
        if (device == null) { Logger.e(logTag + "targetReadLog currentDevice is null"); return; }
        if (client == null) { Logger.e(logTag + "targetReadLog mBleClient is null"); return; }
        this.serviceUuid = targetServiceUUID;
        // Saving this characteristic makes it both the log subscription and the target of
        // sendHexCommand and the public sendDataList.
        this.notifyCharUuid = targetNotifyUUid;
        client.notify(device.getDeviceMac(), this.serviceUuid, this.notifyCharUuid,
                new BleNotifyResponse() {
                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        // Frames starting with one of these three bytes belong to the
                        // authentication exchange; every other frame on this channel goes to the
                        // parser as device data.
                        if (value[0] == (byte) 0xC1 || value[0] == (byte) 0xC3 || value[0] == (byte) 0xC5) {
                            AuthHelper.getInstance().onReceiveAuthData(value);
                        } else {
                            ScaleDataParser.getInstance().onReceiveBytes(value, device);
                        }
                    }

                    @Override
                    public void onResponse(int code) {
                        Logger.d(logTag + "targetReadLog onResponse  code = " + code);
                        // For a device that needs authentication, the exchange starts as soon as
                        // subscription answers, whatever the code. The callback is registered and
                        // the authenticating flag set before the first frames go out, and the MTU
                        // request then waits for authCallback. Without authentication the MTU is
                        // requested directly, but only when the subscription answered with code 0.
                        if (device.getNeedAuth()) {
                            AuthHelper.getInstance().setAuthCallback(authCallback);
                            Logger.d("开始鉴权");
                            DeviceConfig2.getInstance().macAddress = device.getDeviceMac();
                            AuthState.getInstance().setAuthenticating(true);
                            sendDataListToWrite(ScaleData.getInstance().sendFrames, null);
                        } else if (code == 0) {
                            Logger.d(logTag + "requestMtu 开始请求mtu");
                            client.requestMtu(device.getDeviceMac(), HistoryFieldParser.MTU_SIZE, mtuCallback);
                        }
                    }
                });
    }

    @Override
    public void listenBattery(UUID batteryServiceUuid, UUID batteryUUid) {
        this.batteryServiceUuid = batteryServiceUuid;
        this.batteryCharUuid = batteryUUid;
        // Saves the battery UUIDs so that readBattery later reads the same characteristic.
        client.notify(this.device.getDeviceMac(), this.batteryServiceUuid, this.batteryCharUuid,
                new BleNotifyResponse() {
                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        if (device != null) {
                            String hexStr = ByteUtil.byteToString(value);
                            int battery = ByteUtil.hexToTen(hexStr);
                            // Values 1 to 100 count as a level, are stored on the device and are
                            // reported with flag 0. Anything else, such as 0 or 101, is reported
                            // with flag 1 and leaves the stored power unchanged.
                            boolean isValid = battery > 0 & battery <= 100;
                            if (isValid) {
                                Logger.d(logTag + "batteryRead notify 电量 = " + battery);
                                device.setDevicePower(battery);
                                // Uses the listener last passed to readBattery, so notifications
                                // that arrive before any readBattery call are only logged.
                                if (deviceInfoListener != null)
                                    deviceInfoListener.readDevicePower(battery, 0);
                            } else {
                                Logger.d(logTag + "batteryRead notify 电量 充电中 hex=" + hexStr);
                                if (deviceInfoListener != null)
                                    deviceInfoListener.readDevicePower(battery, 1);
                            }
                        }
                    }

                    @Override
                    public void onResponse(int code) {
                        Logger.d(logTag + "targetReadLog onResponse  code = " + code);
                    }
                });
    }

    // ======================== 委托 BleCommandSender ========================

    /** 发送十六进制命令到 notifyCharUuid 特征 */
    public void sendHexCommand(String hexString, PPBleSendResultCallBack callBack) {
        // Depends on listenReadLog having run, since that callback is the only place the target
        // characteristic is set.
        sendToCharacteristic(hexString, notifyCharUuid, callBack);
    }

    public void sendToCharacteristic(String hexString, UUID targetCharUUID,
                                     PPBleSendResultCallBack callBack) {
        sendBytesTo(ByteUtil.stringToBytes(hexString), targetCharUUID, callBack);
    }

    public void sendBytes(byte[] data, PPBleSendResultCallBack callBack) {
        sendBytesTo(data, writeCharUuid, callBack);
    }

    public void sendBytesTo(byte[] data, UUID targetCharUUID,
                            PPBleSendResultCallBack callBack) {
        // Built once and then retargeted in place. Every field is rewritten on reuse because one
        // instance serves both the write and notify characteristics, and the service UUID can
        // change between calls.
        if (dataSender == null) {
            dataSender = new BleCommandSender.Builder()
                    .device(device)
                    .serviceUuid(this.serviceUuid)
                    .characteristicUuid(targetCharUUID)
                    .client(client)
                    .build();
        } else {
            dataSender.setDevice(device);
            dataSender.setServiceUuid(this.serviceUuid);
            dataSender.setClient(client);
            dataSender.setCharacteristicUuid(targetCharUUID);
        }
        dataSender.send(data, callBack);
    }

    public void sendDataList(List<byte[]> list, PPBleSendResultCallBack callBack) {
        sendDataList(list, notifyCharUuid, callBack, true);
    }

    private void sendDataList(List<byte[]> list, UUID targetCharUUID,
                              PPBleSendResultCallBack callBack, boolean needResponse) {
        // Same build-or-retarget step as sendBytesTo, since both share dataSender.
        if (dataSender == null) {
            dataSender = new BleCommandSender.Builder()
                    .device(device)
                    .serviceUuid(this.serviceUuid)
                    .characteristicUuid(targetCharUUID)
                    .client(client)
                    .build();
        } else {
            dataSender.setDevice(device);
            dataSender.setServiceUuid(this.serviceUuid);
            dataSender.setClient(client);
            dataSender.setCharacteristicUuid(targetCharUUID);
        }
        Logger.d(logTag + "sendBleDataList isResponse = " + needResponse);
        if (needResponse) {
            dataSender.sendDataList(list, callBack);
        } else {
            dataSender.sendDataListNoResponse(list, callBack);
        }
    }

    // ======================== 便捷入口方法 ========================

    public void keepAlive() {
        Logger.d(logTag + "keepAlive");
        // Sent to the write characteristic with no result callback, so the caller is not told
        // whether the send failed.
        sendCommand("1000");
    }

    public void sendCommand(String hexString) {
        sendToCharacteristic(hexString, writeCharUuid, null);
    }

    public void sendWifiConfig(String ssid, PPConfigWifiInfoInterface configWifiInfoInterface) {
        // The parser listener is set before the packets go out, so replies to them reach the
        // caller.
        ScaleDataParser.getInstance().setWifiConfigListener(configWifiInfoInterface);
        sendDataListToWrite(BleCommandBuilder.buildWifiSsidPackets(ssid), null);
    }

    public void configWifi(String wifiName, String password,
                           PPConfigWifiInfoInterface configWifiInfoInterface) {
        ScaleDataParser.getInstance().setWifiConfigListener(configWifiInfoInterface);
        // The password is masked in the log; only the network name is written out.
        Logger.d(logTag + "configWifi: " + wifiName + " password: ******");
        sendDataListToWrite(BleCommandBuilder.buildWifiConfigPackets(wifiName, password), null);
    }

    public void sendDataListToWrite(List<byte[]> list, PPBleSendResultCallBack callBack) {
        sendDataList(list, writeCharUuid, callBack, true);
    }

    public void sendModifyServerDomain(String domain, PPConfigWifiInfoInterface configWifiInfoInterface) {
        // getInstance() returns this same singleton, so this replaces the client's
        // reviveDataHandle. The new handler acts only on hex replies that start with "0C" and
        // ignores raw byte replies.
        getInstance().reviveDataHandle = new BleReviveDataHandle() {
            @Override
            public void onReciveData(byte[] data) {
            }

            @Override
            public void onReciveDataHex(String hexData) {
                Logger.d(logTag + "dataHandle reciveData:" + hexData);
                if (hexData.startsWith("0C")) {
                    // The last two hex characters carry the error code, and one 10 is removed from
                    // codes of 10 or more before mapping. So an error code of 13 becomes 3 and
                    // reports CONFIG_STATE_REGIST_FAIL, while 2, 12 or 25 (which becomes 15) fall
                    // to CONFIG_STATE_OTHER_FAIL.
                    int errCode = ByteUtil.hexToTen(hexData.substring(hexData.length() - 2));
                    Logger.e(logTag + "V4 配网失败 errCode:" + errCode);
                    if (configWifiInfoInterface != null) {
                        if (errCode >= 10) {
                            errCode -= 10;
                        }
                        PPConfigWifiAppleStateMenu stateMenu;
                        switch (errCode) {
                            case 1:
                                stateMenu = PPConfigWifiAppleStateMenu.CONFIG_STATE_LOW_BATTERY_LEVEL;
                                break;
                            case 3:
                                stateMenu = PPConfigWifiAppleStateMenu.CONFIG_STATE_REGIST_FAIL;
                                break;
                            case 4:
                                stateMenu = PPConfigWifiAppleStateMenu.CONFIG_STATE_GET_CONFIG_FAIL;
                                break;
                            case 5:
                                stateMenu = PPConfigWifiAppleStateMenu.CONFIG_STATE_ROUTER_FAIL;
                                break;
                            case 6:
                                stateMenu = PPConfigWifiAppleStateMenu.CONFIG_STATE_PASSWORD_ERR;
                                break;
                            default:
                                stateMenu = PPConfigWifiAppleStateMenu.CONFIG_STATE_OTHER_FAIL;
                                break;
                        }
                        configWifiInfoInterface.monitorConfigFail(stateMenu);
                    }
                }
            }
        };
        // 去掉协议头，只下发域名部分
        if (domain.contains("http://")) {
            domain = domain.replace("http://", "");
        } else if (domain.contains("https://")) {
            domain = domain.replace("https://", "");
        }
        ScaleDataParser.getInstance().setWifiConfigListener(configWifiInfoInterface);
        Logger.d(logTag + "sendModifyServerDomain: " + domain);
        // The result callback only logs the send outcome; the caller's interface is not told about
        // it here.
        sendDataListToWrite(BleCommandBuilder.buildServerDomainPackets(domain), new PPBleSendResultCallBack() {
            @Override
            public void onResult(PPScaleSendState resultState) {
                if (resultState == PPScaleSendState.PP_SEND_SUCCESS) {
                    Logger.d(logTag + "sendModifyServerDomain Success");
                } else {
                    Logger.d(logTag + "sendModifyServerDomain Fail");
                }
            }
        });
    }

    public void startWifiConfig(PPConfigWifiInfoInterface configWifiInfoInterface) {
        // Registers the listener, then sends a fixed frame to the write characteristic.
        ScaleDataParser.getInstance().setWifiConfigListener(configWifiInfoInterface);
        sendCommand("F500");
    }

    public void getWifiList(PPConfigWifiInfoInterface configWifiInfoInterface) {
        // Switches notify routing to Wi-Fi list mode and clears the parser buffers and the
        // previous list before requesting. This way, frames with a zero first byte are collected
        // as list entries from a fresh state.
        workMode = HistoryFieldParser.WORK_MODE_WIFI_LIST;
        Logger.e(logTag + " targetF2 获取wifi列表");
        ScaleDataParser.getInstance().resetHistoryBuffers();
        ScaleDataParser.getInstance().setWifiConfigListener(configWifiInfoInterface);
        ScaleDataParser.getInstance().clearWifiList();
        sendCommand("FB00");
    }

    public void sendStatusRequest() {
        // Fixed frame to the write characteristic, with no listener registered and no result
        // callback.
        sendCommand("FB01");
    }

    public void sendSwitchCommand(int type, PPBleSendResultCallBack callBack) {
        // Type 0 picks the first variant and any other value picks the second. The ten-byte frame,
        // for example "FD3B0000000000000000" for type 0, passes through ByteUtil.getXor before
        // being written to the write characteristic.
        String hexString = "FD" + (type == 0 ? "3B" : "3C") + "0000000000000000";
        sendBytes(ByteUtil.getXor(ByteUtil.stringToBytes(hexString)), callBack);
    }

    public void controlImpedance(int type, PPTorreDeviceModeChangeInterface modeChangeListener) {
        Logger.d(logTag + "controlImpendance state:" + type);
        ScaleDataParser.getInstance().setModeChangeListener(modeChangeListener);
        // Sends complete fixed frames as text, without passing through getXor; type 0 picks the
        // first frame, and any other value picks the second.
        sendCommand(type == 0 ? "FD410000000000000000BC" : "FD380000000000000000C5");
    }

    public void controlHeartRate(int type, PPTorreDeviceModeChangeInterface modeChangeListener) {
        Logger.d(logTag + "controlHeartRate state:" + type);
        ScaleDataParser.getInstance().setModeChangeListener(modeChangeListener);
        sendCommand(type == 0 ? "FD440000000000000000B9" : "FD430000000000000000BE");
    }

    public void syncFat(int bodyFat, PPBleSendResultCallBack callBack) {
        // The fat value is converted to hex, left-padded to four characters and reordered to
        // little-endian, filling two bytes after "FD40" ahead of six zero bytes and the getXor
        // step.
        String fatHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(bodyFat), 4));
        Logger.d(logTag + "syncFat bodyFat:" + bodyFat + " hex:" + fatHex);
        sendBytes(ByteUtil.getXor(ByteUtil.stringToBytes("FD40" + fatHex + "000000000000")), callBack);
    }

    public void setUnit(PPUnitType unitType, PPBleSendResultCallBack callBack) {
        int unit = UnitUtil.unitTorre2Int(unitType);
        // The unit code mapped by UnitUtil follows "FD00", seven zero bytes pad the frame, and
        // getXor is applied before the write.
        String hexString = "FD00" + ByteUtil.decimal2Hex(unit) + "00000000000000";
        sendBytes(ByteUtil.getXor(ByteUtil.stringToBytes(hexString)), callBack);
    }

    public void syncTime(long timeMs, PPBleSendResultCallBack callBack) {
        // DateUtil builds the frame from the millisecond timestamp, and it goes to the write
        // characteristic with the caller's callback.
        String syncTimeCMD = DateUtil.getCmdSyncTimeCMD(timeMs);
        Logger.d(logTag + "syncTime syncTimeCMDHex:" + syncTimeCMD);
        sendHexCommandTo(syncTimeCMD, callBack);
    }

    public void queryDeviceState(PPBleSendResultCallBack callBack) {
        sendHexCommandTo("F201", callBack);
    }

    public void sendDeviceLogCommand() {
        // Goes to the notify/log characteristic, like readDeviceLog and sendSetting.
        sendHexCommand("010103", null);
    }

    public void requestDeviceSettings() {
        sendCommand("0D00");
    }

    public void setDeviceInfo(PPDeviceSetInfoInterface deviceSetInfoInterface) {
        // The parser listener is set first, so the reply to this request reaches the caller's
        // interface.
        ScaleDataParser.getInstance().setDeviceSetInfoListener(deviceSetInfoInterface);
        sendCommand("F901");
    }

    public void readHistory(PPHistoryDataInterface historyDataInterface) {
        // Returns routing to history mode and clears parser buffers before requesting, so frames
        // with 0xAA at index 2 are parsed as history from empty buffers.
        workMode = HistoryFieldParser.WORK_MODE_HISTORY;
        ScaleDataParser.getInstance().resetHistoryBuffers();
        ScaleDataParser.getInstance().setHistoryDataListener(historyDataInterface);
        sendCommand("F200");
    }

    public void setTorreMode(PPTorreDeviceModeChangeInterface modeChangeListener) {
        ScaleDataParser.getInstance().setModeChangeListener(modeChangeListener);
        // Sends the same frame as requestTorreMode; the reply reaches the listener registered on
        // the parser.
        sendCommand("FDA000000000000000005D");
    }

    public void requestTorreMode(PPTorreDeviceModeChangeInterface modeChangeListener) {
        ScaleDataParser.getInstance().setModeChangeListener(modeChangeListener);
        sendCommand("FDA000000000000000005D");
    }

    public void sendSetting(String historyTime, String historyDays) {
        workMode = HistoryFieldParser.WORK_MODE_SETTING;
        ScaleDataParser.getInstance().resetHistoryBuffers();
        // Both arguments are inserted as hex text, so "0A" and "07" give "0109020A07". Setting
        // mode is entered and the buffers cleared before the send.
        String target = String.format("010902%s%s", historyTime, historyDays);
        sendHexCommand(target, null);
    }

    /** 读电量（one-shot），结果回调给 callback */
    public void readBattery(PPDeviceInfoInterface deviceInfoInterface) {
        // Saved before the null checks, so even when no read is made this becomes the target for
        // later battery notifications in listenBattery.
        this.deviceInfoListener = deviceInfoInterface;
        if (device == null || client == null) return;
        // Reads the UUIDs saved by listenBattery; before that callback runs, both are null.
        client.read(device.getDeviceMac(), this.batteryServiceUuid, this.batteryCharUuid,
                new BleReadResponse() {
                    public void handleBatteryRead(int code, byte[] data) {
                        if (device != null) {
                            String hexStr = ByteUtil.byteToString(data);
                            int battery = ByteUtil.hexToTen(hexStr);
                            boolean isValid = battery > 0 & battery <= 100;
                            if (isValid) {
                                Logger.d(logTag + "batteryRead read 电量 = " + battery);
                                device.setDevicePower(battery);
                                // Replies go to the interface passed to this call rather than the
                                // field, so a later readBattery with another listener does not
                                // redirect this reply.
                                PPDeviceInfoInterface listener = deviceInfoInterface;
                                if (listener != null) listener.readDevicePower(battery, 0);
                            } else {
                                PPDeviceInfoInterface listener = deviceInfoInterface;
                                if (listener != null) listener.readDevicePower(battery, 1);
                                Logger.d(logTag + "batteryRead read 电量 充电中 hex=" + hexStr);
                            }
                        }
                    }

                    @Override
                    public void onResponse(int code, byte[] data) {
                        handleBatteryRead(code, data);
                    }
                });
    }

    /** 依次读取设备信息特征，最后一个特征读完后回调 readDeviceInfoComplete */
    public void readDeviceInfo(PPDeviceInfoInterface deviceInfoInterface) {
        // Every read is started at once without waiting for the previous one; completion is tied
        // to the response carrying the last entry's UUID.
        if (characters != null && !characters.isEmpty()) {
            BleGattCharacter lastCharacter = characters.get(characters.size() - 1);
            for (BleGattCharacter character : characters) {
                readDeviceInfoFromCharacter(character.getUuid(), deviceInfoInterface, lastCharacter);
            }
        } else {
            Logger.e(logTag + "characterDeviceInfoCharacters is null");
        }
    }

    private void readDeviceInfoFromCharacter(UUID characterUuid, PPDeviceInfoInterface deviceInfoInterface,
                                             BleGattCharacter lastCharacter) {
        if (device != null) {
            // The UUID string is matched by substring against five short UUID prefixes. A
            // characteristic matching none of them stores nothing but still triggers completion if
            // it is the last entry.
            String uuidString = characterUuid.toString();
            client.read(device.getDeviceMac(), readServiceUuid, characterUuid,
                    new BleReadResponse() {
                        @Override
                        public void onResponse(int code, byte[] data) {
                            if (device != null) {
                                // The bytes are turned into hex text and back into a string
                                // through ByteUtil, so each value is stored as text.
                                String value = ByteUtil.hexStringToString(ByteUtil.byteToString(data));
                                if (uuidString.contains("00002a25")) {
                                    Logger.d(logTag + "serialNumber = " + value);
                                    device.setSerialNumber(value);
                                } else if (uuidString.contains("00002a26")) {
                                    Logger.d(logTag + "firmwareRevision = " + value);
                                    device.setFirmwareVersion(value);
                                } else if (uuidString.contains("00002a27")) {
                                    Logger.d(logTag + "hardwareRevision = " + value);
                                    device.setHardwareVersion(value);
                                } else if (uuidString.contains("00002a28")) {
                                    Logger.d(logTag + "softwareRevision = " + value);
                                    device.setSoftwareVersion(value);
                                } else if (uuidString.contains("00002a24")) {
                                    // A null model number is stored as an empty string; the other
                                    // four fields are stored as returned.
                                    if (value == null) {
                                        device.setModelNumber("");
                                    } else {
                                        device.setModelNumber(value);
                                    }
                                }
                                // If the last entry's UUID appears more than once in the list,
                                // each of its responses triggers readDeviceInfoComplete.
                                if (lastCharacter.getUuid().toString().equals(uuidString)) {
                                    if (deviceInfoInterface != null) {
                                        Logger.d(logTag + "readDeviceInfoFromCharcter readDeviceInfoComplete");
                                        deviceInfoInterface.readDeviceInfoComplete(device);
                                    } else {
                                        Logger.e(logTag + "readDeviceInfoFromCharcter deviceInfoInterface is null");
                                    }
                                }
                            }
                        }
                    });
        } else {
            Logger.e(logTag + "readDeviceInfoFromCharcter but device is null");
        }
    }

    public void startOta(OnOTAStateListener listener) {
        ScaleDataParser.getInstance().setOtaStateListener(listener);
        // The listener hears only whether this start frame was sent: success calls onStartUpdate,
        // and any other state calls onUpdateFail(0). Later progress depends on the parser listener
        // set above.
        sendHexCommandTo("EF00", new PPBleSendResultCallBack() {
            @Override
            public void onResult(PPScaleSendState resultState) {
                if (listener != null) {
                    if (resultState == PPScaleSendState.PP_SEND_SUCCESS) {
                        listener.onStartUpdate();
                    } else {
                        listener.onUpdateFail(0);
                    }
                }
            }
        });
    }

    public void startOtaWithAtCommand(OnOTAStateListener listener) {
        ScaleDataParser.getInstance().setOtaStateListener(listener);
        // The ASCII command is first turned into hex text by ByteUtil, then sent like any other
        // hex frame to the write characteristic, with the same success and failure handling as
        // startOta.
        sendHexCommandTo(ByteUtil.stringToHexString("AT+TTA"), new PPBleSendResultCallBack() {
            @Override
            public void onResult(PPScaleSendState resultState) {
                if (listener != null) {
                    if (resultState == PPScaleSendState.PP_SEND_SUCCESS) {
                        listener.onStartUpdate();
                    } else {
                        listener.onUpdateFail(0);
                    }
                }
            }
        });
    }

    public void readDeviceLog(String readLog, PPDeviceLogInterface logListener) {
        ScaleDataParser.getInstance().setDeviceLogListener(readLog, logListener);
        // The parser keeps readLog together with the listener, while the request goes to the
        // notify/log characteristic.
        sendHexCommand("010101", null);
    }

    public void sendHexCommandTo(String hexString, PPBleSendResultCallBack callBack) {
        sendToCharacteristic(hexString, writeCharUuid, callBack);
    }

    public void notifyAuthFailed() {
        if (stateListener != null) {
            // Called from authCallback when either authentication step fails.
            stateListener.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateAuthFailed, device);
        }
    }

    // ======================== 私有回调 ========================

    /** MTU 请求回调 */
    BleMtuResponse mtuCallback = new BleMtuResponse() {
        @Override
        public void onResponse(int status, Integer mtu) {
            handleMtuResult(status, mtu);
        }

        // On success the returned mtu is only logged, not stored. On failure device.mtu falls back
        // to 20. Either way, a set state listener receives monitorMtuChange, so the flow continues
        // even after a failed MTU request.
        public void handleMtuResult(int code, Integer data) {
            Logger.d(logTag + "requestMtu result  status = " + code + " mtu = " + data);
            if (code == 0) {
                if (stateListener == null) return;
            } else {
                if (device != null) device.mtu = 20;
                if (stateListener == null) return;
            }
            stateListener.monitorMtuChange(device);
        }
    };

    /** 鉴权回调 */
    AuthHelper.AuthCallback authCallback = new AuthHelper.AuthCallback() {
        @Override
        public void startAuthToken() {
            // Second stage of authentication: when AuthHelper asks, ScaleData's receiveFrames are
            // sent to the write characteristic.
            sendDataListToWrite(ScaleData.getInstance().receiveFrames, null);
        }

        // Both result callbacks act the same way: success makes the MTU request that devices
        // without authentication make straight after subscribing, and failure reports the
        // auth-failed state.
        @Override
        public void onAuthResult(boolean success) {
            if (success) {
                Logger.d("鉴权成功");
                Logger.d("requestMtu 开始请求mtu");
                client.requestMtu(device.getDeviceMac(), HistoryFieldParser.MTU_SIZE, mtuCallback);
            } else {
                notifyAuthFailed();
            }
        }

        @Override
        public void onAuthKeyResult(boolean success) {
            if (success) {
                Logger.d("鉴权成功");
                Logger.d("requestMtu 开始请求mtu");
                client.requestMtu(device.getDeviceMac(), HistoryFieldParser.MTU_SIZE, mtuCallback);
            } else {
                notifyAuthFailed();
            }
        }
    };
}
