/*
 * Registers this page as the event listener of the BleProxy instance each time the page resumes.
 * It implements every OnBleListener callback: connection, scanning, notification setup, command
 * writes, device info, time, units, glucose and ketone readings, history and GKI. Every one of
 * those bodies is empty. Events delivered while this page is the listener therefore change nothing
 * and are not stored.
 */
package com.prinozo.mmcassistant.ui.personal.device;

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
        // Runs on every resume rather than once in onCreate, so the listener points back to this
        // page whenever it returns to the foreground, even if another page set its own listener
        // meanwhile.
        BleProxy.getInstance().setBleListener(this);
    }

    /**
     * Connection events, namely start, success, failure and disconnect, arrive here and are
     * ignored.
     */
    @Override
    public void onConnectSuccess(BaseBluetooth baseBluetooth) {

    }

    @Override
    public void onStartConnect() {

    }

    @Override
    public void onDisconnect(String s, boolean b) {

    }

    @Override
    public void onConnectFail(String s) {

    }

    /**
     * Scan start, per-device scan results and the final scan list are ignored too, so no device
     * list is built on this page.
     */
    @Override
    public void onScanStart() {

    }

    @Override
    public void openNotifySuccess(BaseBluetooth baseBluetooth) {

    }

    @Override
    public void openNotifyFail() {

    }

    /**
     * Command write results, success or failure, are not acted on, so no retry follows a failed
     * write.
     */
    @Override
    public void writeCmdSuccess() {

    }

    @Override
    public void writeCmdFail() {

    }

    @Override
    public void onScanFinish(List<BaseBluetooth> list) {

    }

    @Override
    public void onScanning(BaseBluetooth baseBluetooth) {

    }

    @Override
    public void onDeleteHistorySuccess() {

    }

    @Override
    public void onDeleteRecentDataSuccess() {

    }

    @Override
    public void onBleDeviceClose() {

    }

    @Override
    public void onBleGKIMode(BaseBluetooth baseBluetooth, boolean b) {

    }

    @Override
    public void responseSn(BaseBluetooth baseBluetooth, String s) {

    }

    @Override
    public void responseDeviceVersion(BaseBluetooth baseBluetooth, String s) {

    }

    @Override
    public void responseReadTime(BaseBluetooth baseBluetooth, long l) {

    }

    @Override
    public void responseSetTimeSuccess(BaseBluetooth baseBluetooth) {

    }

    @Override
    public void responseSetTimeFail(BaseBluetooth baseBluetooth) {

    }

    @Override
    public void responseUnit(BaseBluetooth baseBluetooth, String s) {

    }

    /**
     * A reading arrives with a current value, a maximum value and a string, and none of them is
     * kept or shown.
     */
    @Override
    public void responseReadGlucoseConcentration(BaseBluetooth baseBluetooth, float currentValue, float maxVlaue, String s2) {

    }

    @Override
    public void responseSetGlucoseConcentrationSuccess(BaseBluetooth baseBluetooth) {

    }

    /**
     * Whole history lists arrive at once here and in the GKI history callback, and neither list is
     * retained.
     */
    @Override
    public void responseHistory(BaseBluetooth baseBluetooth, List<ValueEntity> list) {

    }

    @Override
    public void responseOriginData(BaseBluetooth baseBluetooth, String s, boolean b) {

    }

    @Override
    public void responseRealTimeGlucose(BaseBluetooth baseBluetooth, ValueEntity valueEntity) {

    }

    @Override
    public void responseRealTimeGlucoseHigh(BaseBluetooth baseBluetooth, String s, long l) {

    }

    @Override
    public void responseRealTimeKetone(BaseBluetooth baseBluetooth, ValueEntity valueEntity) {

    }

    @Override
    public void responseRealTimeGlucoseLow(BaseBluetooth baseBluetooth, String s, long l) {

    }

    @Override
    public void responseRealTimeToast(BaseBluetooth baseBluetooth, int i) {

    }

    @Override
    public void responseGKI(BaseBluetooth baseBluetooth, ValueEntity valueEntity) {

    }

    @Override
    public void responseGKIHistory(BaseBluetooth baseBluetooth, List<ValueEntity> list) {

    }
}
