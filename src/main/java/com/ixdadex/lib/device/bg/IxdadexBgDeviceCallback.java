package com.ixdadex.lib.device.bg;

import android.bluetooth.BluetoothDevice;

/**
 * Operations a blood glucose driver offers; unlike the other device types, bind and read take a
 * BluetoothDevice object rather than a peripheral address string.
 */
public interface IxdadexBgDeviceCallback {

    /**
     * Start monitoring device
     *
     * @param rowUser             user you want to binding with
     * @param deviceID            peripheral ID of this bg
     * @param ixdadexBGBleCallBack bg callback that to deal measuring data
     */
    public void startBgMonitoring(String rowUser, String deviceID, IxdadexBgBleCallBack ixdadexBGBleCallBack);

    /**
     * Stop monitoring device
     */
    public void stopBgMonitoring();

    /**
     * Stop connection of device
     */
    public void stopBgConnect();

    /**
     * Binding device
     *
     * @param rowUser             user you want to binding with
     * @param device              BG device
     * @param IxdadexBGBleCallBack bg binding callback
     */
    void bindBgDevice(String rowUser, BluetoothDevice device, IxdadexBgBleCallBack IxdadexBGBleCallBack);

    /**
     * Getting data from device
     *
     * @param rowUser         user you want to binding with
     * @param device          Bluetooth BG device
     * @param bgDataCallBack callback when data get
     */
    void getBgDeviceData(String rowUser, BluetoothDevice device, IxdadexBgBleCallBack bgDataCallBack);


}
