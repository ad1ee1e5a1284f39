/*
 * Delivers each glucose record as three analyzers: the device's features, the measurement and its
 * context.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.GlucoseFeatureAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.GlucoseMeasurementAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.GlucoseMeasurementContextAnalyzer;

/**
 * Glucose records, one onGet each, then onFinish.
 */
public interface OHQGlsMeasurementListener {
    void onGet(GlucoseFeatureAnalyzer featureAnalyzer, GlucoseMeasurementAnalyzer measurementAnalyzer,
               GlucoseMeasurementContextAnalyzer measurementContextAnalyzer);

    /**
     * isSuccess reports on the transfer as a whole, not on any single record.
     */
    void onFinish(boolean isSuccess);
}
