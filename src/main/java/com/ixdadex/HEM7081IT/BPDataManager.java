/*
 * Starts and stops one session of reading health data from a bonded blood pressure device, shared
 * through a singleton. getHealthData checks that Bluetooth is on and that a device named
 * BPManager.BP_DEVICE_NAME is bonded, then runs a DeviceMonitorThread that gets the caller's
 * callback, alongside a DeviceCheckThread that reports back through check. The two threads are
 * stopped together, either by cancelGetHealthData or by check(false).
 */
package com.ixdadex.HEM7081IT;

import android.content.Context;

/**
 * blood pressure data manager
 * 血压数据操作
 */
public class BPDataManager implements ICheckResultCallback {
    private Context mContext;
    private static BPDataManager instance;
    private DeviceMonitorThread mThread;
    private IIxdadexGetDataResultCallback mCallback;
    private DeviceCheckThread mCheckThread ;

    private BPDataManager(Context mContext) {
        super();
        this.mContext = mContext;
    }

    public static synchronized BPDataManager getInstance(Context context) {
        if (BPDataManager.instance == null) {
            BPDataManager.instance = new BPDataManager(context);
        } else {
            BPDataManager.instance.setContext(context);
        }

        return BPDataManager.instance;
    }

    /**
     * Any running session is shut down first, so only one pair of threads is active. Failures go
     * to the callback with code 1 when Bluetooth is off and code 0 when no matching device is
     * bonded.
     */
    public void getHealthData(IIxdadexGetDataResultCallback callback) {
        mCallback = callback;
        if (null != mThread ) {
            cancelGetHealthData();
        }

        BPManager bpManager = BPManager.getInstance(mContext);

        if ( !bpManager.isEnabled() ) {
            mCallback.onFailure(1, "蓝牙未开启") ;
            return ;
        }

        if (bpManager.findBondedDeviceByName(BPManager.BP_DEVICE_NAME)) {
            mThread = new DeviceMonitorThread(bpManager, callback);
            mThread.start();

            mCheckThread = new DeviceCheckThread(bpManager, this) ;
            mCheckThread.start();

        } else {
            callback.onFailure(0, "设备未绑定") ;
        }
    }

    @Override
    public void check(boolean toRun) {
        // A false result from the check thread reports code 0 to the current callback and stops
        // both threads. A true result changes nothing.
        if ( !toRun ) {
            if ( null != mCallback ) {
                mCallback.onFailure(0, "设备未绑定");
            }

            if ( null != mCheckThread ) {
                mCheckThread.shutdown() ;
                mCheckThread = null ;
            }

            if ( null != mThread ) {
                mThread.shutdown() ;
                mThread = null ;
            }
        }
    }

    public void cancelGetHealthData() {
        if (null != mThread) {
            mThread.shutdown();
            mThread = null;
        }
        if ( null != mCheckThread ) {
            mCheckThread.shutdown() ;
            mCheckThread = null ;
        }
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public boolean isRunning() {
        if (null == mThread) {
            return false ;
        } else if (mThread.ismStop()) {
            return true ;
        } else
            return false ;
    }
}
