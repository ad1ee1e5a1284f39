package com.ixdadex.lib.device.bf;

import com.ixdadex.lib.common.OMRONBLECallbackBase;
import com.ixdadex.lib.device.DeviceInfo;
import com.ixdadex.lib.model.BodyfatData;

import java.util.List;

/**
 * Callback set for a body fat scale; the binding and reading results arrive through it, on top of
 * the shared base callbacks.
 */
public interface IxdadexBfBleCallBack extends OMRONBLECallbackBase {

    /**
     * Called when body fat scanning is complete.
     */
    void onScanBodyFatComplete();


    /**
     * Called when binding a body fat device is complete.
     *
     * @param userRow      user row
     * @param nickName     user name for this user row
     * @param analysisData body fat user info read from the peripheral
     * @param userInfo     user info
     * @param serialNum    serial number of the device
     * @param model        model of the peripheral
     * @param photoRes     photo resource
     * @param defaultText  device info
     * @param dataList     list of read data
     */
    void onBindBodyFatComplete(String userRow, String nickName, String analysisData,
                               String userInfo, String serialNum, String model,
                               String photoRes, DeviceInfo defaultText, List<BodyfatData> dataList);


    /**
     * Called when reading data from the body fat device is complete.
     *
     * @param dataList   body fat data read from the peripheral
     * @param bfInfo     BF basic info
     * @param bodyFatMac Body fat mac address
     * @param unit       Unit of measurement
     */
    void onBodyFatDataReadComplete(List<BodyfatData> dataList, String bfInfo, String bodyFatMac,
                                   String unit);


}
