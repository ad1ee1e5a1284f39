package com.ixdadex.ble.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.ixdadex.ble.common.OMRONBLEErrMsg;
import com.ixdadex.lib.model.bg.BGData;

import java.util.List;

/**
 * A blood glucose meter.
 */
public class OMRONBLEBGMDevice extends OMRONBLEDevice {

    /** Records of a read: progress per record, then the whole list. */
    public interface OMRONBLEReadBGDataCB {
        /**
         * This is called once with every record, after the onProgress calls.
         */
        void onDataReadComplete(List<BGData> bgDataList);

        void onFailure(OMRONBLEErrMsg errMsg);

        /**
         * complete counts the records read so far, out of total.
         */
        void onProgress(int complete, int total);
    }

    /**
     * The connection is handled entirely by OMRONBLEDevice.
     */
    public OMRONBLEBGMDevice(Context context, BluetoothDevice device) {
        super(context, device);
    }
}
