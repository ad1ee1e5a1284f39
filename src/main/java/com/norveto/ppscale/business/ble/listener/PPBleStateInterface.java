package com.norveto.ppscale.business.ble.listener;

import com.dornenex.ppbase.PPDeviceModel;
import com.norveto.ppscale.business.state.PPBleSwitchState;
import com.norveto.ppscale.business.state.PPBleWorkState;

/**
 * The phone's Bluetooth switch, the course of a search and of a connection, and the MTU agreed.
 */
public interface PPBleStateInterface {
    /**
     * deviceModel is the scale the state belongs to.
     */
    void monitorBluetoothWorkState(PPBleWorkState ppBleWorkState, PPDeviceModel deviceModel);

    void monitorBluetoothSwitchState(PPBleSwitchState ppBleSwitchState);

    /**
     * The default does nothing. Override it only to follow MTU changes.
     */
    default void monitorMtuChange(PPDeviceModel deviceModel) {
    }
}
