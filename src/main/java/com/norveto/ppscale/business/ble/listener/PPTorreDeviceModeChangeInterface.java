package com.norveto.ppscale.business.ble.listener;

/**
 * Answers of a scale to the mode commands: impedance and heart-rate measurement switches (type 1 set,
 * 2 read), the RGB light, the lock of its user list.
 */
public interface PPTorreDeviceModeChangeInterface {
    /**
     * The Torre manager passes type 2 and the status byte of the F1 answer.
     */
    default void controlImpendanceCallBack(int type, int state) {
    }

    /**
     * The Torre manager passes type 2 and the status byte of the F1 answer.
     */
    default void readHeartRateStateCallBack(int type, int state) {
    }

    default void getRGBModeCallBack(int mode, int brightness, String defaultColor, String againColor, String lossColor) {
    }

    default void setRGBCallBack(int state) {
    }

    default void userInfoEditStateCallBack(int type, int state) {
    }
}
