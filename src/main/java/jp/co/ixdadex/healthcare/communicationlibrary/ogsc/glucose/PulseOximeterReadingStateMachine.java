/*
 * Reads spot-check measurements from a pulse oximeter as a state machine built on
 * OperationStateMachine. The measurement region steps through three states: it asks for the
 * stored-record count, then requests measurements and turns each record into a vital-data Bundle
 * passed to notifyVitalData, then deletes stored records on the device if any record came from
 * storage. Device listener callbacks do no work themselves; they issue events through
 * getStateMachine().issueEventAsync, and the transitions set in buildMeasurementStates pick the
 * action for each event. dataFromStorage and numberOfStoredRecords carry state across these steps,
 * and resetReadingState restores them.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.glucose;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCErrorCode;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.DateTimeAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.PulseOximeterFeaturesAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.PulseOximeterSpotCheckMeasurementAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.PulseOximeterSpotCheckMeasurementFlags;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQPlxsMeasurementListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQRacpDeleteStoredRecordsListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQRacpNumberOfStoredRecordsListener;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.IAction;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Region;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.SinkState;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.State;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.StateMachine;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

public class PulseOximeterReadingStateMachine extends OperationStateMachine {
    public static final String logTag = "g";

    public final IAction deviceSettingAction = new IAction() {
        @Override
        public void callback(Object sender, Object... args) {
            // デバイス設定操作を行う
            startDeviceSetting(1, 4111, 0);
        }
    };

    /**
     * Attached to GETTING_NUMBER_OF_STORED_RECORDS. Asks the device for its stored-record count
     * and passes the reply on as EVT_ON_GET_NUMBER_OF_STORED_RECORDS, with the count and hasNext
     * as arguments.
     */
    public final IAction getNumberOfRecordsAction = new IAction() {
        @Override
        public void callback(Object sender, Object... args) {
            OHQRacpNumberOfStoredRecordsListener listener = new OHQRacpNumberOfStoredRecordsListener() {
                @Override
                public void onGet(int numberOfTransfer, boolean hasNext) {
                    getStateMachine().issueEventAsync("EVT_ON_GET_NUMBER_OF_STORED_RECORDS", eventTarget, numberOfTransfer, hasNext);
                }
            };

            boolean success = ohqDevice.plxsGetNumberOfStoredRecords(listener).isSuccess();
            if (!success) {
                DebugLog.e("[OGSC]", logTag, "getNumberOfStoredRecords", DebugLog.eLogKind.M, "getNumberOfStoredRecords can not executed.");
                notifyError(OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_INTERNAL));
            } else {
                // The base value depends on readMode: 1 when readMode is 0, otherwise 0.
                // checkNumberOfRecordsAction later adds the device's count to it. If the request
                // is refused, the value stays at -1 and an internal error is reported instead.
                numberOfStoredRecords = readMode == 0 ? 1 : 0;
            }
        }
    };

    /**
     * Handles EVT_ON_GET_NUMBER_OF_STORED_RECORDS on the way to GETTING_MEASUREMENT. The second
     * argument is the listener's hasNext, and the count is added only when it is true. Example:
     * readMode 0 and a count of 3 with hasNext true gives 1 + 3 = 4; with hasNext false the total
     * stays 1. Arguments of the wrong types are ignored.
     */
    public final IAction checkNumberOfRecordsAction = new IAction() {
        @Override
        public void callback(Object sender, Object... args) {
            if (StateMachine.checkEventArgs(new Class[]{Integer.class, Boolean.class}, args)) {
                boolean success = (Boolean) args[1];
                if (!success) {
                    DebugLog.w("[OGSC]", logTag, "checkNumberOfStoredRecordsResult", DebugLog.eLogKind.M, "can not get number of stored data.");
                } else {
                    int numberOfTransfer = (Integer) args[0];
                    numberOfStoredRecords += numberOfTransfer;
                }
            }
        }
    };

    /**
     * Asks the device for measurements; each record arrives as EVT_ON_GET_MEASUREMENT and the end
     * arrives as EVT_ON_FINISH_GET_MEASUREMENT. A finish with result false reports a sequence
     * error and issues no finish event, so the machine does not move on to deleting records.
     */
    public final IAction getMeasurementAction = new IAction() {
        @Override
        public void callback(Object sender, Object... args) {
            // OHQ Listenerの生成
            OHQPlxsMeasurementListener listener = new OHQPlxsMeasurementListener() {
                @Override
                public void onGet(PulseOximeterFeaturesAnalyzer features, PulseOximeterSpotCheckMeasurementAnalyzer spotCheckMeasurement) {
                    getStateMachine().issueEventAsync("EVT_ON_GET_MEASUREMENT", eventTarget, features, spotCheckMeasurement);
                }

                @Override
                public void onFinish(boolean result) {
                    if (result) {
                        getStateMachine().issueEventAsync("EVT_ON_FINISH_GET_MEASUREMENT", eventTarget);
                    } else {
                        // エラー
                        DebugLog.e("[OGSC]", logTag, "getMeasurement", DebugLog.eLogKind.M, "get Pulse Oximeter Measurement is error");
                        notifyError(OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SEQUENCE));
                    }
                }
            };

            // If the device does not accept the request, an internal error is reported instead of
            // waiting for callbacks.
            if (!ohqDevice.plxsGetMeasurement(listener).isSuccess()) {
                DebugLog.e("[OGSC]", logTag, "getMeasurement", DebugLog.eLogKind.M, "getMeasurement can not executed.");
                notifyError(OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_INTERNAL));
            }
        }
    };

    /**
     * Runs for each EVT_ON_GET_MEASUREMENT without leaving GETTING_MEASUREMENT. Builds one Bundle
     * per record and hands it to notifyVitalData together with the current numberOfStoredRecords.
     */
    public final IAction onMeasurementAction = new IAction() {
        @Override
        public void callback(Object sender, Object... args) {
            if (StateMachine.checkEventArgs(new Class[]{PulseOximeterFeaturesAnalyzer.class, PulseOximeterSpotCheckMeasurementAnalyzer.class}, args)) {
                PulseOximeterFeaturesAnalyzer features = (PulseOximeterFeaturesAnalyzer) args[0];
                PulseOximeterSpotCheckMeasurementAnalyzer spotCheck = (PulseOximeterSpotCheckMeasurementAnalyzer) args[1];

                // A null analyzer ends this record with an internal error and no data.
                if (features == null || spotCheck == null) {
                    DebugLog.e("[OGSC]", logTag, "onGetMeasurement", DebugLog.eLogKind.M, "VitalData is illegal.");
                    notifyError(OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_INTERNAL));
                } else {
                    Bundle data = new Bundle();
                    data.putInt("sequenceNo", 0);
                    // The status is included only when the record carries it and the features mark
                    // it as supported. The value is ANDed with the supported-bits mask, so
                    // unsupported bits are cleared; for example, status 0b1011 with mask 0b0011
                    // gives 0b0011.
                    if (spotCheck.mFlags.mMeasurementStatusBit == 1
                            && features.mSupportedFlags.mMeasurementStatusSupportBit == 1) {
                        Bundle measurementStatus = new Bundle();
                        measurementStatus.putLong("measurement",
                                spotCheck.mMeasurementStatus.mMeasurementStatusData & features.mMeasurementStatusSupport);
                        measurementStatus.putInt("exponent", 0);
                        measurementStatus.putInt("unit", 0);
                        data.putBundle("0604", measurementStatus);
                        // One record flagged as coming from storage is enough to make
                        // deleteStoredRecordsAction delete records on the device later. Only
                        // resetReadingState clears this flag.
                        if (spotCheck.mMeasurementStatus.mDatafromMeasurementStorageBit == 1) {
                            dataFromStorage = true;
                        }
                    } else {
                        DebugLog.w("[OGSC]", logTag, DebugLog.eLogKind.M, "No MeasurementStatus.");
                    }

                    Calendar calendar;
                    // When the device supports time stamps, a record with no time stamp or with
                    // the clock-not-set bit is counted in skippedRecordCount and dropped before
                    // anything is notified. When time stamps are not supported, the current local
                    // time is used instead.
                    if (features.mSupportedFlags.mTimestampForSpotCheckMeasurementsBit == 1) {
                        PulseOximeterSpotCheckMeasurementFlags flags = spotCheck.mFlags;
                        if (flags.mTimeStampBit != 1 || flags.mDeviceClockIsNotSetBit != 0) {
                            // Records without a valid time stamp are skipped
                            skippedRecordCount++;
                            DebugLog.w("[OGSC]", logTag, DebugLog.eLogKind.M, "No timeStamp.");
                            return;
                        }
                        DateTimeAnalyzer timeStamp = spotCheck.mTimeStamp;
                        // GregorianCalendar months start at zero, so the analyzer's month is
                        // reduced by one (month 1 becomes 0, January).
                        calendar = new GregorianCalendar(timeStamp.mYear, timeStamp.mMonth - 1,
                                timeStamp.mDay, timeStamp.mHours, timeStamp.mMinutes, timeStamp.mSeconds);
                    } else {
                        calendar = new GregorianCalendar();
                    }

                    // Produces fourteen digits from year through seconds; Locale.US keeps the
                    // output in ASCII digits whatever the device locale. startDate and endDate
                    // both hold the same instant.
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                    data.putString("startDate", format.format(calendar.getTime()));
                    data.putString("endDate", format.format(calendar.getTime()));

                    Bundle spO2 = new Bundle();
                    // Each numeric value is stored as a mantissa and exponent pair with a fixed
                    // unit code; the key strings and unit codes are passed through unchanged.
                    spO2.putLong("measurement", spotCheck.mSpO2.mantissa);
                    spO2.putInt("exponent", spotCheck.mSpO2.exponent);
                    spO2.putInt("unit", 61584);
                    data.putBundle("0601", spO2);

                    Bundle pulseRate = new Bundle();
                    pulseRate.putLong("measurement", spotCheck.mPulseRate.mantissa);
                    pulseRate.putInt("exponent", spotCheck.mPulseRate.exponent);
                    pulseRate.putInt("unit", 61600);
                    data.putBundle("0602", pulseRate);

                    // Optional, like the status above: written only when both the record flag and
                    // the supported-field bit are 1.
                    if (spotCheck.mFlags.mPulseAmplitudeIndexBit == 1
                            && features.mSupportedFlags.mPulseAmplitudeIndexFieldBit == 1) {
                        Bundle pulseAmplitudeIndex = new Bundle();
                        pulseAmplitudeIndex.putLong("measurement", spotCheck.mPulseAmplitudeIndex.mantissa);
                        pulseAmplitudeIndex.putInt("exponent", spotCheck.mPulseAmplitudeIndex.exponent);
                        pulseAmplitudeIndex.putInt("unit", 61584);
                        data.putBundle("0603", pulseAmplitudeIndex);
                    } else {
                        DebugLog.w("[OGSC]", logTag, DebugLog.eLogKind.M, "No PulseAmplitudeIndex.");
                    }

                    // Masked with its supported-bits mask in the same way as the measurement
                    // status.
                    if (spotCheck.mFlags.mDeviceAndSensorStatusBit == 1
                            && features.mSupportedFlags.mDeviceAndSensorStatusSupportBit == 1) {
                        Bundle deviceAndSensorStatus = new Bundle();
                        deviceAndSensorStatus.putLong("measurement",
                                spotCheck.mDeviceAndSensorStatus & features.mDeviceAndSensorStatusSupport);
                        deviceAndSensorStatus.putInt("exponent", 0);
                        deviceAndSensorStatus.putInt("unit", 0);
                        data.putBundle("0605", deviceAndSensorStatus);
                    } else {
                        DebugLog.w("[OGSC]", logTag, DebugLog.eLogKind.M, "No DeviceAndSensorStatus.");
                    }

                    Bundle vitalData = new Bundle();
                    // The whole record goes under the key "1" inside an outer Bundle.
                    vitalData.putBundle(Integer.toString(1), data);

                    notifyVitalData(vitalData, numberOfStoredRecords);
                }
            }
        }
    };

    /**
     * Attached to DELETING_STORED_RECORDS. When no record came from storage, nothing is sent to
     * the device and EVT_ON_DELETE_STORED_RECORDS is issued at once, so the machine still reaches
     * its end state. A device-side failure reports a sequence error and a refused request reports
     * an internal error; in both cases no completion event is issued.
     */
    public final IAction deleteStoredRecordsAction = new IAction() {
        @Override
        public void callback(Object sender, Object... args) {
            OHQRacpDeleteStoredRecordsListener listener = new OHQRacpDeleteStoredRecordsListener() {
                @Override
                public void onDelete(boolean success) {
                    if (success) {
                        getStateMachine().issueEventAsync("EVT_ON_DELETE_STORED_RECORDS", eventTarget, true);
                    } else {
                        notifyError(OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SEQUENCE));
                    }
                }
            };

            if (dataFromStorage) {
                boolean success = ohqDevice.plxsDeleteStoredRecords(listener).isSuccess();
                if (!success) {
                    DebugLog.e("[OGSC]", logTag, "deleteStoredRecords", DebugLog.eLogKind.M, "deleteStoredRecords can not executed.");
                    notifyError(OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_INTERNAL));
                }
            } else {
                getStateMachine().issueEventAsync("EVT_ON_DELETE_STORED_RECORDS", eventTarget, true);
            }
        }
    };

    /**
     * Set by onMeasurementAction, read by deleteStoredRecordsAction and cleared by
     * resetReadingState.
     */
    public boolean dataFromStorage = false;

    /**
     * Stays -1 until a count request is accepted. After that it holds the readMode-based base plus
     * any count added by checkNumberOfRecordsAction.
     */
    public int numberOfStoredRecords = -1;

    public PulseOximeterReadingStateMachine(OHQDevice device) {
        super(device, 5);
    }

    @Override
    public void createDeviceSettingState(Region deviceRegion) {
        // The device-setting region has a single state that runs deviceSettingAction, followed by
        // a transition with no event name into the END_READING_DEVICE_SETTING sink.
        State st6 = new State(deviceRegion, this.deviceSettingAction, null, null, "MAKING_DEVICE_SETTING_PROFILE");
        st6.setTransaction(null, new SinkState(deviceRegion, "END_READING_DEVICE_SETTING"), null, null);
    }

    @Override
    public void resetReadingState() {
        dataFromStorage = false;
        numberOfStoredRecords = -1;
    }

    @Override
    public void buildMeasurementStates(Region measurementRegion) {
        // Path through the region: GETTING_NUMBER_OF_STORED_RECORDS, then GETTING_MEASUREMENT,
        // then DELETING_STORED_RECORDS, then the END_READING_MEASUREMENT_PROFILE sink.
        State st1 = new State(measurementRegion, getNumberOfRecordsAction, null, null, "GETTING_NUMBER_OF_STORED_RECORDS");
        State st2 = new State(measurementRegion, getMeasurementAction, null, null, "GETTING_MEASUREMENT");
        State st3 = new State(measurementRegion, deleteStoredRecordsAction, null, null, "DELETING_STORED_RECORDS");
        SinkState endSt = new SinkState(measurementRegion, "END_READING_MEASUREMENT_PROFILE");

        // トランザクションの登録
        st1.setTransaction("EVT_ON_GET_NUMBER_OF_STORED_RECORDS", null, st2, checkNumberOfRecordsAction, null);
        // This transition has no target state, so onMeasurementAction runs once per record while
        // the machine stays in GETTING_MEASUREMENT.
        st2.setTransaction("EVT_ON_GET_MEASUREMENT", null, null, onMeasurementAction, null);
        st2.setTransaction("EVT_ON_FINISH_GET_MEASUREMENT", null, st3, null, null);
        st3.setTransaction("EVT_ON_DELETE_STORED_RECORDS", null, endSt, null, null);
    }

    @Override
    public boolean isResumable() {
        return false;
    }

    @Override
    public boolean isAbortable() {
        return false;
    }
}
