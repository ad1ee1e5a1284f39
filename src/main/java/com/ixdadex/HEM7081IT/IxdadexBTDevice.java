/*
 * Adds the device's request-reply framing on top of BTDevice: every command is written and
 * flushed, followed by a wait of at least 750 ms, and the reply is whatever bytes one read
 * returns. Fixed five-byte commands cover the queries and the TOK, ERR and HLD answers, while the
 * GMD command is built per reading index. The helper methods parse specific replies at fixed
 * offsets and treat a null reply, caused by missing streams or any exception, as failure.
 */
package com.ixdadex.HEM7081IT;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.util.Arrays;

public class IxdadexBTDevice extends BTDevice {
	public static final int BLOOD_PRESSURE_DEVICE = 0;
	public static final int BLOOD_GLUCOSE_DEVICE = 1;

	public static final byte[] COMMAND_VER = new byte[] { 0x56, 0x45, 0x52,
			0x30, 0x30 };
	public static final byte[] COMMAND_GSI = new byte[] { 0x47, 0x53, 0x49,
			0x30, 0x30 };
	public static final byte[] COMMAND_GPD = new byte[] { 0x47, 0x50, 0x44,
			0x30, 0x30 };
	public static final byte[] COMMAND_GDN = new byte[] { 0x47, 0x44, 0x4e,
			0x30, 0x30 };
	public static final byte[] COMMAND_HLD = new byte[] { 0x48, 0x4c, 0x44,
			(byte) 0xff, (byte) 0xff };
	public static final byte[] COMMAND_TOK = new byte[] { 0x54, 0x4f, 0x4b,
			(byte) 0xff, (byte) 0xff };
	public static final byte[] COMMAND_ERR = new byte[] { 0x45, 0x52, 0x52,
			(byte) 0xff, (byte) 0xff };

	/**
	 * Lower bound, in milliseconds, on the wait between writing a command and reading its reply.
	 */
	private static final int MINIMUN_DELAY = 750;

	public IxdadexBTDevice(BluetoothDevice device) {
		super(device);
	}

	public IxdadexBTDevice(BluetoothSocket socket) {
		super(socket);
	}

	public byte[] sendCommand(byte[] buffer) {
		return sendCommandAndWait(buffer, MINIMUN_DELAY);
	}

	/**
	 * synchronized so that commands on one device object cannot interleave their write and read.
	 * The method needs the streams from connect() or the socket constructor, and returns null
	 * without them.
	 */
	public synchronized byte[] sendCommandAndWait(byte[] buffer,
			int minimumDelay) {
		if (mOutputStream != null && mInputStream != null) {
			try {
				Log.v(TAG, "sendCommandAndWait: send a command");
				mOutputStream.write(buffer);
				mOutputStream.flush();
				if (minimumDelay < MINIMUN_DELAY) {
					minimumDelay = MINIMUN_DELAY;
				}
				Thread.sleep(minimumDelay);
				byte buf[] = new byte[256];
				int len;

				// When SDK_INT is above 17, a blocking read takes whatever has arrived, up to 256
				// bytes. Otherwise only the bytes already available after the wait are read, so a
				// slow reply can come back short or empty.
				if (SDKUtil.isUpVerison(17)) {

					len = mInputStream.read(buf);
					return Arrays.copyOfRange(buf, 0, len);
				} else {
	
					int available = mInputStream.available();
					len = mInputStream.read(buf, 0, available);
					Log.v(TAG, "读取到字节数： " + len);
					if(len>0){
						Log.v(TAG, "读取到字符： " + new String(Arrays.copyOfRange(buf, 0, len)));
					}
		
					return Arrays.copyOfRange(buf, 0, len);
				}

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	public String sendVER() {
		byte[] responseBuff = sendCommand(COMMAND_VER);
		if (Utils.isResponseOK(responseBuff) && responseBuff.length >= 15) {
			// A reply of at least 15 bytes yields bytes 3 to 10 as an eight-character version
			// string.
			return new String(Arrays.copyOfRange(responseBuff, 3, 11));
		} else {
			return null;
		}
	}

	public String sendGSI() {
		byte[] responseBuff = sendCommand(COMMAND_GSI);
		if (Utils.isResponseOK(responseBuff) && responseBuff.length >= 21) {
			// A reply of at least 21 bytes yields bytes 4 to 19 as a sixteen-character string.
			return new String(Arrays.copyOfRange(responseBuff, 4, 20));
		} else {
			return null;
		}
	}

	public byte[] sendGPD() {
		return sendCommand(COMMAND_GPD);
	}

	public int[] sendGDN() {
		byte[] responseBuff = sendCommand(COMMAND_GDN);
		if (Utils.isResponseOK(responseBuff)) {
			// Two big-endian 16-bit counts are read from bytes 3-4 and 5-6; for example, bytes
			// 0x00 0x05 give 5.
			return new int[] { ((responseBuff[3] & 0xff) << 8) + (responseBuff[4] & 0xff),
					((responseBuff[5] & 0xff) << 8) + (responseBuff[6] & 0xff) };
		} else {
			return null;
		}
	}

	public byte[] sendGMD(int index) {
		return sendCommand(getCommandGMD(index));
	}

	public void sendHLD() {
		sendCommand(COMMAND_HLD);
	}

	public boolean sendTOK() {
		return Utils.isResponseOK(sendCommand(COMMAND_TOK));
	}

	public boolean sendERR() {
		return Utils.isResponseOK(sendCommand(COMMAND_ERR));
	}

	/**
	 * Encodes the index as a big-endian 16-bit value followed by its XOR check byte; for example,
	 * index 258 gives 0x01, 0x02 and check byte 0x03, and bits above 16 are dropped.
	 */
	public static byte[] getCommandGMD(int index) {
		byte indexByte = (byte) index;
		byte indexHigherByte = (byte) (index >> 8);
		return new byte[] { 0x47, 0x4d, 0x44, 0x00, indexHigherByte, indexByte,
				(byte) (indexHigherByte ^ indexByte) };
	}
}
