/*
 * Session that fetches stored records whenever the device supports storage, in addition to any
 * live measurement. It drops stored records that repeat the raw bytes of one already received. It
 * asks for the stored records again when fewer than the reported count have arrived and the last
 * request made progress. Its overrides plug into the base session's features, spot-check and RACP
 * handlers and share its flags and lock.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs;

import java.util.ArrayList;
import java.util.Arrays;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.PulseOximeterFeaturesAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.PulseOximeterSpotCheckMeasurementAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs.RacpMessage.RacpOpCode;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs.RacpMessage.RacpResponse;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs.RacpMessage.RacpResultCode;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

public class RecordsSession extends PulseOximeterSession {

    public static final String logTag = "r";

    /**
     * Raw bytes of each stored record received in this run, used to detect duplicates.
     */
    public final ArrayList<byte[]> receivedRecords = new ArrayList<>();

    /**
     * Size of receivedRecords when the last retry was sent; -1 means no retry yet.
     */
    private int recordCountAtLastRequest = -1;

    public RecordsSession(DeviceHandle handle, int mode) {
        super(handle, mode);
    }

    @Override
    public synchronized void onFeaturesRead(PulseOximeterFeaturesAnalyzer features, boolean success) {
        super.onFeaturesRead(features, success);
        // With a nonzero recordMode the base only subscribes to live measurements, so the
        // stored-record count is requested here too; if the base already requested it, this step
        // is skipped.
        if(!noStorageSupport && state != State.READING_NUMBER_OF_STORED_RECORDS) {
            state = State.READING_NUMBER_OF_STORED_RECORDS;
            receivedRecords.clear();
            recordCountAtLastRequest = -1;
            if (!reportNumberOfStoredRecords())
                finish(false);
        }

    }

    @Override
    public boolean acceptRecord(PulseOximeterFeaturesAnalyzer features, PulseOximeterSpotCheckMeasurementAnalyzer measurement, byte[] data) {
        // Records are classified only when the measurement carries a status and the features
        // support status; otherwise every record is accepted.
        if(measurement.mFlags.mMeasurementStatusBit == 1 && features.mSupportedFlags.mMeasurementStatusSupportBit == 1)
            if(measurement.mMeasurementStatus.mDatafromMeasurementStorageBit == 0) {
                // Only the first live measurement is delivered; later ones are rejected.
                if(measurementDone)
                    return false;

                measurementDone = true;
            } else {
                // A stored record identical byte for byte to one already received is rejected,
                // e.g. the same record sent again after a retry.
                for(byte[] stored : receivedRecords) {
                    if(Arrays.equals(stored, data))
                        return false;
                }

                receivedRecords.add(data);
                ++receivedCount;
            }

        return true;
    }

    @Override
    public void onRacpResponse(RacpResponse response, boolean success) {
        if(!success || response == null || response.opCode != RacpOpCode.ResponseCode || response.requestOpCode != RacpOpCode.ReportStoredRecords || response.resultCode != RacpResultCode.Success) {
            this.success = false;
        } else if(receivedRecords.size() < storedRecordCount && receivedRecords.size() != recordCountAtLastRequest) {
            recordCountAtLastRequest = receivedRecords.size();
            DebugLog.i("[OHQ]", logTag, DebugLog.eLogKind.M, "retry request Stored Record.");
            reportStoredRecords();
            return;
        }

        // The stored side is complete; finish now if the live side is done too.
        noStorageSupport = true;
        if(measurementDone)
            finish(this.success);

    }
}
