/*
 * Pairs the phone with a Bluetooth device named HEM-7081-IT and answers questions about existing
 * bonds. startBinding removes any old bond, registers mReceiver, starts discovery and arms a
 * 60-second timeout. Broadcasts then drive the flow: the first matching device found stops
 * discovery and is wrapped in HEM7081IT, bonding is requested (or, on the older receiver path, the
 * pair task is launched directly), and a bonded state runs AsyncPair7081T in the background.
 * Sessions end in pairSucceeded or pairFailed, which report to mBaseResponseCallback, clear the
 * shared session fields and unregister the receiver, while mIsBonding blocks a second session
 * meanwhile.
 */
package com.ixdadex.HEM7081IT;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

/*
 * there is a pairing flag in BPManager
 * when it's true, user cannot double click start button to start paring
 * when it's false, user still canbundle
 */
public class BPManager {
    private String TAG = BPManager.class.getSimpleName();

    private Context mContext;
    private static BPManager instance;
    private BluetoothAdapter mBTAdapter;
    private BluetoothServerSocket mServerSocket;

    private Handler mHandler;
    private HEM7081IT m7081Device;
    /**
     * True from startDiscovery until pairSucceeded or pairFailed. While set, it blocks new
     * discovery and context swaps, and lets the timeout and the adapter-off handler act.
     */
    private boolean mIsBonding;
    public static final String BP_DEVICE_NAME = "HEM-7081-IT";

    /**
     * Accept timeout in milliseconds (20 s). listen uses it only in the branch where
     * SDKUtil.isUpVerison(17) is false; the other branch waits without a limit.
     */
    private static final int SOCKET_CONNECTED_TIME_OUT = 20 * 1000;

    private BPManager(final Context context) {
        super();
        mContext = context;
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = new Handler(context.getMainLooper());
    }

    /**
     * Later calls pass their context through setContext, so a call made during pairing keeps the
     * context already held.
     */
    public static synchronized BPManager getInstance(Context context) {
        if (BPManager.instance == null) {
            BPManager.instance = new BPManager(context);
        } else {
            BPManager.instance.setContext(context);
        }

        return BPManager.instance;
    }

    public void setContext(Context mContext) {
        // The context stays fixed while pairing because mReceiver was registered on it, and
        // pairSucceeded and pairFailed unregister it through mContext. Swapping contexts
        // mid-session would unregister from a context that never registered the receiver.
        if (!mIsBonding) {
            this.mContext = mContext;
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // The two routes differ. Only the first forwards ACTION_BOND_STATE_CHANGED, so on the
            // second route bond changes are only logged and pairing is started from
            // onDeviceFoundLessAPI_17 instead.
            if (SDKUtil.isUpVerison(17)) {
                receiverProccessUpAPI_17(intent);
            } else
                receiverProccessLessAPI_17(intent);
        }

        @SuppressLint("NewApi")
        private void receiverProccessUpAPI_17(Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                onStateChanged(state);
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                onScanStart();
            } else if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                // Both found and bond-state actions read EXTRA_DEVICE without a null check, and
                // only devices named BP_DEVICE_NAME go further.
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String deviceName = device.getName();
                if (BPManager.BP_DEVICE_NAME.equals(deviceName)) {
                    onDeviceFoundUpAPI_17(device);
                }
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                onScanFinish();
            } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String deviceName = device.getName();
                if (BPManager.BP_DEVICE_NAME.equals(deviceName)) {
                    onDeviceBondStatusChanged(device);
                }
            } else {
                Log.d(TAG, "--------------onReceive------------------ " + action);
            }
        }

        private void receiverProccessLessAPI_17(Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                onStateChanged(state);
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                onScanStart();
            } else if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String deviceName = device.getName();
                if (BPManager.BP_DEVICE_NAME.equals(deviceName)) {
                    onDeviceFoundLessAPI_17(device);
                }
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                onScanFinish();
            } else {
                Log.d(TAG, "--------------onReceive------------------ " + action);
            }
        }
    };

    private IIxdadexBaseResponseCallback mBaseResponseCallback;

    public void startBinding(IIxdadexBaseResponseCallback callback) {
        // The callback is replaced even when a session is already running, in which case the
        // request is only logged.
        mBaseResponseCallback = callback;

        // enableBT() is true only when the adapter was off and enabling was accepted. Both
        // non-pairing branches end in stopBinding then startDiscovery; the only difference is the
        // extra enable call when enableBT() returned false.
        if (!enableBT() && !mIsBonding) {
            mBTAdapter.enable();
            stopBinding();
            startDiscovery();
        } else {
            if (!mIsBonding) {
                stopBinding();
                startDiscovery();
            } else {
                Log.v(TAG, "正在搜索中....");
            }

        }
    }

    // to remove bond data, return success if have
    public boolean stopBinding() {
        // Only the first bonded device named BP_DEVICE_NAME is unbonded, and its unbond result is
        // returned; false when none is bonded. Running it before discovery makes the device go
        // through bonding again.
        Set<BluetoothDevice> pairedDevices = mBTAdapter.getBondedDevices();

        for (BluetoothDevice device : pairedDevices) {
            String deviceName = device.getName();
            if (BP_DEVICE_NAME.equals(deviceName)) {
                BTDevice tmpDevice = new BTDevice(device);
                return tmpDevice.unbond();
            }
        }
        return false;
    }

    // turns bluetooth on if it is off; false when nothing was done
    public boolean enableBT() {
        // Returns false both for an already-on adapter and for a missing one, so false does not
        // mean Bluetooth is off.
        if (null != mBTAdapter) {
            if (!mBTAdapter.isEnabled()) {
                return mBTAdapter.enable();
            }
        }
        return false;
    }

    public boolean turnOffBluetooth() {
        if (null != mBTAdapter) {
            if (mBTAdapter.isEnabled()) {
                return mBTAdapter.disable();
            }
        }
        return false;
    }

    public boolean isEnabled() {
        return mBTAdapter.isEnabled();
    }

    private void startDiscovery() {
        Log.d(TAG, "startDiscovery");
        // Registration and the timeout happen only when no session runs. mIsBonding is set after
        // registering and cleared only where the receiver is unregistered, so the receiver is
        // registered once per session.
        if (mBTAdapter != null && !mIsBonding) {

            Log.d(TAG, "startDiscovery------------1");
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            mContext.registerReceiver(mReceiver, filter);
            mBTAdapter.startDiscovery();
            mIsBonding = true;

            // Runs on the main looper 60 s after discovery starts. It disconnects any found device
            // and fails the session. pairSucceeded and pairFailed remove it first, so it cannot
            // fire after a session has ended.
            mCancelRunnable = new Runnable() {
                public void run() {
                    if (mIsBonding) {
                        Log.v(TAG, "60秒已到取消绑定");
                        if (m7081Device != null) {
                            m7081Device.disconnect();
                        }

                        pairFailed();
                        mCancelRunnable = null;
                    }
                }
            };
            mHandler.postDelayed(mCancelRunnable, 1000 * 60);
        }
    }

    private boolean isDiscovering() {
        return mBTAdapter == null ? false : mBTAdapter.isDiscovering();
    }

    private void stopDiscovery() {
        if (mBTAdapter != null) {
            if (mBTAdapter.isDiscovering()) {
                mBTAdapter.cancelDiscovery();
            }
        }
    }

    @SuppressWarnings("unused")
    private void destroy() {
        try {
            if (mContext != null) {
                mContext.unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BluetoothSocket listen() {
        // Blocks the calling thread in accept until a remote device connects to an insecure RFCOMM
        // server socket named after the local adapter. It returns the connected socket, or null
        // when the adapter is missing or any exception occurs, in which case the server socket is
        // closed.
        BluetoothSocket s = null;
        Log.d(TAG, "bluetooth socket listen start");
        if (mBTAdapter != null) {
            UUID uuid = UUID
                    .fromString("00001101-0000-1000-8000-00805F9B34FB");

            try {
                // The method is looked up by name through reflection. If it is missing or the call
                // fails, the exception is caught below and the result is null.
                Method m = BluetoothAdapter.class.getMethod(
                        "listenUsingInsecureRfcommWithServiceRecord",
                        new Class[]{String.class, java.util.UUID.class});
                mServerSocket = (BluetoothServerSocket) m.invoke(mBTAdapter,
                        mBTAdapter.getName(), uuid);

                Log.d(TAG, "listening bluetooth socket connecting");

                if (SDKUtil.isUpVerison(17)) {
                    s = mServerSocket.accept();
                } else
                    s = mServerSocket.accept(SOCKET_CONNECTED_TIME_OUT);
                return s;
            } catch (Exception e) {
                Log.d(TAG, "bluetooth socket connect exception");
                e.printStackTrace();

                cancelListen();
            }
        } else {
            Log.d(TAG, "Bluetooth adapter is null");
        }

        Log.d(TAG, "bluetooth socket listen finished");

        return s;
    }

    public void cancelListen() {
        // Close errors are ignored and the field is cleared either way, so the next listen creates
        // a new server socket.
        if (mServerSocket != null) {
            try {
                mServerSocket.close();
            } catch (IOException e) {
            } finally {
                mServerSocket = null;
            }
        }
    }

    private AsyncPair7081T mPairTask;

    private Runnable mCancelRunnable;

    /**
     * Counts bond-state broadcasts in this session, and on the older path the found device as
     * well. pairSucceeded and pairFailed reset it to 0. A BOND_NONE state fails the session only
     * once this is above zero.
     */
    private int mDevStatusChangedCount;

    /**
     * Runs the device check off the main thread. The result is true only when a device was found,
     * reports itself paired, and initBPDevice returns true.
     */
    private class AsyncPair7081T extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... paramas) {
            if (m7081Device == null) {
                Log.v(TAG, " 7081 Device is null");
                return false;
            } else {
                if (m7081Device.isPaired()) {
                    Log.v(TAG, " 7081 Device pair succeed");
                    return m7081Device.initBPDevice();
                } else {
                    Log.v(TAG, " 7081 Device pair failed");
                    return false;
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A task that was replaced, or whose session already ended and cleared mPairTask, is
            // ignored. This keeps a late result from reporting a second time.
            if (mPairTask != this) {
                return;
            }

            try {

                if (result) {
                    pairSucceeded();
                } else {
                    pairFailed();
                }
            } catch (IllegalArgumentException e) {
                Log.v(TAG,
                        "BPManager.AsyncPair7081T.onPostExecute(): java.lang.IllegalArgumentException: Receiver not registered");
            }
        }
    }

    private void pairSucceeded() {
        // The timeout is cancelled first so it cannot also call pairFailed. Then success is
        // reported, every session field is reset, and the receiver is unregistered last.
        Log.d(TAG, "pair succeeded");
        if (mCancelRunnable != null) {
            mHandler.removeCallbacks(mCancelRunnable);
            mCancelRunnable = null;
        }
        mBaseResponseCallback.onSuccess("");

        mIsBonding = false;
        mPairTask = null;
        m7081Device = null;
        mDevStatusChangedCount = 0;
        mContext.unregisterReceiver(mReceiver);
    }

    private void pairFailed() {
        // Does the same cleanup as pairSucceeded but reports error code 2. It is reached from the
        // timeout, adapter-off, an empty scan, a rejected bond call, BOND_NONE and a failed pair
        // task.
        Log.d(TAG, "pair failed");
        if (mCancelRunnable != null) {
            mHandler.removeCallbacks(mCancelRunnable);
            mCancelRunnable = null;
        }
        mBaseResponseCallback.onFailure(2, "绑定失败");
        mIsBonding = false;
        mPairTask = null;
        m7081Device = null;
        mDevStatusChangedCount = 0;
        mContext.unregisterReceiver(mReceiver);
    }

    private void onStateChanged(int state) {
        // Only STATE_OFF during a session fails it; every other adapter state is ignored.
        if (mIsBonding && state == BluetoothAdapter.STATE_OFF) {
            pairFailed();
        }
    }

    private void onScanStart() {
        Log.d(TAG, "scan start");
    }

    private void onScanFinish() {
        // When discovery finishes without a matching device, the session fails. If a device was
        // found, discovery was stopped on purpose and the session continues.
        Log.d(TAG, "scan finish");
        if (m7081Device == null) {
            pairFailed();
        } else {
            Log.d(TAG, "scan finish  m7081Device != null");
        }
    }

    @SuppressLint("NewApi")
    private void onDeviceFoundUpAPI_17(final BluetoothDevice device) {
        Log.d(TAG, "found BT device: " + device.getName());

        if (device != null) {
            if (BP_DEVICE_NAME.equals(device.getName())) {
                if ( null == m7081Device ) {
                    m7081Device = new HEM7081IT(device);
                    Log.d(TAG, "停止扫描");
                    stopDiscovery();
                    if ( null == m7081Device ) {
                        return;
                    }
                    // new Handler() binds to the current thread's looper, which here is the main
                    // thread, where registered receivers run by default.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Log.d(TAG, "开始继续绑定");
                            if (m7081Device == null) {
                                return;
                            }
                            mIsBonding = true;
                            if (!m7081Device.bond()) {
                                Log.d(TAG, "m7081Device.bond  执行失败");
                                pairFailed();
                            }
                        }
                    }, 700);
                }
            }
        }
    }

    /**
     * Follows the same first-match rule, but bonding is not requested. The pair task starts at
     * once and the counter rises. The delayed runnable only sets mIsBonding again.
     */
    private void onDeviceFoundLessAPI_17(BluetoothDevice device) {
        Log.d(TAG, "found BT device: " + device.getName());

        if (device != null) {
            if (BP_DEVICE_NAME.equals(device.getName())) {
                if (null == m7081Device) {
                    m7081Device = new HEM7081IT(device);
                    Log.d(TAG, "停止扫描");
                    stopDiscovery();
                    if ( null == m7081Device ) {
                        return;
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Log.d(TAG, "开始继续绑定");
                            if (m7081Device == null) {
                                return;
                            }
                            mIsBonding = true;
                        }
                    }, 700);

                    if (device != null) {
                        if (BP_DEVICE_NAME.equals(device.getName())) {

                            Log.d(TAG, "onDeviceBondStatusChanged -------------2");
                            if (mPairTask == null) {
                                mPairTask = new AsyncPair7081T();
                                Log.d(TAG, "start pairing");
                                mPairTask.execute();
                            }
                            Log.d(TAG, "onDeviceBondStatusChanged -------------5");
                            mDevStatusChangedCount = mDevStatusChangedCount + 1;
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private void onDeviceBondStatusChanged(BluetoothDevice device) {
        Log.d(TAG, device.getName() + " status changed to "
                + device.getBondState());
        if (device != null) {
            if (BP_DEVICE_NAME.equals(device.getName())) {
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {

                    Log.d(TAG, "onDeviceBondStatusChanged -------------2");
                    if (mPairTask == null) {
                        mPairTask = new AsyncPair7081T();
                        Log.d(TAG, "start pairing");
                        mPairTask.execute();
                    }
                } else if (mDevStatusChangedCount > 0 && device.getBondState() == BluetoothDevice.BOND_NONE) {

                    Log.d(TAG, "onDeviceBondStatusChanged -------------3");

                    pairFailed();
                } else if (device.getBondState() == BluetoothDevice.BOND_BONDING) {

                    Log.d(TAG, "onDeviceBondStatusChanged ----蓝牙正在绑定------4");

                } else {
                    Log.d(TAG, "onDeviceBondStatusChanged ----蓝牙正在绑定------00000000000");
                }
            }
            Log.d(TAG, "onDeviceBondStatusChanged -------------5");
            // The counter rises for every non-null device that reaches here, whether its name
            // matches or not.
            mDevStatusChangedCount = mDevStatusChangedCount + 1;
        }
    }

    // check whether a bonded device with the given name exists
    public boolean findBondedDeviceByName(String deviceName) {
        // Returns true when any bonded device has exactly this name. It returns false when the
        // adapter is missing or nothing is bonded. deviceName must not be null because equals is
        // called on it.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null != bluetoothAdapter) {
            Set<BluetoothDevice> bonedDevices = bluetoothAdapter.getBondedDevices();
            if (bonedDevices != null && bonedDevices.size() > 0) {
                for (Iterator<BluetoothDevice> it = bonedDevices.iterator(); it.hasNext(); ) {
                    String name = (it.next()).getName();

                    if (deviceName.equals(name)) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public String getBondedDeviceMacAddress(String deviceName) {
        // Returns the address of the first bonded device with exactly this name. When the adapter
        // is missing or no name matches, it returns an empty string instead of null.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null != bluetoothAdapter) {
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            if (bondedDevices != null && bondedDevices.size() > 0) {
                BluetoothDevice device = null;
                for (Iterator<BluetoothDevice> iterator = bondedDevices.iterator(); iterator.hasNext(); ) {
                    device = iterator.next();

                    if (deviceName.equals(device.getName())) {
                        String macAddress =  device.getAddress() ;
                        Log.v(TAG, macAddress);
                        return macAddress;
                    }
                }
                return "";
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public boolean IxdadexBPDeviceBonded() {
        // Same lookup, fixed to BP_DEVICE_NAME.
        if (findBondedDeviceByName(BPManager.BP_DEVICE_NAME)) {
            return true;
        } else {
            return false;
        }
    }

}
