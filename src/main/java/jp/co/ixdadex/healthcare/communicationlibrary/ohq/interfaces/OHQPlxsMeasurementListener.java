/*
 * Delivers each pulse oximeter spot-check record together with a PLX Features analyzer, then a
 * single overall success flag.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.PulseOximeterFeaturesAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.PulseOximeterSpotCheckMeasurementAnalyzer;

/**
 * Pulse oximeter spot-check records, one onGet each, then onFinish.
 */
public interface OHQPlxsMeasurementListener {
    /**
     * featuresAnalyzer tells which optional fields and status bits the device supports.
     */
    void onGet(PulseOximeterFeaturesAnalyzer featuresAnalyzer, PulseOximeterSpotCheckMeasurementAnalyzer measurementAnalyzer);

    void onFinish(boolean isSuccess);
}
