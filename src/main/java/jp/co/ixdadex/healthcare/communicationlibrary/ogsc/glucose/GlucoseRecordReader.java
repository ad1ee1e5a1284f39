/*
 * Reads the glucose records stored on a device as a chain of state-machine steps and returns each
 * record as a Bundle. The measurement flow runs three states in order. It first asks the device
 * for its total record count, then for the count from a start sequence number taken from the
 * operation arguments, then for the records themselves, and then reaches a sink state. Each device
 * callback becomes an asynchronous event whose transition action updates the shared counter
 * fields, and resetCounters puts all of them back to -1. A shorter flow fetches only the total
 * count.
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
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.GlucoseFeatureAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.GlucoseMeasurementAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.GlucoseMeasurementContextAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.GlucoseMeasurementSensorStatusAnnunciation;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQGlsMeasurementListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQRacpNumberOfStoredRecordsListener;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.IAction;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Region;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.SinkState;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.State;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.StateMachine;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * The counter fields are written by the actions below in event order, and the first/last/next
 * checks treat -1 as "not yet set".
 */
public class GlucoseRecordReader extends OperationStateMachine
{
    public static final String TAG = "c";
    /**
     * Set from the first count reply and used in unsentCountResultAction as the upper bound for a
     * plausible unsent count.
     */
    public int numberOfStoredRecords = -1;
    /**
     * Number of records expected in this read. It is passed to sendResult with each record and
     * compared with receivedRecordCount at the finish, and a value of 0 makes
     * requestMeasurementAction skip the device read.
     */
    public int targetRecordCount = -1;
    /**
     * Raised by one per delivered record from its reset value of -1, so after three records it
     * holds 2.
     */
    public int receivedRecordCount = -1;
    /**
     * The 1-based start taken from the arguments, or 0 when that is absent or out of range. It is
     * forced back to 0 when the unsent count is unusable, and it is the start passed to
     * glsGetMeasurement.
     */
    public int requestedStartIndex = -1;
    /**
     * First sequence number seen in this read. The next two fields hold the highest number seen
     * and one past the end of the in-order run.
     */
    public int firstSequenceNumber = -1;
    public int lastSequenceNumber = -1;
    public int nextSequenceNumber = -1;

    @SuppressWarnings("PMD.AccessorClassGeneration")
    public final IAction requestStoredCountAction = new IAction() {
        @Override
        public void callback(Object sender, Object... args)
        {
            final String methodName = "getNumberOfStoredRecords";
            boolean isSuccess = false;


            OHQRacpNumberOfStoredRecordsListener racpListener = new OHQRacpNumberOfStoredRecordsListener() {
                @Override
                public void onGet(int numberOfStoredRecords, boolean succeeded) {
                    Object[] params = new Object[]{
                            numberOfStoredRecords,
                            succeeded
                    };
                    // The argument order (Integer, Boolean) must match the types that
                    // storedCountResultAction checks, or that action drops the event.
                    getStateMachine().issueEventAsync(
                            "EVT_ON_GET_NUMBER_OF_STORED_RECORDS",
                            eventTarget, params);
                }
            };

            // Start index 0 asks for the count of every stored record.
            ErrorInfo result = device.glsGetNumberOfStoredRecords(
                    0,
                    racpListener);
            isSuccess = result.isSuccess();

            // Only a failure to issue the request is handled here. A failed reply arrives later
            // through the event and is handled in storedCountResultAction.
            if (!isSuccess) {
                DebugLog.e("[OGSC]", TAG, methodName, DebugLog.eLogKind.M,
                        "request number of stored data can not executed");
                reportError(OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_INTERNAL));
            }

        }
    };

    @SuppressWarnings("PMD.AccessorClassGeneration")
    public final IAction requestUnsentCountAction = new IAction() {
        @Override
        public void callback(Object sender, Object... args)
        {
            final String methodName = "getNumberOfUnsentStoredRecords";
            boolean isSuccess = false;

            // The start sequence number sits under nested keys built from the same two values that
            // measurementFinishAction passes to startRequest, with the string itself under "data".
            Bundle bundle = arguments;
            if (bundle != null) {
                bundle = bundle.getBundle(Integer.toString(1));
            }
            if (bundle != null) {
                bundle = bundle.getBundle(Integer.toHexString(562069505));
            }
            // A missing level anywhere gives -1, which falls to the else branch below. A
            // non-numeric string makes Integer.parseInt throw NumberFormatException.
            String sequenceNo = bundle != null ? bundle.getString("data") : null;
            int startIndex = sequenceNo != null ? Integer.parseInt(sequenceNo) : -1;
            // A start of 1 to 65535 is kept in requestedStartIndex, but the count request uses one
            // less. For example, "10" stores 10 and requests the count from 9. Missing values, 0
            // or 70000 set both to 0.
            if (startIndex > 0 && startIndex <= 65535) {
                requestedStartIndex = startIndex;
                startIndex--;
            } else {
                requestedStartIndex = 0;
                startIndex = 0;
            }

            OHQRacpNumberOfStoredRecordsListener racpListener = new OHQRacpNumberOfStoredRecordsListener() {
                @Override
                public void onGet(int numberOfStoredRecords, boolean succeeded) {
                    Object[] params = new Object[]{
                            numberOfStoredRecords,
                            succeeded
                    };
                    getStateMachine().issueEventAsync(
                            "EVT_ON_GET_NUMBER_OF_UNSENT_STORED_RECORDS",
                            eventTarget, params);
                }
            };
            ErrorInfo result = device.glsGetNumberOfStoredRecords(
                    startIndex,
                    racpListener);
            isSuccess = result.isSuccess();

            if (!isSuccess) {
                DebugLog.e("[OGSC]", TAG, methodName, DebugLog.eLogKind.M,
                        "request number of stored data can not executed");
                reportError(OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_INTERNAL));
            }
        }
    };

    @SuppressWarnings("PMD.AccessorClassGeneration")
    public final IAction storedCountResultAction = new IAction() {
        @Override
        public void callback(Object sender, Object... args)
        {
            final String methodName = "checkNumberOfStoredRecordsResult";

            Class<?>[] types = new Class<?>[]{
                    Integer.class,
                    Boolean.class
            };
            // Arguments that fail the type check are dropped silently, with no error reported.
            if (!StateMachine.checkEventArgs(types, args)) {
                return;
            }

            boolean isSuccess = (boolean) args[1];
            // A failed reply reports a sequence error and leaves numberOfStoredRecords at -1.
            if (!isSuccess) {
                DebugLog.e("[OGSC]", TAG, methodName, DebugLog.eLogKind.M,
                        "request number of stored data is error");
                reportError(OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SEQUENCE));
            } else {
                numberOfStoredRecords = (Integer)args[0];
                if (numberOfStoredRecords > 0) {
                    startRequest(1, 4111, 2);
                } else {
                    startRequest(1, 4111, 0);
                }
            }
        }
    };

    @SuppressWarnings("PMD.AccessorClassGeneration")
    public final IAction unsentCountResultAction = new IAction() {
        @Override
        public void callback(Object sender, Object... args)
        {
            final String methodName = "checkNumberOfUnsentStoredRecordsResult";

            Class<?>[] types = new Class<?>[]{
                    Integer.class,
                    Boolean.class
            };
            if (!StateMachine.checkEventArgs(types, args)) {
                return;
            }

            boolean isSuccess = (boolean) args[1];
            // On failure targetRecordCount keeps its previous value, -1 after a reset.
            if (!isSuccess) {
                DebugLog.e("[OGSC]", TAG, methodName, DebugLog.eLogKind.M,
                        "request number of stored data is error");
                reportError(OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SEQUENCE));
            } else {
                int unsentCount = (Integer)args[0];
                if ((unsentCount == 0) || (unsentCount > numberOfStoredRecords)) {
                    targetRecordCount = numberOfStoredRecords;
                    requestedStartIndex = 0;
                } else {
                    if (requestedStartIndex < 1) {
                        targetRecordCount = unsentCount;
                    } else {
                        targetRecordCount = unsentCount - 1;
                    }
                }
            }
        }
    };

    @SuppressWarnings("PMD.AccessorClassGeneration")
    public final IAction measurementResultAction = new IAction() {
        @Override
        public void callback(Object sender, Object... args)
        {
            final String methodName = "onGetMeasurement";

            Class<?>[] types = new Class<?>[]{
                    GlucoseFeatureAnalyzer.class,
                    GlucoseMeasurementAnalyzer.class,
                    GlucoseMeasurementContextAnalyzer.class
            };
            if (!StateMachine.checkEventArgs(types, args)) {
                return;
            }

            GlucoseFeatureAnalyzer feature = (GlucoseFeatureAnalyzer) args[0];
            GlucoseMeasurementAnalyzer measurement = (GlucoseMeasurementAnalyzer) args[1];
            GlucoseMeasurementContextAnalyzer measurementContext = (GlucoseMeasurementContextAnalyzer) args[2];
            // All three parts are required, and any null one reports an internal error instead of
            // a record.
            if (feature != null && measurement != null && measurementContext != null) {
                int sequenceNo = measurement.mSequenceNumber;

                Bundle bundle = new Bundle();
                // If building the bundle throws, the record is logged and dropped, with no counter
                // update and no error reported.
                try {
                    Bundle measurementBundle = buildMeasurementBundle(feature, measurement);
                    bundle.putAll(measurementBundle);

                    Bundle contextBundle = new Bundle();
                    // Meal context is added only when the device sets its present flag. The value
                    // is raw, with exponent and unit 0.
                    if (measurementContext.mFlags.mMealPresentBit != 0) {
                        Bundle valueBundle = new Bundle();
                        valueBundle.putLong("measurement",
                                measurementContext.mMeal);
                        valueBundle.putInt("exponent", 0);
                        valueBundle.putInt("unit", 0);
                        // meal
                        contextBundle.putBundle("0902", valueBundle);
                    }

                    bundle.putAll(contextBundle);
                } catch (Exception e) {
                    OGSCLog.logError(TAG, DebugLog.eLogKind.M, e, e.getMessage());
                    return;
                }

                Bundle mapBundle = new Bundle();
                mapBundle.putBundle(Integer.toString(1), bundle);

                // Records the first number seen, whatever its order.
                if (firstSequenceNumber == -1) {
                    firstSequenceNumber = sequenceNo;
                }
                // Keeps the highest sequence number seen.
                if ((lastSequenceNumber == -1) || (lastSequenceNumber < sequenceNo)) {
                    lastSequenceNumber = sequenceNo;
                }
                // Advances only while records arrive in order. For example, 5 gives next 6, then 6
                // gives 7, then 9 leaves it at 7, marking the first gap.
                if ((nextSequenceNumber == -1) || (nextSequenceNumber == sequenceNo)) {
                    nextSequenceNumber = sequenceNo + 1;
                }
                receivedRecordCount += 1;

                sendResult(mapBundle, targetRecordCount);
            } else {
                DebugLog.e("[OGSC]", TAG, methodName, DebugLog.eLogKind.M,
                        "VitalData is illegal.");
                reportError(OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_INTERNAL));
            }
        }
    };

    @SuppressWarnings("PMD.AccessorClassGeneration")
    public final IAction measurementFinishAction = new IAction() {
        @Override
        public void callback(Object sender, Object... args)
        {
            int requestSequenceNumber = 0;
            // When every expected record arrived, the next read starts one past the highest. For
            // example, last 14 gives 15.
            if (receivedRecordCount == targetRecordCount) {
                requestSequenceNumber = lastSequenceNumber + 1;
            } else {
                // This is where the first record would be if the last targetRecordCount records
                // ran without gaps up to lastSequenceNumber. For example, target 5 and last 14
                // give 10, so a first record of 10 selects nextSequenceNumber.
                int testSequenceNumber = lastSequenceNumber - targetRecordCount + 1;
                if (testSequenceNumber != firstSequenceNumber) {
                    if (requestedStartIndex == firstSequenceNumber) {
                        requestSequenceNumber = nextSequenceNumber;
                    } else {
                        requestSequenceNumber = requestedStartIndex;
                    }
                } else {
                    requestSequenceNumber = nextSequenceNumber;
                }
            }
            // Clamps any negative result to 0, such as nextSequenceNumber left at -1 when nothing
            // arrived.
            if (requestSequenceNumber < 0) {
                requestSequenceNumber = 0;
            }

            startRequest(1, 562069505, requestSequenceNumber);
        }
    };


    @SuppressWarnings("PMD.AccessorClassGeneration")
    public final IAction requestMeasurementAction = new IAction() {
        @Override
        public void callback(Object sender, Object... args)
        {
            final String methodName = "getMeasurement";

            OHQGlsMeasurementListener glsMeasurementListener = new OHQGlsMeasurementListener() {
                @Override
                public void onGet(GlucoseFeatureAnalyzer feature,
                                  GlucoseMeasurementAnalyzer measurement,
                                  GlucoseMeasurementContextAnalyzer context) {
                    Object[] getParams = new Object[]{feature, measurement, context};
                    getStateMachine().issueEventAsync("EVT_ON_GET_MEASUREMENT",
                            eventTarget, getParams);
                }

                @Override
                public void onFinish(boolean result) {
                    if (result) {
                        Object[] params = new Object[]{true};
                        getStateMachine().issueEventAsync("EVT_ON_FINISH_GET_MEASUREMENT",
                                eventTarget, params);
                    } else {
                        DebugLog.e("[OGSC]", TAG, "onFinishGetMeasurement", DebugLog.eLogKind.M,
                                "get Glucose Measurement is error.");
                        reportError(OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SEQUENCE));
                    }
                }
            };
            boolean isSuccess = false;


            // With nothing to read, it skips the device and raises the finish event itself so the
            // flow still reaches the end state. measurementFinishAction then runs and issues its
            // own startRequest.
            if (targetRecordCount == 0) {
                startRequest(1, 562069505, requestedStartIndex);

                Object[] finishParams = new Object[]{true};
                getStateMachine().issueEventAsync("EVT_ON_FINISH_GET_MEASUREMENT",
                        eventTarget, finishParams);
            } else {
                // Reads from requestedStartIndex, which is 0 or the 1-based start from the
                // arguments.
                ErrorInfo result = device.glsGetMeasurement(
                        requestedStartIndex, glsMeasurementListener);
                isSuccess = result.isSuccess();

                if (!isSuccess) {
                    DebugLog.e("[OGSC]", TAG, methodName, DebugLog.eLogKind.M,
                            "getMeasurement can not executed.");
                    reportError(OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_INTERNAL));
                }
            }

        }
    };

    public GlucoseRecordReader(OHQDevice device)
    {
        super(device, 1);
    }


    @Override
    public void defineMeasurementStates(Region region)
    {
        State gettingNumberOfStoredRecordsState = new State(region, requestStoredCountAction, null, null, "GETTING_NUMBER_OF_STORED_RECORDS");
        State gettingNumberOfUnsentStoredRecordsState = new State(region, requestUnsentCountAction, null, null, "GETTING_NUMBER_OF_UNSENT_STORED_RECORDS");
        State gettingMeasurementState = new State(region, requestMeasurementAction, null, null, "GETTING_MEASUREMENT");
        SinkState endState = new SinkState(region, "END_READING_MEASUREMENT_PROFILE");

        gettingNumberOfStoredRecordsState.
                setTransaction("EVT_ON_GET_NUMBER_OF_STORED_RECORDS",
                        null, gettingNumberOfUnsentStoredRecordsState, storedCountResultAction, null);

        gettingNumberOfUnsentStoredRecordsState.
                setTransaction("EVT_ON_GET_NUMBER_OF_UNSENT_STORED_RECORDS",
                        null, gettingMeasurementState, unsentCountResultAction, null);

        gettingMeasurementState.setTransaction(
                "EVT_ON_GET_MEASUREMENT", null, null, measurementResultAction, null);
        gettingMeasurementState.setTransaction(
                "EVT_ON_FINISH_GET_MEASUREMENT", null, endState, measurementFinishAction, null);

    }

    @Override
    public void defineStoredCountStates(Region region)
    {
        State gettingNumberOfStoredRecordsState = new State(region, requestStoredCountAction, null, null, "GETTING_NUMBER_OF_STORED_RECORDS");
        SinkState endState = new SinkState(region, "END_READING_DEVICE_SETTING");

        gettingNumberOfStoredRecordsState.setTransaction(
                "EVT_ON_GET_NUMBER_OF_STORED_RECORDS", null, endState, storedCountResultAction, null);
    }

    @Override
    public void resetCounters()
    {
        numberOfStoredRecords = -1;
        targetRecordCount = -1;
        receivedRecordCount = -1;
        requestedStartIndex = -1;
        firstSequenceNumber = -1;
        lastSequenceNumber = -1;
        nextSequenceNumber = -1;
    }


    /**
     * Builds one record's fields: the sequence number, the timestamp as both start and end date,
     * and optional concentration, sample type and location, and sensor high/low annunciation
     * entries.
     */
    public final Bundle buildMeasurementBundle(GlucoseFeatureAnalyzer feature, GlucoseMeasurementAnalyzer measurement) {
        int ext, unit;

        Bundle bundle = new Bundle();
        bundle.putInt("sequenceNo", measurement.mSequenceNumber);

        DateTimeAnalyzer dateTime = measurement.mTimeStamp;
        // The device month is 1-based and Calendar months are 0-based, hence the -1. The calendar
        // uses the default time zone.
        GregorianCalendar calendar = new GregorianCalendar(dateTime.mYear, dateTime.mMonth - 1, dateTime.mDay, dateTime.mHours, dateTime.mMinutes, dateTime.mSeconds);
        if (measurement.mFlags.mTimeOffsetPresentBit != 0) {
            // The offset is in minutes. For example, 10:00 with offset 30 becomes 10:30.
            calendar.add(Calendar.MINUTE, measurement.mTimeOffset);
        }

        // Locale.US keeps the digits ASCII. Start and end dates are equal because each record is a
        // single point in time.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String dateStr = format.format(calendar.getTime());
        bundle.putString("startDate", dateStr);
        bundle.putString("endDate", dateStr);


        // One flag gates concentration, sample type and location together.
        if (measurement.mFlags.mGlucoseConcentrationTypeAndSampleLocationPresentBit != 0) {
            DataConvert.SFloat sfValue = new DataConvert.SFloat(measurement.mGlucoseConcentration.mantissa, measurement.mGlucoseConcentration.exponent);
            if (measurement.mFlags.mGlucoseConcentrationUnitsBit != 0) {
                // mol/L scaled to mmol/L
                unit = 24593;
                // Worked example: mantissa 55 with exponent -4 mol/L is 0.0055 mol/L, and exponent
                // -1 gives 5.5 mmol/L.
                sfValue.exponent += 3;
            } else {
                // kg/L scaled to mg/dL
                unit = 24577;
                // Worked example: mantissa 12 with exponent -5 kg/L, raised to exponent 0, gives
                // 12 mg/dL.
                sfValue.exponent += 5;
            }
            Bundle sfloatBundle = new Bundle();
            sfloatBundle.putLong("measurement", sfValue.mantissa);
            sfloatBundle.putInt("exponent", sfValue.exponent);
            sfloatBundle.putInt("unit", unit);
            // glucose concentration
            bundle.putBundle("0901", sfloatBundle);

            Bundle typeBundle = new Bundle();
            typeBundle.putLong("measurement", measurement.mType);
            typeBundle.putInt("exponent", 0);
            typeBundle.putInt("unit", 0);
            // sample type
            bundle.putBundle("0903", typeBundle);

            Bundle locationBundle = new Bundle();
            locationBundle.putLong("measurement", measurement.mSampleLocation);
            locationBundle.putInt("exponent", 0);
            locationBundle.putInt("unit", 0);
            // sample location
            bundle.putBundle("0904", locationBundle);
        }

        if (measurement.mFlags.mSensorStatusAnnunciationPresentBit != 0) {
            GlucoseMeasurementSensorStatusAnnunciation status = measurement.mSensorStatusAnnunciation;

            // The entry is written only if the device's feature data says it supports high/low
            // detection. "Higher" takes precedence over "lower", and 0 means neither.
            if (feature.mSensorResultHighLowDetectionSupportedBit != 0) {
                ext = 0;
                if (status.mSensorResultHigherThanTheDeviceCanProcess != 0){
                    ext = 1;
                } else if (status.mSensorResultLowerThanTheDeviceCanProcess != 0) {
                    ext = 2;
                }
                Bundle annunBundle = new Bundle();
                annunBundle.putLong("measurement", ext);
                annunBundle.putInt("exponent", 0);
                annunBundle.putInt("unit", 0);
                // sensor high/low annunciation
                bundle.putBundle("0905", annunBundle);
            }

        }

        return bundle;
    }

}
