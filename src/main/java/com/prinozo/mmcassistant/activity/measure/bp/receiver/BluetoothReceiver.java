/*
 * Turns Bluetooth adapter state broadcasts into two listener calls, one for on and one for off,
 * and ignores everything else.
 */
package com.prinozo.mmcassistant.activity.measure.bp.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener when Bluetooth is switched on or off (ACTION_STATE_CHANGED).
 */
public class BluetoothReceiver extends BroadcastReceiver {

    public interface OnBluetoothChangeListener {
        void onBluetoothOn();

        void onBluetoothOff();
    }

    private final OnBluetoothChangeListener mListener;

    public BluetoothReceiver(OnBluetoothChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and a receiver built with a null listener, are dropped.
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction()) || mListener == null) {
            return;
        }
        // ERROR is the default when the extra is missing; it matches neither branch, like the
        // turning-on and turning-off states.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            mListener.onBluetoothOn();
        } else if (state == BluetoothAdapter.STATE_OFF) {
            mListener.onBluetoothOff();
        }
    }
}
