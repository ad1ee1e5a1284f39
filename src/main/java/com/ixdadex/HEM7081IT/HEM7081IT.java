/*
 * Runs the monitor's command protocol over a connected socket; every exchange writes a fixed or
 * computed command through sendCommand and checks the reply with Utils.isResponseOK. A session
 * starts with isReady() reading the five-byte greeting. syncTime() then sets the device clock from
 * local time, and syncAllData() downloads each stored reading by index. Each of these two can end
 * the exchange with a TOK or ERR reply. Raw reading frames are decoded into HEM7081ITData.
 */
package com.ixdadex.HEM7081IT;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HEM7081IT extends IxdadexBTDevice {

	public static final byte[] COMMAND_GCL = { 0x47, 0x43, 0x4c, 0x30, 0x30 };
	public static final byte[] COMMAND_SAT = new byte[] { 0x53, 0x41, 0x54, 0x00, 0x11, 0x11 };

	public HEM7081IT(BluetoothDevice device) {
		super(device);
	}

	public HEM7081IT(BluetoothSocket socket) {
		super(socket);
	}

	/**
	 * Reads once without checking how many bytes arrived; a failed or short read leaves zero bytes
	 * in the buffer, so the comparison fails and false is returned.
	 */
	public boolean isReady() {
		byte buffer[] = new byte[5];
		try {
			mInputStream.read(buffer, 0, 5);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.v(TAG, "Is ready: " + new String(buffer));
		if ("READY".equals(new String(buffer))) {
			return true;
		} else {
			return false;
		}
	}

	public boolean sendSCL(byte[] cmd) {
		return Utils.isResponseOK(sendCommand(cmd));
	}

	public byte[] sendGCL() {
		return sendCommand(COMMAND_GCL);
	}

	public boolean sendSAT() {
		return Utils.isResponseOK(sendCommand(COMMAND_SAT));
	}

	public boolean isPaired() {
		return connect();
	}

	/**
	 * Each step runs only if the previous one succeeded, and the overall outcome is always
	 * answered with TOK or ERR.
	 */
	public boolean initBPDevice() {
		boolean operation;
		operation = isReady();
		operation = operation && syncTime(false);
		operation = operation && sendSAT();
		if (operation) {
			sendTOK();
		} else {
			sendERR();
		}
		return operation;
	}

	/**
	 * Synchronize device time to local time.
	 * 
	 * @param sendResponse
	 * @return Operation result
	 */
	public boolean syncTime(boolean sendResponse) {
		Calendar cal = Calendar.getInstance();
		boolean result = true;
		// Values are converted to the device's form: the year counted from 2000 and a month
		// counted from 1.
		int yearOfCentury = cal.get(Calendar.YEAR) - 2000;
		int month = cal.get(Calendar.MONTH) + 1;
		int date = cal.get(Calendar.DATE);
		int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		// The order comes from short-circuiting: a non-empty version reply is needed before SCL
		// sets the clock, and GCL is sent only after SCL was accepted. Any missing or rejected
		// reply makes the result false.
		if (TextUtils.isEmpty(sendVER())
				|| !sendSCL(getCommandSCL(yearOfCentury, month, date, hourOfDay,
						minute, second)) || !Utils.isResponseOK(sendGCL())) {
			result = false;
		}
		Log.d("BTDEV", "syncTime(): " + result);
		if (sendResponse) {
			if (result) {
				sendTOK();
			} else {
				sendERR();
			}
		}
		return result;
	}

	/**
	 * Synchronize all non-transferred blood pressure data.
	 * 
	 * @param sendResponse
	 * @return List of fetched data
	 */
	public List<HEM7081ITData> syncAllData(boolean sendResponse) {
		boolean result = true;
		List<HEM7081ITData> dataList = null;
		int[] numDataInfo = null;
		// VER, GPD and GDN must all succeed in this order. GDN yields two counts, and only the
		// first is used as the number of readings to fetch.
		if (TextUtils.isEmpty(sendVER()) || !Utils.isResponseOK(sendGPD())
				|| (numDataInfo = sendGDN()) == null) {
			result = false;
		}
		if (result) {
			int numData = numDataInfo[0];
			Log.d(TAG, "syncAllData() non-transferred: " + numData);
			dataList = new ArrayList<HEM7081ITData>();
			int numReceive = 0;
			// Indices run from 0 to count minus 1. A rejected reply, or one shorter than 17 bytes,
			// is skipped, so the list can be shorter than the count.
			for (int i = 0; i < numData; i++) {
				byte[] buffer = sendGMD(i);
				if (Utils.isResponseOK(buffer) && buffer.length >= 17) {
					dataList.add(saveAsMeasurementData(buffer));
					numReceive++;
				}
			}
			Log.d(TAG, "syncAllData() receive: " + numReceive);
		}
		if (sendResponse) {
			if (result) {
				sendTOK();
			} else {
				sendERR();
			}
		}
		// Null when the opening commands failed, otherwise a list that may be empty.
		return dataList;
	}

	/**
	 * Frame layout: byte 3 holds the user; bytes 4 to 9 hold the year offset through the second;
	 * byte 10 holds the unit; bytes 11-12 hold big-endian systolic; 13 is diastolic, 14 is pulse
	 * and 15-16 is big-endian status. For example, bytes 0x00 0x8C give a systolic of 140.
	 */
	private HEM7081ITData saveAsMeasurementData(byte[] buffer) {
		HEM7081ITData data = new HEM7081ITData();
		data.userNumber = buffer[3];
		data.year = buffer[4];
		data.month = buffer[5];
		data.dayofMonth = buffer[6];
		data.hourOfDay = buffer[7];
		data.minute = buffer[8];
		data.second = buffer[9];
		data.unit = buffer[10];
		data.systric = ((buffer[11] & 0xff) << 8) + (buffer[12] & 0xff);
		data.diastric = Utils.byte2int(buffer[13]);
		data.pulse = Utils.byte2int(buffer[14]);
		data.status = ((buffer[15] & 0xff) << 8) + (buffer[16] & 0xff);
		return data;
	}

	/**
	 * Builds the 11-byte clock command from a 4-byte header, six date/time bytes and their XOR as
	 * a check byte; for example, minute 1 and second 3 with every other field 0 give check byte 2.
	 */
	public static byte[] getCommandSCL(int yearOfCentury, int month, int date,
			int hourOfDay, int minute, int second) {
		byte yOC = (byte) yearOfCentury;
		byte m = (byte) month;
		byte d = (byte) date;
		byte hOD = (byte) hourOfDay;
		byte mi = (byte) minute;
		byte s = (byte) second;
		byte checkByte = (byte) (yOC ^ m ^ d ^ hOD ^ mi ^ s);
		return new byte[] { 0x53, 0x43, 0x4c, 0x00, yOC, m, d, hOD, mi, s,
				checkByte };
	}
}
