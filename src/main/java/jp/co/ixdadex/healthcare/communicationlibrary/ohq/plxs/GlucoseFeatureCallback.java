/*
 * Handles the glucose feature read that readMeasurements starts, and moves the procedure on to
 * requesting stored records. It stores the parsed feature on the service for later reports and
 * writes the record request to the record access control point. Any failure ends the procedure
 * through finish(false).
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.constant.BLEUuids;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.GlucoseFeatureAnalyzer;

public class GlucoseFeatureCallback implements ResultCallback {
	public final GlucoseService service;
	public GlucoseFeatureCallback(GlucoseService service) {
		this.service = service;
	}
	
	@Override
	public void onResult(byte[] data, boolean result) {
		GlucoseFeatureAnalyzer gft = GlucoseFeatureAnalyzer.analyze(data);
		synchronized(service) {
			// A result is acted on only while the service is still reading the feature; otherwise
			// it is ignored.
			if (service.state == GlucoseService.State.READING_FEATURE) {
				service.feature = gft;
				boolean rw = false;
				if (result && gft != null) {
					// The state is set before the write, so a record access response that arrives
					// quickly is routed as a measurement read.
					service.state = GlucoseService.State.READING_MEASUREMENT;
					int seq = service.sequenceNumber;
					// Requests records whose sequence number is at least service.sequenceNumber;
					// with 5, records 5 and later are reported.
					rw = ((CharacteristicOperator) service.handle).writeCharacteristic(BLEUuids.Service.GLUCOSE, BLEUuids.Characteristic.RECORD_ACCESS_CONTROL_POINT, new RacpMessage.RacpRequest(RacpMessage.RacpOpCode.ReportStoredRecords, RacpMessage.RacpRecordFilter.GreaterThanOrEqualTo, RacpMessage.RacpFilterType.SequenceNumber, seq).build(), null);
				}
				// Covers a failed read, a feature that does not parse, and a write that could not
				// be started.
				if (! rw) {
					service.finish(false);
				}
			}
		}
	}
}
