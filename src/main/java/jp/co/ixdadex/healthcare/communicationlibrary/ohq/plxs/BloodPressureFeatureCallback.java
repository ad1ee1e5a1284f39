/*
 * Handles the result of the feature read started by BloodPressureReader.startReading. It stores
 * the parsed feature and, on success, moves the reader on to measurement notifications; otherwise
 * it ends the reading with onFinish(false).
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.BloodPressureFeatureAnalyzer;

public class BloodPressureFeatureCallback implements ResultCallback {
    public final BloodPressureReader reader;

    public BloodPressureFeatureCallback(BloodPressureReader reader) {
        this.reader = reader;
    }

    @Override
    public void onResult(byte[] data, boolean success) {
        BloodPressureFeatureAnalyzer analyzer = BloodPressureFeatureAnalyzer.analyze(data);

        synchronized (reader) {
            // A result that arrives after the reader has left READING_FEATURE is ignored.
            if (reader.state != BloodPressureReader.BloodPressureState.READING_FEATURE) { return; }

            reader.feature = analyzer;
            if (!success || analyzer == null) {
                success = false;
            } else {
                // The state is set before notifications are enabled so the measurement callback
                // accepts the first value; if enabling fails, the failure branch below resets it.
                reader.state = BloodPressureReader.BloodPressureState.READING_MEASUREMENT;
                success = reader.requestMeasurement(true);
            }

            if (!success) {
                if (reader.listener != null) {
                    reader.listener.onFinish(false);
                    reader.listener = null;
                }
                reader.state = BloodPressureReader.BloodPressureState.NONE;
            }
        }
    }
}
