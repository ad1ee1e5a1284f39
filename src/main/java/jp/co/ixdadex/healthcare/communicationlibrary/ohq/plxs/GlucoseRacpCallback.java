/*
 * Interprets record access control point responses for a GlucoseService, choosing the action by
 * the service's current state under its lock. In a count request it reports the number of stored
 * records. In a measurement read the response marks the end of the transfer. Responses in other
 * states are ignored.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQRacpNumberOfStoredRecordsListener;

public class GlucoseRacpCallback implements ResultCallback {
	public final GlucoseService service;
	public GlucoseRacpCallback(GlucoseService service) {
		this.service = service;
	}
	
	@Override
	public void onResult(byte[] data, boolean result) {
		synchronized(service) {
			RacpMessage.RacpResponse rsp = RacpMessage.parse(data);
			switch (service.state) {
			case GETTING_NUMBER_OF_STORED_RECORDS:
				int number = 0;
				// Any transport failure, unparsable data or other response type is reported as a
				// count of 0 with result false.
				if (! result || rsp == null || rsp.opCode != RacpMessage.RacpOpCode.NumberOfStoredRecordsResponse) {
					result = false;
				} else {
					number = rsp.numberOfRecords;
				}
				OHQRacpNumberOfStoredRecordsListener listener = service.recordsListener;
				if (listener != null) {
					listener.onGet(number, result);
					service.recordsListener = null;
				}
				// The state is reset whether or not a listener was set.
				service.state = GlucoseService.State.NONE;
				break;
			case READING_MEASUREMENT:
				// The read ends successfully only when the device answers ReportStoredRecords with
				// Success or NoRecordsFound, so an empty range still counts as success.
				if (! result || rsp == null || rsp.opCode != RacpMessage.RacpOpCode.ResponseCode || rsp.requestOpCode != RacpMessage.RacpOpCode.ReportStoredRecords || ! (rsp.resultCode == RacpMessage.RacpResultCode.Success || rsp.resultCode == RacpMessage.RacpResultCode.NoRecordsFound)) {
					result = false;
				}
				service.finish(result);
				break;
			}
		}
	}
}
