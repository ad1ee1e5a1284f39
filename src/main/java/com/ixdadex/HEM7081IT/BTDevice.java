/*
 * Wraps either a Bluetooth device or an already accepted socket, and offers bonding, an RFCOMM
 * connection and the buffered streams that subclasses use to exchange commands. When built from a
 * device, the streams exist only after connect() succeeds. When built from a socket, the streams
 * are opened at once and connect() only reports the socket's state. disconnect() closes a
 * connected socket and clears the socket and both streams.
 */
package com.ixdadex.HEM7081IT;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

public class BTDevice {
	public static final String TAG = "BTDEV";

	protected BluetoothDevice mDevice;
	protected BluetoothSocket mSocket;

	protected BufferedInputStream mInputStream;
	protected BufferedOutputStream mOutputStream;

	public BTDevice(BluetoothDevice device) {
		mDevice = device;
	}

	/**
	 * An accepted socket is already connected, so the streams are opened here; if opening fails
	 * they stay null, and sendCommandAndWait then returns null.
	 */
	public BTDevice(BluetoothSocket socket) {
		mSocket = socket;

		try {
			mInputStream = new BufferedInputStream(mSocket.getInputStream());
			mOutputStream = new BufferedOutputStream(mSocket.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Bonding is started only from BOND_NONE, so a device that is bonding or already bonded
	 * returns false. The result is the Boolean from the reflected createBond call, and any
	 * reflection error also yields false.
	 */
	public boolean bond() {
		if (mDevice != null
				&& mDevice.getBondState() == BluetoothDevice.BOND_NONE) {
			try {
				Method m = BluetoothDevice.class.getMethod("createBond");
				return (Boolean) m.invoke(mDevice);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	public boolean unbond() {
		if (mDevice != null && mDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
			try {
				Method m = BluetoothDevice.class.getMethod("removeBond");
				return (Boolean) m.invoke(mDevice);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	public boolean connect() {
		if (mSocket != null) {
			return mSocket.isConnected();
		} else if (mDevice != null) {
			try {
				mSocket = mDevice
						.createRfcommSocketToServiceRecord(UUID
								.fromString("00001101-0000-1000-8000-00805F9B34FB"));
				mSocket.connect();
				mInputStream = new BufferedInputStream(mSocket.getInputStream());
				mOutputStream = new BufferedOutputStream(mSocket.getOutputStream());
				return true;
			} catch (Exception e) {
				// Clearing the failed socket lets a later connect() retry from mDevice instead of
				// reporting the dead socket's state.
				mSocket = null;
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	public boolean isConnected() {
		if (mSocket == null) {
			return false;
		} else {
			return mSocket.isConnected();
		}
	}

	/**
	 * Acts only on a connected socket; an unconnected socket stays in the fields.
	 */
	public void disconnect() {
		if (mSocket != null && mSocket.isConnected()) {
			try {
				mSocket.close();
			} catch (IOException e) {
			} finally {
				mInputStream = null;
				mOutputStream = null;
				mSocket = null;
			}
		}
	}

	public String getMacAddress() {
		return mDevice.getAddress();
	}
}
