package com.ixdadex.lib.device.bg;

import com.ixdadex.lib.common.OMRONBLECallbackBase;
import com.ixdadex.lib.model.bg.BGData;

import java.util.List;

/**
 * Callback set for a blood glucose meter; both bind and read deliver their results as a list of
 * BGData records.
 */
public interface IxdadexBgBleCallBack extends OMRONBLECallbackBase {

    /**
     * This methods is called for BG read or register complete
     *
     * @param peripheralId Id of peripheral device
     * @param userRow      User info
     * @param userInfo     Info
     * @param bgDataList   List of BG Data
     */
    void onBindComplete(String peripheralId, String userRow, String userInfo, List<BGData> bgDataList);

    /**
     * This method is called where user data read completes
     *
     * @param bgDataList List of BG data
     */
    void onDataReadComplete(List<BGData> bgDataList);
}
