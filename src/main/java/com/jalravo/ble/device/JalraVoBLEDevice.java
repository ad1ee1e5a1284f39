/*
 * Pairs an Android BLE device and opens a GATT session to it, leaving the device's own protocol to
 * subclasses through abstract hooks. connect() reads the current bond state and either opens the
 * GATT session at once or registers a bond broadcast receiver and starts bonding, with or without
 * a PIN set through setPinCode. When the receiver sees the bond complete, it opens the GATT
 * session. The private GATT callback then starts service discovery and forwards discovery, read,
 * notification and descriptor-write events to the subclass. The connection state, the bonded flag
 * and the receiver-registration flags are shared by connect(), the receiver and the callback, so
 * nothing here acts until connect() has run.
 */
package com.jalravo.ble.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jalravo.ble.common.JalraVoBLECallbackBase;
import com.jalravo.ble.common.JalraVoBLEErrMsg;

import java.lang.reflect.Method;

/**
 * Base Class for Heatlth care device
 * <p>
 * <p>Function Description</p>
 * {@link #connect(JalraVoBLEDeviceConnectionCB)} Connect to the specific BLE device, {@link JalraVoBLEDeviceConnectionCB} will be
 * called if the connection state changed.
 *
 */
public abstract class JalraVoBLEDevice {

    public static final String TAG = "JalraVoBLEDevice";
    /**
     * Optional sink for writeLog; while it is null, log messages are dropped.
     */
    private LogListener logListener;
    /**
     * REGISTED is set only when the device was already bonded when connect() checked; UNREGISTED
     * sends connect() down the pairing path.
     */
    private enum BindRegisterState {
        REGISTED, UNREGISTED          // 注册或者非注册
    };

    /**
     * 日志输出回调接口
     */
    public interface LogListener {
        public void log(String content);
    }

    /**
     * 设备连接状态的监听回调接口
     *
     */
    public interface JalraVoBLEDeviceConnectionCB extends JalraVoBLECallbackBase {
        void onConnectionStateChange(JalraVoBLEDeviceState state);
    }
    /**
     * 电量读取回调接口
     *
     */
    public interface JalraVoBLEReadBatteryCB extends JalraVoBLECallbackBase {
        // message 就是电量的百分比
        public void onBatteryRead(int message);
    }
    public interface JalraVoBLEReadDeviceSerialNumber extends JalraVoBLECallbackBase {
        public void onDeviceSerialNumberRead(String serialno);
    }
    public interface JalraVoBLEReadDeviceModelNumber extends JalraVoBLECallbackBase {
        public void onDeviceModelNumberRead(String modelno);
    }

    /** BLE device which need to connect */
    protected BluetoothDevice mBluetoothDevice;

    /** BLE device connection state call back */
    protected JalraVoBLEDeviceConnectionCB mJalraVoBLEDeviceConnectionCB;

    /** 电量读取回调 */
    protected JalraVoBLEReadBatteryCB mJalraVoBLEReadBatteryCB;

    /** context */
    protected Context mContext;

    /** 绑定BLE设备返回的标识 */
    private BindRegisterState mBindRegisterState = BindRegisterState.UNREGISTED;

    /** Device current state */
    protected JalraVoBLEDeviceState deviceState = JalraVoBLEDeviceState.STATE_DISCONNECTED;

    /** BLE gatt session of the BLE device */
    protected BluetoothGatt mBluetoothGatt;

    /**
     * True only after connect() has registered the bond receiver, so unRegistBindBroacast never
     * unregisters a receiver that was never registered, which Context.unregisterReceiver would
     * reject with an exception.
     */
    private boolean mNeedUnRegister = false;

    /**
     * Reset by connect() so that only the first BOND_BONDED broadcast after each connect() opens a
     * GATT session; repeated bonded broadcasts are ignored.
     */
    private boolean bonded = false;
    public BluetoothDevice getBlueDevice() {
        return mBluetoothDevice;
    }

    /**
     * Receives both bond-state changes and, on KitKat and later, pairing requests, as registered
     * by registBindBroacast.
     */
    private BroadcastReceiver mBondingBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);

            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A pairing-request intent normally carries no bond-state extra, so this reads -1 and
            // none of the bond branches below match; only the action check further down handles
            // it.
            final int currentBondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            final int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);

            if (device == null) {
                Log.i(TAG, "mBondingBroadcastReceiver device == null");
                return;
            }

            Log.d(TAG, device.getName() + "Bond state changed for: " + device.getAddress() + " new state: " +
                    currentBondState + " previous: " + previousBondState);

            if (currentBondState == BluetoothDevice.BOND_BONDING) {
                Log.i(TAG, "BluetoothDevice.BOND_BONDING");
            } else if (currentBondState == BluetoothDevice.BOND_BONDED) {
                Log.i(TAG, "BluetoothDevice.BOND_BONDED");
                // Opening the GATT session here, rather than in connect(), makes the pairing path
                // wait until bonding has succeeded.
                if (!bonded) {
                    bonded=true;
                    mBluetoothGatt = mBluetoothDevice.connectGatt(mContext, false, mGattCallback);
                }
            } else if (currentBondState == BluetoothDevice.BOND_NONE) {
                Log.i(TAG, "BluetoothDevice.BOND_NONE");
            }

            String action = intent.getAction();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                Log.i(TAG, "ACTION_PAIRING_REQUEST: begin");

                // With a PIN, the PIN is supplied through the hidden setPin method, and
                // abortBroadcast stops this ordered broadcast from reaching lower-priority
                // receivers. Without a PIN, pairing is left to the user and the listener is only
                // told the device is connecting.
                if (!TextUtils.isEmpty(mPinCode)) {
                    try {
                        byte[] pinBytes = new String(mPinCode).getBytes();
                        Method setPinMethod = device.getClass().getMethod("setPin", byte[].class);
                        setPinMethod.invoke(device, pinBytes);
                    } catch (Exception e) {
                        Log.i(TAG, "setBluetoothPairingPin:" + e.getMessage());
                    }
                    abortBroadcast();
                } else {
                    if (mJalraVoBLEDeviceConnectionCB != null) {
                        mJalraVoBLEDeviceConnectionCB.onConnectionStateChange(JalraVoBLEDeviceState.STATE_CONNECTING);
                    }
                }
            }
        }
    };

    /**
     * BluetoothGattCallback implement for specific device.
     */
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        // The checks run in a fixed order: status 133 first, then GATT_SUCCESS, then status 19
        // with a disconnected state, and finally every other failing status.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.e(TAG, "devuser onConnectionStateChange status:" + status + ", new State:" + newState
                    + ", deviceState:" + deviceState);

            // 133: 连接失败
            if(status== 133){
                mJalraVoBLEDeviceConnectionCB.onFailure(JalraVoBLEErrMsg.JALRAVO_BLE_ERROR_DEVICE_CAN_NOT_CONNECT);
                disconnect(null);
                return;
            }
            // Because the 133 check returns first, a failed connect never reaches the success
            // branches, even though its newState may say disconnected.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.i(TAG, "onConnectionStateChange BluetoothProfile.STATE_CONNECTED");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Service discovery starts only when the device is bonded and a subclass has
                    // not already marked it CONNECTED, so a repeated connected event does not
                    // trigger a second discovery.
                    if (gatt.getDevice().getBondState() == BluetoothDevice.BOND_BONDED && deviceState != JalraVoBLEDeviceState.STATE_CONNECTED) {
                        Log.i(TAG, "onConnectionStateChange BluetoothDevice.BOND_BONDED");
                        gatt.discoverServices();
                    } else {
                        Log.i(TAG, "not  onConnectionStateChange BluetoothDevice.BOND_BONDED");
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // On a clean disconnect, the bond receiver is removed before the state is
                    // reported, so later bond broadcasts no longer reopen a session.
                    unRegistBindBroacast();
                    deviceState = JalraVoBLEDeviceState.STATE_DISCONNECTED;

                    mJalraVoBLEDeviceConnectionCB.onConnectionStateChange(deviceState);
                    onGATTDisconnected();
                    Log.i(TAG, "onConnectionStateChange BluetoothProfile.STATE_DISCONNECTED");
                }
            } else if (status==19&&newState == BluetoothProfile.STATE_DISCONNECTED) { // 19: 对端断开连接
                // Unlike the clean disconnect, this branch neither sets deviceState nor notifies
                // the listener itself; that is left to disconnect(null).
                if (deviceState == JalraVoBLEDeviceState.STATE_CONNECTED) {
                    // 异常断开
                    onGATTDisconnected();
                    Log.e(TAG, "devuser onConnectionStateChange error " + status);
                }
                disconnect(null);
                Log.i(TAG, "devuser onConnectionStateChange BluetoothProfile.STATE_DISCONNECTED");
            }else if (status != BluetoothGatt.GATT_SUCCESS) {
                // 异常断开
                writeLog("not BluetoothGatt.GATT_SUCCESS onConnectionStateChange status:" + status + ", new State:" + newState
                        + ", deviceState:" + deviceState);
                if (deviceState == JalraVoBLEDeviceState.STATE_CONNECTED) {
                    onGATTDisconnected();
                    Log.e(TAG, "devuser onConnectionStateChange error " + status);
                }
                disconnect(null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            onMyServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            onMyCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onMyCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            onMyDescriptorWrite(gatt, descriptor, status);
        }
    };

    /////////////////////////////////////////// Customized Abstract Method  /////////////////////////////////////////////////////
    public abstract void onBonded();

    public abstract void onConnected();

    public abstract void onMyCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    public abstract void onMyCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    public abstract void onMyServicesDiscovered(BluetoothGatt gatt, int status);

    public abstract void onMyDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

    /**
     * Called on every clean disconnect, but on a failing status only when deviceState was
     * CONNECTED at the time.
     */
    public abstract void onGATTDisconnected();

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /////////////////////////////////////////// API  /////////////////////////////////////////////////////

    public JalraVoBLEDevice(BluetoothDevice device,Context context) {
        // The constructor does no Bluetooth work; nothing happens until connect() is called.
        this.mBluetoothDevice = device;
        this.mContext = context;
    }

    /**
     * 功能描述:连接BLE设备
     * 
     * @param connectionCB 绑定状态的回调接口
     */
    public void connect(JalraVoBLEDeviceConnectionCB connectionCB) {
        Log.e(TAG,"devuser is connect start +++++");
        bonded = false;
        mJalraVoBLEDeviceConnectionCB = connectionCB;
        // deviceState stays DISCONNECTING through the pairing and connection setup until a
        // disconnect branch or a subclass changes it.
        deviceState = JalraVoBLEDeviceState.STATE_DISCONNECTING;
        // Besides choosing the path, this cancels any bonding already in progress, so the pairing
        // below starts from a fresh createBond.
        checkBondState(mBluetoothDevice.getBondState());
        if (mBindRegisterState == BindRegisterState.UNREGISTED) {
            mNeedUnRegister = true;
            registBindBroacast();
            // Without a PIN, discovery runs for about one second on the calling thread, then any
            // bond process is cancelled and createBond is invoked; the receiver opens the GATT
            // session once the bond completes.
            if(TextUtils.isEmpty(mPinCode)) {
                BluetoothAdapter.getDefaultAdapter().startDiscovery();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                boolean cancelBond = cancelBond();
                Log.i(TAG, "BluetoothDevice.cancelBond :" + cancelBond);
                pairDevice();
            } else {
                setBluetoothPairingPin(mBluetoothDevice,mPinCode);
            }
        } else {
            mNeedUnRegister = false;
            // An already bonded device skips the receiver entirely, so mNeedUnRegister stays false
            // and the clean-disconnect branch will not unregister anything.
            mBluetoothGatt = mBluetoothDevice.connectGatt(mContext, false, mGattCallback);
        }
    }

    /** pin 码 */
    protected String mPinCode;

    /**
     * Must be called before connect(), which reads mPinCode to choose the pairing path; the
     * receiver reads it again when a pairing request arrives.
     */
    public void setPinCode(String pinCode){
        mPinCode = pinCode;
    }

    public void disconnect(final JalraVoBLEDeviceConnectionCB connectionCB) {
    }

    public void readBatteryLevel(JalraVoBLEReadBatteryCB readBatteryCB) {
    }

    /** 判断设备的绑定状态 */
    private void checkBondState(int state){
        Log.i(TAG,"getBondState:"+state);
        if (state == BluetoothDevice.BOND_BONDED) {
            mBindRegisterState = BindRegisterState.REGISTED;
        }else {
            mBindRegisterState = BindRegisterState.UNREGISTED;
        }
        if(state== BluetoothDevice.BOND_BONDING){
            boolean cancelBondProcess= cancelBond();
            Log.i(TAG, "BluetoothDevice.BOND_BONDING :" + cancelBondProcess);
        }
    }

    /**
     * 添加的描述: 获得蓝牙设备的信息
     * @return device 蓝牙设备的信息
     */
    public BluetoothDevice getDevInfo(){
        return mBluetoothDevice;
    }

    private void registBindBroacast() {
        // connect() calls this only in the UNREGISTED state, so the guard here matches that path;
        // the pairing-request action is added only on KitKat and later.
        if (mBindRegisterState == BindRegisterState.UNREGISTED) {
            Log.i(TAG, "registBindBroadcast");

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
            }

            mContext.registerReceiver(mBondingBroadcastReceiver, intentFilter);
        }
    }

    /** 注销配对状态广播 */
    protected void unRegistBindBroacast() {
        if (mNeedUnRegister) {
            Log.i(TAG, "unRegistBindBroacast");
            // Inside this branch the flag is true, so the XOR sets it to false before
            // unregistering, which turns a second call into a no-op.
            mNeedUnRegister ^= true;
            mContext.unregisterReceiver(mBondingBroadcastReceiver);
        }
    }

    /**
     * Calls the hidden cancelBondProcess method by reflection; returns false when the method is
     * missing or any exception is thrown.
     */
    public boolean cancelBond() {
        boolean result = false;
        try {
            Method createBondMethod = mBluetoothDevice.getClass().getMethod("cancelBondProcess");
            result = (Boolean) createBondMethod.invoke(mBluetoothDevice);
        } catch (Exception e) {
            Log.i(TAG, "cancelBondProcess exception:" + e.getMessage());
        }
        return result;
    }


    /**
     * 设置配对 PIN 码并发起配对。
     */
    public void setBluetoothPairingPin(BluetoothDevice device, String pin) {
        Log.i(TAG, "setPairingConfirmation: begin");

        byte[] pinBytes = new String(pin).getBytes();
        try {
            // If setPin cannot be found or invoked, the outer catch skips pairDevice, so no bond
            // is started.
            Method setPinMethod = device.getClass().getMethod("setPin", byte[].class);
            setPinMethod.invoke(device, pinBytes);

            try {
                // The order is fixed: setPin first, then createBond, then cancelPairingUserInput,
                // so the PIN is already set when the system asks for it.
                pairDevice();
                Method cancelPairUserInput = device.getClass().getMethod("cancelPairingUserInput");
                Boolean cancelResult = (Boolean) cancelPairUserInput.invoke(device);
                Log.i(TAG, "cancelPairingUserInput invoke:" + cancelResult);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "setPairingConfirmation:" + e.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "setBluetoothPairingPin:" + e.getMessage());
        }
    }

    /**
     * Invokes the hidden createBond method by reflection; its Boolean result is only logged, and a
     * failure leaves the device unbonded without telling any callback.
     */
    private void pairDevice() {
        Boolean returnValue = false;
        try {
            Method createBondMethod = mBluetoothDevice.getClass().getMethod("createBond");
            returnValue = (Boolean) createBondMethod.invoke(mBluetoothDevice);
            Log.e(TAG,"devuser is pairDevice +++++" );
            Log.i(TAG, "createBondMethod invoke:" + returnValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeLog(String message){
        // Messages that are null or empty are dropped, just as every message is dropped while no
        // listener is set.
        if (logListener!=null && !TextUtils.isEmpty(message)) {
            logListener.log(message);
        }
    }

    public void setLogListener(LogListener logListener) {
        this.logListener = logListener;
    }
}
