package com.ixdadex.lib.device.bp;

/**
 * Operations a blood pressure driver offers; monitoring and reading both take a private command
 * string that is passed through to the device.
 */
public interface IxdadexBpDeviceCallback {

    /**
     * Broadcast data receiver
     *
     * @param peripheralId mac address of the BP peripheral
     * @param rowUser      user you want to binding with
     * @param privateCmd   BLE private command
     * @param bpCallback   bp callback that to deal measuring data
     */
    void startBpMonitoring(String peripheralId, String rowUser, String privateCmd, IxdadexBpBleCallBack bpCallback);

    /**
     * It will stop monitoring device
     */
    void stopBpMonitoring();

    /**
     * Stop with off ble connect
     */
    void stopBpConnect();

    /**
     * Bind device
     *
     * @param peripheralId mac address of the BP peripheral
     * @param bpCallback   bp callback that will be called after bind BP
     * @param rowUser      BLE user row
     */
    void bindBpDevice(String peripheralId, IxdadexBpBleCallBack bpCallback, String rowUser);

    /**
     * getting data from device
     *
     * @param peripheralId  mac address of the BP peripheral
     * @param rowUser      BLE user row
     * @param privateCmd   BLE private command
     * @param bpCallback   bp callback that to deal measuring data
     */
    void getBpDeviceData(String peripheralId, String rowUser, String privateCmd, IxdadexBpBleCallBack bpCallback);
}
