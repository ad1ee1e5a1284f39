/*
 * Checks once a minute whether a bonded device with the fixed name exists and reports true or
 * false to the callback; with no manager it always reports false. The loop runs while mStop is
 * true, and shutdown() clears it, so the thread ends at the next loop check after the current
 * sleep.
 */
package com.ixdadex.HEM7081IT;

/**
 * @ClassName: DeviceCheckThread
 * @Description: 设备配对检查线程
 */
public class DeviceCheckThread extends Thread {
	/**
	 * 检测间隔时间
	 */
	public static final int CHECK_INTERVAL_TIME = 60000;
	private static final String TAG = "DeviceCheckThread";

	private boolean mStop = true;
	private BPManager mManager;
	private ICheckResultCallback mCallback;

	public DeviceCheckThread(BPManager manager, ICheckResultCallback callback) {
		mManager = manager;
		mCallback = callback;
	}

	@Override
	public void run() {
		while (mStop) {
			if (mManager != null) {
				if (mManager.findBondedDeviceByName("HEM-7081-IT")) {
					mCallback.check(true);
				} else {
					mCallback.check(false);
				}
			} else {
				mCallback.check(false);
			}
			try {
				Thread.sleep(CHECK_INTERVAL_TIME);
			} catch (InterruptedException e) {
				continue;
			}
		}
	}

	public void shutdown() {
		mStop = false;
	}

}
