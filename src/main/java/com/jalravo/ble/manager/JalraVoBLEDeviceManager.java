/*
 * Scans for BLE devices whose advertised name matches a target device type and optional code. A
 * match is wrapped in a JalraVoBLEBPDevice and handed to the caller's callback. The manager can
 * also host the standard Current Time Service on a local GATT server, so a connected device can
 * read the phone's clock. Each public scan overload stores the target in shared fields and then
 * calls the private scan(). That method checks BLE support and adapter state, lazily creates a
 * handler thread, opens or trims the GATT server and starts scanning. A timeout Runnable on that
 * thread re-arms until the retry count runs out, then stops the scan and reports a timeout.
 * Results from both the Lollipop and the older scan APIs pass the same name test; in single mode
 * the first match stops the scan.
 */
package com.jalravo.ble.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.jalravo.ble.common.JalraVoBLECallbackBase;
import com.jalravo.ble.common.JalraVoBLEErrMsg;
import com.jalravo.ble.device.DeviceType;
import com.jalravo.ble.device.JalraVoBLEBPDevice;
import com.jalravo.ble.device.JalraVoBLEDevice;

import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class JalraVoBLEDeviceManager {

	private static final String TAG = "aaaaaa";
	/**
	 * Static and set only once, to the application context of the first caller, so later calls
	 * with other contexts do not replace it; the private constructor means every instance path
	 * goes through getBLEDevManager, which sets it.
	 */
	private static Context mContext;
	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGattServer mGattServer;
	private BluetoothLeScanner mBluetoothLeScanner;

	/**
	 * 蓝牙处理线程
	 */
	private HandlerThread scanThread;
	/**
	 * Bound to the BLEScanThread looper and created on the first scan(); the timeout Runnable runs
	 * on it, and stopping a scan clears every message posted to it.
	 */
	public Handler mHandler;
	/**
	 * Worked case with the defaults of 5000 ms and 3 retries: the timeout fires at about 5, 10 and
	 * 15 s, and the third firing raises currentTimes to 3, which is not below 3, so the scan stops
	 * and a timeout failure is reported.
	 */
	private static final int DEFAULT_SCAN_TIMEOUT = 5 * 1000;// 扫描超时时间
	private static final int DEFAULT_SCAN_RETRY_TIMES = 3;
	/**
	 * Held in milliseconds, although setScanTimeOut takes seconds.
	 */
	private int scanTimeout = DEFAULT_SCAN_TIMEOUT;// 默认扫描时间
	private int scanRetryTimes = DEFAULT_SCAN_RETRY_TIMES;
	/**
	 * Counts timeout firings in the current scan; reset to 0 whenever the scan stops, by timeout
	 * or by scanLeDevice(false).
	 */
	private int currentTimes = 0;
	/**
	 * True from a successful start in scanLeDevice(true) until a stop; it keeps a second start
	 * from posting a second timer or registering the scan callback twice.
	 */
	private boolean mScanning;
	/**
	 * 只扫描一次
	 */
	private boolean mScanSingle = true;// 默认只扫描一次
	/**
	 * 目标设备类型
	 */
	private DeviceType deviceType;
	/**
	 * 目标设备类型
	 */
	private DeviceType targetDeviceType;
	/**
	 * 设备蓝牙编号
	 */
	private String bdaCode;
	/**
	 * 校时
	 */
	private boolean syncTime = false;
	/** current time service */
	private static final UUID CTS_SERVICE = UUID
			.fromString("00001805-0000-1000-8000-00805f9b34fb");
	/** current time characteristic */
	private static final UUID CHAR_CURRENT_TIME = UUID
			.fromString("00002A2B-0000-1000-8000-00805f9b34fb");
	private BluetoothGattService ctsService;
	private JalraVoBLEDeviceScanCB scanCallback;

	/**
	 * Private, so the only way to obtain an instance is getBLEDevManager.
	 */
	private JalraVoBLEDeviceManager() {
	}

	public interface JalraVoBLEDeviceScanCB extends JalraVoBLECallbackBase {
		/**
		 * 扫描过程中每次发现指定的设备，会回调此接口，用于查看扫描的进度及结果
		 * 
		 * @param progress
		 */
		void onScanProgress(int progress);

		/**
		 * 扫描完成后，返回设备
		 * 
		 * @param device
		 */
		void onScanComplete(JalraVoBLEDevice device);
	}

	private static JalraVoBLEDeviceManager bleDeviceManager;

	/**
	 * 获取 JalraVoBLEDeviceManager 实例
	 * 
	 * @param context
	 *            Android 上下文
	 * @return JalraVoBLEDeviceManager 实例
	 */
	public static JalraVoBLEDeviceManager getBLEDevManager(Context context) {
		// The outer check skips the lock once the instance exists; the inner check, under the
		// class lock, stops two racing first callers from both constructing one.
		if (bleDeviceManager == null) {
			synchronized (JalraVoBLEDeviceManager.class) {
				if (bleDeviceManager == null) {
					bleDeviceManager = new JalraVoBLEDeviceManager();
					mContext = context.getApplicationContext();
				}
			}
		}
		return bleDeviceManager;
	}

	/**
	 * 扫描设备，寻找到第一个设备停止
	 * 
	 * @param cb
	 */
	public void scan(JalraVoBLEDeviceScanCB cb) {
		// Only the device type and single mode are set here; bdaCode and syncTime keep whatever an
		// earlier call left, so a code from a previous targeted scan still narrows the match.
		scanCallback = cb;
		this.deviceType = DeviceType.BLOOD_9200T;
		this.mScanSingle = true;
		scan();
	}

	/**
	 * 扫描设备，按对应的序列号扫描结束
	 * 
	 * @param cb
	 * @param type
	 * @param code
	 */
	public void scan(JalraVoBLEDeviceScanCB cb, DeviceType type, String code) {
		scanCallback = cb;
		this.deviceType = type;
		// A non-empty code means the advertised name must also end with it; see the match test in
		// processDevice.
		this.bdaCode = code;
		this.mScanSingle = true;
		scan();
	}

	/**
	 * 持续扫描指定类型的设备，每发现一个设备回调一次
	 * @param cb
	 * @param type
	 * @param isSync true 才与设备同步时间
	 */
	public void scan(JalraVoBLEDeviceScanCB cb, DeviceType type,boolean isSync) {
		scanCallback = cb;
		this.deviceType = type;
		this.bdaCode = "";
		// In continuous mode a match does not stop the scan, so every matching advertisement calls
		// onScanComplete, and the timeout path still ends the scan with a timeout failure.
		this.mScanSingle = false;// 被连续扫描
		setSyncTime(isSync);
		scan();
	}

	/**
	 * 注意：扫描时，若需要同步蓝牙时间，必须在扫描前设置setSyncTime(isSync)
	 */
	private void scan() {
		// Each failure check reports through the callback and the log, then returns before any
		// thread, server or scan is started.
		if (!mContext.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			scanCallback
					.onFailure(JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_NOT_SUPPORT_BLE);
			printError(JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_NOT_SUPPORT_BLE);
			return;
		}

		// The thread and handler are created once and reused by every later scan.
		if (scanThread == null) {
			scanThread = new HandlerThread("BLEScanThread");
			scanThread.start();
		}
		if (mHandler == null) {
			mHandler = new Handler(scanThread.getLooper());
		}

		// 初始化蓝牙
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) mContext
					.getSystemService(Context.BLUETOOTH_SERVICE);
		}
		if (mBluetoothAdapter == null) {
			mBluetoothAdapter = mBluetoothManager.getAdapter();
		}
		if (mBluetoothAdapter == null) {
			Log.i(TAG, "mBluetoothAdapter == null");
			scanCallback
					.onFailure(JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_NOT_SUPPORT_BLE);
			printError(JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_NOT_SUPPORT_BLE);
			return;
		}

		if (!mBluetoothAdapter.isEnabled()) {
			Log.i(TAG, "mBluetoothAdapter disable ");
			scanCallback.onFailure(JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_BT_IS_CLOSED);
			printError(JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_BT_IS_CLOSED);
			return;
		}

		// With syncTime set, a GATT server is opened again on every scan call. Any server left
		// from an earlier call has its services removed and is closed first. setSyncTime must therefore be
		// called before scan().
		if (syncTime) {
			if (null != mGattServer) {
				mGattServer.removeService(ctsService);
				mGattServer.clearServices();
				mGattServer.close();
				Log.i(TAG, "do not need to sync time  and null != mGattServer");
			}
			Log.i(TAG, "need to sync time");
			mGattServer = mBluetoothManager.openGattServer(mContext,
					mGattServerCallback);
			setService();
		} else {
			Log.i(TAG, "do not need to sync time");
			// Without syncTime, an existing server only loses the CTS service and stays open for
			// the next scan that needs it.
			if (null != mGattServer) {
				mGattServer.removeService(ctsService);
				Log.i(TAG, "do not need to sync time  and null != mGattServer");
			} else {
				Log.i(TAG, "do not need to sync time  and null == mGattServer");
			}
		}

		// If a scan is already running, this call only updates the target fields and the server;
		// the running scan and its timer continue, now matching against the new fields.
		if (!mScanning) {
			scanLeDevice(true);
		}
	}

	private Runnable autoStopScanByPeriod = new Runnable() {
		@Override
		public void run() {
			currentTimes++;
			if (currentTimes < scanRetryTimes) {
				if (mScanning) {
					// the scan is still running, so only the timeout is re-armed
					mHandler.postDelayed(autoStopScanByPeriod, scanTimeout);
				} else {
					// No repost here, because scanLeDevice(true) posts a fresh timeout itself when
					// it starts.
					scanLeDevice(true);
				}
				Log.i(TAG, "currentTimes :" + currentTimes + ",timestamp:"
						+ System.currentTimeMillis());
			} else {
				// The scan is stopped directly rather than through scanLeDevice(false), so other
				// messages pending on mHandler are left in place; currentTimes is reset so the
				// next scan counts from zero.
				mScanning = false;
				currentTimes = 0;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					mBluetoothLeScanner.stopScan(mScanCallback);
				} else {
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
				}
				Log.i(TAG, "Time out stop ");
				scanCallback
						.onFailure(JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_DEVICE_SCAN_TIME_OUT);
				printError(JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_DEVICE_SCAN_TIME_OUT);
			}
		}
	};

	/**
	 * 打印错误信息
	 * 
	 * @param mJalraVoBLEErrMsg
	 */
	private void printError(JalraVoBLEErrMsg mJalraVoBLEErrMsg) {
		Log.i(TAG, "error code:" + mJalraVoBLEErrMsg.getErrCode()
				+ ",error msg:" + mJalraVoBLEErrMsg.getErrMsg());
	}

	/**
	 * With enable it posts the timeout and then starts the platform scan: BluetoothLeScanner from
	 * Lollipop on, fetched again on every start, or the adapter's older startLeScan below that.
	 * Without enable it undoes all of this, but only when a scan is running.
	 */
	private void scanLeDevice(final boolean enable) {
		if (enable) {
			if (!mScanning) {
				mHandler.postDelayed(autoStopScanByPeriod, scanTimeout);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					mBluetoothLeScanner = mBluetoothAdapter
							.getBluetoothLeScanner();
					mBluetoothLeScanner.startScan(mScanCallback);
				} else {
					mBluetoothAdapter.startLeScan(mLeScanCallback);
				}
				mScanning = true;
				Log.i(TAG, "start scan le device");
			}
		} else {
			if (mScanning) {
				mScanning = false;
				currentTimes = 0;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					mBluetoothLeScanner.stopScan(mScanCallback);
				} else {
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
				}
				mHandler.removeCallbacks(autoStopScanByPeriod);
				// This drops every pending message and Runnable on mHandler, not only the timeout,
				// so nothing scheduled for the old scan survives it.
				mHandler.removeCallbacksAndMessages(null);

				Log.i(TAG,
						"stop  scan le device and remove autoStopScanByPeriod callback");
			}
		}
	}

	/**
	 * Single and batched results both go to processDevice, so both take the same match and stop
	 * rules.
	 */
	private ScanCallback mScanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			// process the device details
			processDevice(result.getDevice());
		}

		@Override
		public void onBatchScanResults(List<ScanResult> results) {
			for (ScanResult result : results) {
				// process the device details
				processDevice(result.getDevice());
			}
		}

		// Only logs; mScanning stays true and the timer keeps running, so the caller's only report
		// is the eventual timeout failure.
		@Override
		public void onScanFailed(int errorCode) {
			Log.e(TAG, "Scan failed with error: " + errorCode);
		}
	};

	/**
	 * Used below Lollipop; it applies the same match test and the same type and stop rules as
	 * processDevice, inline.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,
				byte[] scanRecord) {

			String deviceName = device.getName();

			Log.i(TAG, "device name:" + deviceName + "deviceType.getPrefix():"
					+ deviceType.getPrefix() + "bdaCode:" + bdaCode);

			// Same rule as in processDevice: a non-empty name containing the type prefix, and also
			// ending with bdaCode when a code is set.
			if (!TextUtils.isEmpty(deviceName)
					&& ((!TextUtils.isEmpty(bdaCode) && null != device
							&& !TextUtils.isEmpty(deviceName)
							&& deviceName.contains(deviceType.getPrefix()) && deviceName
								.endsWith(bdaCode)) || (TextUtils.isEmpty(bdaCode)
							&& null != device && !TextUtils.isEmpty(deviceName) && deviceName
								.contains(deviceType.getPrefix())))) {
				Log.i(TAG, "get target device:" + deviceName);
				Log.i(TAG, "bone state:" + device.getBondState());

				if (deviceType.getType() == 2) {
					JalraVoBLEBPDevice bpDevice = new JalraVoBLEBPDevice(device,
							mContext);
					scanCallback.onScanComplete(bpDevice);
				}
				
				if (mScanSingle) {
					scanLeDevice(false);
				}
			} else {
				Log.i(TAG, "TextUtils.isEmpty(device.getName()");
			}
		}
	};

	/**
	 * Decides whether a discovered device is the target, reports it, and stops the scan in single
	 * mode.
	 */
	private void processDevice(BluetoothDevice device) {
		// 发现 BLE 设备
		String deviceName = device.getName();

		Log.i(TAG, "device name:" + deviceName + "deviceType.getPrefix():"
				+ deviceType.getPrefix() + "bdaCode:" + bdaCode);

		// Name test: the name must be non-empty and contain the type prefix, and if bdaCode is set
		// it must also end with it. With prefix "BP" and code "ABC", "BP-01ABC" matches and
		// "BP-01ABD" does not; with no code, any name containing "BP" matches.
		if (!TextUtils.isEmpty(deviceName)
				&& ((!TextUtils.isEmpty(bdaCode) && null != device
						&& !TextUtils.isEmpty(deviceName)
						&& deviceName.contains(deviceType.getPrefix()) && deviceName
							.endsWith(bdaCode)) || (TextUtils.isEmpty(bdaCode)
						&& null != device && !TextUtils.isEmpty(deviceName) && deviceName
							.contains(deviceType.getPrefix())))) {
			Log.i(TAG, "get target device:" + deviceName);
			Log.i(TAG, "bone state:" + device.getBondState());

			// Only a type value of 2 builds a device and calls onScanComplete; a match of any
			// other type is not reported but still stops a single-mode scan below.
			if (deviceType.getType() == 2) {
				JalraVoBLEBPDevice bpDevice = new JalraVoBLEBPDevice(device,
						mContext);
				scanCallback.onScanComplete(bpDevice);
			}

			if (mScanSingle) {
				scanLeDevice(false);
			}
		} else {
			Log.i(TAG, "TextUtils.isEmpty(device.getName()");
		}
	}

	/**
	 * 判断设备是否配对
	 * 
	 * @param deviceType
	 *            设备类型，如9700T
	 * @param bdaCode
	 *            蓝牙地址全码，如：123456789ABC
	 */
	public boolean isDeviceBonded(DeviceType deviceType, String bdaCode) {
		// Uses the default adapter rather than the cached one, so it works before any scan. The
		// name must start with the prefix, which is stricter than the scan's contains test, and
		// end with bdaCode; a null adapter or an empty bonded set gives false.
		BluetoothAdapter bluetoothAdapter = (BluetoothAdapter.getDefaultAdapter());
		if (bluetoothAdapter != null) {
			Set<BluetoothDevice> setDevice = bluetoothAdapter
					.getBondedDevices();
			if (setDevice != null && setDevice.size() > 0) {
				for (BluetoothDevice device : setDevice) {
					if (!TextUtils.isEmpty(device.getName())
							&& device.getName().startsWith(
									deviceType.getPrefix())
							&& device.getName().endsWith(bdaCode)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 取消和对应设备的配对
	 * 
	 * @param deviceType
	 *            设备类型，如9700T
	 * @param bdaCode
	 *            蓝牙地址全码，如：123456789ABC
	 */
	public boolean stopBinding(DeviceType deviceType, String bdaCode) {
		// The first bonded device whose name starts with the prefix and ends with bdaCode is
		// unbonded through JalraVoBLEBPDevice, and that call's result is returned; false when no
		// bonded device matches.
		BluetoothAdapter bluetoothAdapter = (BluetoothAdapter.getDefaultAdapter());
		Set<BluetoothDevice> setDevice = bluetoothAdapter.getBondedDevices();
		for (BluetoothDevice device : setDevice) {
			if (!TextUtils.isEmpty(device.getName())
					&& device.getName().startsWith(deviceType.getPrefix())
					&& device.getName().endsWith(bdaCode)) {
				return new JalraVoBLEBPDevice(device, mContext).unbond();
			}
		}
		return false;
	}

	/**
	 * 设置扫描超时时间（秒）
	 *
	 * @param timeout
	 */
	public void setScanTimeOut(int timeout) {
		// Converts seconds to milliseconds, for example 10 to 10000. The new value applies to the
		// next timeout posted, including re-arms during a scan already running.
		scanTimeout = timeout * 1000;
	}

	/**
	 * 设置扫描超时重试次数
	 * @param cnt
	 */
	public void setScanRetryCnt(int cnt) {
		// Compared with currentTimes after each increment, so 1 gives a single timeout period
		// before failure, and 0 or less also ends the scan at the first firing.
		scanRetryTimes = cnt;
	}

	public void stopScan() {
		scanLeDevice(false);
	}

	public void setSyncTime(boolean syncTime) {
		// Read only by scan(), so a change takes effect on the next scan call, not on one already
		// running.
		this.syncTime = syncTime;
	}

	/**
	 * set CTS service and characteristic
	 */
	public void setService() {
		// add service and characteristic
		if (null == mGattServer) {
			Log.i(TAG, "setService mGattServer == null ");
			return;
		} else {
			Log.i(TAG, "mGattServer != null");
		}

		// Any earlier CTS service is removed first so the server never holds two copies; the new
		// one is kept in ctsService so scan() can remove it later.
		BluetoothGattService svc = mGattServer.getService(CTS_SERVICE);
		if (null != svc) {
			mGattServer.removeService(svc);
		}
		// now create a bluetooth gatt characteristic
		BluetoothGattCharacteristic currentTime = new BluetoothGattCharacteristic(
				CHAR_CURRENT_TIME, BluetoothGattCharacteristic.PROPERTY_READ,
				BluetoothGattCharacteristic.PERMISSION_READ);

		// add characteristic to service here
		ctsService = new BluetoothGattService(CTS_SERVICE,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		ctsService.addCharacteristic(currentTime);
		// now add service to gatt server
		mGattServer.addService(ctsService);
	}

	/** Gatt Server Callbacks */
	private final BluetoothGattServerCallback mGattServerCallback = new BluetoothGattServerCallback() {

		@Override
		public void onConnectionStateChange(BluetoothDevice device, int status,
				int newState) {
			Log.d(TAG, "Our gatt server connection state changed, new state ");
			Log.d(TAG, Integer.toString(newState));
			super.onConnectionStateChange(device, status, newState);
		}

		@Override
		public void onServiceAdded(int status, BluetoothGattService service) {
			Log.d(TAG, "Our gatt server service was added.");
			super.onServiceAdded(status, service);
		}

		// Answers a peer's reads; for the Current Time characteristic it first refreshes the value
		// from the phone's clock.
		@Override
		public void onCharacteristicReadRequest(BluetoothDevice device,
				int requestId, int offset,
				BluetoothGattCharacteristic characteristic) {
			// A device is reading a characteristic
			Log.d(TAG, "Our gatt characteristic was read.");
			// answer reads of the current time characteristic with the local time
			if (characteristic.getUuid().equals(CHAR_CURRENT_TIME)) {
				Log.d(TAG, "Our gatt characteristic was read.  begin");
				Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				// Calendar months are 0-based, so March comes back as 2 and is stored as 3.
				int month = c.get(Calendar.MONTH) + 1;
				int day = c.get(Calendar.DATE);
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int minute = c.get(Calendar.MINUTE);
				int second = c.get(Calendar.SECOND);
				// Calendar numbers Sunday 1 to Saturday 7, while this field numbers Monday 1 to
				// Sunday 7: Monday 2 becomes 1, and Sunday 1 becomes 0 and is then mapped to 7.
				int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
				if (dayOfWeek == 0)
					dayOfWeek = 7;
				// The offset writes below only fill bytes that already exist, so the value is
				// first sized to the ten bytes the fields use; the year is written little-endian
				// in bytes 0 and 1.
				characteristic.setValue(new byte[10]);
				// year = bytes 0&1
				characteristic.setValue(year, BluetoothGattCharacteristic.FORMAT_UINT16, 0);
				// month = byte 2
				characteristic.setValue(month, BluetoothGattCharacteristic.FORMAT_UINT8, 2);
				// day = byte 3
				characteristic.setValue(day, BluetoothGattCharacteristic.FORMAT_UINT8, 3);
				// hours = byte 4
				characteristic.setValue(hour, BluetoothGattCharacteristic.FORMAT_UINT8, 4);
				// minutes = byte 5
				characteristic.setValue(minute, BluetoothGattCharacteristic.FORMAT_UINT8, 5);
				// seconds = byte 6
				characteristic.setValue(second, BluetoothGattCharacteristic.FORMAT_UINT8, 6);
				// day of week = byte 7
				characteristic.setValue(dayOfWeek, BluetoothGattCharacteristic.FORMAT_UINT8, 7);
				// fractions = byte 8
				characteristic.setValue(0, BluetoothGattCharacteristic.FORMAT_UINT8, 8);
				// adjust reason = byte 9
				characteristic.setValue(0, BluetoothGattCharacteristic.FORMAT_UINT8, 9);
				Log.d(TAG, "Our gatt characteristic was read.  end");
			}
			super.onCharacteristicReadRequest(device, requestId, offset,
					characteristic);
			// Every read request gets a GATT_SUCCESS response, whatever characteristic was asked
			// for, with the offset the peer requested and the characteristic's current value.
			mGattServer.sendResponse(device, requestId,
					BluetoothGatt.GATT_SUCCESS, offset,
					characteristic.getValue());
		}

		// Write, descriptor and execute-write requests are only logged and passed to the base
		// class; no response is sent from these methods.
		@Override
		public void onCharacteristicWriteRequest(BluetoothDevice device,
				int requestId, BluetoothGattCharacteristic characteristic,
				boolean preparedWrite, boolean responseNeeded, int offset,
				byte[] value) {
			// A central is writing to a characteristic
			Log.d(TAG,
					"We have received a write request for one of our hosted characteristics");
			super.onCharacteristicWriteRequest(device, requestId,
					characteristic, preparedWrite, responseNeeded, offset,
					value);
		}

		@Override
		public void onDescriptorReadRequest(BluetoothDevice device,
				int requestId, int offset,
				BluetoothGattDescriptor descriptor) {
			// A central is requesting to read a descriptor
			Log.d(TAG, "Our gatt server descriptor was read.");
			super.onDescriptorReadRequest(device, requestId, offset, descriptor);
		}

		@Override
		public void onDescriptorWriteRequest(BluetoothDevice device,
				int requestId, BluetoothGattDescriptor descriptor,
				boolean preparedWrite, boolean responseNeeded, int offset,
				byte[] value) {
			// A central is writing the value of a descriptor
			Log.d(TAG, "Our gatt server descriptor was written.");
			super.onDescriptorWriteRequest(device, requestId, descriptor,
					preparedWrite, responseNeeded, offset, value);
		}

		@Override
		public void onExecuteWrite(BluetoothDevice device, int requestId,
				boolean execute) {
			Log.d(TAG, "Our gatt server on execute write.");
			super.onExecuteWrite(device, requestId, execute);
		}

	};

	private DeviceType filterDevice(String deviceName) {
		return null;
	}
}
