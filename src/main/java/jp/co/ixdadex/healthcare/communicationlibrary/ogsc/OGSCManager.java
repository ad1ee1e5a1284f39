package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.glucose.OGSCScanResultHandler;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.glucose.OgscScanListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.glucose.RegisteredDeviceStore;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.glucose.ScanCondition;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCErrorCode;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCManagerCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCScanCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQBleManager;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQOnBluetoothStateChangeCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQOnScanListener;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugObject;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * Connect to glucose measurement device.<br>
 * Scan for glucose measurement devices.<br>
 * Manage information about scanned devices.
 * Monitor measurement reading waiting for glucose measurement data in background.
 */
public class OGSCManager {
	public static Context context;
	public static Handler callbackHandler;
	public static Boolean initialized = Boolean.FALSE;
	/** List of callback listeners for scans by scan API. */
	public static final HashMap<OGSCScanCallback, OHQOnScanListener> scanListeners = new HashMap<>();
	/** List of callback listeners for scans in monitoring operations. */
	public static final HashMap<String, OHQOnScanListener> monitorListeners = new HashMap<>();
	public static OGSCManagerCallback managerCallback = null;
	public static OGSCAutoBooter autoBooter = null;
	/** Bluetooth status handling */
	public static final OHQOnBluetoothStateChangeCallback bluetoothStateCallback = new OHQOnBluetoothStateChangeCallback() {

		@Override
		public void onBluetoothStateChange(final int state) {
			// Taken on the class lock so a Bluetooth change cannot interleave with the
			// synchronized static API below; startMonitoring is reentrant here because the same
			// thread already holds the lock.
			synchronized (OGSCManager.class) {
				// call callback
				managerCallback.onBluetoothStateChange(state);
				// To continue monitoring when the Bluetooth setting is changed to ON.
				if (state == 2 && getMonitoringList() != null) {
					// Re-issues the scan for every persisted UID when state becomes 2 (on), since
					// scans started earlier do not survive Bluetooth going off. getMonitoringList
					// is read twice; both reads hit the same preferences.
					for (String deviceUid : getMonitoringList()) {
						startMonitoring(deviceUid);
					}
				}
			}
		}
	};

	public OGSCManager() {
		new DebugObject();
	}

	/**
	 * Initialize OGSCManager.
	 *
	 * @param context Instance context
	 * @param callback Callback class for OGSCManager
	 */
	public static synchronized void initialize(Context context, OGSCManagerCallback callback){
		DebugLog.i("[OGSC]", "OGSCManager", DebugLog.eLogKind.S);
		// Initialization is one-shot: a second call keeps the first context and callback and only
		// logs a warning.
		if(OGSCManager.context == null) {
			OGSCManager.context = context;
			OGSCManager.managerCallback = callback;
			synchronized (RegisteredDeviceStore.class) {
				RegisteredDeviceStore.appContext = context;
			}

			// Create a Handler used when executing a callback.
			HandlerThread appCallbackThread = new HandlerThread("OGSC_MANAGER_CALLBACK");
			appCallbackThread.start();
			// Callbacks run on a dedicated thread, so application code is never invoked on the
			// caller's thread.
			OGSCManager.callbackHandler = new Handler(appCallbackThread.getLooper());
			// Register a callback for state change.
			OGSCManager.callbackHandler.post(
					() -> {
						// initialized only becomes TRUE inside this posted task, so every API
						// returns its "uninitialized" result until the callback thread has run it,
						// even after initialize has returned.
						synchronized (OGSCManager.class) {
							OHQBleManager.getInstance(context).setOnBluetoothStateChangeCallback(bluetoothStateCallback);
							// Initialized
							OGSCManager.initialized = Boolean.TRUE;
							// onStart is delivered only after the Bluetooth state callback is
							// registered, so the app never misses a state change after startup.
							OGSCManager.managerCallback.onStart(OGSCManager.context, new Bundle());
						}
					}
			);
		} else {
			DebugLog.w("[OGSC]", "OGSCManager", DebugLog.eLogKind.M, "OGSCManager is already initialized.");
		}
		DebugLog.i("[OGSC]", "OGSCManager", DebugLog.eLogKind.E);
	}

	/**
	 * Generate an OGSCDevice for the paired device with deviceUID.
	 *
	 * @param deviceUID Device UID
	 * @return Generated OGSCDevice instance, or null if it cannot be generated
	 */
	public static synchronized OGSCDevice retrieve(String deviceUID) {
		DebugLog.i("[OGSC]", "OGSCManager", DebugLog.eLogKind.S, deviceUID);
		if (!initialized) {
			DebugLog.w("[OGSC]", "OGSCManager", DebugLog.eLogKind.M, "OGSCManager is uninitialized.");
			return null;
		}
		// Check if bonded in advance
		int profile = RegisteredDeviceStore.getStoredInt(deviceUID, "profile", -1);
		String bdaddr = RegisteredDeviceStore.getStoredString(deviceUID, "bdaddr", null);
		// A device counts as paired only when both the profile and the stored address exist; -1
		// and null are the "absent" markers.
		if ((profile == -1) || (bdaddr == null)) {
			DebugLog.w("[OGSC]", "OGSCManager", DebugLog.eLogKind.M, "not found pairing device information.");
			return null;
		}
		OHQDevice device = OHQBleManager.getInstance(context).retrieve(bdaddr);
		if (device == null) {
			DebugLog.w("[OGSC]", "OGSCManager", DebugLog.eLogKind.M, "fail to create OHQDevice.");
			return null;
		}

		OGSCDevice ogscDevice = OGSCDeviceCreator.createDevice(profile, device);
		DebugLog.i("[OGSC]", "OGSCManager", DebugLog.eLogKind.E);
		return ogscDevice;
	}

	/**
	 * Set parameters for glucose measurement device.
	 *
	 * @param bundle Bundle of parameters for devices
	 */
	public static synchronized void setParameter(Bundle bundle) {
		DebugLog.i("[OGSC]", "OGSCManager", DebugLog.eLogKind.S);
		// Set parameters for OHQBleManager.
		OHQBleManager.setParameter(bundle);
		DebugLog.i("[OGSC]", "OGSCManager", DebugLog.eLogKind.E);
	}

	/**
	 * Get parameters for glucose measurement device.<br>
	 * Get the parameter items specified in paramList.
	 *
	 * @return Bundle of parameters for devices
	 */
	public static synchronized Bundle getParameter(Collection<String> paramList) {
		DebugLog.i("[OGSC]", "OGSCManager", DebugLog.eLogKind.SE);
		return OHQBleManager.getParameter(paramList);
	}

	/**
	 * Return the state of Bluetooth.
	 *
	 * @return 2 if on, 1 if off, 0 if uninitialized or in another state
	 */
	public static synchronized int getBluetoothState() {
		// Returns 0 both before initialization and for any OHQ state other than 1 or 2.
		if (!initialized) {
			DebugLog.w("[OGSC]", "OGSCManager", DebugLog.eLogKind.M, "OGSCManager is uninitialized.");
			return 0;
		}
		if (OGSCManager.context == null) {
			DebugLog.w("[OGSC]", "OGSCManager", DebugLog.eLogKind.M, "OGSCManager has not context.");
			return 0;
		}
		int bluetoothState = OHQBleManager.getInstance(OGSCManager.context).getBluetoothState();
		int ret;
		switch (bluetoothState) {
		case 2:
			ret = 2;
			break;
		case 1:
			ret = 1;
			break;
		default:
			DebugLog.e("[OGSC]", "OGSCManager", DebugLog.eLogKind.M, "Other state : " + bluetoothState);
			ret = 0;
			break;
		}
		return ret;
	}

	/**
	 * Scan for devices to read glucose data in the background.<br>
	 * The deviceUID is added to the list of monitored devices and monitoring is restarted
	 * when Bluetooth is turned on.
	 *
	 * @param deviceUID Device UID
	 * @return Result of setting monitoring configuration
	 */
	public static synchronized Boolean startMonitoring(String deviceUID){
		DebugLog.i("[OGSC]", "OGSCManager", DebugLog.eLogKind.S, deviceUID);
		if (!initialized) {
			DebugLog.w("[OGSC]", "OGSCManager", DebugLog.eLogKind.M, "OGSCManager is uninitialized.");
			return false;
		}
		if(deviceUID == null) {
			return false;
		}
		String bdaddr = RegisteredDeviceStore.getStoredString(deviceUID, "bdaddr", null);
		if (bdaddr == null) {
			return false;
		}
		// Save a list of devices to be monitored.
		SharedPreferences sharedPreferences =
			OGSCManager.context.getSharedPreferences("OGSCMonitoringList", Context.MODE_PRIVATE);
		// The set returned by getStringSet must not be modified in place, so a copy is edited and
		// written back. Adding an already listed UID leaves the set unchanged.
		Set<String> list = new HashSet<>(sharedPreferences.getStringSet("list", new HashSet<>()));
		list.add(deviceUID);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putStringSet("list", list);
		// commit writes synchronously, so the list is persisted before the scan starts.
		editor.commit();
		// Register application information with AutoBooter.
		if(OGSCManager.autoBooter == null) {
			// The AutoBooter is created lazily by whichever of start/stopMonitoring runs first.
			OGSCManager.autoBooter = new OGSCAutoBooter(OGSCManager.context);
		}
		OGSCManager.autoBooter.postAddFilter(bdaddr);
		// Execute OHQ monitoring.
		OHQOnScanListener monitorListener = monitorListeners.get(deviceUID);
		// One listener per UID is reused, so stopScan later receives the same instance that
		// startScan got.
		if(monitorListener == null) {
			monitorListener = new OgscScanListener(deviceUID);
			monitorListeners.put(deviceUID, monitorListener);
		}
		String[] bdaddr2 = new String[] {
			bdaddr
		};
		OHQBleManager manager = OHQBleManager.getInstance(null);
		// Timeout 0 is passed for the background monitoring scan, which is filtered only by this
		// address.
		manager.startScan(bdaddr2, null, 0, monitorListener);
		DebugLog.i("[OGSC]", "OGSCManager", DebugLog.eLogKind.E, deviceUID);
		return true;
	}

	/**
	 * Stop reading data in the background.<br>
	 * Use this method to delete the deviceUID that was specified by startMonitoring(String deviceUID).
	 *
	 * @param deviceUID Device UID
	 */
	public static synchronized void stopMonitoring(String deviceUID){
		DebugLog.i("[OGSC]", "OGSCManager", DebugLog.eLogKind.S, deviceUID);
		if (!initialized) {
			DebugLog.w("[OGSC]", "OGSCManager", DebugLog.eLogKind.M, "OGSCManager is uninitialized.");
			return;
		}
		if(deviceUID == null) {
			return;
		}
		String bdaddr = RegisteredDeviceStore.getStoredString(deviceUID, "bdaddr", null);
		if (bdaddr == null) {
			return;
		}
		// Cancel registration of application information to AutoBooter.
		if(OGSCManager.autoBooter == null) {
			OGSCManager.autoBooter = new OGSCAutoBooter(OGSCManager.context);
		}
		OGSCManager.autoBooter.postRemoveFilter(bdaddr);
		// Delete the deviceUID from the list of monitored devices.
		SharedPreferences sharedPreferences =
			OGSCManager.context.getSharedPreferences("OGSCMonitoringList", Context.MODE_PRIVATE);
		// Copy before removing, as in startMonitoring; removing a UID that is not listed is
		// harmless.
		Set<String> list = new HashSet<>(sharedPreferences.getStringSet("list", new HashSet<>()));
		list.remove(deviceUID);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putStringSet("list", list);
		editor.commit();
		// Stop OHQ monitoring.
		OHQOnScanListener monitorListener = monitorListeners.get(deviceUID);
		// If no listener is cached, a fresh one is created only to hand to stopScan and is dropped
		// again on the next line.
		if(monitorListener == null) {
			monitorListener = new OgscScanListener(deviceUID);
			monitorListeners.put(deviceUID, monitorListener);
		}
		OHQBleManager manager = OHQBleManager.getInstance(null);
		manager.stopScan(monitorListener);
		monitorListeners.remove(deviceUID);
		// Initialize error information.
		Bundle errorInfo = new Bundle();
		// Resets both per-user error indexes to -1 so a later monitoring session starts without
		// stale error state.
		errorInfo.putInt("error_index_number_user1", -1);
		errorInfo.putInt("error_index_number_user2", -1);
		RegisteredDeviceStore.storeDeviceInformation(deviceUID, errorInfo);
		DebugLog.i("[OGSC]", "OGSCManager", DebugLog.eLogKind.E, deviceUID);
	}

	/** {@link #startScanWithCategoryID(int, ArrayList, int, int, OGSCScanCallback)}のラッパーメッソッド */
	public static synchronized ErrorInfo startScanWithCategoryID(int categoryID, int productCategoryID, int scanMode, int timeout, OGSCScanCallback callback) {
		ArrayList<Integer> categoryIDs = new ArrayList<>();
		// -1 means "no product category", giving an empty list and thus a company-only condition.
		if (productCategoryID != -1) {
			categoryIDs.add(productCategoryID);
		}
		return startScanWithCategoryID(categoryID, categoryIDs, scanMode, timeout, callback);
	}
	/** Scan for devices to read data in the foreground. */
	public static synchronized ErrorInfo startScanWithCategoryID(int companyIdentifier, ArrayList<Integer> productCategoryIDs, int scanMode, int timeout, OGSCScanCallback callback) {
		if (!initialized) {
			DebugLog.w("[OGSC]", "OGSCManager", DebugLog.eLogKind.M, "OGSCManager is uninitialized.");
			return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_MANAGER_UNINITIALIZED);
		}
		// ScanCondition creation
		ScanCondition.ScanConditionBuilder builder;
		// companyIdentifier -1 builds an unfiltered condition and ignores productCategoryIDs.
		if (companyIdentifier == -1) {
			builder = new ScanCondition.ScanConditionBuilder();
		} else {
			if(productCategoryIDs == null || productCategoryIDs.isEmpty()) {
				builder = new ScanCondition.ScanConditionBuilder(companyIdentifier);
			} else {
				builder = new ScanCondition.ScanConditionBuilder(companyIdentifier, productCategoryIDs);
			}
		}
		ScanCondition condition;
		try {
			condition = builder.build(scanMode);
		} catch (IllegalArgumentException exception) {
			DebugLog.w("[OGSC]", "OGSCManager", DebugLog.eLogKind.M, "must specify scanMode using the value of OGSCScanMode.");
			// Error 2 reports an invalid scanMode rejected by the builder.
			return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_ILLEGAL_ARGUMENT);
		}
		// Scan start
		return startScan(condition, timeout, callback);
	}

	/** Scan for devices to read data in the foreground. */
	public static synchronized ErrorInfo startScanWithDeviceUID(String deviceUID, ArrayList<OGSCResume> resumeList, int scanMode, int timeout, OGSCScanCallback callback) {
		if (!initialized) {
			DebugLog.w("[OGSC]", "OGSCManager", DebugLog.eLogKind.M, "OGSCManager is uninitialized.");
			return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_MANAGER_UNINITIALIZED);
		}
		// ScanCondition creation
		if(RegisteredDeviceStore.getStoredString(deviceUID, "bdaddr", null) == null) {
			DebugLog.w("[OGSC]", "OGSCManager", DebugLog.eLogKind.M, deviceUID, " is not found in paired device information.");
			// Error 34 is returned when the UID has no stored address, i.e. it was never paired.
			return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_UNKNOWN_DEVICE_UID);
		}
		ScanCondition.ScanConditionBuilder builder;
		// The resume list is used only when scanMode is 1; in every other mode it is ignored.
		if((scanMode != 1) || (resumeList == null)) {
			builder = new ScanCondition.ScanConditionBuilder(deviceUID);
		} else {
			builder = new ScanCondition.ScanConditionBuilder(deviceUID, resumeList);
		}
		ScanCondition condition;
		try {
			condition = builder.build(scanMode);
		} catch (IllegalArgumentException exception) {
			DebugLog.w("[OGSC]", "OGSCManager", DebugLog.eLogKind.M, "must specify scanMode using the value of OGSCScanMode.");
			return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_ILLEGAL_ARGUMENT);
		}
		// Scan start
		return startScan(condition, timeout, callback);
	}

	/**
	 * Start scanning.
	 *
	 * @param condition Condition
	 * @param timeout Timeout period
	 * @param callback Callback
	 */
	public static synchronized ErrorInfo startScan(ScanCondition condition, int timeout, OGSCScanCallback callback) {
		if (!initialized) {
			DebugLog.w("[OGSC]", "OGSCManager", DebugLog.eLogKind.M, "OGSCManager is uninitialized.");
			return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_MANAGER_UNINITIALIZED);
		}
		// Retrieve listeners.
		OHQOnScanListener scanListener = scanListeners.get(callback);
		if(scanListener == null) {
			scanListener = new OGSCScanResultHandler(callback, condition);
			scanListeners.put(callback, scanListener);
		}
		// Start scanning with the condition.
		OHQBleManager manager = OHQBleManager.getInstance(null);
		ErrorInfo startError = manager.startScan(
			condition.bdAddresses, condition.deviceNames, condition.bundles, timeout, scanListener);
		if (!startError.isSuccess()) {
			// The mapping is dropped on failure so a later start with the same callback builds a
			// handler with the new condition.
			scanListeners.remove(callback);
		}
		return startError;
	}

	/**
	 * Stop scanning.
	 *
	 * @param callback Scan result callback
	 */
	public static synchronized void stopScan(OGSCScanCallback callback) {
		if (!initialized) {
			DebugLog.w("[OGSC]", "OGSCManager", DebugLog.eLogKind.M, "OGSCManager is uninitialized.");
			return;
		}
		if (callback == null) {
			// A null callback is passed through to stopScan as null rather than mapped to a
			// listener.
			OHQBleManager.getInstance(null).stopScan(null);
		} else {
			OHQOnScanListener scanListener = scanListeners.remove(callback);
			if(scanListener == null) {
				// An unknown callback gets a new handler that is not stored.
				scanListener = new OGSCScanResultHandler(callback, null);
			}
			OHQBleManager.getInstance(null).stopScan(scanListener);
		}
	}

	/**
	 * Returns the list of devices to be monitored specified by {@link #startMonitoring(String)}.
	 *
	 * @return The list of devices to be monitored.
	 */
	public static synchronized ArrayList<String> getMonitoringList() {
		if (!initialized) {
			DebugLog.w("[OGSC]", "OGSCManager", DebugLog.eLogKind.M, "OGSCManager is uninitialized.");
			// null, not an empty list, signals "uninitialized"; callers such as the Bluetooth
			// handler check for it.
			return null;
		}
		DebugLog.i("[OGSC]", "OGSCManager", DebugLog.eLogKind.S);
		SharedPreferences sharedPreferences =
			OGSCManager.context.getSharedPreferences("OGSCMonitoringList", Context.MODE_PRIVATE);
		Set<String> list = new HashSet<>(sharedPreferences.getStringSet("list", new HashSet<>()));
		DebugLog.i("[OGSC]", "OGSCManager", DebugLog.eLogKind.E, list.toString());
		// Order is that of a HashSet, so it is not stable between calls.
		return new ArrayList<>(list);
	}
}
