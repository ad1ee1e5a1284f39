/*
 * Runs a blood pressure reading in two steps. It first reads the feature characteristic, whose
 * result BloodPressureFeatureCallback handles, and then enables measurement notifications, passing
 * each measurement with the stored feature to the listener. The state field, guarded by this
 * reader's lock, records the current step and makes startReading refuse to start while a reading
 * is in progress. A failure reports onFinish(false), clears the listener and returns the state to
 * NONE.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.constant.BLEUuids;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.BloodPressureFeatureAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.BloodPressureMeasurementAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQBlsMeasurementListener;

public class BloodPressureReader extends ProcedureBase {
    public OHQBlsMeasurementListener listener = null;

    public BloodPressureFeatureAnalyzer feature = null;

    public enum BloodPressureState {
        NONE, READING_FEATURE, READING_MEASUREMENT
    }

    public BloodPressureState state = BloodPressureState.NONE;

    public BloodPressureReader(DeviceHandle device) {
        super(device);

        // The reader starts with measurement notifications disabled and any earlier measurement
        // callback removed from the handle.
        requestMeasurement(false);
    }

    /**
     * When enable is false no callback is built, so the handle drops its existing change callback
     * for this characteristic.
     */
    public final boolean requestMeasurement(boolean enable) {
        ResultCallback callback = null;
        if (enable) {
            callback = new ResultCallback() {
                @Override
                public void onResult(byte[] data, boolean success) {
                    BloodPressureMeasurementAnalyzer analyzer = BloodPressureMeasurementAnalyzer.analyze(data);

                    synchronized (BloodPressureReader.this) {
                        if (state != BloodPressureState.READING_MEASUREMENT) {
                            return;
                        }

                        // A measurement cannot be reported without a feature, so a missing feature
                        // also counts as failure.
                        if (!success || analyzer == null || feature == null) {
                            if (listener != null) {
                                listener.onFinish(false);
                                listener = null;
                            }

                            state = BloodPressureState.NONE;
                            return;
                        }

                        // On success the state stays READING_MEASUREMENT and the listener is kept,
                        // so every later notification also reaches onGet.
                        if (listener != null) {
                            listener.onGet(feature, analyzer);
                        }
                    }
                }
            };
        }
        return  ((CharacteristicOperator)handle).setNotification(BLEUuids.Service.BLOOD_PRESSURE,
            BLEUuids.Characteristic.BLOOD_PRESSURE_MEASUREMENT, enable, null, callback);
    }

    /**
     * Returns false while a reading is in progress or when the feature read cannot be issued.
     */
    public synchronized boolean startReading(OHQBlsMeasurementListener helper) {
        if (state != BloodPressureState.NONE) {
            return false;
        }

        state = BloodPressureState.READING_FEATURE;
        this.listener = helper;

        BloodPressureFeatureCallback featureCallback = new BloodPressureFeatureCallback(this);

        if (!((CharacteristicOperator)handle).readCharacteristic(BLEUuids.Service.BLOOD_PRESSURE,
            BLEUuids.Characteristic.BLOOD_PRESSURE_FEATURE, featureCallback)) {
            listener = null;
            state = BloodPressureState.NONE;

            return false;
        }

        return true;
    }
}
