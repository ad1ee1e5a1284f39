/*
 * Declares the callbacks through which the meter proxy reports scanning, connection changes,
 * notification setup, command writes, and the values and settings a meter sends back. BleProxy
 * keeps a single implementation: setBleListener replaces any earlier one, and getBleListener hands
 * it out. Implementations must provide every method, because the interface has no default bodies.
 */
package com.cyvara.nova.bleproxy.listener;

import com.cyvara.nova.bleproxy.entity.BaseBluetooth;
import com.cyvara.nova.bleproxy.entity.ValueEntity;

import java.util.List;

/**
 * Everything the proxy reports: scanning, the connection, and what the meter sends.
 */
public interface OnBleListener {
    void onScanStart();

    void onScanning(BaseBluetooth bleDevice);

    void onScanFinish(List<BaseBluetooth> scanResultList);

    void onStartConnect();

    void onConnectSuccess(BaseBluetooth bleDevice);

    void onConnectFail(String mac);

    void onDisconnect(String mac, boolean isActiveDisConnected);

    /**
     * BleProxy.destroy calls this only when a listener is set, and clears the listener right after
     * it returns. From then on the proxy holds no listener until setBleListener is called again.
     */
    void onBleDeviceClose();

    void openNotifySuccess(BaseBluetooth device);

    void openNotifyFail();

    void responseRealTimeGlucose(BaseBluetooth device, ValueEntity glucoseEntity);

    void responseRealTimeKetone(BaseBluetooth device, ValueEntity glucoseEntity);

    void responseRealTimeGlucoseLow(BaseBluetooth device, String uuid, long secCounter);

    void responseRealTimeGlucoseHigh(BaseBluetooth device, String uuid, long secCounter);

    void responseRealTimeToast(BaseBluetooth device, int type);

    void responseGKI(BaseBluetooth device, ValueEntity glucoseEntity);

    void responseGKIHistory(BaseBluetooth device, List<ValueEntity> historyGlucose);

    void responseHistory(BaseBluetooth device, List<ValueEntity> historyGlucose);

    void responseSn(BaseBluetooth device, String sn);

    void responseUnit(BaseBluetooth device, String unit);

    void responseReadTime(BaseBluetooth device, long deviceTime);

    void responseSetTimeSuccess(BaseBluetooth device);

    void responseSetTimeFail(BaseBluetooth device);

    void responseDeviceVersion(BaseBluetooth device, String version);

    void responseOriginData(BaseBluetooth device, String originData, boolean isSendCmd);

    void responseSetGlucoseConcentrationSuccess(BaseBluetooth device);

    void responseReadGlucoseConcentration(BaseBluetooth device, float allTimeRange, float mealRange, String glucose2Ketone);

    void writeCmdSuccess();

    void writeCmdFail();

    void onBleGKIMode(BaseBluetooth device, boolean isOpen);

    void onDeleteRecentDataSuccess();

    void onDeleteHistorySuccess();
}
