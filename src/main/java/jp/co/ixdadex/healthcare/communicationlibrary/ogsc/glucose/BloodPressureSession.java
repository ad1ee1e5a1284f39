/*
 * Reads blood pressure data as two regions on top of OperationStateMachine: a setting region that
 * issues one device-setting request and ends, and a measurement region that requests measurements
 * from the device. The device listener turns each reading and the end of the transfer into
 * asynchronous events. Each reading event runs measurementResultAction, which resolves the device
 * user ID and drops readings for users outside userIds or without a usable timestamp. The
 * remaining readings become a Bundle of coded items passed to notifyVitalData, and failures to
 * start or complete the transfer go out through sendError.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.glucose;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCErrorCode;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.BloodPressureFeatureAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.BloodPressureMeasurementAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQBlsMeasurementListener;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.IAction;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Region;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.SinkState;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.State;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.StateMachine;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

public class BloodPressureSession extends OperationStateMachine {

    public static final String TAG = "a";

    public BloodPressureSession(OHQDevice ogscDevice) {
        super(ogscDevice, 2);
    }

    @Override
    public void addSettingState(Region parentRegion) {
        // The setting state runs profileSettingAction and has one event-less transition, to the
        // sink that ends this region.
        new State(parentRegion, profileSettingAction, null, null, "MAKING_DEVICE_SETTING_PROFILE")
                .setTransaction(null, new SinkState(parentRegion, "END_READING_DEVICE_SETTING"), null, null);
    }

    @Override
    public void addMeasurementState(Region parentRegion) {

        State state = new State(parentRegion, measurementRequestAction,
                null, null, "GETTING_MEASUREMENT");
        SinkState finishState = new SinkState(parentRegion, "END_READING_MEASUREMENT_PROFILE");

        // Each EVT_ON_GET_MEASUREMENT runs measurementResultAction without naming a target state,
        // and only EVT_ON_FINISH_GET_MEASUREMENT leads to the sink.
        state.setTransaction("EVT_ON_GET_MEASUREMENT",
                null, null, measurementResultAction, null);
        state.setTransaction("EVT_ON_FINISH_GET_MEASUREMENT",
                null, finishState, null, null);
    }

    @Override
    public boolean isAutoResumable() {
        return true;
    }

    @Override
    public boolean requiresAck() {
        return true;
    }

    @Override
    public void onCleanup() {
    }

    public final IAction profileSettingAction = new IAction() {
        @Override
        public void callback(Object sender, Object... args) {
            requestDeviceSetting(1, 4111, 0);
        }
    };

    public final IAction measurementRequestAction = new IAction() {
        @Override
        public void callback(Object sender, Object... args) {
            // Both listener methods hand their results back to the state machine through
            // issueEventAsync with keptEvent rather than acting on them directly.
            OHQBlsMeasurementListener listener = new OHQBlsMeasurementListener() {

                @Override
                public void onFinish(boolean isSucceeded) {
                    if (!isSucceeded) {
                        // A failed transfer sends a sequence error instead of issuing the finish
                        // event.
                        sendError(OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SEQUENCE));
                    } else {
                        getStateMachine().issueEventAsync("EVT_ON_FINISH_GET_MEASUREMENT", keptEvent, true);
                    }
                }

                @Override
                public void onGet(BloodPressureFeatureAnalyzer mBloodPressureFeatureAnalyzer,
                                  BloodPressureMeasurementAnalyzer mBloodPressureMeasurementAnalyzer) {
                    // Both analyzers travel as event args in this order, which is the order and
                    // types measurementResultAction checks.
                    getStateMachine().issueEventAsync("EVT_ON_GET_MEASUREMENT", keptEvent, mBloodPressureFeatureAnalyzer, mBloodPressureMeasurementAnalyzer);
                }
            };

            if (!device.blsGetMeasurement(listener).isSuccess()) {
                DebugLog.e("[OGSC]",
                        TAG,
                        "getMeasurement",
                        DebugLog.eLogKind.M,
                        "getMeasurement can not executed.");
                // If the request cannot be issued at all, an internal error is reported instead.
                sendError(OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_INTERNAL));
            }
        }
    };

    public final IAction measurementResultAction = new IAction() {
        @Override
        public void callback(Object sender, Object... args) {
            // If the args fail checkEventArgs the event is ignored without an error; null
            // analyzers that get past it are reported as an internal error.
            if (!StateMachine.checkEventArgs(new Class[] {
                            BloodPressureFeatureAnalyzer.class,
                            BloodPressureMeasurementAnalyzer.class
                    }, args))
            {
                return;
            }

            BloodPressureFeatureAnalyzer fdd = (BloodPressureFeatureAnalyzer) args[0];
            BloodPressureMeasurementAnalyzer rd = (BloodPressureMeasurementAnalyzer) args[1];
            if (fdd == null || rd == null) {
                DebugLog.e("[OGSC]",
                        TAG,
                        "onGetMeasurement",
                        DebugLog.eLogKind.M,
                        "VitalData is illegal.");
                sendError(OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_INTERNAL));
                return;
            }
            // User ID resolution: with the user ID flag set, 255 drops the reading, 0 maps to 255,
            // and any other value is used as is (e.g. 3 stays 3); without the flag the reading
            // goes to user 1.
            int deviceUserId = 255;
            if (rd.mFlags.mUserIDFlag == 1) {
                // Measurements flagged with user ID 255 are ignored.
                if (255 == rd.mUserID) {
                    return;
                }
                if (0 != rd.mUserID) {
                    deviceUserId = rd.mUserID;
                }
            } else {
                deviceUserId = 1;
            }

            // Readings for users not in userIds, or arriving while userIds is null, are dropped
            // without an error.
            if (userIds == null || !userIds.contains(deviceUserId)) {
                return;
            }

            // The do-while(false) lets each break skip straight past notifyVitalData, discarding
            // readings whose timestamp is missing or has a zero year, month or day.
            do {
                // Make commons
                Bundle commons = new Bundle();
                // sequenceNo is always 0 for these readings.
                int sequenceNo = 0;
                commons.putInt("sequenceNo", sequenceNo);

                // DateTime
                if (rd.mFlags.mTimeStampFlag == 1) {
                    if (rd.mTimeStamp == null ||
                            rd.mTimeStamp.mYear == 0 ||
                            rd.mTimeStamp.mMonth == 0 ||
                            rd.mTimeStamp.mDay == 0) {
                        DebugLog.w("[OGSC]", TAG, DebugLog.eLogKind.M, "TimeStamp is illegal.");
                        break;
                    }

                    // GregorianCalendar months are zero-based, hence mMonth - 1 (month 3 becomes
                    // calendar month 2); startDate and endDate hold the same instant, formatted as
                    // yyyyMMddHHmmss in US locale.
                    GregorianCalendar calendar = new GregorianCalendar(
                            rd.mTimeStamp.mYear, rd.mTimeStamp.mMonth - 1, rd.mTimeStamp.mDay,
                            rd.mTimeStamp.mHours, rd.mTimeStamp.mMinutes, rd.mTimeStamp.mSeconds);
                    SimpleDateFormat simpleDateFormat = null;
                    simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                    commons.putString("startDate", simpleDateFormat.format(calendar.getTime()));
                    commons.putString("endDate", simpleDateFormat.format(calendar.getTime()));
                } else {
                    //データ取得時刻(時刻不明)
                    DebugLog.w("[OGSC]", TAG, DebugLog.eLogKind.M, "No timeStamp.");
                    break;
                }

                // One unit code, chosen by the units flag, is shared by the systolic, diastolic
                // and mean arterial pressure items.
                int unit = rd.mFlags.mBloodPressureUnitsFlag == 0 ? 20496 : 20483;

                // bundle(0001)
                Bundle dataBundle0001 = new Bundle();
                // Each value is stored as the analyzer's mantissa and exponent pair rather than as
                // a combined number.
                dataBundle0001.putLong("measurement", rd.mSystolic.mantissa);
                dataBundle0001.putInt("exponent", rd.mSystolic.exponent);
                dataBundle0001.putInt("unit", unit);
                commons.putBundle("0001", dataBundle0001);

                // bundle(0002)
                Bundle dataBundle0002 = new Bundle();
                dataBundle0002.putLong("measurement", rd.mDiastolic.mantissa);
                dataBundle0002.putInt("exponent", rd.mDiastolic.exponent);
                dataBundle0002.putInt("unit", unit);
                commons.putBundle("0002", dataBundle0002);

                // bundle(0010)
                Bundle dataBundle0010 = new Bundle();
                dataBundle0010.putLong("measurement", rd.mMeanArterialPressure.mantissa);
                dataBundle0010.putInt("exponent", rd.mMeanArterialPressure.exponent);
                dataBundle0010.putInt("unit", unit);
                commons.putBundle("0010", dataBundle0010);

                // bundle(0003)
                if (rd.mFlags.mPulseRateFlag == 1) {
                    Bundle dataBundle0003 = new Bundle();
                    dataBundle0003.putLong("measurement", rd.mPulseRate.mantissa);
                    dataBundle0003.putInt("exponent", rd.mPulseRate.exponent);
                    dataBundle0003.putInt("unit", 61600);
                    commons.putBundle("0003", dataBundle0003);
                }

                // Each status item needs both the status flag on the reading and the matching
                // support bit in the feature data, and is stored with exponent 0 and unit 0.
                if (rd.mFlags.mMeasurementStatusFlag == 1) {
                    // bundle(000e)
                    if (fdd.mBloodPressureFeature.mBodyMovementDetectionSupportBit == 1) {
                        Bundle dataBundle000e = new Bundle();
                        dataBundle000e.putLong(
                                "measurement",
                                rd.mMeasurementStatus.mBodyMovementDetectionFlag
                        );
                        dataBundle000e.putInt("exponent", 0);
                        dataBundle000e.putInt("unit", 0);

                        commons.putBundle("000e", dataBundle000e);
                        // clone gives the second key its own Bundle object, so the two keys do not
                        // share one instance.
                        commons.putBundle("0007", (Bundle)dataBundle000e.clone());
                    }
                    // bundle(000f)
                    if (fdd.mBloodPressureFeature.mCuffFitDetectionSupportBit == 1) {

                        // Invert the cuff fit detection flag: 0 becomes 1, anything else becomes 0.
                        int cuffConditionGood = (0 == rd.mMeasurementStatus.mCuffFitDetectionFlag) ? 1 : 0;

                        Bundle dataBundle000f = new Bundle();
                        dataBundle000f.putLong("measurement",
                                cuffConditionGood);
                        dataBundle000f.putInt("exponent", 0);
                        dataBundle000f.putInt("unit", 0);

                        commons.putBundle("000f", dataBundle000f);
                        commons.putBundle("0008", (Bundle)dataBundle000f.clone());

                    }
                    // bundle(000d)
                    if (fdd.mBloodPressureFeature.mIrregularPulseDetectionSupportBit == 1) {
                        Bundle dataBundle000d = new Bundle();
                        dataBundle000d.putLong("measurement",
                                rd.mMeasurementStatus.mIrregularPulseDetectionFlag);
                        dataBundle000d.putInt("exponent", 0);
                        dataBundle000d.putInt("unit", 0);

                        commons.putBundle("000d", dataBundle000d);
                        commons.putBundle("0006", (Bundle)dataBundle000d.clone());
                    }
                    // bundle(0011)
                    if (fdd.mBloodPressureFeature.mPulseRateRangeDetectionSupportBit == 1) {
                        Bundle dataBundle0011 = new Bundle();
                        dataBundle0011.putLong("measurement",
                                rd.mMeasurementStatus.mPulseRangeDetectionFlags);
                        dataBundle0011.putInt("exponent", 0);
                        dataBundle0011.putInt("unit", 0);

                        commons.putBundle("0011", dataBundle0011);
                    }
                    // bundle(0012)
                    if (fdd.mBloodPressureFeature.mMeasurementPositionDetectionSupportBit == 1) {
                        Bundle dataBundle0012 = new Bundle();
                        dataBundle0012.putLong("measurement",
                                rd.mMeasurementStatus.mMeasurementPositionDetectionFlag);
                        dataBundle0012.putInt("exponent", 0);
                        dataBundle0012.putInt("unit", 0);

                        commons.putBundle("0012", dataBundle0012);
                    }
                }

                Bundle commonsBundle = new Bundle();
                // The reading is wrapped under the resolved user ID as a decimal string, e.g. "3",
                // before it is handed to notifyVitalData.
                commonsBundle.putBundle(Integer.toString(deviceUserId), commons);
                notifyVitalData(commonsBundle, -1);
            } while (false);
        }
    };
}
