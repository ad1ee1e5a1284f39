/*
 * Registers itself as the BleProxy singleton's listener every time it resumes, so it receives
 * scan, connection, notify-setup, glucose, ketone and history events from the Bluetooth proxy
 * library. Every callback body here is empty, so events arrive and are dropped without changing
 * any state. Because registration is repeated in onResume, returning to this screen re-registers
 * it after another screen has called setBleListener.
 */
package com.prinozo.mmcassistant.activity.device;

import com.cyvara.nova.bleproxy.BleProxy;
import com.cyvara.nova.bleproxy.entity.BaseBluetooth;
import com.cyvara.nova.bleproxy.entity.ValueEntity;
import com.cyvara.nova.bleproxy.listener.OnBleListener;
import com.prinozo.mmcassistant.activity.LayoutActivity;

import java.util.List;

public class FadActivity extends LayoutActivity implements OnBleListener {
    @Override
    protected void onResume() {
        super.onResume();
        // Called after super.onResume so the base activity has finished resuming before listener
        // events can arrive.
        BleProxy.getInstance().setBleListener(this);
    }

    /**
     * Scan callbacks: start, each device found, and the final result list; all ignored.
     */
    @Override
    public void onScanStart() {

    }

    @Override
    public void onScanning(BaseBluetooth bleDevice) {

    }

    @Override
    public void onScanFinish(List<BaseBluetooth> scanResultList) {

    }

    /**
     * Connection callbacks: start, success with the device, failure or disconnect identified by
     * MAC, and device close; none touches any state.
     */
    @Override
    public void onStartConnect() {

    }

    @Override
    public void onConnectSuccess(BaseBluetooth bleDevice) {

    }

    @Override
    public void onConnectFail(String mac) {

    }

    @Override
    public void onDisconnect(String mac, boolean isActiveDisConnected) {

    }

    @Override
    public void onBleDeviceClose() {

    }

    @Override
    public void openNotifySuccess(BaseBluetooth device) {

    }

    @Override
    public void openNotifyFail() {

    }

    /**
     * Live readings arrive as ValueEntity objects, together with low, high and toast alerts; all
     * are discarded.
     */
    @Override
    public void responseRealTimeGlucose(BaseBluetooth device, ValueEntity glucoseEntity) {

    }

    @Override
    public void responseRealTimeKetone(BaseBluetooth device, ValueEntity glucoseEntity) {

    }

    @Override
    public void responseRealTimeGlucoseLow(BaseBluetooth device, String uuid, long secCounter) {

    }

    @Override
    public void responseRealTimeGlucoseHigh(BaseBluetooth device, String uuid, long secCounter) {

    }

    @Override
    public void responseRealTimeToast(BaseBluetooth device, int type) {

    }

    @Override
    public void responseGKI(BaseBluetooth device, ValueEntity glucoseEntity) {

    }

    /**
     * History arrives as a whole list per call; ignoring it means this screen stores no readings.
     */
    @Override
    public void responseGKIHistory(BaseBluetooth device, List<ValueEntity> historyGlucose) {

    }

    @Override
    public void responseHistory(BaseBluetooth device, List<ValueEntity> historyGlucose) {

    }

    /**
     * Device info replies for serial number, unit, clock and version, plus the results of setting
     * the time and glucose concentration.
     */
    @Override
    public void responseSn(BaseBluetooth device, String sn) {

    }

    @Override
    public void responseUnit(BaseBluetooth device, String unit) {

    }

    @Override
    public void responseReadTime(BaseBluetooth device, long deviceTime) {

    }

    @Override
    public void responseSetTimeSuccess(BaseBluetooth device) {

    }

    @Override
    public void responseSetTimeFail(BaseBluetooth device) {

    }

    @Override
    public void responseDeviceVersion(BaseBluetooth device, String version) {

    }

    @Override
    public void responseOriginData(BaseBluetooth device, String originData, boolean isSendCmd) {

    }

    @Override
    public void responseSetGlucoseConcentrationSuccess(BaseBluetooth device) {

    }

    @Override
    public void responseReadGlucoseConcentration(BaseBluetooth device, float allTimeRange, float mealRange, String glucose2Ketone) {

    }

    /**
     * Write acknowledgements, mode changes and delete confirmations; no retry or user feedback
     * happens here.
     */
    @Override
    public void writeCmdSuccess() {

    }

    @Override
    public void writeCmdFail() {

    }

    @Override
    public void onBleGKIMode(BaseBluetooth device, boolean isOpen) {

    }

    @Override
    public void onDeleteRecentDataSuccess() {

    }

    @Override
    public void onDeleteHistorySuccess() {

    }
}
