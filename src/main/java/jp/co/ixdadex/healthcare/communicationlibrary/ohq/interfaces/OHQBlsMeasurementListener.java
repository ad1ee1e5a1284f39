/*
 * Hands each measurement analyzer over together with a feature analyzer. A single success flag
 * closes the transfer.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.BloodPressureFeatureAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.BloodPressureMeasurementAnalyzer;

/**
 * Blood pressure records, one onGet each, then onFinish.
 */
public interface OHQBlsMeasurementListener {
    void onGet(BloodPressureFeatureAnalyzer featureAnalyzer, BloodPressureMeasurementAnalyzer measurementAnalyzer);

    /**
     * isSuccess reports on the transfer as a whole, not on any single record.
     */
    void onFinish(boolean isSuccess);
}
