/*
 * Repeatedly obtains a socket from mManager.listen(), reads every new reading over it and hands
 * them to the callback as a map under BLOOD_PRESSURE_DATA. Each pass cancels any earlier listen
 * before listening again. syncData reads the socket synchronously on this thread, and only the
 * conversion to IxdadexDataRawBloodPressureData runs in an AsyncTask. Failures reach onFailure
 * with an IxdadexErrorCode value. shutdown() stops the loop, cancels listening and drops the
 * callback and manager, so doFail and doSucceed discard anything produced afterwards.
 */
package com.ixdadex.HEM7081IT;

import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: DeviceMonitorThread
 * @Description: 启动设备监听的线程
 */
public class DeviceMonitorThread extends Thread {
	private static final String TAG = "DeviceMonitorThread";

	private boolean mStop = true;
	private BPManager mManager;
	private IIxdadexGetDataResultCallback mCallback;

	public DeviceMonitorThread(BPManager manager,
			IIxdadexGetDataResultCallback callback) {
		this.mManager = manager;
		this.mCallback = callback;
	}

	@Override
	public void run() {
		while (mStop) {
			Log.d(TAG, "Thread is running");

			if (mManager != null) {
				Log.d(TAG, "get connected!");
				mManager.cancelListen();
				BluetoothSocket socket = startListen();
				if (socket != null) {
					Log.d(TAG, "HEM7081T_SyncTask launched...");
					// syncData runs here on this thread before execute is called, and its result,
					// a list or null, becomes params[0] of the task.
					new HEM7081T_SyncTask().execute(syncData(socket));
				} else {
					// Once shutdown() has cleared mStop the loop is ending, so no failure is
					// reported for the null socket.
					if (mStop) {
						doFail(IxdadexErrorCode.ERR_DEVICE_NOT_CONNECTED, "尝试连接设备失败");
					}
					Log.d(TAG, "socket null");
				}

			} else {
				Log.d(TAG, "无法连接至设备");
				doFail(IxdadexErrorCode.ERR_DEVICE_NOT_CONNECTED, "无法连接至设备");
				sleepThread(1000);
			}

		}
		Log.d(TAG, "Thread is stoped");
	}

	/**
	 * When the device is not bonded, this reports ERR_INVALID_DEVICE and shuts the thread down;
	 * because shutdown clears mStop, the caller skips its own failure report and the loop ends
	 * after this pass.
	 */
	private BluetoothSocket startListen() {
		if (mManager != null
				&& mManager.findBondedDeviceByName("HEM-7081-IT")) {
			Log.d(TAG, "listening...");
			return mManager.listen();
		} else {
			Log.d(TAG, "设备未绑定");
			doFail(IxdadexErrorCode.ERR_INVALID_DEVICE, "设备未绑定");
			this.shutdown();
			return null;
		}
	}

	private void sleepThread(int mills) {
		try {
			Thread.sleep(mills);
		} catch (InterruptedException e) {

		}
	}

	public void shutdown() {
		mStop = false;
		if (mManager != null)
			mManager.cancelListen();
		mCallback = null;
		this.mManager = null;

	}

	public class HEM7081T_SyncTask extends
			AsyncTask<Object, Void, Integer> {


		@Override
		protected Integer doInBackground(Object... params) {
			// params[0] is null when the device did not answer ready in syncData.
			if (params[0] == null) {
				doFail(IxdadexErrorCode.ERR_DEVICE_NOT_CONNECTED, "读取数据失败");
				return null;
			}
			// 血压测量结果列表
			List<HEM7081ITData> mList = (List<HEM7081ITData>) params[0];
			// 最终返回map
			HashMap<Integer, ArrayList<Object>> mBloodPressure = new HashMap<Integer, ArrayList<Object>>();

			ArrayList<Object> bloodList = new ArrayList<Object>();

			if (mList.size() > 0) {
				for (HEM7081ITData bpData : mList) {
					IxdadexDataRawBloodPressureData hBloodPressure = new IxdadexDataRawBloodPressureData();
					hBloodPressure.setDiastolic((short) bpData.diastric);
					hBloodPressure.setSystolic((short) bpData.systric);
					hBloodPressure.setPulse((short) bpData.pulse);
					if (bpData.isBodyMoved()) {
						hBloodPressure.setMovement(true);
					} else {
						hBloodPressure.setMovement(false);
					}
					if (bpData.isPulseIrregular()) {
						hBloodPressure.setIrregular(true);
					} else {
						hBloodPressure.setIrregular(false);
					}

					Log.d(TAG, bpData.year + "-" + (bpData.month - 1) + "-"
							+ bpData.dayofMonth + " " + bpData.hourOfDay + ":"
							+ bpData.minute + ":" + bpData.second);

					Calendar calendar = Calendar.getInstance();
					// Device time fields count the year from 2000 and the month from 1, so a year
					// y becomes 2000 + y and month 5 becomes Calendar index 4; the millisecond
					// field keeps the current time's value.
					calendar.set(bpData.year + 2000, bpData.month - 1,
							bpData.dayofMonth, bpData.hourOfDay, bpData.minute,
							bpData.second);

					hBloodPressure.setStart_time(calendar.getTimeInMillis());
					bloodList.add(hBloodPressure);
				

				}
			}

			// The key is put even when no reading was converted, so an empty list still reaches
			// onSuccess.
			mBloodPressure.put(
					IxdadexVariableHealthDataType.BLOOD_PRESSURE_DATA, bloodList);
			// 返回map
			doSucceed(mBloodPressure);
			return null;
		}

	}

	/**
	 * Runs one protocol session on the socket: wait for the ready reply, set the device clock
	 * without a TOK/ERR answer, fetch all readings and answer TOK or ERR, then close.
	 */
	private List<HEM7081ITData> syncData(BluetoothSocket socket) {
		HEM7081IT bpManager = new HEM7081IT(socket);
		if (bpManager.isReady()) {
			bpManager.syncTime(false);
			List<HEM7081ITData> mList = bpManager.syncAllData(true);
			bpManager.disconnect();
			return mList;
		} else {
			return null;
		}
	}

	/**
	 * Both report helpers drop the result once shutdown() has cleared mCallback.
	 */
	private void doFail(int err, String message) {
		if (mCallback != null) {
			mCallback.onFailure(err, message);
		}
	}

	private void doSucceed(HashMap<Integer, ArrayList<Object>> data) {
		if (mCallback != null) {
			mCallback.onSuccess(data);
		}
	}

	public boolean ismStop() {
		return mStop;
	}

	public void setmStop(boolean mStop) {
		this.mStop = mStop;
	}
}
