/*
 * Connects one BLE health device and then drives it in one of two modes chosen at connect time:
 * standard profile requests routed through a two-state state machine into OHQBleStpDevice actions,
 * or the wellness link, where a notification subscription and an access-start system command must
 * finish before the device counts as connected. Public calls check state under this object's lock,
 * record the one outstanding system command, WL command or details request, and post the actual
 * GATT work to the BLE device's handler thread. Notifications come back through wlCallback and are
 * routed by characteristic UUID to the RX reassembler, the system response matcher or the details
 * reader. Every result and state change is handed to the app on this object's own callback thread.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.BLECharacteristic;
import jp.co.ixdadex.healthcare.communicationlibrary.ble.BLEDescriptor;
import jp.co.ixdadex.healthcare.communicationlibrary.ble.BLEDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.ble.constant.BLEDeviceState;
import jp.co.ixdadex.healthcare.communicationlibrary.ble.constant.BLEUuids;
import jp.co.ixdadex.healthcare.communicationlibrary.ble.constant.BLEWriteType;
import jp.co.ixdadex.healthcare.communicationlibrary.ble.interfaces.BLEOnGattCommunicationCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant.OHQConnectionState;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant.OHQDeviceDetailsKey;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant.OHQErrorCode;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant.OHQProtocol;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant.OHQSettingKeys;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant.OHQWlCommandState;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQOnDeviceStateChangeCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQOnGetDeviceDetailsCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQOnReceiveSysCommandCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQOnReceiveWlCommandCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQOnStreamingCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Define.EIssueEventResult;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.IAction;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.State;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.StateMachine;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * The OHQDevice of a BLE health device. It connects the device's GATT and then speaks either the
 * standard profiles (OHQBleStpDevice, whose requests run as events of this device's state
 * machine) or the wellness link (WLP): system commands are 20-byte values on the wellness link's
 * system characteristic; WL command packets, whose first byte is their length, are written to the
 * TX characteristic and answered on the RX characteristic, both in pieces of up to 20 bytes.
 */
public class OHQBleDevice implements OHQDevice, OHQWlpDevice {

    public static final String TAG = "OHQBleDevice";
    /** Largest piece of a packet in one write or notification. */
    public static final int CHUNK_SIZE = 20;
    /** Largest WL command packet (its length fits in its first byte). */
    public static final int MAX_COMMAND_SIZE = 200;

    /**
     * Used only to open the per-device SharedPreferences in getPreferences.
     */
    public final Context context;
    public final BLEDevice mBleDevice;
    /** Thread on which listeners and callbacks are called. */
    public final Handler handler;
    /**
     * Shares this device's state machine: its actions run as the CONNECTED state's transactions
     * built in buildStateMachine.
     */
    public final OHQBleStpDevice stpDevice;
    public final StateMachine stateMachine;

    /**
     * Chosen in connect and read again on BLE connect and disconnect to decide between the
     * wellness link set-up and the standard profile events.
     */
    public int protocol = OHQProtocol.OHQLIB_PROTOCOL_STP;
    /**
     * Written only through changeState under this object's lock; connect and connectCancel use it
     * as their precondition.
     */
    public int deviceState = OHQConnectionState.OHQLIB_DRIVER_CON_STATE_DISCONNECT;
    /**
     * Stored as passed to connect; nothing else in this class reads it.
     */
    public byte[] connectData = null;
    /**
     * Guarded by its own monitor so the parameter calls need not take the device lock.
     */
    public final Bundle deviceParameter = new Bundle();
    public OHQOnDeviceStateChangeCallback stateChangeCallback = null;

    // Wellness link
    public OHQOnReceiveWlCommandCallback wlCommandCallback = null;
    public OHQOnReceiveSysCommandCallback sysCommandCallback = null;
    public OHQOnStreamingCallback streamingCallback = null;
    /**
     * Kept as given, or replaced by a new empty list on null, by setNotificationSetting; nothing
     * else in this class reads it.
     */
    public ArrayList<OHQNotificationSetting> notificationSettings = new ArrayList<>();
    /**
     * Moves SENDING, WAITING_RESPONSE, then IDLING on a reply, timeout or disconnect, and becomes
     * RECEIVING while a multi-piece reply is still being collected; each change happens under this
     * object's lock.
     */
    public int wlCommandState = OHQWlCommandState.WL_COMMAND_STATE_IDLING;
    /**
     * The single WL command awaiting its reply; non-null makes sendWlCommand answer busy, and null
     * makes a complete RX packet count as streaming data.
     */
    private OHQWlCommand pendingWlCommand = null;
    private int wlRetries = 0;
    /**
     * Holds the RX pieces of the packet being reassembled; it is reset at each transmission so
     * pieces left from an earlier exchange are dropped.
     */
    private final ByteArrayOutputStream rxBuffer = new ByteArrayOutputStream();
    /**
     * Total packet length taken from the first byte of the first piece; 0 means no packet is in
     * progress.
     */
    private int rxExpected = 0;
    private OHQSysCommand pendingSysCommand = null;
    private OHQOnReceiveSysCommandCallback pendingSysCallback = null;
    private int sysRetries = 0;
    /**
     * Counts the two notification subscriptions still unconfirmed; the access-start command is
     * sent when it reaches zero.
     */
    private int notificationsPending = 0;
    /**
     * Maps each requested details key to the characteristic UUID whose read result is still
     * awaited, in request order.
     */
    private final LinkedHashMap<String, UUID> detailsPending = new LinkedHashMap<>();
    private Bundle details = null;
    private OHQOnGetDeviceDetailsCallback detailsCallback = null;

    /**
     * Kept as fields so removeCallbacks can find the very Runnable that postDelayed queued; a
     * fresh method reference would be a different object and would never be removed.
     */
    private final Runnable wlTimeout = this::onWlTimeout;
    private final Runnable sysTimeout = this::onSysTimeout;

    /**
     * The callback thread is named after the device address so several devices' threads can be
     * told apart.
     */
    public OHQBleDevice(Context context, BluetoothDevice device) {
        this.context = context;
        this.mBleDevice = new BLEDevice(context, device);
        HandlerThread thread = new HandlerThread("OHQ_CALLBACK(" + device.getAddress() + ")");
        thread.start();
        this.handler = new Handler(thread.getLooper());
        // Must be built before the state machine, because buildStateMachine reads this object's
        // action fields.
        this.stpDevice = new OHQBleStpDevice(this);
        this.stateMachine = buildStateMachine();
        // Registered last, so a BLE state change cannot reach onBleStateChange before the handler,
        // STP device and state machine exist.
        mBleDevice.setOnDeviceStateChangeListener(this::onBleStateChange);
    }

    /** DISCONNECTED and CONNECTED; while connected each standard profile event runs its action. */
    private StateMachine buildStateMachine() {
        StateMachine machine = new StateMachine(TAG + "(" + getDeviceAddress() + ")");
        State disconnected = new State(machine, null, null, null, "DISCONNECTED");
        State connected = new State(machine, null, null, null, "CONNECTED");
        // Only these two transactions name a target state, so they are the only ones that move the
        // machine between DISCONNECTED and CONNECTED, running the STP device's connect or
        // disconnect action on the way.
        disconnected.setTransaction("EVT_CONNECTED", null, connected, stpDevice.connectAction, null);
        connected.setTransaction("EVT_DISCONNECTED", null, disconnected, stpDevice.disconnectAction, null);
        OHQBleStpDevice s = stpDevice;
        // Each row pairs an event name with the action that handles it; request events and their
        // matching result events are paired row by row.
        Object[][] events = {
                {"EVT_DIS_GET_SYSTEM_ID", s.disGetSystemIdAction}, {"EVT_DIS_ON_GET_SYSTEM_ID", s.disOnGetSystemIdAction},
                {"EVT_CTS_SET_TIME", s.ctsSetTimeAction}, {"EVT_CTS_ON_SET_TIME", s.ctsOnSetTimeAction},
                {"EVT_CTS_NOTIFY_TIME", s.ctsNotifyTimeAction}, {"EVT_CTS_ON_NOTIFY_ENABLE", s.ctsOnNotifyEnableAction},
                {"EVT_CTS_ON_NOTIFY_TIME", s.ctsOnNotifyTimeAction},
                {"EVT_BAS_GET_BATTERY_LEVEL", s.basGetBatteryLevelAction}, {"EVT_BAS_ON_GET_BATTERY_LEVEL", s.basOnGetBatteryLevelAction},
                {"EVT_BAS_NOTIFY_BATTERY_LEVEL", s.basNotifyBatteryLevelAction},
                {"EVT_BLS_GET_MEASUREMENT", s.blsGetMeasurementAction}, {"EVT_BLS_ON_GET_MEASUREMENT", s.blsOnGetMeasurementAction},
                {"EVT_BLS_ON_FINISH_MEASUREMENT", s.blsOnFinishMeasurementAction},
                {"EVT_GLS_GET_MEASUREMENT", s.glsGetMeasurementAction}, {"EVT_GLS_ON_GET_MEASUREMENT", s.glsOnGetMeasurementAction},
                {"EVT_GLS_ON_FINISH_MEASUREMENT", s.glsOnFinishMeasurementAction},
                {"EVT_GLS_GET_NUMBER_OF_STORED_RECORDS", s.glsGetNumberOfStoredRecordsAction},
                {"EVT_GLS_ON_GET_NUMBER_OF_STORED_RECORDS", s.glsOnGetNumberOfStoredRecordsAction},
                {"EVT_PLXS_GET_MEASUREMENT", s.plxsGetMeasurementAction}, {"EVT_PLXS_ON_GET_MEASUREMENT", s.plxsOnGetMeasurementAction},
                {"EVT_PLXS_ON_FINISH_MEASUREMENT", s.plxsOnFinishMeasurementAction},
                {"EVT_PLXS_DELETE_STORED_RECORDS", s.plxsDeleteStoredRecordsAction},
                {"EVT_PLXS_ON_DELETE_STORED_RECORDS", s.plxsOnDeleteStoredRecordsAction},
                {"EVT_PLXS_GET_NUMBER_OF_STORED_RECORDS", s.plxsGetNumberOfStoredRecordsAction},
                {"EVT_PLXS_ON_GET_NUMBER_OF_STORED_RECORDS", s.plxsOnGetNumberOfStoredRecordsAction},
        };
        for (Object[] e : events) {
            // Registered on CONNECTED only, so these events have no transaction while the machine
            // is DISCONNECTED.
            connected.setTransaction(e[0], null, null, (IAction) e[1], null);
        }
        // Activated here, before any caller can issue an event.
        machine.active();
        return machine;
    }

    /** Runs a standard profile request now; false if the device is not in a state to take it. */
    public boolean sendEvent(String event, Object[] args) {
        // Runs on the caller's thread and reports only whether the machine accepted the event; a
        // request's outcome arrives later as a result event.
        return stateMachine.issueEventSync(event, args) == EIssueEventResult.SUCCESS;
    }

    /** Queues a standard profile result event. */
    public void postEvent(String event, Object... args) {
        // Queued rather than run at once so result events from GATT callbacks are handled in order
        // without running on the callback's stack.
        stateMachine.issueEventAsync(event, null, args);
    }

    /*============================================================================================*/
    /* OHQDevice                                                                                  */
    /*============================================================================================*/

    @Override
    public ErrorInfo connect(int connectType, int versionNumber, int transmissionInterval) {
        // With no advertisement data the stored connectData becomes null.
        return connect(connectType, null, versionNumber, transmissionInterval);
    }

    /**
     * @param connectType          OHQProtocol: WLP (wellness link) or STP (standard profiles)
     * @param device               the advertisement the device was found with (kept as is)
     * @param versionNumber        protocol version (not used by BLE)
     * @param transmissionInterval seconds to wait for the connection (0: 30)
     */
    @Override
    public synchronized ErrorInfo connect(int connectType, byte[] device, int versionNumber, int transmissionInterval) {
        if (connectType != OHQProtocol.OHQLIB_PROTOCOL_WLP && connectType != OHQProtocol.OHQLIB_PROTOCOL_STP) {
            return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_ILLEGAL_ARGUMENT);
        }
        // Only a fully disconnected device may connect, so a second connect while CONNECTING,
        // CONNECT or DISCONNECTING is refused.
        if (deviceState != OHQConnectionState.OHQLIB_DRIVER_CON_STATE_DISCONNECT) {
            return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_ILLEGAL_SATE);
        }
        protocol = connectType;
        connectData = device;
        // Seconds become milliseconds, with 0 or less meaning 30 seconds: 5 gives 5000 ms, 0 gives
        // 30000 ms.
        int timeoutMs = (transmissionInterval > 0 ? transmissionInterval : 30) * 1000;
        ErrorInfo result = mBleDevice.connect(timeoutMs);
        if (!result.isSuccess()) {
            return result;
        }
        // CONNECTING is reported only once the BLE layer has accepted the connect; CONNECT itself
        // comes later from onBleStateChange or, for the wellness link, from the access-start
        // reply.
        changeState(OHQConnectionState.OHQLIB_DRIVER_CON_STATE_CONNECTING,
                OHQConnectionState.OHQ_DRIVER_EVENT_BLE_DRIVER_STATE_NOTIFY, result);
        return result;
    }

    @Override
    public synchronized ErrorInfo connectCancel(ErrorInfo errorInfo) {
        if (deviceState == OHQConnectionState.OHQLIB_DRIVER_CON_STATE_DISCONNECT) {
            return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_ILLEGAL_SATE);
        }
        // DISCONNECTING is reported before the BLE disconnect is requested; the final DISCONNECT
        // and the failing of pending commands follow from onBleStateChange.
        changeState(OHQConnectionState.OHQLIB_DRIVER_CON_STATE_DISCONNECTING,
                OHQConnectionState.OHQ_DRIVER_EVENT_BLE_DRIVER_STATE_NOTIFY, errorInfo);
        mBleDevice.disconnect(errorInfo);
        return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS);
    }

    @Override
    public void setOnDeviceStateChangeCallback(OHQOnDeviceStateChangeCallback deviceStateChangeCallback) {
        this.stateChangeCallback = deviceStateChangeCallback;
    }

    @Override
    public ErrorInfo setDeviceParameter(Bundle argument) {
        // A null bundle is refused; otherwise its keys are merged in, replacing values with the
        // same key and keeping the rest.
        if (argument == null) {
            return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_ILLEGAL_ARGUMENT);
        }
        synchronized (deviceParameter) {
            deviceParameter.putAll(argument);
        }
        return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS);
    }

    @Override
    public Bundle getDeviceParameter(Collection<String> requestParameter) {
        Bundle result;
        synchronized (deviceParameter) {
            // Copied under the lock so the filtering below works on a snapshot that
            // setDeviceParameter cannot change.
            result = new Bundle(deviceParameter);
        }
        // Iterates over a copy of the key set because keys are removed from the bundle inside the
        // loop.
        for (String key : new ArrayList<>(result.keySet())) {
            // A null request returns every parameter; otherwise only keys named in the request
            // survive, and requested keys that were never set are absent.
            if (requestParameter != null && !requestParameter.contains(key)) {
                result.remove(key);
            }
        }
        return result;
    }

    @Override
    public String getDeviceAddress() {
        return mBleDevice.getAddress();
    }

    @Override
    public synchronized int getDeviceState() {
        return deviceState;
    }

    @Override
    public OHQWlpDevice getWlpApi() {
        return this;
    }

    @Override
    public OHQStpDevice getStpApi() {
        return stpDevice;
    }

    /**
     * The state is stored under the lock, but the listener is read once into a local and called on
     * the callback thread, so it never runs while this object is locked.
     */
    private void changeState(int state, int event, ErrorInfo reason) {
        synchronized (this) {
            deviceState = state;
        }
        final OHQOnDeviceStateChangeCallback callback = stateChangeCallback;
        if (callback != null) {
            handler.post(() -> callback.onDeviceStateChange(state, event, reason));
        }
    }

    /** The GATT is up (services known) or down. Runs on the BLE device's thread. */
    private void onBleStateChange(BLEDevice device, int state, ErrorInfo reason) {
        // For the wellness link the state stays CONNECTING here; the device becomes CONNECT only
        // after subscription and the access-start command succeed.
        if (state == BLEDeviceState.CONNECTED) {
            if (protocol == OHQProtocol.OHQLIB_PROTOCOL_WLP) {
                prepareWellnessLink();
            } else {
                changeState(OHQConnectionState.OHQLIB_DRIVER_CON_STATE_CONNECT,
                        OHQConnectionState.OHQ_DRIVER_EVENT_BLE_DRIVER_STATE_NOTIFY, reason);
                // Posted after CONNECT is reported, moving the state machine to CONNECTED so
                // standard profile events are accepted.
                postEvent("EVT_CONNECTED");
            }
        } else if (state == BLEDeviceState.DISCONNECTED) {
            // Read before the state is overwritten; a drop from CONNECT is reported as
            // communication unavailable, while a failed connect or a requested disconnect gets the
            // plain driver state event.
            boolean wasConnected = getDeviceState() == OHQConnectionState.OHQLIB_DRIVER_CON_STATE_CONNECT;
            // Runs before the state change so the failure callbacks of pending commands are
            // posted, and therefore delivered, ahead of the DISCONNECT notice on the same callback
            // thread.
            failPendingCommands(reason);
            changeState(OHQConnectionState.OHQLIB_DRIVER_CON_STATE_DISCONNECT,
                    wasConnected ? OHQConnectionState.OHQ_DRIVER_EVENT_COMMUNICATION_UNAVAILABLE
                            : OHQConnectionState.OHQ_DRIVER_EVENT_BLE_DRIVER_STATE_NOTIFY, reason);
            // Only standard profile connections ever moved the state machine to CONNECTED, so only
            // they post the event that moves it back.
            if (protocol == OHQProtocol.OHQLIB_PROTOCOL_STP) {
                postEvent("EVT_DISCONNECTED");
            }
        }
    }

    /*============================================================================================*/
    /* Wellness link                                                                              */
    /*============================================================================================*/

    private BLECharacteristic wlCharacteristic(UUID uuid) {
        // Looks the characteristic up under the full wellness link service UUID first and falls
        // back to the short service UUID, so either service form is accepted.
        BLECharacteristic c = mBleDevice.searchBLECharacteristic(BLEUuids.Service.IXDADEX_WELLNESS_LINK, uuid);
        return c != null ? c : mBleDevice.searchBLECharacteristic(BLEUuids.Service.IXDADEX_WELLNESS_LINK_SHORT, uuid);
    }

    /** Subscribes to the system and RX characteristics, then asks the device for access. */
    private void prepareWellnessLink() {
        // Installed before subscribing so the confirmations of the two subscriptions reach
        // onNotificationSet.
        mBleDevice.setOnGattCommunicationCallback(wlCallback);
        BLECharacteristic system = wlCharacteristic(BLEUuids.Characteristic.IXDADEX_WELLNESS_LINK_SYSTEM);
        BLECharacteristic rx = wlCharacteristic(BLEUuids.Characteristic.IXDADEX_WELLNESS_LINK_RX);
        // All three characteristics must exist, although TX is only looked up again when a WL
        // command is sent.
        if (system == null || rx == null || wlCharacteristic(BLEUuids.Characteristic.IXDADEX_WELLNESS_LINK_TX) == null) {
            DebugLog.e("[OHQ]", TAG, DebugLog.eLogKind.M, "no wellness link service");
            mBleDevice.disconnect(OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_ILLEGAL_CALL));
            return;
        }
        // Set before the requests so each confirmation counts down from two; if subscribing to
        // system fails, RX is never attempted because of the short-circuit.
        notificationsPending = 2;
        if (!mBleDevice.setNotificationValue(system, true).isSuccess()
                || !mBleDevice.setNotificationValue(rx, true).isSuccess()) {
            mBleDevice.disconnect(OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_COMMUNICATION_FAULT));
        }
    }

    /**
     * Runs once both subscriptions are confirmed, while the device is still CONNECTING.
     */
    private void onWellnessLinkSubscribed() {
        OHQSysCommand accessStart = new OHQSysCommand(OHQSysCommand.ACCESS_START_BLE_VALUE_TIMEOUT_DEFAULT, 1);
        accessStart.setReqCommandPacketData(OHQSysCommand.createAccessStartBleValue());
        // Calls startSysCommand directly, bypassing sendSysCommand's CONNECT check, which would
        // refuse it at this point; its private callback means the app's own system command
        // callback is not told about this exchange.
        ErrorInfo result = startSysCommand(accessStart, (command, errorInfo) -> {
            if (errorInfo.isSuccess()) {
                // Any failed access start, whether an error reply or the retries running out, ends
                // in a BLE disconnect, which then reports DISCONNECT through onBleStateChange.
                changeState(OHQConnectionState.OHQLIB_DRIVER_CON_STATE_CONNECT,
                        OHQConnectionState.OHQ_DRIVER_EVENT_WLP_PREPARE_COMPLETED, errorInfo);
            } else {
                mBleDevice.disconnect(errorInfo);
            }
        });
        if (!result.isSuccess()) {
            mBleDevice.disconnect(result);
        }
    }

    public final BLEOnGattCommunicationCallback wlCallback = new BLEOnGattCommunicationCallback() {
        @Override
        public void onNotificationSet(BLECharacteristic characteristic, ErrorInfo result) {
            if (!result.isSuccess()) {
                mBleDevice.disconnect(OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_COMMUNICATION_FAULT));
                return;
            }
            // Only the second successful confirmation reaches zero and starts the access-start
            // command; a failed one disconnects instead of counting down.
            if (--notificationsPending == 0) {
                onWellnessLinkSubscribed();
            }
        }

        @Override
        public void onCharacteristicWrite(BLECharacteristic characteristic, ErrorInfo result) {
            if (!result.isSuccess()) {
                // A failed write is only logged; the waiting command then ends through its reply
                // timeout and retries.
                DebugLog.w("[OHQ]", TAG, DebugLog.eLogKind.M, "write failed ", characteristic.getUuid(), result);
            }
        }

        @Override
        public void onCharacteristicChanged(BLECharacteristic characteristic, byte[] value, ErrorInfo result) {
            // The RX, system and detail paths are chosen by comparing the parsed UUID with the
            // wellness link characteristic UUIDs.
            UUID uuid = UUID.fromString(characteristic.getUuid());
            if (uuid.equals(BLEUuids.Characteristic.IXDADEX_WELLNESS_LINK_RX)) {
                onRxPiece(value);
            } else if (uuid.equals(BLEUuids.Characteristic.IXDADEX_WELLNESS_LINK_SYSTEM)) {
                onSysResponse(value);
            } else {
                // Any other characteristic's value, including Device Information read results,
                // goes to onDetailRead, which ignores UUIDs it is not waiting for.
                onDetailRead(uuid, value, result);
            }
        }

        @Override
        public void onDescriptorWrite(BLEDescriptor descriptor, ErrorInfo result) {
        }

        @Override
        public void onDescriptorChanged(BLEDescriptor descriptor, byte[] value, ErrorInfo result) {
        }

        @Override
        public void onMtuChanged(int mtu, ErrorInfo result) {
        }
    };

    @Override
    public ErrorInfo sendSysCommand(OHQSysCommand sysCommand) {
        // App system commands need a fully prepared link; the access-start command during set-up
        // uses startSysCommand directly instead.
        if (getDeviceState() != OHQConnectionState.OHQLIB_DRIVER_CON_STATE_CONNECT) {
            return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_ILLEGAL_SATE);
        }
        return startSysCommand(sysCommand, sysCommandCallback);
    }

    /**
     * Accepts a request of at most CHUNK_SIZE bytes because it is sent as one write, and allows
     * one system command at a time; the retry count starts at zero and the write itself is posted
     * to the BLE thread.
     */
    private synchronized ErrorInfo startSysCommand(OHQSysCommand command, OHQOnReceiveSysCommandCallback callback) {
        if (command == null || command.getReqCommandPacketData() == null
                || command.getReqCommandPacketData().length > CHUNK_SIZE) {
            return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_ILLEGAL_ARGUMENT);
        }
        if (pendingSysCommand != null) {
            return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_COMMUNICATION_BUSY);
        }
        pendingSysCommand = command;
        pendingSysCallback = callback;
        sysRetries = 0;
        mBleDevice.handler.post(this::transmitSys);
        return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS);
    }

    /**
     * Runs on the BLE thread, both for the first send and for each retry from onSysTimeout.
     */
    private void transmitSys() {
        OHQSysCommand command = pendingSysCommand;
        BLECharacteristic system = wlCharacteristic(BLEUuids.Characteristic.IXDADEX_WELLNESS_LINK_SYSTEM);
        if (command == null || system == null) {
            return;
        }
        // Clears any response left from an earlier attempt so a late reply cannot be read as this
        // attempt's result.
        command.setResCommandPacketData(null);
        mBleDevice.writeCharacteristic(system, command.getReqCommandPacketData(), BLEWriteType.BLELIB_WRITE_TYPE_REQUIRE_RESPONSE);
        // The command's timeout is in seconds, so a timeout of 5 arms the retry check 5000 ms
        // after the write is queued.
        mBleDevice.handler.postDelayed(sysTimeout, command.getSysCommandSendingTimeout() * 1000L);
    }

    private void onSysResponse(byte[] value) {
        OHQSysCommand command;
        OHQOnReceiveSysCommandCallback callback;
        synchronized (this) {
            command = pendingSysCommand;
            callback = pendingSysCallback;
            // A reply matches only if it has at least two bytes and its first byte is the request
            // type with the top bit set: a request type of 0x01 expects a first byte of 0x81;
            // anything else is ignored and leaves the timeout armed.
            if (command == null || value == null || value.length < 2
                    || (value[0] & 0xFF) != (command.getReqDataType() | 0x80)) {
                return;
            }
            // The timeout is disarmed and the slot freed under the lock, so a timeout firing at
            // the same moment finds no command and returns.
            mBleDevice.handler.removeCallbacks(sysTimeout);
            pendingSysCommand = null;
            pendingSysCallback = null;
        }
        command.setResCommandPacketData(value);
        // The error reported is the one the command derives from its own response data, not a
        // fixed success.
        deliverSys(command, callback, command.getResErrorInfo());
    }

    private void onSysTimeout() {
        OHQSysCommand command;
        OHQOnReceiveSysCommandCallback callback;
        synchronized (this) {
            command = pendingSysCommand;
            callback = pendingSysCallback;
            if (command == null) {
                return;
            }
            // The retry number counts resends after the first write: with a retry number of 1 the
            // command is written twice before it fails with a communication fault.
            if (sysRetries < command.getSysCommandRetryNum()) {
                sysRetries++;
                transmitSys();
                return;
            }
            pendingSysCommand = null;
            pendingSysCallback = null;
        }
        deliverSys(command, callback, OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_COMMUNICATION_FAULT));
    }

    /**
     * Results go to the callback thread; with a null callback the outcome is dropped.
     */
    private void deliverSys(OHQSysCommand command, OHQOnReceiveSysCommandCallback callback, ErrorInfo errorInfo) {
        if (callback != null) {
            handler.post(() -> callback.onReceiveSysCommand(command, errorInfo));
        }
    }

    @Override
    public synchronized ErrorInfo sendWlCommand(OHQWlCommand wlCommand) {
        // getDeviceState is synchronized too, which is fine here because Java locks are
        // re-entrant.
        if (getDeviceState() != OHQConnectionState.OHQLIB_DRIVER_CON_STATE_CONNECT) {
            return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_ILLEGAL_SATE);
        }
        byte[] packet = wlCommand == null ? null : wlCommand.getReqCommandPacketData();
        // A packet needs at least two bytes and at most getMaxCommandSize bytes, so 200 is
        // accepted and 201 is refused as too long.
        if (packet == null || packet.length < 2) {
            return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_ILLEGAL_ARGUMENT);
        }
        if (packet.length > getMaxCommandSize()) {
            return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_DATA_SIZE_TOO_LONG);
        }
        // One WL command may be outstanding; a second send is refused as busy until a reply, a
        // timeout failure, clearReqCommandList or a disconnect frees the slot.
        if (pendingWlCommand != null) {
            return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_COMMUNICATION_BUSY);
        }
        pendingWlCommand = wlCommand;
        wlRetries = 0;
        mBleDevice.handler.post(this::transmitWl);
        return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS);
    }

    /**
     * Runs on the BLE thread for the first send and for each retry from onWlTimeout.
     */
    private void transmitWl() {
        OHQWlCommand command;
        synchronized (this) {
            command = pendingWlCommand;
            if (command == null) {
                return;
            }
            wlCommandState = OHQWlCommandState.WL_COMMAND_STATE_SENDING;
            command.sendingState = wlCommandState;
            rxBuffer.reset();
            rxExpected = 0;
        }
        BLECharacteristic tx = wlCharacteristic(BLEUuids.Characteristic.IXDADEX_WELLNESS_LINK_TX);
        byte[] packet = command.getReqCommandPacketData();
        // Splits the packet into CHUNK_SIZE pieces queued back to back: a 45-byte packet becomes
        // writes of bytes 0-19, 20-39 and 40-44.
        for (int i = 0; i < packet.length; i += CHUNK_SIZE) {
            mBleDevice.writeCharacteristic(tx, Arrays.copyOfRange(packet, i, Math.min(packet.length, i + CHUNK_SIZE)),
                    BLEWriteType.BLELIB_WRITE_TYPE_REQUIRE_RESPONSE);
        }
        synchronized (this) {
            wlCommandState = OHQWlCommandState.WL_COMMAND_STATE_WAITING_RESPONSE;
            command.sendingState = wlCommandState;
        }
        // A receiving timeout set in the manager's shared parameters overrides the command's own
        // timeout; the value is in seconds.
        int timeoutSec = command.getWlCommandSendingTimeout();
        synchronized (OHQBleManager.parameters) {
            timeoutSec = OHQBleManager.parameters.getInt(OHQSettingKeys.WL_COMMAND_RECEIVING_TIMEOUT, timeoutSec);
        }
        mBleDevice.handler.postDelayed(wlTimeout, timeoutSec * 1000L);
    }

    /** A piece of a packet from the device; the first piece's first byte is the packet length. */
    private void onRxPiece(byte[] value) {
        if (value == null || value.length == 0) {
            return;
        }
        byte[] packet = null;
        synchronized (this) {
            // Only the first piece of a packet carries the length, read unsigned so values from
            // 128 to 255 stay positive.
            if (rxBuffer.size() == 0) {
                rxExpected = value[0] & 0xFF;
            }
            rxBuffer.write(value, 0, value.length);
            // The length counts the whole packet, length byte included: with a first byte of 45,
            // pieces of 20 and 20 leave it RECEIVING and a final 5-byte piece completes it; pieces
            // past that length stay in the same packet.
            if (rxBuffer.size() >= rxExpected) {
                packet = rxBuffer.toByteArray();
                rxBuffer.reset();
                rxExpected = 0;
            } else {
                wlCommandState = OHQWlCommandState.WL_COMMAND_STATE_RECEIVING;
            }
        }
        // Handled outside the lock so the checks and callback posting in onWlPacket do not run
        // nested inside this block.
        if (packet != null) {
            onWlPacket(packet);
        }
    }

    private void onWlPacket(byte[] packet) {
        OHQWlCommand command;
        ErrorInfo errorInfo;
        synchronized (this) {
            command = pendingWlCommand;
            // A complete packet with no command waiting is treated as data the device sent by
            // itself and goes to the streaming callback, if one is set.
            if (command == null) {
                final OHQOnStreamingCallback streaming = streamingCallback;
                if (streaming != null) {
                    handler.post(() -> streaming.onStreaming(packet, OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS)));
                }
                return;
            }
            // Disarmed and cleared before validation, so even a packet that fails its checks ends
            // the command instead of waiting for a retry.
            mBleDevice.handler.removeCallbacks(wlTimeout);
            pendingWlCommand = null;
            wlCommandState = OHQWlCommandState.WL_COMMAND_STATE_IDLING;
            command.sendingState = wlCommandState;
        }
        // The checksum is tested first; only a packet that passes it is offered to the command,
        // which reports whether its header matches the request.
        if (!OHQWlCommand.isChecksumValid(packet)) {
            errorInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_INVALID_BCC);
        } else if (!command.setResCommandPacketData(packet)) {
            errorInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_WL_HEADER_NOT_MATCH);
        } else {
            errorInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS);
        }
        deliverWl(command, errorInfo);
    }

    private void onWlTimeout() {
        OHQWlCommand command;
        synchronized (this) {
            command = pendingWlCommand;
            if (command == null) {
                return;
            }
            // As with system commands, the retry number counts resends after the first
            // transmission, each resend starting a fresh RX buffer and timeout.
            if (wlRetries < command.getWlCommandRetryNum()) {
                wlRetries++;
                transmitWl();
                return;
            }
            pendingWlCommand = null;
            wlCommandState = OHQWlCommandState.WL_COMMAND_STATE_IDLING;
            command.sendingState = wlCommandState;
        }
        deliverWl(command, OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_COMMUNICATION_FAULT));
    }

    private void deliverWl(OHQWlCommand command, ErrorInfo errorInfo) {
        // The outcome is stored on the command as well, so it can be read from the command itself
        // later.
        command.errorInfo = errorInfo;
        final OHQOnReceiveWlCommandCallback callback = wlCommandCallback;
        if (callback != null) {
            handler.post(() -> callback.onReceiveWlCommand(command, errorInfo));
        }
    }

    /**
     * Runs on disconnect: everything pending is taken and cleared under the lock, and the
     * callbacks are made afterwards.
     */
    private void failPendingCommands(ErrorInfo reason) {
        OHQWlCommand wl;
        OHQSysCommand sys;
        OHQOnReceiveSysCommandCallback sysCallback;
        synchronized (this) {
            wl = pendingWlCommand;
            sys = pendingSysCommand;
            sysCallback = pendingSysCallback;
            pendingWlCommand = null;
            pendingSysCommand = null;
            pendingSysCallback = null;
            wlCommandState = OHQWlCommandState.WL_COMMAND_STATE_IDLING;
            notificationsPending = 0;
            detailsPending.clear();
        }
        mBleDevice.handler.removeCallbacks(wlTimeout);
        mBleDevice.handler.removeCallbacks(sysTimeout);
        // Dropped requests always report a failure: the disconnect reason if it is an error, else
        // a communication fault.
        ErrorInfo error = reason != null && !reason.isSuccess() ? reason
                : OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_COMMUNICATION_FAULT);
        if (wl != null) {
            deliverWl(wl, error);
        }
        if (sys != null) {
            deliverSys(sys, sysCallback, error);
        }
        // A details request in progress ends with the values read so far and the same error; with
        // no request this does nothing.
        finishDetails(error);
    }

    @Override
    public ErrorInfo setOnStreamingCallback(OHQOnStreamingCallback onStreamingCallback) {
        this.streamingCallback = onStreamingCallback;
        return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS);
    }

    @Override
    public ErrorInfo getDeviceDetails(OHQOnGetDeviceDetailsCallback onGetDeviceDetailsCallback) {
        // Asks for all four detail keys in a fixed order.
        ArrayList<String> keys = new ArrayList<>();
        keys.add(OHQDeviceDetailsKey.FIRMWARE_REVISION);
        keys.add(OHQDeviceDetailsKey.SERIAL_NO);
        keys.add(OHQDeviceDetailsKey.SOFTWARE_REVISION);
        keys.add(OHQDeviceDetailsKey.SYSTEM_ID);
        return getDeviceDetailsWithKey(onGetDeviceDetailsCallback, keys);
    }

    /** Reads the Device Information characteristics named by the keys the device has. */
    @Override
    public synchronized ErrorInfo getDeviceDetailsWithKey(OHQOnGetDeviceDetailsCallback onGetDeviceDetailsCallback, ArrayList<String> keyList) {
        if (getDeviceState() != OHQConnectionState.OHQLIB_DRIVER_CON_STATE_CONNECT) {
            return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_ILLEGAL_SATE);
        }
        if (onGetDeviceDetailsCallback == null || keyList == null) {
            return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_ILLEGAL_ARGUMENT);
        }
        if (detailsCallback != null) {
            return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_COMMUNICATION_BUSY);
        }
        // Standard 16-bit Device Information characteristic numbers for each supported key; keys
        // missing from this map are skipped.
        Map<String, Integer> numbers = new LinkedHashMap<>();
        numbers.put(OHQDeviceDetailsKey.FIRMWARE_REVISION, 0x2A26);
        numbers.put(OHQDeviceDetailsKey.SERIAL_NO, 0x2A25);
        numbers.put(OHQDeviceDetailsKey.SOFTWARE_REVISION, 0x2A28);
        numbers.put(OHQDeviceDetailsKey.SYSTEM_ID, 0x2A23);
        // Any state from a previous request is discarded; a running request was already refused as
        // busy above.
        detailsPending.clear();
        details = new Bundle();
        detailsCallback = onGetDeviceDetailsCallback;
        for (String key : keyList) {
            Integer number = numbers.get(key);
            if (number == null) {
                continue;
            }
            BLECharacteristic c = mBleDevice.searchBLECharacteristic(BLEUuids.Service.DEVICE_INFORMATION, BLEUuids.fromShort(number));
            // A key is awaited only if its characteristic exists and its read started, so absent
            // characteristics simply leave the key out of the result.
            if (c != null && mBleDevice.readCharacteristic(c).isSuccess()) {
                detailsPending.put(key, BLEUuids.fromShort(number));
            }
        }
        // When nothing could be read, the callback is still posted at once with an empty bundle
        // and success.
        if (detailsPending.isEmpty()) {
            finishDetails(OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS));
        }
        return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS);
    }

    private synchronized void onDetailRead(UUID uuid, byte[] value, ErrorInfo result) {
        // Iterates over a copy because the matching entry is removed inside the loop; each read
        // result settles only the first key waiting on that UUID.
        for (Map.Entry<String, UUID> e : new ArrayList<>(detailsPending.entrySet())) {
            if (!e.getValue().equals(uuid)) {
                continue;
            }
            detailsPending.remove(e.getKey());
            // A failed read leaves its key out of the bundle; the system ID is turned into text by
            // DataConvert, the other values are decoded as UTF-8.
            if (result.isSuccess() && value != null) {
                details.putString(e.getKey(), e.getKey().equals(OHQDeviceDetailsKey.SYSTEM_ID)
                        ? DataConvert.byteToString(value) : new String(value, StandardCharsets.UTF_8));
            }
            if (detailsPending.isEmpty()) {
                // The whole request finishes with the result of the last read to complete, so
                // earlier failed reads show only as missing keys.
                finishDetails(result);
            }
            return;
        }
    }

    private synchronized void finishDetails(ErrorInfo result) {
        final OHQOnGetDeviceDetailsCallback callback = detailsCallback;
        final Bundle bundle = details;
        // Both are cleared before the callback is posted, so the callback may start a new details
        // request without being refused as busy.
        detailsCallback = null;
        details = null;
        if (callback != null) {
            handler.post(() -> callback.onGetDeviceDetails(bundle, result));
        }
    }

    @Override
    public int getMaxCommandSize() {
        return MAX_COMMAND_SIZE;
    }

    @Override
    public SharedPreferences getPreferences(String tag) {
        // Each device gets its own private preferences file named from the prefix, the address
        // with colons removed, and the tag.
        return context.getSharedPreferences("OHQ_" + getDeviceAddress().replace(":", "") + "_" + tag, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized ErrorInfo clearReqCommandList() {
        pendingWlCommand = null;
        wlCommandState = OHQWlCommandState.WL_COMMAND_STATE_IDLING;
        mBleDevice.handler.removeCallbacks(wlTimeout);
        return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS);
    }

    @Override
    public void setNotificationSetting(ArrayList<OHQNotificationSetting> ohqNotificationSettingList) {
        notificationSettings = ohqNotificationSettingList == null ? new ArrayList<>() : ohqNotificationSettingList;
    }

    @Override
    public synchronized int getWlCommandState() {
        return wlCommandState;
    }

    @Override
    public void setOnReceiveWlCommandCallback(OHQOnReceiveWlCommandCallback haccommOnReceiveWlCommandCallback) {
        this.wlCommandCallback = haccommOnReceiveWlCommandCallback;
    }

    @Override
    public void setOnReceiveSysCommandCallback(OHQOnReceiveSysCommandCallback haccommOnReceiveSysCommandCallback) {
        this.sysCommandCallback = haccommOnReceiveSysCommandCallback;
    }
}
