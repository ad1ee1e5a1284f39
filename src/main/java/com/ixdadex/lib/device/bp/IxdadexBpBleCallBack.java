package com.ixdadex.lib.device.bp;

import com.ixdadex.lib.common.OMRONBLECallbackBase;
import com.ixdadex.lib.device.DeviceInfo;
import com.prinozo.mmcassistant.util.ble.BPData;

import java.util.List;

/**
 * Callback set for a blood pressure monitor; binding also hands back the model and device info
 * along with any readings.
 */
public interface IxdadexBpBleCallBack extends OMRONBLECallbackBase {

    /**
     * Called when binding a BP device is complete.
     *
     * @param userRow       user row
     * @param nickName      user name for this user row
     * @param mModel        model of this bp
     * @param userInfo      device info
     * @param bpDataList    data read from the device
     */
    void onBindComplete(String userRow, String nickName, String mModel, DeviceInfo userInfo, List<BPData> bpDataList);

    /**
     * Called when reading data from the BP device is complete.
     *
     * @param dataList bp data that read from the peripheral.
     */
    void onDataReadComplete(List<BPData> dataList);
}
