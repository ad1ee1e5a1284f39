package com.norveto.ppscale.business.state;

/**
 * The course of a search and of a connection to a scale.
 */
public enum PPBleWorkState {
    /**
     * Ordinals follow this order. Add new states at the end if ordinals are stored anywhere.
     */
    PPBleWorkStateSearching,
    PPBleStateSearchCanceled,
    PPBleWorkSearchTimeOut,
    PPBleWorkStateCanBeConnected,
    PPBleWorkStateConnecting,
    PPBleWorkStateConnected,
    PPBleWorkStateConnectFailed,
    PPBleWorkStateDisconnected,
    PPBleWorkStateWritable,
    PPBleWorkStateAuthFailed
}
