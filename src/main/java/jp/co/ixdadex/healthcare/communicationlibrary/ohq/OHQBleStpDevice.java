/*
 * Exposes an OHQ BLE device's information, time, battery, blood pressure, glucose and pulse
 * oximeter services through request methods that report results to caller-supplied listeners. Each
 * public request method checks that the connection's procedure objects exist, then passes its
 * arguments to bleDevice.sendEvent. The IAction field named for that request stores the caller's
 * listener in a field and starts the procedure with a proxy listener, which sends the result back
 * as a new event through bleDevice.postEvent. The matching result action then posts to
 * bleDevice.handler, where the stored listener is called and, for one-shot results, cleared.
 * connectAction builds the procedure objects and disconnectAction drops the factory, so requests
 * are accepted only between those two actions.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.text.format.Time;

import java.util.UUID;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.BLEService;
import jp.co.ixdadex.healthcare.communicationlibrary.ble.constant.BLEUuids;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs.CharacteristicOperator;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs.OhqProcedures;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs.BatteryLevelReader;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs.BloodPressureReader;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs.CurrentTimeService;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs.DeviceInformationService;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs.GlucoseService;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs.PulseOximeterSession;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.BatteryLevelAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.BloodPressureFeatureAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.BloodPressureMeasurementAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.CurrentTimeAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.GlucoseFeatureAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.GlucoseMeasurementAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.GlucoseMeasurementContextAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.PulseOximeterFeaturesAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.PulseOximeterSpotCheckMeasurementAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.SystemIdAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant.OHQErrorCode;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQBatteryLevelListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQBlsMeasurementListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQCurrentTimeNotifyListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQCurrentTimeSetListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQGlsMeasurementListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQPlxsMeasurementListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQRacpDeleteStoredRecordsListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQRacpNumberOfStoredRecordsListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQSystemIdGetListener;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.IAction;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.StateMachine;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * Runs the BLE service procedures of an OHQ device.
 *
 */
public class OHQBleStpDevice implements OHQStpDevice {
    /**
     * Built once in the constructor from the device address, so every warning logged by this
     * instance names the device it concerns.
     */
    public final String logTag;

    /**
     * A non-null value marks the connected state. Every public request method checks it before the
     * per-service field. connectAction creates it and disconnectAction sets it back to null.
     */
    public OhqProcedures serviceFactory;
    /**
     * Each procedure field is null when the device does not report that service. disconnectAction
     * does not clear these fields; only the next connectAction reassigns them.
     */
    public DeviceInformationService disService = null;
    public CurrentTimeService ctsService = null;
    public BatteryLevelReader basService = null;
    public BloodPressureReader blsService = null;
    public GlucoseService glsService = null;
    public PulseOximeterSession plxsService = null;

    /**
     * Each listener field holds the caller's listener from the request action until its result
     * action. A new request of the same kind overwrites the field, so the earlier caller's
     * listener is no longer reachable.
     */
    public OHQSystemIdGetListener systemIdGetListener = null;
    public OHQCurrentTimeNotifyListener currentTimeNotifyListener = null;
    public OHQCurrentTimeSetListener currentTimeSetListener = null;
    public OHQBatteryLevelListener batteryLevelListener = null;
    public OHQBlsMeasurementListener blsMeasurementListener = null;
    public OHQGlsMeasurementListener glsMeasurementListener = null;
    public OHQPlxsMeasurementListener plxsMeasurementListener = null;
    /**
     * The glucose and pulse oximeter record-count requests share this one field, so a count
     * request of either kind replaces a pending one of the other.
     */
    public OHQRacpNumberOfStoredRecordsListener racpNumberOfStoredRecordsListener = null;
    /**
     * Holds the caller's listener for a pulse oximeter delete request until its result event
     * arrives or the request fails to start.
     */
    public OHQRacpDeleteStoredRecordsListener racpDeleteStoredRecordsListener = null;

    /**
     * Cleared at the start of each battery get or notify request and set only when a battery
     * result reports success. scheduleBatteryNotify reads it when the device disconnects.
     */
    public boolean batteryNotifyEnabled = false;
    /**
     * Gives this class its state machine entry points (sendEvent, postEvent), the handler that
     * runs listener callbacks, and the underlying BLE device used for service lookups and
     * characteristic access.
     */
    public final OHQBleDevice bleDevice;

    /**
     * Constructor
     * @param bleDevice the BLE device of the OHQ device
     */
    public OHQBleStpDevice(final OHQBleDevice bleDevice) {
        super();

        // Example: a device whose getDeviceAddress() returns "AA" gets the tag
        // "OHQBleStpDevice(AA)".
        this.logTag = "OHQBleStpDevice(" + bleDevice.getDeviceAddress() + ")";
        this.bleDevice = bleDevice;
    }

    /** action of connection.
     * create procedure instance and set to member variable */
    public final IAction connectAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            // Procedures are built only when none exist. A repeated connect event keeps the
            // current factory and service fields, and the service lookup runs again only after
            // disconnectAction has nulled the factory.
            if (serviceFactory == null) {
                // The characteristic operator wraps the underlying BLE device and is handed to the
                // factory, which returns every procedure object below.
                CharacteristicOperator characteristicOperator = new CharacteristicOperator(bleDevice.mBleDevice);

                // Normalises the device's connect mode to two values: 0 stays 0, and any other
                // value, for example 2, becomes 1.
                int connectMode = (bleDevice.mBleDevice.getConnectMode() == 0) ? 0 : 1;

                serviceFactory = new OhqProcedures(characteristicOperator, connectMode);

                // Each service field is set from hasService, and the else branches reset the field
                // to null. A service that a previous connection found but this device lacks
                // therefore cannot remain in use.
                if (hasService(BLEUuids.Service.DEVICE_INFORMATION)) {
                    disService = serviceFactory.getRecordProcedure();
                }
                else {
                    disService = null;
                }

                if (hasService(BLEUuids.Service.CURRENT_TIME)) {
                    ctsService = serviceFactory.getSettingsProcedure();
                }
                else {
                    ctsService = null;
                }

                if (hasService(BLEUuids.Service.BATTERY_SERVICE)) {
                    basService = serviceFactory.getBatteryProcedure();
                }
                else {
                    basService = null;
                }

                if (hasService(BLEUuids.Service.BLOOD_PRESSURE)) {
                    blsService = serviceFactory.getBloodPressureProcedure();
                }
                else {
                    blsService = null;
                }

                if (hasService(BLEUuids.Service.GLUCOSE)) {
                    glsService = serviceFactory.getMeasurementProcedure();
                }
                else {
                    glsService = null;
                }

                // Either the standard pulse oximeter service UUID or the custom one is enough to
                // create the pulse oximeter procedure. When both are present, one procedure object
                // serves both.
                if (hasService(BLEUuids.Service.PULSE_OXIMETER) || hasService(BLEUuids.Service.IXDADEX_CUSTOM_PULSE_OXIMETER)) {
                    plxsService = serviceFactory.getActiveProcedure();
                }
                else {
                    plxsService = null;
                }
            }
        }
    };

    /** action of disconnection.
     * release procedure instance */
    public final IAction disconnectAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            // Runs before the factory is dropped. scheduleBatteryNotify reads blsService and
            // basService, which stay set here, and posts its work to the handler, so any pending
            // blood pressure listener is finished after this action returns.
            scheduleBatteryNotify();

            // Only the factory is released. Because every public request checks serviceFactory
            // first, all requests return OHQLIB_ERROR_INTERNAL from now until the next
            // connectAction, even though the service fields still hold objects.
            serviceFactory = null;
        }
    };

    /*============================================================================================*/
    /* Interface method area.                                                                     */
    /*============================================================================================*/
    @Override
    public ErrorInfo disGetSystemId(OHQSystemIdGetListener listener) {
        // The argument order must match the class array that disGetSystemIdAction passes to
        // checkEventArgs: here, one listener.
        Object[] paramArray = {listener};

        // Success here means only that the request event was accepted. The system ID itself, or a
        // failure, reaches the listener later on the handler.
        ErrorInfo errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS);

        // Returns INTERNAL when the device is not connected or when it did not report the device
        // information service at connect time.
        if ((serviceFactory == null) || (disService == null)) {
            DebugLog.e("[OHQ]", "OHQBleStpDevice", DebugLog.eLogKind.M, "not have the service.");
            errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_INTERNAL);
        }
        else if (!bleDevice.sendEvent("EVT_DIS_GET_SYSTEM_ID", paramArray)) {
            // ILLEGAL_CALL is returned when sendEvent returns false for this event, and then no
            // listener callback follows.
            errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_ILLEGAL_CALL);
        }
        else {
            // no operation
        }

        return errInfo;
    }

    public final IAction disGetSystemIdAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            // When the arguments do not match the expected types, the action returns without
            // storing or calling the listener, so the caller gets no callback.
            if (!StateMachine.checkEventArgs(new Class[]{OHQSystemIdGetListener.class}, eventArgs)) {
                return;
            }

            // Stored so the result action, which runs on a later event, can find the caller's
            // listener.
            systemIdGetListener = (OHQSystemIdGetListener) eventArgs[0];

            // The proxy sends the result back into the state machine as an event instead of
            // calling the caller's listener directly. Delivery to the caller then happens only in
            // disOnGetSystemIdAction.
            OHQSystemIdGetListener listener = new OHQSystemIdGetListener() {
                @Override
                public void onGet(SystemIdAnalyzer analyzer, boolean isSuccess) {
                    bleDevice.postEvent("EVT_DIS_ON_GET_SYSTEM_ID", analyzer, isSuccess);
                }
            };

            // If the procedure is missing or the read cannot be started, the failure is still
            // delivered through the handler. The caller therefore always gets its callback
            // asynchronously, whether the request succeeds or fails.
            if (disService == null || !disService.readSystemId(listener)) {
                bleDevice.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (systemIdGetListener != null) {
                            systemIdGetListener.onGet(null, false);
                            systemIdGetListener = null;
                        }
                        else {
                            DebugLog.w("[OHQ]", logTag, "disGetSystemId", DebugLog.eLogKind.M, "mSystemIdGetListener is null");
                        }
                    }
                });
            }
        }
    };

    public final IAction disOnGetSystemIdAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            // The result event carries the analyzer and a Boolean success flag in that order, as
            // posted by the proxy above.
            if (!StateMachine.checkEventArgs(new Class[]{SystemIdAnalyzer.class, Boolean.class}, eventArgs)) {
                return;
            }

            final SystemIdAnalyzer analyzer = (SystemIdAnalyzer) eventArgs[0];
            final boolean isSuccess = ((Boolean) eventArgs[1]);

            // The stored listener is read inside the posted runnable, not at event time. It is
            // cleared after one call, so one request produces exactly one onGet.
            bleDevice.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (systemIdGetListener != null) {
                        systemIdGetListener.onGet(analyzer, isSuccess);
                        systemIdGetListener = null;
                    }
                    else {
                        DebugLog.w("[OHQ]", logTag, "disOnGetSystemId", DebugLog.eLogKind.M, "mSystemIdGetListener is null");
                    }
                }
            });
        }
    };

    @Override
    public ErrorInfo ctsSetTime(Time time, OHQCurrentTimeSetListener listener) {
        String logTagOnEntry = logTag;

        // Month is shown one-based and a weekDay of 0 is shown as 7. Example: a Sunday in March,
        // with month 2 and weekDay 0, logs as "/3/" with a trailing 7.
        DebugLog.i("[OHQ]", logTagOnEntry, DebugLog.eLogKind.M,
                time.year, "/", (time.month + 1), "/", time.monthDay, " ",
                time.hour, ":", time.minute, ":", time.second, " ",
                ((time.weekDay != 0) ? time.weekDay : 7));

        // Layout [Time, listener], matching the class array in ctsSetTimeAction.
        Object[] paramArray = {time, listener};

        ErrorInfo errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS);

        // Both setting and notifying time require the connection factory and the current time
        // procedure. Either missing gives INTERNAL before any event is sent.
        if ((serviceFactory == null) || (ctsService == null)) {
            DebugLog.e("[OHQ]", "OHQBleStpDevice", DebugLog.eLogKind.M, "not have the service.");
            errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_INTERNAL);
        }
        else if (!bleDevice.sendEvent("EVT_CTS_SET_TIME", paramArray)) {
            errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_ILLEGAL_CALL);
        }
        else {
            // no operation
        }

        return errInfo;
    }

    public final IAction ctsSetTimeAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            // Both the Time and the listener must pass the type check. Otherwise the request is
            // dropped without a callback.
            if (!StateMachine.checkEventArgs(new Class[]{Time.class, OHQCurrentTimeSetListener.class}, eventArgs)) {
                return;
            }

            final Time time = (Time) eventArgs[0];
            // The Time stays a local final because it is only handed to setTime. The listener goes
            // into the field because the result arrives in a separate action.
            currentTimeSetListener = (OHQCurrentTimeSetListener) eventArgs[1];

            OHQCurrentTimeSetListener listener = new OHQCurrentTimeSetListener() {
                @Override
                public void onSet(boolean isSuccess) {
                    bleDevice.postEvent("EVT_CTS_ON_SET_TIME", isSuccess);
                }
            };

            // A missing procedure or a false return from setTime reports onSet(false) through the
            // handler and clears the listener.
            if (ctsService == null || !ctsService.setTime(time, listener)) {
                bleDevice.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentTimeSetListener != null) {
                            currentTimeSetListener.onSet(false);
                            currentTimeSetListener = null;
                        }
                        else {
                            DebugLog.w("[OHQ]", logTag, "ctsSetTime", DebugLog.eLogKind.M, "mCurrentTimeSetListener is null");
                        }
                    }
                });
            }
        }
    };

    /**
     * Receives the success flag posted by the proxy's onSet and forwards it once to the stored
     * caller listener.
     */
    public final IAction ctsOnSetTimeAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            if (!StateMachine.checkEventArgs(new Class[]{Boolean.class}, eventArgs)) {
                return;
            }

            final boolean isSuccess = (Boolean) eventArgs[0];

            bleDevice.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is cleared after delivery, so a second EVT_CTS_ON_SET_TIME
                    // event with no new request only logs a warning.
                    if (currentTimeSetListener != null) {
                        currentTimeSetListener.onSet(isSuccess);
                        currentTimeSetListener = null;
                    }
                    else {
                        DebugLog.w("[OHQ]", logTag, "ctsOnSetTime", DebugLog.eLogKind.M, "mCurrentTimeSetListener is null");
                    }
                }
            });
        }
    };

    @Override
    public ErrorInfo ctsNotifyTime(OHQCurrentTimeNotifyListener listener) {
        // The only argument is the notification listener, whose onEnable and onGet callbacks both
        // arrive later on the handler.
        Object[] paramArray = {listener};

        ErrorInfo errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS);

        if ((serviceFactory == null) || (ctsService == null)) {
            DebugLog.e("[OHQ]", "OHQBleStpDevice", DebugLog.eLogKind.M, "not have the service.");
            errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_INTERNAL);
        }
        else if (!bleDevice.sendEvent("EVT_CTS_NOTIFY_TIME", paramArray)) {
            errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_ILLEGAL_CALL);
        }
        else {
            // no operation
        }

        return errInfo;
    }

    public final IAction ctsNotifyTimeAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            if (!StateMachine.checkEventArgs(new Class[]{OHQCurrentTimeNotifyListener.class}, eventArgs)) {
                return;
            }

            // This field keeps the caller's listener beyond the enable step so that each later
            // time notification can reach it.
            currentTimeNotifyListener = (OHQCurrentTimeNotifyListener) eventArgs[0];

            // The proxy turns the two callbacks into two distinct events: one for the result of
            // enabling notifications and one for each time value received.
            OHQCurrentTimeNotifyListener listener = new OHQCurrentTimeNotifyListener() {
                @Override
                public void onEnable(boolean isSuccess) {
                    bleDevice.postEvent("EVT_CTS_ON_NOTIFY_ENABLE", isSuccess);
                }

                @Override
                public void onGet(CurrentTimeAnalyzer analyzer, boolean isSuccess) {
                    bleDevice.postEvent("EVT_CTS_ON_NOTIFY_TIME", analyzer, isSuccess);
                }
            };

            // When notifications cannot be started, the caller gets onEnable(false) and the
            // listener is cleared. No onGet follows.
            if (ctsService == null || !ctsService.startNotification(listener)) {
                bleDevice.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentTimeNotifyListener != null) {
                            currentTimeNotifyListener.onEnable(false);
                            currentTimeNotifyListener = null;
                        }
                        else {
                            DebugLog.w("[OHQ]", logTag, "ctsNotifyTime", DebugLog.eLogKind.M, "mCurrentTimeSetListener is null");
                        }
                    }
                });
            }
        }
    };

    public final IAction ctsOnNotifyEnableAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            if (!StateMachine.checkEventArgs(new Class[]{Boolean.class}, eventArgs)) {
                return;
            }

            final boolean isSuccess = (Boolean) eventArgs[0];

            bleDevice.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is not cleared after onEnable, even when isSuccess is false,
                    // because notification values may still be delivered to it by
                    // ctsOnNotifyTimeAction.
                    if (currentTimeNotifyListener != null) {
                        currentTimeNotifyListener.onEnable(isSuccess);
                    }
                    else {
                        DebugLog.w("[OHQ]", logTag, "ctsOnNotifyEnable", DebugLog.eLogKind.M, "mCurrentTimeNotifyListener is null");
                    }
                }
            });
        }
    };

    public final IAction ctsOnNotifyTimeAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            if (!StateMachine.checkEventArgs(new Class[]{CurrentTimeAnalyzer.class, Boolean.class}, eventArgs)) {
                return;
            }

            final CurrentTimeAnalyzer analyzer = (CurrentTimeAnalyzer) eventArgs[0];
            final boolean isSuccess = (Boolean) eventArgs[1];

            bleDevice.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Every notified time value goes to the same stored listener. It is never
                    // cleared here, so it stays registered until a new notify request replaces it.
                    if (currentTimeNotifyListener != null) {
                        currentTimeNotifyListener.onGet(analyzer, isSuccess);
                    } else {
                        DebugLog.w("[OHQ]", logTag, "ctsOnNotifyTime", DebugLog.eLogKind.M, "mCurrentTimeNotifyListener is null");
                    }
                }
            });
        }
    };

    @Override
    public ErrorInfo basGetBatteryLevel(OHQBatteryLevelListener listener) {
        // The argument layout is [listener] and matches basGetBatteryLevelAction. It is the same
        // layout as basNotifyBatteryLevel, so the two requests differ only in the event name.
        Object[] paramArray = {listener};

        ErrorInfo errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS);

        if ((serviceFactory == null) || (basService == null)) {
            DebugLog.e("[OHQ]", "OHQBleStpDevice", DebugLog.eLogKind.M, "not have the service.");
            errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_INTERNAL);
        }
        else if (!bleDevice.sendEvent("EVT_BAS_GET_BATTERY_LEVEL", paramArray)) {
            errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_ILLEGAL_CALL);
        }
        else {
            // no operation
        }

        return errInfo;
    }

    public final IAction basGetBatteryLevelAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            if (!StateMachine.checkEventArgs(new Class[]{OHQBatteryLevelListener.class}, eventArgs)) {
                return;
            }

            // Resets the flag at the start of each battery request, so only a success reported
            // after this request can set it again.
            if (batteryNotifyEnabled) {
                batteryNotifyEnabled = false;
            }

            // The get and notify requests share this field, so starting one replaces the listener
            // of a pending one.
            batteryLevelListener = (OHQBatteryLevelListener) eventArgs[0];

            // Results from this one-off read are posted as EVT_BAS_ON_GET_BATTERY_LEVEL, the same
            // event used for notifications.
            OHQBatteryLevelListener listener = new OHQBatteryLevelListener() {
                @Override
                public void onGet(BatteryLevelAnalyzer analyzer, boolean isSuccess) {
                    bleDevice.postEvent("EVT_BAS_ON_GET_BATTERY_LEVEL", analyzer, isSuccess);
                }
            };

            // A missing procedure or a false return from requestLevel reports onGet(null, false)
            // through the handler.
            if (basService == null || !basService.requestLevel(listener)) {
                bleDevice.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (batteryLevelListener != null) {
                            batteryLevelListener.onGet(null, false);
                            batteryLevelListener = null;
                        }
                        else {
                            DebugLog.w("[OHQ]", logTag, "basGetBatteryLevel", DebugLog.eLogKind.M, "mBatteryLevelListener is null");
                        }
                    }
                });
            }
        }
    };

    public final IAction basOnGetBatteryLevelAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            if (!StateMachine.checkEventArgs(new Class[]{BatteryLevelAnalyzer.class, Boolean.class}, eventArgs)) {
                return;
            }

            final BatteryLevelAnalyzer analyzer = (BatteryLevelAnalyzer) eventArgs[0];
            final boolean isSuccess = ((Boolean) eventArgs[1]);

            // Only a successful result sets the flag. scheduleBatteryNotify uses it on disconnect
            // to decide whether to finish a pending blood pressure reading.
            if (isSuccess) {
                batteryNotifyEnabled = true;
            }

            bleDevice.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Both get and notify results reach this action. The listener is cleared after
                    // the first result, so later notified values arriving with no new request are
                    // only logged.
                    if (batteryLevelListener != null) {
                        batteryLevelListener.onGet(analyzer, isSuccess);
                        batteryLevelListener = null;
                    } else {
                        DebugLog.w("[OHQ]", logTag, "basOnGetBatteryLevel", DebugLog.eLogKind.M, "mBatteryLevelListener is null");
                    }
                }
            });
        }
    };

    @Override
    public ErrorInfo basNotifyBatteryLevel(OHQBatteryLevelListener listener) {
        // The argument layout is [listener], and the request is accepted only while connected with
        // a battery procedure present.
        Object[] paramArray = {listener};

        ErrorInfo errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS);

        if ((serviceFactory == null) || (basService == null)) {
            DebugLog.e("[OHQ]", "OHQBleStpDevice", DebugLog.eLogKind.M, "not have the service.");
            errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_INTERNAL);
        }
        else if (!bleDevice.sendEvent("EVT_BAS_NOTIFY_BATTERY_LEVEL", paramArray)) {
            errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_ILLEGAL_CALL);
        }
        else {
            // no operation
        }

        return errInfo;
    }

    /**
     * Same flow as basGetBatteryLevelAction except that startNotify is called instead of
     * requestLevel. Results therefore go through basOnGetBatteryLevelAction in the same way.
     */
    public final IAction basNotifyBatteryLevelAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            if (!StateMachine.checkEventArgs(new Class[]{OHQBatteryLevelListener.class}, eventArgs)) {
                return;
            }

            // Same reset as in the get path: a notify request also clears the flag until a
            // successful result arrives.
            if (batteryNotifyEnabled) {
                batteryNotifyEnabled = false;
            }

            batteryLevelListener = (OHQBatteryLevelListener) eventArgs[0];

            // Notified levels are posted under the get event name, so basOnGetBatteryLevelAction
            // handles both paths alike.
            OHQBatteryLevelListener listener = new OHQBatteryLevelListener() {
                @Override
                public void onGet(BatteryLevelAnalyzer analyzer, boolean isSuccess) {
                    bleDevice.postEvent("EVT_BAS_ON_GET_BATTERY_LEVEL", analyzer, isSuccess);
                }
            };

            // If notifications cannot be started, the caller receives onGet(null, false) once,
            // through the handler.
            if (basService == null || !basService.startNotify(listener)) {
                bleDevice.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (batteryLevelListener != null) {
                            batteryLevelListener.onGet(null, false);
                            batteryLevelListener = null;
                        }
                        else {
                            DebugLog.w("[OHQ]", logTag, "basNotifyBatteryLevel", DebugLog.eLogKind.M, "mBatteryLevelListener is null");
                        }
                    }
                });
            }
        }
    };

    @Override
    public ErrorInfo blsGetMeasurement(OHQBlsMeasurementListener listener) {
        // The argument layout is [listener]. The reading may produce several records before it
        // finishes.
        Object[] paramArray = {listener};

        ErrorInfo errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS);

        if ((serviceFactory == null) || (blsService == null)) {
            DebugLog.e("[OHQ]", "OHQBleStpDevice", DebugLog.eLogKind.M, "not have the service.");
            errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_INTERNAL);
        }
        else if (!bleDevice.sendEvent("EVT_BLS_GET_MEASUREMENT", paramArray)) {
            errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_ILLEGAL_CALL);
        }
        else {
            // no operation
        }

        return errInfo;
    }

    public final IAction blsGetMeasurementAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            if (!StateMachine.checkEventArgs(new Class[]{OHQBlsMeasurementListener.class}, eventArgs)) {
                return;
            }

            // Stays set across all records of one reading and is cleared only by the finish
            // action, by a failure to start, or by finishBlsMeasurement on disconnect.
            blsMeasurementListener = (OHQBlsMeasurementListener) eventArgs[0];

            // The proxy splits results into one event per record (feature and measurement
            // analyzers) and one finish event carrying the overall success flag.
            OHQBlsMeasurementListener listener = new OHQBlsMeasurementListener() {
                @Override
                public void onGet(BloodPressureFeatureAnalyzer featureAnalyzer, BloodPressureMeasurementAnalyzer measurementAnalyzer) {
                    bleDevice.postEvent("EVT_BLS_ON_GET_MEASUREMENT", featureAnalyzer, measurementAnalyzer);
                }

                @Override
                public void onFinish(boolean isSuccess) {
                    bleDevice.postEvent("EVT_BLS_ON_FINISH_MEASUREMENT", isSuccess);
                }
            };

            // When the reading cannot be started, the caller gets onFinish(false) with no onGet
            // calls.
            if (blsService == null || !blsService.startReading(listener)) {
                bleDevice.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (blsMeasurementListener != null) {
                            blsMeasurementListener.onFinish(false);
                            blsMeasurementListener = null;
                        }
                        else {
                            DebugLog.w("[OHQ]", logTag, "blsGetMeasurement", DebugLog.eLogKind.M, "mBlsMeasurementListener is null");
                        }
                    }
                });
            }
        }
    };

    public final IAction blsOnGetMeasurementAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            // The record event must carry the feature analyzer first and the measurement analyzer
            // second, as the proxy posts them.
            if (!StateMachine.checkEventArgs(new Class[]{
                BloodPressureFeatureAnalyzer.class, BloodPressureMeasurementAnalyzer.class}, eventArgs)) {
                return;
            }

            final BloodPressureFeatureAnalyzer featureAnalyzer = (BloodPressureFeatureAnalyzer) eventArgs[0];
            final BloodPressureMeasurementAnalyzer measurementAnalyzer = (BloodPressureMeasurementAnalyzer) eventArgs[1];

            bleDevice.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (blsMeasurementListener != null) {
                        // The listener is kept after onGet because more records, and the onFinish
                        // call, may still follow.
                        blsMeasurementListener.onGet(featureAnalyzer, measurementAnalyzer);
                    }
                    else {
                        DebugLog.w("[OHQ]", logTag, "blsOnGetMeasurement", DebugLog.eLogKind.M, "mBlsMeasurementListener is null");
                    }
                }
            });
        }
    };

    public final IAction blsOnFinishMeasurementAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            if (!StateMachine.checkEventArgs(new Class[]{Boolean.class}, eventArgs)) {
                return;
            }

            final boolean isSuccess = ((Boolean) eventArgs[0]);

            bleDevice.handler.post(new Runnable() {
                @Override
                public void run() {
                    // onFinish ends the reading: the listener is cleared, so any record event that
                    // arrives afterwards is only logged.
                    if (blsMeasurementListener != null) {
                        blsMeasurementListener.onFinish(isSuccess);
                        blsMeasurementListener = null;
                    }
                    else {
                        DebugLog.w("[OHQ]", logTag, "blsOnFinishMeasurement", DebugLog.eLogKind.M, "mBlsMeasurementListener is null");
                    }
                }
            });
        }
    };

    @Override
    public ErrorInfo glsGetMeasurement(int type, OHQGlsMeasurementListener listener) {
        // The int type is boxed to Integer in this Object array, which is why
        // glsGetMeasurementAction checks Integer.class.
        Object[] paramArray = {type, listener};

        ErrorInfo errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS);

        // The glucose measurement request, like the glucose record count below, needs the glucose
        // procedure created at connect time.
        if ((serviceFactory == null) || (glsService == null)) {
            DebugLog.e("[OHQ]", "OHQBleStpDevice", DebugLog.eLogKind.M, "not have the service.");
            errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_INTERNAL);
        }
        else if (!bleDevice.sendEvent("EVT_GLS_GET_MEASUREMENT", paramArray)) {
            errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_ILLEGAL_CALL);
        }
        else {
            // no operation
        }

        return errInfo;
    }

    public final IAction glsGetMeasurementAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            if (!StateMachine.checkEventArgs(new Class[]{Integer.class, OHQGlsMeasurementListener.class}, eventArgs)) {
                return;
            }

            // Unboxed and passed through unchanged to readMeasurements. This class does not check
            // its range.
            final int type = (Integer) eventArgs[0];
            glsMeasurementListener = (OHQGlsMeasurementListener) eventArgs[1];

            // Each glucose record event carries three analyzers: feature, measurement and
            // measurement context, in that order.
            OHQGlsMeasurementListener listener = new OHQGlsMeasurementListener() {
                @Override
                public void onGet(GlucoseFeatureAnalyzer featureAnalyzer, GlucoseMeasurementAnalyzer measurementAnalyzer,
                    GlucoseMeasurementContextAnalyzer measurementContextAnalyzer) {
                    bleDevice.postEvent("EVT_GLS_ON_GET_MEASUREMENT", featureAnalyzer, measurementAnalyzer, measurementContextAnalyzer);
                }

                @Override
                public void onFinish(boolean isSuccess) {
                    bleDevice.postEvent("EVT_GLS_ON_FINISH_MEASUREMENT", isSuccess);
                }
            };

            // A missing procedure or a false return from readMeasurements reports onFinish(false)
            // and clears the listener.
            if (glsService == null || !glsService.readMeasurements(type, listener)) {
                bleDevice.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (glsMeasurementListener != null) {
                            glsMeasurementListener.onFinish(false);
                            glsMeasurementListener = null;
                        }
                        else {
                            DebugLog.w("[OHQ]", logTag, "glsGetMeasurement", DebugLog.eLogKind.M, "mGlsMeasurementListener is null");
                        }
                    }
                });
            }
        }
    };

    public final IAction glsOnGetMeasurementAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            // All three analyzer types must match, in order, or the record is dropped without
            // reaching the caller.
            if (!StateMachine.checkEventArgs(new Class[]{
                GlucoseFeatureAnalyzer.class, GlucoseMeasurementAnalyzer.class, GlucoseMeasurementContextAnalyzer.class}, eventArgs)) {
                return;
            }

            final GlucoseFeatureAnalyzer featureAnalyzer = (GlucoseFeatureAnalyzer) eventArgs[0];
            final GlucoseMeasurementAnalyzer measurementAnalyzer = (GlucoseMeasurementAnalyzer) eventArgs[1];
            final GlucoseMeasurementContextAnalyzer measurementContextAnalyzer = (GlucoseMeasurementContextAnalyzer) eventArgs[2];

            bleDevice.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (glsMeasurementListener != null) {
                        // The listener stays set so later records and the finish callback can
                        // still reach it.
                        glsMeasurementListener.onGet(featureAnalyzer, measurementAnalyzer, measurementContextAnalyzer);
                    }
                    else {
                        DebugLog.w("[OHQ]", logTag, "glsOnGetMeasurement", DebugLog.eLogKind.M, "mGlsMeasurementListener is null");
                    }
                }
            });
        }
    };

    public final IAction glsOnFinishMeasurementAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            if (!StateMachine.checkEventArgs(new Class[]{Boolean.class}, eventArgs)) {
                return;
            }

            final boolean isSuccess = ((Boolean) eventArgs[0]);

            bleDevice.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The finish callback is the last one for a glucose reading, and the listener
                    // is cleared after it.
                    if (glsMeasurementListener != null) {
                        glsMeasurementListener.onFinish(isSuccess);
                        glsMeasurementListener = null;
                    }
                    else {
                        DebugLog.w("[OHQ]", logTag, "glsOnFinishMeasurement", DebugLog.eLogKind.M, "mGlsMeasurementListener is null");
                    }
                }
            });
        }
    };

    @Override
    public ErrorInfo glsGetNumberOfStoredRecords(int type, OHQRacpNumberOfStoredRecordsListener listener) {
        // The argument layout is [type, listener], with type boxed to Integer as in
        // glsGetMeasurement.
        Object[] paramArray = {type, listener};

        ErrorInfo errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS);

        if ((serviceFactory == null) || (glsService == null)) {
            DebugLog.e("[OHQ]", "OHQBleStpDevice", DebugLog.eLogKind.M, "not have the service.");
            errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_INTERNAL);
        }
        else if (!bleDevice.sendEvent("EVT_GLS_GET_NUMBER_OF_STORED_RECORDS", paramArray)) {
            errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_ILLEGAL_CALL);
        }
        else {
            // no operation
        }

        return errInfo;
    }

    public final IAction glsGetNumberOfStoredRecordsAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            if (!StateMachine.checkEventArgs(new Class[]{Integer.class, OHQRacpNumberOfStoredRecordsListener.class}, eventArgs)) {
                return;
            }

            final int type = (Integer) eventArgs[0];
            // Writes the record-count field that plxsGetNumberOfStoredRecordsAction also uses, so
            // the most recent count request of either kind owns it.
            racpNumberOfStoredRecordsListener = (OHQRacpNumberOfStoredRecordsListener) eventArgs[1];

            // The proxy posts the record count and the success flag together as one
            // glucose-specific event.
            OHQRacpNumberOfStoredRecordsListener listener = new OHQRacpNumberOfStoredRecordsListener() {
                @Override
                public void onGet(int numberOfStoredRecords, boolean isSuccess) {
                    bleDevice.postEvent("EVT_GLS_ON_GET_NUMBER_OF_STORED_RECORDS", numberOfStoredRecords, isSuccess);
                }
            };

            // On failure to start, the caller receives a count of 0 with isSuccess false, so the
            // count is meaningful only when isSuccess is true.
            if (glsService == null || !glsService.getNumberOfStoredRecords(type, listener)) {
                bleDevice.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (racpNumberOfStoredRecordsListener != null) {
                            racpNumberOfStoredRecordsListener.onGet(0, false);
                            racpNumberOfStoredRecordsListener = null;
                        } else {
                            DebugLog.w("[OHQ]", logTag, "glsGetNumberOfStoredRecords", DebugLog.eLogKind.M, "mRacpNumberOfStoredRecordsListener is null");
                        }
                    }
                });
            }
        }
    };

    public final IAction glsOnGetNumberOfStoredRecordsAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            // The count arrives boxed as Integer and the flag as Boolean, in the order the proxy
            // posts them.
            if (!StateMachine.checkEventArgs(new Class[]{Integer.class, Boolean.class}, eventArgs)) {
                return;
            }

            final int numberOfStoredRecords = (Integer) eventArgs[0];
            final boolean isSuccess = ((Boolean) eventArgs[1]);

            bleDevice.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (racpNumberOfStoredRecordsListener != null) {
                        // One count result per request: the listener is cleared after delivery.
                        racpNumberOfStoredRecordsListener.onGet(numberOfStoredRecords, isSuccess);
                        racpNumberOfStoredRecordsListener = null;
                    }
                    else {
                        DebugLog.w("[OHQ]", logTag, "glsOnGetNumberOfStoredRecords", DebugLog.eLogKind.M, "mRacpNumberOfStoredRecordsListener is null");
                    }
                }
            });
        }
    };

    @Override
    public ErrorInfo plxsGetMeasurement(OHQPlxsMeasurementListener listener) {
        // The argument layout is [listener]. Pulse oximeter requests need the procedure created
        // from either the standard or the custom service UUID.
        Object[] paramArray = {listener};

        ErrorInfo errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS);

        if ((serviceFactory == null) || (plxsService == null)) {
            DebugLog.e("[OHQ]", "OHQBleStpDevice", DebugLog.eLogKind.M, "not have the service.");
            errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_INTERNAL);
        }
        else if (!bleDevice.sendEvent("EVT_PLXS_GET_MEASUREMENT", paramArray)) {
            errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_ILLEGAL_CALL);
        }
        else {
            // no operation
        }

        return errInfo;
    }

    public final IAction plxsGetMeasurementAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            if (!StateMachine.checkEventArgs(new Class[]{OHQPlxsMeasurementListener.class}, eventArgs)) {
                return;
            }

            // Held until the finish event, so several record events can reach the same listener.
            plxsMeasurementListener = (OHQPlxsMeasurementListener) eventArgs[0];

            // Each record event carries the features analyzer and the spot-check measurement
            // analyzer, and the finish event carries the overall success flag.
            OHQPlxsMeasurementListener listener = new OHQPlxsMeasurementListener() {
                @Override
                public void onGet(PulseOximeterFeaturesAnalyzer featureAnalyzer, PulseOximeterSpotCheckMeasurementAnalyzer measurementAnalyzer) {
                    bleDevice.postEvent("EVT_PLXS_ON_GET_MEASUREMENT", featureAnalyzer, measurementAnalyzer);
                }

                @Override
                public void onFinish(boolean isSuccess) {
                    bleDevice.postEvent("EVT_PLXS_ON_FINISH_MEASUREMENT", isSuccess);
                }
            };

            // The reading starts with readFeatures. A false return, or no procedure, gives
            // onFinish(false) through the handler.
            if (plxsService == null || !plxsService.readFeatures(listener)) {
                bleDevice.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (plxsMeasurementListener != null) {
                            plxsMeasurementListener.onFinish(false);
                            plxsMeasurementListener = null;
                        }
                        else {
                            DebugLog.w("[OHQ]", logTag, "plxsGetMeasurement", DebugLog.eLogKind.M, "mPlxsMeasurementListener is null");
                        }
                    }
                });
            }
        }
    };

    public final IAction plxsOnGetMeasurementAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            // Records whose argument types do not match this class array are dropped without
            // reaching the caller.
            if (!StateMachine.checkEventArgs(new Class[]{
                PulseOximeterFeaturesAnalyzer.class, PulseOximeterSpotCheckMeasurementAnalyzer.class}, eventArgs)) {
                return;
            }

            final PulseOximeterFeaturesAnalyzer featureAnalyzer = (PulseOximeterFeaturesAnalyzer) eventArgs[0];
            final PulseOximeterSpotCheckMeasurementAnalyzer measurementAnalyzer = (PulseOximeterSpotCheckMeasurementAnalyzer) eventArgs[1];

            bleDevice.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (plxsMeasurementListener != null) {
                        // The listener is not cleared here, since more records or the finish
                        // callback may follow.
                        plxsMeasurementListener.onGet(featureAnalyzer, measurementAnalyzer);
                    }
                    else {
                        DebugLog.w("[OHQ]", logTag, "plsOnGetMeasurement", DebugLog.eLogKind.M, "mPlxsMeasurementListener is null");
                    }
                }
            });
        }
    };

    public final IAction plxsOnFinishMeasurementAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            if (!StateMachine.checkEventArgs(new Class[]{Boolean.class}, eventArgs)) {
                return;
            }

            final boolean isSuccess = ((Boolean) eventArgs[0]);

            bleDevice.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The finish callback ends the reading, and the listener is cleared after it.
                    if (plxsMeasurementListener != null) {
                        plxsMeasurementListener.onFinish(isSuccess);
                        plxsMeasurementListener = null;
                    }
                    else {
                        DebugLog.w("[OHQ]", logTag, "plxsOnFinishMeasurement", DebugLog.eLogKind.M, "mPlxsMeasurementListener is null");
                    }
                }
            });
        }
    };

    @Override
    public ErrorInfo plxsDeleteStoredRecords(OHQRacpDeleteStoredRecordsListener listener) {
        // The argument layout is [listener]. The delete result arrives later through onDelete.
        Object[] paramArray = {listener};

        ErrorInfo errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS);

        if ((serviceFactory == null) || (plxsService == null)) {
            DebugLog.e("[OHQ]", "OHQBleStpDevice", DebugLog.eLogKind.M, "not have the service.");
            errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_INTERNAL);
        }
        else if (!bleDevice.sendEvent("EVT_PLXS_DELETE_STORED_RECORDS", paramArray)) {
            errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_ILLEGAL_CALL);
        }
        else {
            // no operation
        }

        return errInfo;
    }

    public final IAction plxsDeleteStoredRecordsAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            if (!StateMachine.checkEventArgs(new Class[]{OHQRacpDeleteStoredRecordsListener.class}, eventArgs)) {
                return;
            }

            // Stored for plxsOnDeleteStoredRecordsAction, which delivers the device's result.
            racpDeleteStoredRecordsListener = (OHQRacpDeleteStoredRecordsListener) eventArgs[0];

            OHQRacpDeleteStoredRecordsListener listener = new OHQRacpDeleteStoredRecordsListener() {
                @Override
                public void onDelete(boolean isSuccess) {
                    bleDevice.postEvent("EVT_PLXS_ON_DELETE_STORED_RECORDS", isSuccess);
                }
            };

            // When the delete cannot be started, the caller gets onDelete(false) and the listener
            // is cleared.
            if (plxsService == null || !plxsService.deleteStoredRecords(listener)) {
                bleDevice.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (racpDeleteStoredRecordsListener != null) {
                            racpDeleteStoredRecordsListener.onDelete(false);
                            racpDeleteStoredRecordsListener = null;
                        }
                        else {
                            DebugLog.w("[OHQ]", logTag, "plxsDeleteStoredRecords",
                                    DebugLog.eLogKind.M, "mRacpDeleteStoredRecordsListener is null");
                        }
                    }
                });
            }
        }
    };

    public final IAction plxsOnDeleteStoredRecordsAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            if (!StateMachine.checkEventArgs(new Class[]{Boolean.class}, eventArgs)) {
                return;
            }

            final boolean isSuccess = ((Boolean) eventArgs[0]);

            bleDevice.handler.post(new Runnable() {
                @Override
                public void run() {
                    // One delete result per request: the listener is cleared after delivery.
                    if (racpDeleteStoredRecordsListener != null) {
                        racpDeleteStoredRecordsListener.onDelete(isSuccess);
                        racpDeleteStoredRecordsListener = null;
                    }
                    else {
                        DebugLog.w("[OHQ]", logTag, "plxsOnDeleteStoredRecords",
                                DebugLog.eLogKind.M, "mRacpNumberOfStoredRecordsListener is null");
                    }
                }
            });
        }
    };

    @Override
    public ErrorInfo plxsGetNumberOfStoredRecords(OHQRacpNumberOfStoredRecordsListener listener) {
        // The argument layout is [listener]. Unlike the glucose version, no type value is passed.
        Object[] paramArray = {listener};

        ErrorInfo errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS);

        if ((serviceFactory == null) || (plxsService == null)) {
            DebugLog.e("[OHQ]", "OHQBleStpDevice", DebugLog.eLogKind.M, "not have the service.");
            errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_INTERNAL);
        }
        else if (!bleDevice.sendEvent("EVT_PLXS_GET_NUMBER_OF_STORED_RECORDS", paramArray)) {
            errInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_ILLEGAL_CALL);
        }
        else {
            // no operation
        }

        return errInfo;
    }

    public final IAction plxsGetNumberOfStoredRecordsAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            if (!StateMachine.checkEventArgs(new Class[]{OHQRacpNumberOfStoredRecordsListener.class}, eventArgs)) {
                return;
            }

            // This is the same field that glsGetNumberOfStoredRecordsAction writes. Whichever
            // count request came last receives the next count result of either kind.
            racpNumberOfStoredRecordsListener = (OHQRacpNumberOfStoredRecordsListener) eventArgs[0];

            // Posts the count and success flag under the pulse oximeter event name, which
            // plxsOnGetNumberOfStoredRecordsAction handles.
            OHQRacpNumberOfStoredRecordsListener listener = new OHQRacpNumberOfStoredRecordsListener() {
                @Override
                public void onGet(int numberOfStoredRecords, boolean isSuccess) {
                    bleDevice.postEvent("EVT_PLXS_ON_GET_NUMBER_OF_STORED_RECORDS", numberOfStoredRecords, isSuccess);
                }
            };

            // A missing procedure or a false return from getNumberOfStoredRecords reports a count
            // of 0 with isSuccess false.
            if (plxsService == null || !plxsService.getNumberOfStoredRecords(listener)) {
                bleDevice.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (racpNumberOfStoredRecordsListener != null) {
                            racpNumberOfStoredRecordsListener.onGet(0, false);
                            racpNumberOfStoredRecordsListener = null;
                        }
                        else {
                            DebugLog.w("[OHQ]", logTag, "plxsGetNumberOfStoredRecords",
                                    DebugLog.eLogKind.M, "mRacpNumberOfStoredRecordsListener is null");
                        }
                    }
                });
            }
        }
    };

    public final IAction plxsOnGetNumberOfStoredRecordsAction = new IAction() {
        @Override
        public void callback(Object obj, Object... eventArgs) {
            String logTagOnEntry = logTag;

            if (!StateMachine.checkEventArgs(new Class[]{Integer.class, Boolean.class}, eventArgs)) {
                return;
            }

            final int numberOfStoredRecords = (Integer) eventArgs[0];
            final boolean isSuccess = ((Boolean) eventArgs[1]);

            bleDevice.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Delivers the count once and clears the shared record-count listener.
                    if (racpNumberOfStoredRecordsListener != null) {
                        racpNumberOfStoredRecordsListener.onGet(numberOfStoredRecords, isSuccess);
                        racpNumberOfStoredRecordsListener = null;
                    }
                    else {
                        DebugLog.w("[OHQ]", logTag, "plxsOnGetNumberOfStoredRecords",
                                DebugLog.eLogKind.M, "mRacpNumberOfStoredRecordsListener is null");
                    }
                }
            });
        }
    };

    /*============================================================================================*/
    /* Helper method area.                                                                        */
    /*============================================================================================*/

    /** On disconnection, ends a pending blood pressure reading as finished. */
    public final void scheduleBatteryNotify() {
        // Case by case: with no blood pressure procedure nothing happens. With one and no battery
        // procedure, the finish is always posted. With both, it is posted only if a battery result
        // has succeeded since the last battery request. Otherwise a pending listener is not
        // finished here.
        if (blsService != null) {
            if (basService == null) {
                bleDevice.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishBlsMeasurement();
                    }
                });
            }
            else if (batteryNotifyEnabled) {
                bleDevice.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishBlsMeasurement();
                    }
                });
            }
        }
    }

    /**
     * Runs on the handler thread. It reports success (onFinish(true)) to a pending blood pressure
     * listener and clears it, and does nothing when no reading is pending.
     */
    private void finishBlsMeasurement() {
        if (blsMeasurementListener != null) {
            blsMeasurementListener.onFinish(true);
            blsMeasurementListener = null;
        }
    }

    /**
     * Queries the underlying BLE device for one service UUID. A null or empty result counts as
     * absent.
     */
    public final boolean hasService(UUID serviceId) {
        boolean hasService = true;

        // getServices takes an array of UUIDs, so the single ID is wrapped. Example: looking up
        // GLUCOSE passes {GLUCOSE}, and any non-empty returned array means present.
        UUID[] uuids = {serviceId};

        BLEService[] services = bleDevice.mBleDevice.getServices(uuids);

        // A missing service is logged at info level with its UUID, so connect-time logs show which
        // procedures were left null.
        if ((services == null) || (services.length <= 0)) {
            DebugLog.i("[OHQ]", logTag, DebugLog.eLogKind.M, "not has service UUID(", serviceId.toString(), ").");
            hasService = false;
        }

        return hasService;
    }
}
