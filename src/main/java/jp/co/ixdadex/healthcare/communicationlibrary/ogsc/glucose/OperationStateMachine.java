/*
 * Runs one OHQDevice session as a state machine and exposes it through OGSCDevice. Public calls
 * check their arguments, store callbacks and parameters in fields, and go through request, which
 * builds the graph on first use and issues an event. The IAction fields run on the machine's
 * thread: they update connectionState, settingResult and transferResult, and pass results to the
 * caller through deliver on a separate callback thread. Subclasses add their own states through
 * the hook methods and feed data back through sendResult and startRequest. Link up and down events
 * come from dataSender's state callback, which is registered while the graph is built.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.glucose;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OCLCommunicationLog;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OCLTimeSetting;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OGSCDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OGSCNotificationSetting;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OGSCResume;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCConnectionMode;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCConnectionState;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCEquipmentParameterSet1;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCEquipmentParameterSet2;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCErrorCode;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnConnectStateChangeCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetCommunicateLogCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetDeviceSettingCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetProductIndexCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCompletedCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataResumeCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnSetDeviceSettingCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnSetNotificationSettingCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnStreamingCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnTaskCommandCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant.OHQConnectionState;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant.OHQProtocol;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Define.EIssueEventResult;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.IAction;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.IIssueEventResult;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Region;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.State;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.StateMachine;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * The session base of the OGSC devices: an OGSCDevice whose connection, device setting read,
 * vital data transfer and its acknowledgement run as states of one state machine.
 * <p>
 * IDLE -connect-> CONNECTING -(device ready)-> READY; from READY, getDeviceSetting runs the
 * profile's setting states (addSettingState) and getVitalData its measurement states
 * (addMeasurementState); each ends in a sink, which returns to READY with the result. A profile
 * that requiresAck() then waits in WAITING_ACK for getVitalDataCompleted (or, after the connect
 * setting's seconds, ends the connection). A disconnection from any state returns to IDLE.
 * <p>
 * Profiles fill in the states (the hooks may be overridden under any of their names) and report
 * back with sendResult/notifyVitalData, startRequest/requestDeviceSetting/startDeviceSetting and
 * sendError/reportError/notifyError. Callbacks run on this device's callback thread.
 */
public abstract class OperationStateMachine extends StateMachine implements OGSCDevice {

    public static final String TAG = "OperationStateMachine";

    /** The device that carries the communication. */
    public final OHQDevice dataSender;
    /** The device's standard profile API (ohqDevice is the same object). */
    public final OHQStpDevice device;
    public final OHQStpDevice ohqDevice;
    /** OGSCDeviceCreator profile. */
    public final int profile;
    /**
     * Runs on a thread started in the constructor. Every caller callback is posted here, so none
     * runs on the machine's thread.
     */
    public final Handler callbackHandler;

    /** 0: transfer the records not sent yet, otherwise all stored records. */
    public int readMode = 0;
    /**
     * startMeasurementAction sets this back to 0 at the start of each transfer.
     */
    public int skippedRecordCount = 0;
    /** Users whose records are read (null: none). */
    public ArrayList<Integer> userIds = null;
    /** The device information passed to getVitalData (resume positions per user). */
    public Bundle arguments = null;
    /**
     * Holds the last value sent through notifyConnectState. connect is refused unless it is
     * DISCONNECT, and connectCancel is refused while it is.
     */
    public int connectionState = OGSCConnectionState.DISCONNECT;
    /**
     * Copied from connect's deviceType and included in every connection state report.
     */
    public int connectionMode = OGSCConnectionMode.AUTHENTICATION;
    /**
     * A clone of connect's userId, so later changes to the caller's array do not reach it.
     */
    public byte[] userHash = null;
    /**
     * Guards only built; see ensureBuilt.
     */
    private final Object buildLock = new Object();
    /** Seconds to wait for getVitalDataCompleted before ending the connection (0: no limit). */
    public int completionWaitSeconds = 0;
    /**
     * Gathers every Bundle passed to setDeviceParameter; a later key overwrites an earlier one.
     */
    public final Bundle deviceParameter = new Bundle();
    /** Per user number, the setting ids (hex) with data, unit and exponent. */
    public Bundle settingResult = new Bundle();
    /** Per user number, what the last transfer read (sequence numbers). */
    public Bundle transferResult = new Bundle();
    /**
     * Counts records within one transfer: the first sendResult after startMeasurementAction gives
     * 1.
     */
    public int ordinalNo = 0;
    /**
     * Taken from getVitalData's dataMask. When false, waitAckAction acknowledges at once with
     * transferResult.
     */
    public boolean waitForCompletion = true;
    /**
     * When set, this takes precedence over the reason carried by EVT_DISCONNECTED;
     * disconnectedAction clears it after use.
     */
    public ErrorInfo lastError = null;

    public OGSCOnConnectStateChangeCallback connectStateCallback = null;
    public OGSCOnGetCommunicateLogCallback communicateLogCallback = null;
    public OGSCOnGetDeviceSettingCallback deviceSettingCallback = null;
    public OGSCOnGetVitalDataCallback vitalDataCallback = null;
    public OGSCOnGetVitalDataCompletedCallback vitalDataCompletedCallback = null;
    public OGSCOnStreamingCallback streamingCallback = null;
    /**
     * setNotificationSetting replaces it with a copy of the caller's list.
     */
    public ArrayList<OGSCNotificationSetting> notificationSettings = new ArrayList<>();

    /** Result of the events the profiles issue: one that no state took ends the operation. */
    public final IIssueEventResult eventTarget = (event, result) -> {
        // Only logs: ABNORMAL_STATE as an error and IGNORE as a warning. An accepted event is not
        // logged, and nothing here changes state.
        if (result == EIssueEventResult.ABNORMAL_STATE) {
            DebugLog.e("[OGSC]", TAG, DebugLog.eLogKind.M, "event ", event, " broke the state machine");
        } else if (result == EIssueEventResult.IGNORE) {
            DebugLog.w("[OGSC]", TAG, DebugLog.eLogKind.M, "event ", event, " ignored in ", this);
        }
    };
    public final IIssueEventResult keptEvent = eventTarget;

    /**
     * Set once under buildLock; the graph is never built a second time.
     */
    private boolean built = false;

    public OperationStateMachine(OHQDevice dataSender, int profile) {
        // Both the machine and the callback thread below are named after the device address.
        super("OGSC(" + dataSender.getDeviceAddress() + ")");
        this.dataSender = dataSender;
        this.device = dataSender.getStpApi();
        this.ohqDevice = this.device;
        this.profile = profile;
        HandlerThread thread = new HandlerThread("OGSC_CALLBACK(" + dataSender.getDeviceAddress() + ")");
        thread.start();
        // getLooper waits until the started thread has prepared its Looper, which is why start
        // comes first.
        this.callbackHandler = new Handler(thread.getLooper());
    }

    /*============================================================================================*/
    /* Hooks of the profiles (each may be overridden under any of its names).                    */
    /*============================================================================================*/

    public void addSettingState(Region parentRegion) {
        // Each hook forwards to the next name in its chain, and the last one is empty. A profile
        // that overrides any one name replaces everything further down that chain.
        createDeviceSettingState(parentRegion);
    }

    public void createDeviceSettingState(Region parentRegion) {
        defineStoredCountStates(parentRegion);
    }

    public void defineStoredCountStates(Region parentRegion) {
    }

    public void addMeasurementState(Region parentRegion) {
        buildMeasurementStates(parentRegion);
    }

    public void buildMeasurementStates(Region parentRegion) {
        defineMeasurementStates(parentRegion);
    }

    public void defineMeasurementStates(Region parentRegion) {
    }

    public void resetReadingState() {
        resetCounters();
    }

    public void resetCounters() {
    }

    public boolean isAbortable() {
        return true;
    }

    public boolean isAutoResumable() {
        return false;
    }

    public boolean isResumable() {
        return true;
    }

    /** True when a transfer must be acknowledged (getVitalDataCompleted) before the next one. */
    public boolean requiresAck() {
        // Read in two places: as the guard that sends the measuring state to WAITING_COMPLETION,
        // and in measurementDoneAction for the wait flag given to the caller.
        return false;
    }

    /** Called when a connection ends. */
    public void onCleanup() {
    }

    /** The protocol the device is connected with. */
    public int connectProtocol() {
        // Passed to dataSender.connect in startConnectionAction.
        return OHQProtocol.OHQLIB_PROTOCOL_STP;
    }

    /** The link is up: get the device ready, then issue EVT_CONNECTED (or EVT_ERROR). */
    public void onDeviceConnected() {
        // Issued asynchronously because this runs inside the EVT_DEVICE_CONNECTED action on the
        // machine's thread. The queued EVT_CONNECTED then moves CONNECTING to READY.
        getStateMachine().issueEventAsync("EVT_CONNECTED", eventTarget);
    }

    /** Reads the product index; standard profile devices have none. */
    public void readProductIndex(OGSCOnGetProductIndexCallback callback) {
        // Answered on the callback thread with a null index and OGSCLIB_ERROR_NO_PRODUCT_INDEX,
        // without contacting the device.
        deliver(() -> callback.onGetProductIndex(null, OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_NO_PRODUCT_INDEX)));
    }

    /** Writes settings; standard profile devices take none but their clock (0x1001). */
    public void writeDeviceSetting(ArrayList<Integer> settingIds, Bundle deviceSettings, OGSCOnSetDeviceSettingCallback callback) {
        // Settings are keyed by lowercase hex id, so 0x1001 is looked up as "1001". Every other
        // entry in the Bundle is ignored.
        Bundle time = deviceSettings == null ? null : deviceSettings.getBundle(String.format(Locale.US, "%x", 0x1001));
        if (time == null) {
            deliver(() -> callback.onSetDeviceSetting(deviceSettings, false, OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_ILLEGAL_ARGUMENT)));
            return;
        }
        // The device gets the phone's current time; the contents of the 0x1001 Bundle are never
        // read.
        android.text.format.Time t = new android.text.format.Time();
        t.setToNow();
        // The completion reports OGSCLIB_ERROR_SUCCESS for a successful write and
        // OGSCLIB_ERROR_UNCOMPLETED_SET_VITAL_DATA for a failed one.
        ErrorInfo result = device.ctsSetTime(t, isSuccess -> deliver(() -> callback.onSetDeviceSetting(deviceSettings, isSuccess,
                OGSCErrorCode.makeError(isSuccess ? OGSCErrorCode.OGSCLIB_ERROR_SUCCESS : OGSCErrorCode.OGSCLIB_ERROR_UNCOMPLETED_SET_VITAL_DATA))));
        // If ctsSetTime refuses the request straight away, its returned error goes to the
        // callback.
        if (!result.isSuccess()) {
            deliver(() -> callback.onSetDeviceSetting(deviceSettings, false, result));
        }
    }

    /** The transfer was acknowledged: keep what must be kept, then issue EVT_ACK_DONE. */
    public void onAcknowledged(Bundle notifications, OCLTimeSetting timeSetting, boolean commandAck) {
        // By default ACKNOWLEDGING ends at once. An override must issue EVT_ACK_DONE or EVT_ERROR
        // itself, or the machine stays in ACKNOWLEDGING until the link drops.
        getStateMachine().issueEventAsync("EVT_ACK_DONE", eventTarget);
    }

    /*============================================================================================*/
    /* Reports from the profiles' states.                                                         */
    /*============================================================================================*/

    /** One record: it goes to the vital data callback with its total and ordinal number. */
    public void sendResult(Bundle vitalData, int totalCount) {
        // The callback is read once up front, so a later clear by deliverCompleted does not stop
        // this record's delivery.
        final OGSCOnGetVitalDataCallback callback = vitalDataCallback;
        // Raised once per call, not once per user Bundle inside the call.
        ordinalNo++;
        int userNo = -1;
        // Each top-level key that holds a Bundle is treated as a user number. That record gets
        // totalNo and ordinalNo, and its sequence number is kept for the completion result.
        for (String key : vitalData.keySet()) {
            Bundle record = vitalData.getBundle(key);
            if (record != null) {
                record.putInt("totalNo", totalCount);
                record.putInt("ordinalNo", ordinalNo);
                try {
                    // When several keys hold records, userNo ends as the last one parsed; a key
                    // that is not a number gives -1.
                    userNo = Integer.parseInt(key);
                } catch (NumberFormatException e) {
                    userNo = -1;
                }
                keepSequenceNo(key, record.getInt("sequenceNo", 0));
            }
        }
        vitalData.putInt("userNo", userNo);
        if (callback != null) {
            deliver(() -> callback.onGetVitalData(vitalData, OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SUCCESS)));
        }
    }

    public void notifyVitalData(Bundle vitalData, int totalCount) {
        sendResult(vitalData, totalCount);
    }

    private void keepSequenceNo(String user, int sequenceNo) {
        // A record without a positive sequenceNo (a missing key reads as 0) leaves transferResult
        // as it is.
        if (sequenceNo <= 0) {
            return;
        }
        Bundle u = transferResult.getBundle(user);
        if (u == null) {
            u = new Bundle();
            transferResult.putBundle(user, u);
        }
        // For sequence 41, the user's entry gets "1011" = 41 and "21808001" = 42, overwriting what
        // an earlier record of that user wrote.
        Bundle last = settingValue(String.valueOf(sequenceNo));
        u.putBundle(String.format(Locale.US, "%x", 0x1011), last);
        u.putBundle(String.format(Locale.US, "%x", 0x21808001), settingValue(String.valueOf(sequenceNo + 1)));
    }

    /** A setting value of the profile: user's setting id gets the value. */
    public void startRequest(int userNo, int settingId, int value) {
        // settingResult is keyed first by user number as text, then by hex setting id; each value
        // is a settingValue Bundle.
        Bundle user = settingResult.getBundle(String.valueOf(userNo));
        if (user == null) {
            user = new Bundle();
            settingResult.putBundle(String.valueOf(userNo), user);
        }
        user.putBundle(String.format(Locale.US, "%x", settingId), settingValue(String.valueOf(value)));
        // Setting 0x21808001 is also written into the user's transferResult entry, under the same
        // key that keepSequenceNo writes.
        if (settingId == 0x21808001) {
            Bundle t = transferResult.getBundle(String.valueOf(userNo));
            if (t == null) {
                t = new Bundle();
                transferResult.putBundle(String.valueOf(userNo), t);
            }
            t.putBundle(String.format(Locale.US, "%x", settingId), settingValue(String.valueOf(value)));
        }
    }

    public void requestDeviceSetting(int userNo, int settingId, int value) {
        startRequest(userNo, settingId, value);
    }

    public void startDeviceSetting(int userNo, int settingId, int value) {
        startRequest(userNo, settingId, value);
    }

    /**
     * Every value is stored as text with unit and exponent 0, so 42 becomes data "42".
     */
    public static Bundle settingValue(String data) {
        Bundle value = new Bundle();
        value.putString("data", data);
        value.putInt("unit", 0);
        value.putInt("exponent", 0);
        return value;
    }

    /** Ends the running operation with this error. */
    public void sendError(ErrorInfo errorInfo) {
        // Queued rather than synchronous, so it can be called from inside a state action. States
        // without an EVT_ERROR transition, such as READY and WAITING_COMPLETION, ignore it.
        getStateMachine().issueEventAsync("EVT_ERROR", eventTarget, errorInfo);
    }

    public void reportError(ErrorInfo errorInfo) {
        sendError(errorInfo);
    }

    public void notifyError(ErrorInfo errorInfo) {
        sendError(errorInfo);
    }

    public final OHQDevice sender() {
        return dataSender;
    }

    public void deliver(Runnable callback) {
        // Posts to the callback thread, so caller callbacks run one at a time in the order they
        // were posted, off the machine's thread.
        callbackHandler.post(callback);
    }

    /*============================================================================================*/
    /* The state graph.                                                                           */
    /*============================================================================================*/

    /**
     * Builds the graph and starts the machine once. The build holds its own lock, not the
     * machine's: starting the machine waits for its thread, whose dispatch takes the machine's lock.
     */
    private void ensureBuilt() {
        synchronized (buildLock) {
            if (built) {
                return;
            }
            built = true;
            buildGraph();
        }
    }

    private void buildGraph() {
        State idle = new State(this, null, null, null, "IDLE");
        State connecting = new State(this, startConnectionAction, null, null, "CONNECTING");
        State ready = new State(this, null, null, null, "READY");
        State setting = new State(this, null, null, null, "READING_DEVICE_SETTING");
        State measuring = new State(this, null, null, null, "READING_MEASUREMENT");
        // request compares the state name "WAITING_COMPLETION" to choose
        // OGSCLIB_ERROR_COMPLETION_INSTRUCTION_WAITING, so renaming the state changes that error.
        State waitingAck = new State(this, waitAckAction, null, null, "WAITING_COMPLETION");
        State acknowledging = new State(this, acknowledgeAction, null, null, "ACKNOWLEDGING");
        // Profiles add their states into these regions before any transition is set and before
        // active() starts the machine.
        addSettingState(setting.addRegion());
        addMeasurementState(measuring.addRegion());

        // EVT_CONNECT is the only way out of IDLE.
        idle.setTransaction("EVT_CONNECT", null, connecting, null, null);
        // No target state: the link coming up runs onDeviceConnected, and the machine stays in
        // CONNECTING until EVT_CONNECTED.
        connecting.setTransaction("EVT_DEVICE_CONNECTED", null, null, deviceConnectedAction, null);
        connecting.setTransaction("EVT_CONNECTED", null, ready, connectedAction, null);
        // An error while connecting keeps the state and cancels the link; the EVT_DISCONNECTED
        // that follows returns to IDLE.
        connecting.setTransaction("EVT_ERROR", null, null, connectErrorAction, null);
        // Product index reads and setting writes run in READY without leaving it, so they can be
        // repeated.
        ready.setTransaction("EVT_GET_PRODUCT_INDEX", null, null, productIndexAction, null);
        ready.setTransaction("EVT_SET_DEVICE_SETTING", null, null, setDeviceSettingAction, null);
        ready.setTransaction("EVT_GET_DEVICE_SETTING", null, setting, startSettingAction, null);
        ready.setTransaction("EVT_GET_VITAL_DATA", null, measuring, startMeasurementAction, null);
        // Listed without an event, this fires when the setting region finishes; the EVT_ERROR
        // transition below cuts the read short with the error instead.
        setting.setTransaction(null, ready, settingDoneAction, null);
        setting.setTransaction("EVT_ERROR", null, ready, settingErrorAction, null);
        // Both completion transitions run measurementDoneAction. The guarded one goes to
        // WAITING_COMPLETION when requiresAck() is true; the other goes to READY.
        measuring.setTransaction((event, args) -> requiresAck(), waitingAck, measurementDoneAction, "requiresAck");
        measuring.setTransaction(null, ready, measurementDoneAction, null);
        measuring.setTransaction("EVT_ERROR", null, ready, measurementErrorAction, null);
        waitingAck.setTransaction("EVT_ACK", null, acknowledging, null, null);
        // The completion wait as a timeout: 30 seconds gives 30000 ms and 0 gives -1. When the
        // time runs out, waitTimeoutAction cancels the link.
        waitingAck.setTransaction(null, null, waitTimeoutAction, new jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.ITimeout() {
            @Override
            public int get() {
                return completionWaitSeconds > 0 ? completionWaitSeconds * 1000 : -1;
            }
        }, null, "completion wait");
        acknowledging.setTransaction("EVT_ACK_DONE", null, ready, null, null);
        // An error while acknowledging returns to READY without an action, so nothing reports it
        // to the caller.
        acknowledging.setTransaction("EVT_ERROR", null, ready, null, null);
        // Every state except IDLE takes EVT_DISCONNECTED, so a drop in the middle of any operation
        // always passes through disconnectedAction.
        for (State s : new State[]{connecting, ready, setting, measuring, waitingAck, acknowledging}) {
            s.setTransaction("EVT_DISCONNECTED", null, idle, disconnectedAction, null);
        }
        // Registered once, during the build. Link states other than connect and disconnect are
        // ignored.
        dataSender.setOnDeviceStateChangeCallback((state, event, errorInfo) -> {
            if (state == OHQConnectionState.OHQLIB_DRIVER_CON_STATE_CONNECT) {
                issueEventAsync("EVT_DEVICE_CONNECTED", eventTarget);
            } else if (state == OHQConnectionState.OHQLIB_DRIVER_CON_STATE_DISCONNECT) {
                issueEventAsync("EVT_DISCONNECTED", eventTarget, errorInfo);
            }
        });
        active();
    }

    private void notifyConnectState(int state, ErrorInfo errorInfo) {
        // The previous state, mode and callback are captured before posting, so the report
        // describes this change even if the fields move on before it runs.
        final int previous = connectionState;
        connectionState = state;
        final int mode = connectionMode;
        final OGSCOnConnectStateChangeCallback callback = connectStateCallback;
        if (callback != null) {
            deliver(() -> callback.onConnectStateChange(previous, state, mode, errorInfo));
        }
    }

    public final IAction startConnectionAction = (sender, args) -> {
        // Clears any reason left over from an earlier session before connecting.
        lastError = null;
        notifyConnectState(OGSCConnectionState.CONNECTING, OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SUCCESS));
        // The same seconds as the completion wait are passed to connect.
        ErrorInfo result = sender().connect(connectProtocol(), null, 0, completionWaitSeconds);
        // A refused connect becomes EVT_DISCONNECTED with lastError set, so disconnectedAction
        // reports that error and the machine returns to IDLE.
        if (!result.isSuccess()) {
            lastError = result;
            issueEventAsync("EVT_DISCONNECTED", eventTarget, result);
        }
    };

    public final IAction deviceConnectedAction = (sender, args) -> onDeviceConnected();

    public final IAction connectedAction = (sender, args) ->
            notifyConnectState(OGSCConnectionState.CONNECT, OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SUCCESS));

    public final IAction connectErrorAction = (sender, args) -> {
        // Falls back to OGSCLIB_ERROR_INTERNAL when EVT_ERROR carries no ErrorInfo; setting
        // lastError makes disconnectedAction report this reason.
        lastError = args.length > 0 && args[0] instanceof ErrorInfo ? (ErrorInfo) args[0] : OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_INTERNAL);
        sender().connectCancel(lastError);
    };

    @SuppressWarnings("unchecked")
    public final IAction productIndexAction = (sender, args) -> readProductIndex((OGSCOnGetProductIndexCallback) args[0]);

    /**
     * The casts follow the order in which setDeviceSetting passes arguments to request: ids,
     * settings Bundle, callback.
     */
    @SuppressWarnings("unchecked")
    public final IAction setDeviceSettingAction = (sender, args) ->
            writeDeviceSetting((ArrayList<Integer>) args[0], (Bundle) args[1], (OGSCOnSetDeviceSettingCallback) args[2]);

    public final IAction startSettingAction = (sender, args) -> {
        // A fresh Bundle for each read, so the Bundle that settingDoneAction hands out is never
        // written to by a later read.
        settingResult = new Bundle();
        resetReadingState();
    };

    public final IAction settingDoneAction = (sender, args) -> {
        // The callback is cleared before delivery, so a later disconnect does not call it a second
        // time.
        final OGSCOnGetDeviceSettingCallback callback = deviceSettingCallback;
        final Bundle result = settingResult;
        deviceSettingCallback = null;
        if (callback != null) {
            deliver(() -> callback.onGetDeviceSetting(result, OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SUCCESS)));
        }
    };

    public final IAction settingErrorAction = (sender, args) -> {
        final OGSCOnGetDeviceSettingCallback callback = deviceSettingCallback;
        // sendError always puts an ErrorInfo in args[0]; the partly filled settingResult goes out
        // with it.
        final ErrorInfo error = (ErrorInfo) args[0];
        final Bundle result = settingResult;
        deviceSettingCallback = null;
        if (callback != null) {
            deliver(() -> callback.onGetDeviceSetting(result, error));
        }
    };

    public final IAction startMeasurementAction = (sender, args) -> {
        // Per-transfer counters and transferResult restart here, before the profile's measurement
        // states run.
        ordinalNo = 0;
        skippedRecordCount = 0;
        transferResult = new Bundle();
        resetReadingState();
    };

    public final IAction measurementDoneAction = (sender, args) ->
            deliverCompleted(OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SUCCESS), requiresAck() && waitForCompletion);

    /**
     * On error the caller is never asked to acknowledge, and the machine returns to READY.
     */
    public final IAction measurementErrorAction = (sender, args) -> deliverCompleted((ErrorInfo) args[0], false);

    private void deliverCompleted(ErrorInfo errorInfo, boolean wait) {
        final OGSCOnGetVitalDataCompletedCallback callback = vitalDataCompletedCallback;
        final Bundle result = transferResult;
        // Both data callbacks are cleared, so records sent after completion reach no one.
        vitalDataCallback = null;
        vitalDataCompletedCallback = null;
        if (callback != null) {
            // The time setting offered to the caller carries the phone's time at completion.
            OCLTimeSetting timeSetting = new OCLTimeSetting();
            timeSetting.setSetTime(Calendar.getInstance());
            deliver(() -> callback.onGetVitalDataCompleted(result, timeSetting, wait, errorInfo));
        }
    }

    public final IAction waitAckAction = (sender, args) -> {
        // When the caller opted out, EVT_ACK is queued at once with transferResult as the
        // notifications, no time setting and commandAck false.
        if (!waitForCompletion) {
            issueEventAsync("EVT_ACK", eventTarget, transferResult, null, false);
        }
    };

    public final IAction waitTimeoutAction = (sender, args) -> {
        // Setting lastError before the cancel makes the drop that follows report
        // OGSCLIB_ERROR_UNCOMPLETED_SET_VITAL_DATA.
        lastError = OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_UNCOMPLETED_SET_VITAL_DATA);
        sender().connectCancel(lastError);
    };

    public final IAction acknowledgeAction = (sender, args) -> {
        // Arguments follow getVitalDataCompleted: notifications, time setting, commandAck. Missing
        // ones become null or false.
        Bundle notifications = args.length > 0 ? (Bundle) args[0] : null;
        OCLTimeSetting timeSetting = args.length > 1 ? (OCLTimeSetting) args[1] : null;
        boolean commandAck = args.length > 2 && Boolean.TRUE.equals(args[2]);
        onAcknowledged(notifications, timeSetting, commandAck);
    };

    /** The exchange is over: the end of the link that follows is reported as a success. */
    public void endsNormally() {
        // With success in lastError, disconnectedAction reports success, while any pending read
        // still gets its UNCOMPLETED error.
        lastError = OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SUCCESS);
    }

    public final IAction disconnectedAction = (sender, args) -> {
        // Order of precedence: lastError first, then the ErrorInfo carried by the event, then
        // success.
        ErrorInfo reason = args.length > 0 && args[0] instanceof ErrorInfo ? (ErrorInfo) args[0] : null;
        if (lastError != null) {
            reason = lastError;
        }
        // Any reason that is a success, or no reason at all, becomes a new OGSCLIB_ERROR_SUCCESS.
        final ErrorInfo error = reason == null || reason.isSuccess()
                ? OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SUCCESS) : reason;
        final OGSCOnGetDeviceSettingCallback settingCallback = deviceSettingCallback;
        deviceSettingCallback = null;
        if (settingCallback != null) {
            // A setting read cut short by a clean drop is still reported as
            // OGSCLIB_ERROR_UNCOMPLETED_SETTING_READ_INDEX, along with what was read so far.
            deliver(() -> settingCallback.onGetDeviceSetting(settingResult, error.isSuccess()
                    ? OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_UNCOMPLETED_SETTING_READ_INDEX) : error));
        }
        // A transfer still waiting on its completion callback gets
        // OGSCLIB_ERROR_UNCOMPLETED_GET_VITAL_DATA on a clean drop, or the drop's error otherwise.
        if (vitalDataCompletedCallback != null) {
            deliverCompleted(error.isSuccess() ? OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_UNCOMPLETED_GET_VITAL_DATA) : error, false);
        }
        // Cleared, so the next session starts without a reason.
        lastError = null;
        onCleanup();
        // Comes last: connect checks connectionState, so a new connect is refused until DISCONNECT
        // is set here.
        notifyConnectState(OGSCConnectionState.DISCONNECT, error);
    };

    /**
     * Issues an API request event and waits until the machine has taken or refused it. The event
     * queues behind the transition in progress, so a call made from a callback of that transition
     * (e.g. getVitalData from onGetDeviceSetting) meets the state the transition ends in.
     */
    private ErrorInfo request(String event, Object... args) {
        ensureBuilt();
        jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Define.EIssueEventResult result;
        try {
            result = issueEventSync(event, args);
        } catch (IllegalThreadStateException e) {
            // called from the machine's own thread (an action): queue it
            issueEventAsync(event, eventTarget, args);
            // From the machine's own thread, whether the event is accepted is not known yet, so
            // success is returned and any refusal only reaches eventTarget's log.
            return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SUCCESS);
        }
        if (result != jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Define.EIssueEventResult.SUCCESS) {
            DebugLog.w("[OGSC]", TAG, DebugLog.eLogKind.M, event, " not accepted in ", String.valueOf(currentState));
            // A refusal while the acknowledgement is awaited gets
            // OGSCLIB_ERROR_COMPLETION_INSTRUCTION_WAITING; a refusal in any other state gets
            // OGSCLIB_ERROR_ILLEGAL_CALL.
            return OGSCErrorCode.makeError(currentState != null && "WAITING_COMPLETION".equals(currentState.name)
                    ? OGSCErrorCode.OGSCLIB_ERROR_COMPLETION_INSTRUCTION_WAITING : OGSCErrorCode.OGSCLIB_ERROR_ILLEGAL_CALL);
        }
        return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SUCCESS);
    }

    /*============================================================================================*/
    /* OGSCDevice                                                                                 */
    /*============================================================================================*/

    @Override
    public ErrorInfo connect(int deviceType, int setting, OGSCOnConnectStateChangeCallback status) {
        // Every connect overload ends in the seven-argument one, with the parts it lacks passed as
        // null.
        return connect(deviceType, null, setting, status, null, null, null);
    }

    @Override
    public ErrorInfo connect(int deviceType, int setting, OGSCOnConnectStateChangeCallback status, OGSCOnGetCommunicateLogCallback callback) {
        return connect(deviceType, null, setting, status, callback, null, null);
    }

    @Override
    public ErrorInfo connect(int deviceType, byte[] userId, int setting, OGSCOnConnectStateChangeCallback status) {
        return connect(deviceType, userId, setting, status, null, null, null);
    }

    @Override
    public ErrorInfo connect(int deviceType, byte[] userId, int setting, OGSCOnConnectStateChangeCallback status,
                             OGSCOnGetCommunicateLogCallback callback) {
        return connect(deviceType, userId, setting, status, callback, null, null);
    }

    @Override
    public ErrorInfo connect(int deviceType, int setting, OGSCOnConnectStateChangeCallback status, OGSCOnGetCommunicateLogCallback callback,
                             OGSCEquipmentParameterSet1 postParameter1, OGSCEquipmentParameterSet2 postParameter2) {
        return connect(deviceType, null, setting, status, callback, postParameter1, postParameter2);
    }

    /**
     * @param deviceType OGSCConnectionMode: authentication, or registration of the user
     * @param userId     the user's hash id (16 bytes) the device knows the user by
     * @param setting    seconds to wait for the connection and for getVitalDataCompleted
     */
    @Override
    public ErrorInfo connect(int deviceType, byte[] userId, int setting, OGSCOnConnectStateChangeCallback status,
                             OGSCOnGetCommunicateLogCallback callback, OGSCEquipmentParameterSet1 postParameter1,
                             OGSCEquipmentParameterSet2 postParameter2) {
        // status is required, and deviceType must be one of the two connection modes.
        if (status == null || (deviceType != OGSCConnectionMode.AUTHENTICATION && deviceType != OGSCConnectionMode.REGISTRATION)) {
            return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_ILLEGAL_ARGUMENT);
        }
        ensureBuilt();
        // Checked against connectionState rather than the machine's state, so a session whose
        // DISCONNECT report has not run yet still refuses.
        if (connectionState != OGSCConnectionState.DISCONNECT) {
            return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_ILLEGAL_CALL);
        }
        // The equipment parameters reach dataSender before EVT_CONNECT starts the connection.
        OGSCEquipmentParameterSet1.setParameter(postParameter1, dataSender);
        OGSCEquipmentParameterSet2.setParameter(postParameter2, dataSender);
        connectionMode = deviceType;
        userHash = userId == null ? null : userId.clone();
        // A negative setting is treated as 0.
        completionWaitSeconds = Math.max(setting, 0);
        connectStateCallback = status;
        communicateLogCallback = callback;
        // On the caller's thread this waits until the machine has taken EVT_CONNECT; the
        // connection result itself arrives through status.
        ErrorInfo result = request("EVT_CONNECT");
        return result;
    }

    /** Hands a log of the exchange to the communication log callback, if one was given. */
    public void logCommunication(byte[] log) {
        final OGSCOnGetCommunicateLogCallback callback = communicateLogCallback;
        if (callback != null && log != null) {
            // Both times of the log entry are the same moment, taken when the log is handed on.
            Calendar now = Calendar.getInstance();
            deliver(() -> callback.onGetCommunicateLog(new OCLCommunicationLog(0, log, now, now)));
        }
    }

    @Override
    public ErrorInfo connectCancel() {
        return connectCancel(true);
    }

    @Override
    public ErrorInfo connectCancel(boolean cancelConnectionFlag) {
        ensureBuilt();
        // Refused when there is no connection to cancel.
        if (connectionState == OGSCConnectionState.DISCONNECT) {
            return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_ILLEGAL_CALL);
        }
        // USER_CANCEL is kept in lastError so the drop that follows reports it.
        lastError = OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_USER_CANCEL);
        // With true, the link itself is cancelled. With false, only the running operation ends
        // through EVT_ERROR, and the link stays up.
        if (cancelConnectionFlag) {
            notifyConnectState(OGSCConnectionState.DISCONNECTING, lastError);
            // The driver's own error is not passed on: any failure becomes OGSCLIB_ERROR_INTERNAL.
            return dataSender.connectCancel(lastError).isSuccess()
                    ? OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SUCCESS) : OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_INTERNAL);
        }
        sendError(lastError);
        return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SUCCESS);
    }

    @Override
    public ErrorInfo sendTaskCommand(byte[] command, OGSCOnTaskCommandCallback callback) {
        // Task commands are refused for every device built on this class.
        return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_ILLEGAL_CALL);
    }

    @Override
    public int getDeviceState() {
        return connectionState;
    }

    @Override
    public ErrorInfo getDeviceSetting(ArrayList<Integer> settingIds, OGSCOnGetDeviceSettingCallback callback) {
        if (callback == null) {
            return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_ILLEGAL_ARGUMENT);
        }
        // Stored before the request because the transition's actions read it; cleared again if the
        // event is refused.
        deviceSettingCallback = callback;
        ErrorInfo result = request("EVT_GET_DEVICE_SETTING", settingIds);
        if (!result.isSuccess()) {
            deviceSettingCallback = null;
        }
        return result;
    }

    @Override
    public ErrorInfo getDeviceSetting(OGSCOnGetDeviceSettingCallback callback) {
        return getDeviceSetting(null, callback);
    }

    @Override
    public ErrorInfo setDeviceSetting(ArrayList<Integer> settingIds, Bundle deviceSettings, OGSCOnSetDeviceSettingCallback callback) {
        if (deviceSettings == null || callback == null) {
            return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_ILLEGAL_ARGUMENT);
        }
        return request("EVT_SET_DEVICE_SETTING", settingIds, deviceSettings, callback);
    }

    @Override
    public ErrorInfo setNotificationSetting(ArrayList<OGSCNotificationSetting> notifyConditions, OGSCOnSetNotificationSettingCallback callback) {
        if (notifyConditions == null || callback == null) {
            return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_ILLEGAL_ARGUMENT);
        }
        // Kept locally and passed on when the device has a WLP API. The callback gets success
        // either way.
        notificationSettings = new ArrayList<>(notifyConditions);
        if (dataSender.getWlpApi() != null) {
            dataSender.getWlpApi().setNotificationSetting(new ArrayList<>(notifyConditions));
        }
        deliver(() -> callback.onSetNotificationSetting(OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SUCCESS)));
        return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SUCCESS);
    }

    @Override
    public ErrorInfo setStreamingCallback(OGSCOnStreamingCallback callback) {
        streamingCallback = callback;
        return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SUCCESS);
    }

    @Override
    public ErrorInfo setDeviceParameter(Bundle requestData) {
        if (requestData == null) {
            return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_ILLEGAL_ARGUMENT);
        }
        // Merged into deviceParameter and also handed to dataSender.
        deviceParameter.putAll(requestData);
        dataSender.setDeviceParameter(requestData);
        return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SUCCESS);
    }

    @Override
    public ErrorInfo getProductIndex(OGSCOnGetProductIndexCallback callback) {
        if (callback == null) {
            return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_ILLEGAL_ARGUMENT);
        }
        return request("EVT_GET_PRODUCT_INDEX", callback);
    }

    @Override
    public ErrorInfo getVitalData(int userId, ArrayList<OGSCResume> resumeList, final OGSCOnGetVitalDataResumeCallback callback) {
        // Duplicate user ids in resumeList are rejected before anything is stored.
        if (resumeList == null || callback == null || OGSCResume.hasDuplicateUserId(resumeList)) {
            return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_ILLEGAL_ARGUMENT);
        }
        // Only userId selects whose records are read; the resume entries only supply start
        // positions.
        ArrayList<Integer> users = new ArrayList<>();
        users.add(userId);
        Bundle info = new Bundle();
        for (OGSCResume resume : resumeList) {
            // An entry's Integer nextSequenceNo becomes that user's 0x21808001 value in the device
            // info. Entries without one are left out.
            Object next = resume.getVitalData(resume.getUserId(), "nextSequenceNo");
            if (next instanceof Integer) {
                Bundle user = new Bundle();
                user.putBundle(String.format(Locale.US, "%x", 0x21808001), settingValue(String.valueOf(next)));
                info.putBundle(String.valueOf(resume.getUserId()), user);
            }
        }
        // The completion adapter writes each user's new nextSequenceNo back into the caller's
        // resume objects. It then answers the caller and, when asked to wait, acknowledges on the
        // caller's behalf.
        return getVitalData(users, info, callback::onGetVitalData, (notifications, timeSetting, wait, errorInfo) -> {
            for (OGSCResume resume : resumeList) {
                // A resume built from the transfer's notifications gives the updated position;
                // null leaves the old position in place.
                OGSCResume updated = new OGSCResume(notifications, resume.getUserId());
                Object next = updated.getVitalData(resume.getUserId(), "nextSequenceNo");
                if (next != null) {
                    resume.putVitalData(resume.getUserId(), "nextSequenceNo", next);
                }
            }
            callback.onGetVitalDataCompleted(resumeList, errorInfo);
            if (wait) {
                getVitalDataCompleted(notifications, timeSetting);
            }
            return 0;
        }, Boolean.TRUE);
    }

    @Override
    public ErrorInfo getVitalData(int userId, OGSCResume resume, OGSCOnGetVitalDataResumeCallback callback) {
        ArrayList<OGSCResume> list = new ArrayList<>();
        // A null resume gives an empty list, which passes the checks and reads with no start
        // positions.
        if (resume != null) {
            list.add(resume);
        }
        return getVitalData(userId, list, callback);
    }

    /**
     * @param dateTypes  the users whose records are read
     * @param deviceInfo per user number, the sequence number (setting 0x21808001) to read from;
     *                   without it the records not sent yet are read
     * @param dataMask   whether the device waits for getVitalDataCompleted
     */
    @Override
    public ErrorInfo getVitalData(ArrayList<Integer> dateTypes, Bundle deviceInfo, OGSCOnGetVitalDataCallback receive,
                                  OGSCOnGetVitalDataCompletedCallback complete, Boolean dataMask) {
        if (receive == null || complete == null) {
            return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_ILLEGAL_ARGUMENT);
        }
        // A copy, so later changes by the caller do not reach userIds; null becomes an empty list.
        userIds = dateTypes == null ? new ArrayList<>() : new ArrayList<>(dateTypes);
        arguments = deviceInfo;
        vitalDataCallback = receive;
        vitalDataCompletedCallback = complete;
        // null counts as true.
        waitForCompletion = dataMask == null || dataMask;
        // EVT_GET_VITAL_DATA carries no arguments; the transfer reads everything it needs from the
        // fields set above.
        ErrorInfo result = request("EVT_GET_VITAL_DATA");
        if (!result.isSuccess()) {
            vitalDataCallback = null;
            vitalDataCompletedCallback = null;
        }
        return result;
    }

    @Override
    public ErrorInfo getVitalData(ArrayList<Integer> dateTypes, Bundle deviceInfo, OGSCOnGetVitalDataCallback receive,
                                  OGSCOnGetVitalDataCompletedCallback complete) {
        return getVitalData(dateTypes, deviceInfo, receive, complete, Boolean.TRUE);
    }

    @Override
    public ErrorInfo getVitalDataCompleted(Bundle notifications, OCLTimeSetting oclTimeSetting) {
        // commandAck defaults to true.
        return getVitalDataCompleted(notifications, oclTimeSetting, true);
    }

    /**
     * Acknowledges the transfer: the device keeps the records in notifications as sent and, when
     * the time setting is set (or forced by commandAck), takes its time.
     */
    @Override
    public ErrorInfo getVitalDataCompleted(Bundle notifications, OCLTimeSetting oclTimeSetting, boolean commandAck) {
        // taken only while the machine waits for it (WAITING_COMPLETION)
        return request("EVT_ACK", notifications == null ? new Bundle() : notifications, oclTimeSetting, commandAck);
    }

    @Override
    public ErrorInfo getVitalDataCompleted(Bundle notifications) {
        return getVitalDataCompleted(notifications, null, true);
    }

    @Override
    public ErrorInfo getVitalDataCompleted(Bundle notifications, boolean commandAck) {
        return getVitalDataCompleted(notifications, null, commandAck);
    }

    @Override
    public Boolean isKeepConnectionDevice() {
        return Boolean.FALSE;
    }
}
