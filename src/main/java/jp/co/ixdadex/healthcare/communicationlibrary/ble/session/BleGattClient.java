/*
 * Wraps one BluetoothDevice and its BluetoothGatt handle for a BLEGattClientCallback supplied at
 * construction. The anonymous gattCallback receives the Android stack's GATT events, logs several
 * of them, and forwards all but onReliableWriteCompleted to that callback. The synchronized public
 * methods send GATT, MTU, priority and bonding requests. The gatt field is shared state: each GATT
 * request checks it and skips the stack call while it is null, and close() releases and clears it.
 * Several methods reach hidden platform methods through Reflection, some only on API levels below
 * KitKat or Android S.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ble.session;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.interfaces.BLEGattClientCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugObject;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.Reflection;

/**
 * This class encapsulates BLE functionalities required to access a Peripheral.<br>
 * <br>
 * This class receives callback events from BLE Stack and notifies them to upper class.
 */
public class BleGattClient {
	/**
	 * Built once from the device address and used as the routine field of this instance's log
	 * lines.
	 */
	public final String logTag;
	public final BLEGattClientCallback callback;
	public final Context context;
	public final BluetoothDevice device;
	/**
	 * May be null: the constructor and close() set it to null, and every method that uses it
	 * checks for null first.
	 */
	public BluetoothGatt gatt;
	/**
	 * Holds a BluetoothProfile STATE_* value, written by onConnectionStateChange before it takes
	 * the lock.
	 */
	public int connectionState;
	public DebugObject debugObject = new DebugObject();
	public final BluetoothGattCallback gattCallback = new BluetoothGattCallback()
	{
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
		{
			if (gatt != null)
			{
				gatt.getDevice().getAddress();
			}
			if (characteristic != null)
			{
				characteristic.getUuid();
			}
			if (characteristic != null)
			{
				characteristic.getValue();
			}
			// A null characteristic is passed through as is, so the upper callback must accept
			// null.
			BleGattClient.this.callback.onCharacteristicChanged(characteristic);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
		{
			if (gatt != null)
			{
				gatt.getDevice().getAddress();
			}
			if (characteristic != null)
			{
				characteristic.getUuid();
			}
			if (characteristic != null)
			{
				characteristic.getValue();
			}
			BleGattClient.this.callback.onCharacteristicRead(characteristic, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
		{
			if (gatt != null)
			{
				gatt.getDevice().getAddress();
			}
			if (characteristic != null)
			{
				characteristic.getUuid();
			}
			BleGattClient.this.callback.onCharacteristicWrite(characteristic, status);
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
		{
			String address = gatt != null ? gatt.getDevice().getAddress() : null;
			DebugLog.i("[BLE]", "BLEGattClient", "onConnectionStateChange", DebugLog.eLogKind.S, address, ",", status, ",", newState);
			// Any status other than GATT_SUCCESS is reported as STATE_DISCONNECTED whatever
			// newState says. For example, a failure status that arrives with STATE_CONNECTED is
			// still passed up as disconnected.
			if (status != BluetoothGatt.GATT_SUCCESS)
			{
				BleGattClient.this.connectionState = BluetoothProfile.STATE_DISCONNECTED;
			}
			else
			{
				BleGattClient.this.connectionState = newState;
			}
			// Holding the instance lock keeps the upper callback from running at the same time as
			// any synchronized request method of this client.
			synchronized (BleGattClient.this)
			{
				BleGattClient.this.callback.onConnectionStateChange(gatt, BleGattClient.this.device, status, BleGattClient.this.connectionState);
			}
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
		{
			String address = gatt != null ? gatt.getDevice().getAddress() : null;
			UUID uuid = descriptor != null ? descriptor.getUuid() : null;
			byte[] value = descriptor != null ? descriptor.getValue() : null;
			DebugLog.i("[BLE]", "BLEGattClient", "onDescriptorRead", DebugLog.eLogKind.M, address, ",", uuid, ",", status, ",", value);
			BleGattClient.this.callback.onDescriptorRead(descriptor, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
		{
			String address = gatt != null ? gatt.getDevice().getAddress() : null;
			UUID uuid = descriptor != null ? descriptor.getUuid() : null;
			DebugLog.i("[BLE]", "BLEGattClient", "onDescriptorWrite", DebugLog.eLogKind.M, address, ",", uuid, ",", status);
			BleGattClient.this.callback.onDescriptorWrite(descriptor, status);
		}

		@Override
		public void onMtuChanged(BluetoothGatt gatt, int mtu, int status)
		{
			String address = gatt != null ? gatt.getDevice().getAddress() : null;
			DebugLog.i("[BLE]", "BLEGattClient", "onMtuChanged", DebugLog.eLogKind.M, address, ",", status, ",", mtu);
			// The stack reports the full ATT MTU, and 3 bytes are subtracted for the ATT header,
			// which reverses the +3 in requestMtu. For example, an MTU of 247 is reported as 244
			// usable bytes.
			BleGattClient.this.callback.onMtuChanged(mtu - 3, status);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status)
		{
			String address = gatt != null ? gatt.getDevice().getAddress() : null;
			DebugLog.i("[BLE]", "BLEGattClient", "onServicesDiscovered", DebugLog.eLogKind.S, address, ",", status);
			// This is where the result of discoverServices() arrives, since that method only
			// reports whether the request was started.
			BleGattClient.this.callback.onServicesDiscovered(status);
		}

		@Override
		public void onReliableWriteCompleted(BluetoothGatt gatt, int status)
		{
			if (gatt != null)
			{
				gatt.getDevice().getAddress();
			}
		}
	};

	/***
     * This constructor constructs a new instance of BleGattClient.
     *
     * @param device device
     * @param context context
     * @param callback BLE callback
     */

	public BleGattClient(final BluetoothDevice device, Context context, final BLEGattClientCallback callback)
	{
		gatt = null;
		connectionState = BluetoothProfile.STATE_DISCONNECTED;
		// A null callback is rejected before any final field is set. A null device is not checked
		// here, and it fails at the getAddress call below.
		if (callback == null) {
			throw new IllegalArgumentException("BluetoothDevice:" + device + ", Context:" + context + "BLEGattClientCallback:" + callback);
		}
		logTag = "BLEGattClient(" + device.getAddress() + ")";
		this.context = context;
		this.device = device;
		this.callback = callback;
	}

	/***
     * disconnect
     */

	public synchronized void disconnect()
	{
		// This only asks the stack to disconnect and keeps the handle. The outcome arrives through
		// onConnectionStateChange, and close() is still what releases the handle.
		if (gatt != null) {
			gatt.disconnect();
			DebugLog.i("[BLE]", logTag, "disconnect", DebugLog.eLogKind.M, gatt);
		}
	}

	/***
     * close
     */

	public synchronized void close()
	{
		if (gatt != null)
		{
			gatt.close();
			DebugLog.i("[BLE]", logTag, "close", DebugLog.eLogKind.M, gatt);
		}
		// Clearing the handle makes a second close() harmless and makes later GATT requests return
		// false until a new handle is assigned.
		gatt = null;
	}

	/***
     * discover services
     */

	public synchronized boolean discoverServices()
	{
		boolean result = false;

		if (gatt != null) {
			// True only means the stack accepted the request; the result comes later through
			// onServicesDiscovered.
			result = gatt.discoverServices();
		}

		DebugLog.i("[BLE]", logTag, "discoverServices", DebugLog.eLogKind.E, result);
		return result;
	}

	/***
     * write descriptor
     *
     * @param descriptor descriptor
     */

	public synchronized boolean writeDescriptor(BluetoothGattDescriptor descriptor)
	{
		// The descriptor must be non-null, because its UUID and value are read before the gatt
		// null check.
		UUID uuid = descriptor.getUuid();
		byte[] value = descriptor.getValue();
		DebugLog.i("[BLE]", logTag, "writeDescriptor", DebugLog.eLogKind.M, uuid, ",", value);

		boolean result = false;
		if (gatt != null)
		{
			// The write result is delivered later through onDescriptorWrite; this boolean only
			// says whether the write was queued.
			result = gatt.writeDescriptor(descriptor);
		}

		return result;
	}

	/***
     * get connection state
     */

	public synchronized int getConnectionState()
	{
		int result = connectionState;

		// The context must be non-null here. The cached connectionState is returned only if no
		// BluetoothManager is available or device is null.
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		if (manager != null)
		{
			if (device != null)
			{
				// The BluetoothManager's live GATT profile state takes precedence over the value
				// cached from the last callback.
				result = manager.getConnectionState(device, BluetoothProfile.GATT);
			}
		}

		return result;
	}

	/***
     * request mtu
     *
     * @param mtu mtu
     */

	public synchronized boolean requestMtu(int mtu)
	{
		DebugLog.i("[BLE]", logTag, "requestMtu", DebugLog.eLogKind.S, mtu);
		boolean result = false;

		// Below Lollipop, or with no handle, nothing is sent and false is returned.
		if ((gatt != null) && (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT))
		{
			// Adds the 3-byte ATT header so that the caller's value is a payload size. For
			// example, requestMtu(244) asks the stack for 247, and onMtuChanged later reports 247
			// - 3 = 244.
			result = gatt.requestMtu(mtu + 3);
		}

		DebugLog.i("[BLE]", logTag, "requestMtu", DebugLog.eLogKind.E, result);
		return result;
	}

	/***
     * Refresh GATT
     */

	public synchronized boolean refreshGatt()
    {
        boolean result = false;
        if (gatt != null)
        {
            try
            {
                // Calls the method named "refresh" on the handle through Reflection. Any of the
                // caught exceptions is logged and leaves the result false.
                result = (boolean) Reflection.invokeMethod(gatt, "refresh", null, null);
            }
            catch (IllegalAccessException | NoSuchMethodException | IllegalArgumentException | InvocationTargetException | NullPointerException e)
            {
                DebugLog.e("[BLE]", logTag, "refreshGatt", DebugLog.eLogKind.M, e, "refreshGatt exception. ", e.getMessage());
            }
        }
        DebugLog.i("[BLE]", logTag, "refreshGatt", DebugLog.eLogKind.M, result);

        return (result);
    }

	/***
     * set connection priority
     *
     * @param connectionPriority connection priority
     */

    public synchronized boolean requestConnectionPriority(int connectionPriority)
    {
        DebugLog.i("[BLE]", logTag, "requestConnectionPriority", DebugLog.eLogKind.S, connectionPriority);

        boolean result = false;
        if ((gatt != null) && (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT))
        {
            // The value is passed straight to the stack, for example one of the BluetoothGatt
            // CONNECTION_PRIORITY_* constants.
            result = gatt.requestConnectionPriority(connectionPriority);
        }

        DebugLog.i("[BLE]", logTag, "requestConnectionPriority", DebugLog.eLogKind.E, result);

        return (result);
    }

/*
 * Bond
 */

	/***
     * is bonded
     */

	public boolean isBonded()
    {
        boolean result = false;
        synchronized (this) {
            BluetoothDevice device = this.device;
            // Only BOND_BONDED counts as bonded; a bond that is still in progress (BOND_BONDING)
            // or absent returns false.
            if (device.getBondState() == BluetoothDevice.BOND_BONDED)
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }
        return (result);
    }

	/***
     * create bond
     */

	public synchronized boolean createBond()
	{
		final String routineName = "createBond";
		if (device == null)
		{
			DebugLog.i("[BLE]", logTag, routineName, DebugLog.eLogKind.M, "device is not available");
			DebugLog.i("[BLE]", logTag, routineName, DebugLog.eLogKind.E, false);
			return false;
		}

		boolean result = false;

		// From KitKat on, the public API is called directly; older releases reach the same-named
		// method through Reflection, and a reflection failure is logged and returns false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			// True means bonding was started, not that it has finished; the final state is later
			// reported through the platform's bond state broadcasts.
			result = device.createBond();
		}
		else
		{
			try
			{
				result = (boolean) Reflection.invokeMethod(device, "createBond", null, null);
			}
			catch (IllegalAccessException | NoSuchMethodException | IllegalArgumentException | InvocationTargetException | NullPointerException e)
			{
				BleLogger.logError(logTag, DebugLog.eLogKind.M, e, "createBond exception. ", e.getMessage());
			}
		}

		DebugLog.i("[BLE]", logTag, routineName, DebugLog.eLogKind.E, result);
		return (result);
	}

	/***
     * remove bond
     */

	public synchronized boolean removeBond()
	{
		final String routineName = "removeBond";
		if (device == null)
		{
			DebugLog.i("[BLE]", logTag, routineName, DebugLog.eLogKind.M, "device is not available");
			DebugLog.i("[BLE]", logTag, routineName, DebugLog.eLogKind.E, false);
			return false;
		}

		// The initial true is always overwritten, either by the reflected call's result or by
		// false in the catch block.
		boolean result = true;
		try
		{
			result = (boolean)Reflection.invokeMethod(device, "removeBond", null, null);
		}
		catch (IllegalAccessException | NoSuchMethodException | IllegalArgumentException | InvocationTargetException | NullPointerException e)
		{
			DebugLog.e("[BLE]", logTag, routineName, DebugLog.eLogKind.M, "removeBond exception. ", e.getMessage());
			result = false;
		}

		DebugLog.i("[BLE]", logTag, routineName, DebugLog.eLogKind.E, result);

		return (result);
	}

	/***
     * cancel bond
     */

	public synchronized boolean cancelBond()
	{
		final String routineName = "cancelBond";
		if (device == null)
		{
			DebugLog.i("[BLE]", logTag, routineName, DebugLog.eLogKind.M, "device is not available");
			DebugLog.i("[BLE]", logTag, routineName, DebugLog.eLogKind.E, false);
			return false;
		}

		boolean result = true;
		try
		{
			// The platform method used here is named "cancelBondProcess", not "cancelBond".
			result = (boolean)Reflection.invokeMethod(device, "cancelBondProcess", null, null);
		}
		catch (IllegalAccessException | NoSuchMethodException | IllegalArgumentException | InvocationTargetException | NullPointerException e)
		{
			DebugLog.e("[BLE]", logTag, routineName, DebugLog.eLogKind.M, e, "cancelBondProcess exception. ", e.getMessage());
			result = false;
		}

		DebugLog.i("[BLE]", logTag, routineName, DebugLog.eLogKind.E, result);
		return (result);
	}

	/**
     * set pairing confirmation
     */

	public synchronized boolean setPairingConfirmation(boolean confirm)
    {
        final String routineName = "setPairingConfirmation";
        if (device == null)
        {
            DebugLog.i("[BLE]", logTag, routineName, DebugLog.eLogKind.M, "device is not available");
            DebugLog.i("[BLE]", logTag, routineName, DebugLog.eLogKind.E, false);
            return (false);
        }

        boolean result = false;

        // Same version split as createBond: the public method from KitKat on, and Reflection with
        // a boolean parameter type before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            result = device.setPairingConfirmation(confirm);
        }
        else
        {
            try
            {
                result = (boolean) Reflection.invokeMethod(device, "setPairingConfirmation", new Class[]{boolean.class}, new Object[]{ confirm });
            }
            catch (IllegalAccessException | NoSuchMethodException | IllegalArgumentException | InvocationTargetException | NullPointerException e)
            {
                DebugLog.e("[BLE]", logTag, routineName, DebugLog.eLogKind.M, e, "setPairingConfirmation exception. ", e.getMessage());
            }
        }

        DebugLog.i("[BLE]", logTag, routineName, DebugLog.eLogKind.E, result);
        return (result);
	}

	/***
     * set PIN
     */

	public synchronized boolean setPin(String pinCode) {
		final String routineName = "setPin";
		DebugLog.i("[BLE]", logTag, routineName, DebugLog.eLogKind.S);
		if (device == null) {
			DebugLog.i("[BLE]", logTag, routineName, DebugLog.eLogKind.M, "device is not available");
			DebugLog.i("[BLE]", logTag, routineName, DebugLog.eLogKind.E, false);
			return false;
		}

		boolean result = false;

		byte[] pinBytes = null;
		try {
			// The PIN string is turned into bytes by the device's "convertPinToBytes" method
			// through Reflection. A failure leaves pinBytes null, which takes the warning branch
			// below and returns false.
			pinBytes = (byte[]) Reflection.invokeMethod(device, "convertPinToBytes", new Class[]{String.class}, new Object[]{pinCode});
		} catch (IllegalAccessException | NoSuchMethodException | IllegalArgumentException
				| InvocationTargetException | NullPointerException e) {
			BleLogger.logError(logTag, DebugLog.eLogKind.M, e, "convertPinToBytes exception. ", e.getMessage());
		}
		if (pinBytes != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				result = device.setPin(pinBytes);
			}
			else
			{
				try
				{
					result = (boolean) Reflection.invokeMethod(device, "setPin", new Class[] { byte[].class }, new Object[] { pinBytes });
				}
				catch (IllegalAccessException | NoSuchMethodException | IllegalArgumentException | InvocationTargetException | NullPointerException e)
				{
					DebugLog.e("[BLE]", logTag, routineName, DebugLog.eLogKind.M, e, "setPin exception. ", e.getMessage());
				}
			}
		} else {
			DebugLog.w("[BLE]", logTag, routineName, DebugLog.eLogKind.M, "pinCode is illegal.");
		}

		DebugLog.i("[BLE]", logTag, routineName, DebugLog.eLogKind.E, result);
		return (result);
	}

	/***
     * set passkey
     */

	public synchronized boolean setPasskey(String passkeyStr)
	{
		final String routineName = "setPasskey";
        DebugLog.i("[BLE]", logTag, routineName, DebugLog.eLogKind.S);

        Object iBluetooth = null;
        Class<BluetoothDevice> bdClass = BluetoothDevice.class;
        Class bdClassTypes[] = {BluetoothDevice.class, boolean.class, Integer.TYPE, byte[].class};
        Object bdClassArgs[];

        boolean result = false;

        try
        {
            // The passkey must be a decimal integer string. A non-numeric string makes parseInt
            // throw NumberFormatException, which is not among the caught types and so leaves this
            // method.
            int passkey = Integer.parseInt(passkeyStr);
            ByteBuffer byteBuffer = ByteBuffer.allocate(0x04);
            // The int is written into 4 bytes in the platform's native byte order. For example,
            // "1234" becomes the int 1234, and its four-byte layout depends on the device's
            // endianness.
            byteBuffer.order(ByteOrder.nativeOrder());
            byteBuffer.putInt(passkey);
            byte[] pinBytes = byteBuffer.array();

            // Calls the static "getService" of BluetoothDevice through Reflection to get the
            // service object that owns "setPasskey".
            iBluetooth = Reflection.invokeMethod(bdClass, "getService", null, null);
            // The argument order (device, true, length 4, bytes) must match bdClassTypes exactly,
            // or the reflective lookup fails with one of the caught exceptions.
            bdClassArgs = new Object[]{device, true, pinBytes.length, pinBytes};
            result = (boolean) Reflection.invokeMethod(iBluetooth, "setPasskey", bdClassTypes, bdClassArgs);
        }
        catch (IllegalAccessException | NoSuchMethodException | IllegalArgumentException | InvocationTargetException | NullPointerException e)
        {
            DebugLog.e("[BLE]", logTag, routineName, DebugLog.eLogKind.M, e, "setPasskey exception. ", e.getMessage());
        }

		DebugLog.i("[BLE]", logTag, routineName, DebugLog.eLogKind.E, result);
		return (result);
	}

	/***
     * set alias
     */

	public synchronized boolean setAlias(String alias) {
		final String routineName = "setAlias";
        DebugLog.i("[BLE]", logTag, routineName, DebugLog.eLogKind.S, alias);

        if (device == null)
        {
            DebugLog.e("[BLE]", logTag, routineName, DebugLog.eLogKind.M, "device is not available");
            return (false);
        }

        boolean result = false;
        // SecurityException is also caught, so a permission refusal is logged and the method
        // returns false instead of throwing.
        try
        {
            // Before Android S, "setAlias" is reached through Reflection and returns a boolean.
            // From S on, the public method returns an int status code.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
            {
                result = (boolean) Reflection.invokeMethod(device, "setAlias", new Class[]{String.class}, new Object[]{alias});
            }
            else
            {
                // 0 is BluetoothStatusCodes.SUCCESS; any other status leaves the result false.
                if(device.setAlias(alias) == 0)
                {
                    result = true;
                }
            }
        }
        catch (IllegalAccessException | SecurityException | NoSuchMethodException | IllegalArgumentException | InvocationTargetException | NullPointerException e)
        {
            DebugLog.e("[BLE]", logTag, routineName, DebugLog.eLogKind.M, e, "setAlias exception. ", e.getMessage());
        }

		DebugLog.i("[BLE]", logTag, routineName, DebugLog.eLogKind.E, result);
		return (result);
	}

}
