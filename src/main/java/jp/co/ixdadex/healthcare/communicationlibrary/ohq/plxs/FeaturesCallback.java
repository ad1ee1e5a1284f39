/*
 * Receives the raw result of the features characteristic read, parses it, and passes the parsed
 * features and the success flag to the owning session.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.PulseOximeterFeaturesAnalyzer;

public class FeaturesCallback implements ResultCallback {
    public final PulseOximeterSession session;

    public FeaturesCallback(PulseOximeterSession session) {
        this.session = session;
    }

    @Override
    public void onResult(byte[] data, boolean success) {
        session.onFeaturesRead(PulseOximeterFeaturesAnalyzer.analyze(data), success);
    }
}
