/*
 * Drives one pulse-oximeter exchange over a device handle: it reads the features characteristic,
 * can subscribe to live spot-check measurements, and uses the record access control point to
 * count, fetch or delete stored records. One state field, guarded by the session's monitor,
 * decides which notification each callback acts on, and the public entry points start work only
 * from NONE. Notifications arrive through anonymous callbacks that lock the same monitor and
 * update the shared flags measurementDone, noStorageSupport and success. A run calls finish once
 * both the live side and the stored side are marked done. Record acceptance and record-transfer
 * responses are left to overrides.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs;

import java.util.UUID;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.constant.BLEUuids;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.PulseOximeterFeaturesAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.PulseOximeterSpotCheckMeasurementAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQPlxsMeasurementListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQRacpDeleteStoredRecordsListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQRacpNumberOfStoredRecordsListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs.RacpMessage.RacpOpCode;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs.RacpMessage.RacpRecordFilter;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs.RacpMessage.RacpRequest;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs.RacpMessage.RacpResponse;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs.RacpMessage.RacpResultCode;

public class PulseOximeterSession extends ProcedureBase {
    /**
     * Phases of the session: NONE is idle, the READING_* values belong to a run started by
     * readFeatures, and the other two belong to standalone count and delete requests.
     */
    public enum State {
        NONE,
        READING_FEATURE,
        READING_MEASUREMENT,
        READING_NUMBER_OF_STORED_RECORDS,
        READING_RECORDS,
        GETTING_NUMBER_OF_STORED_RECORDS,
        DELETING_STORED_RECORDS;
    }

    /**
     * Each listener is held only while its operation runs and is cleared after its final callback,
     * so it is notified once.
     */
    public OHQPlxsMeasurementListener measurementListener = null;
    public OHQRacpNumberOfStoredRecordsListener numberOfRecordsListener = null;
    public OHQRacpDeleteStoredRecordsListener deleteListener = null;

    public State state;
    /**
     * Zero means only stored records are fetched; any other value subscribes to live spot-check
     * measurements instead.
     */
    public final int recordMode;
    /**
     * Set from the device's count response; it is reset to 0 when features are read, so a failed
     * count response leaves it at 0.
     */
    public int storedRecordCount;
    public int receivedCount;
    /**
     * measurementDone marks the live side complete; noStorageSupport is also set once the stored
     * side is complete, so the run finishes when both are true.
     */
    public boolean measurementDone;
    public boolean noStorageSupport;
    /**
     * Overall outcome passed to finish; it starts true and is only lowered by failed responses.
     */
    public boolean success;
    /**
     * 0 selects the standard UUIDs and 1 the custom ones; see toCustomUuid.
     */
    public int uuidVariant;

    public PulseOximeterFeaturesAnalyzer features = null;

    public PulseOximeterSession(DeviceHandle handle, int recordMode) {
        super(handle);
        this.storedRecordCount = 0;
        this.receivedCount = 0;
        this.measurementDone = false;
        this.noStorageSupport = false;
        this.success = true;
        this.state = State.NONE;
        this.recordMode = recordMode;

        // Probe which UUID set the device exposes.
        for(uuidVariant = 0; uuidVariant < 2; uuidVariant += 1) {
            // Unsubscribing needs no callback, so it serves as a probe: the first variant for
            // which it returns true is kept, e.g. 0 failing and 1 succeeding leaves 1.
            if(subscribeSpotCheck(false))
                break;
        }

        // If both probes failed, the loop ends at 2, which is outside the known variants, so the
        // standard set is used.
        if(uuidVariant == 2)
            uuidVariant = 0;
    }

    // Variant 1 maps the standard PLX UUIDs to the Ixdadex custom ones.
    public final UUID toCustomUuid(UUID uuid) {
        if(uuidVariant == 1) {
            // The comparison uses the string form and ignores case; UUIDs not listed here, and
            // every UUID under variant 0, are returned unchanged.
            if(String.valueOf(uuid).compareToIgnoreCase(String.valueOf(BLEUuids.Service.PULSE_OXIMETER)) == 0)
                uuid = BLEUuids.Service.IXDADEX_CUSTOM_PULSE_OXIMETER;
            else if(String.valueOf(uuid).compareToIgnoreCase(String.valueOf(BLEUuids.Characteristic.PLX_FEATURES)) == 0)
                uuid = BLEUuids.Characteristic.IXDADEX_CUSTOM_PLX_FEATURES;
            else if(String.valueOf(uuid).compareToIgnoreCase(String.valueOf(BLEUuids.Characteristic.PLX_SPOT_CHECK_MEASUREMENT)) == 0)
                uuid = BLEUuids.Characteristic.IXDADEX_CUSTOM_PLX_SPOT_CHECK_MEASUREMENT;
            else if(String.valueOf(uuid).compareToIgnoreCase(String.valueOf(BLEUuids.Characteristic.RECORD_ACCESS_CONTROL_POINT)) == 0)
                uuid = BLEUuids.Characteristic.IXDADEX_CUSTOM_RECORD_ACCESS_CONTROL_POINT;
        }

        return uuid;
    }

    public synchronized boolean readFeatures(final OHQPlxsMeasurementListener listener) {
        boolean result = false;

        // Work starts only from NONE, so a call made while any operation is running returns false
        // and changes nothing.
        if(state == State.NONE) {
            // State and listener are set before the read so that the callback, which checks for
            // READING_FEATURE, accepts the result.
            state = State.READING_FEATURE;
            this.measurementListener = listener;

            ResultCallback callback = new FeaturesCallback(this);

            result = ((CharacteristicOperator) handle).readCharacteristic(toCustomUuid(BLEUuids.Service.PULSE_OXIMETER), toCustomUuid(BLEUuids.Characteristic.PLX_FEATURES), callback);

            // If the read could not be started, roll back so the session is idle again and holds
            // no listener.
            if(!result) {
                measurementListener = null;
                state = State.NONE;
            }
        }

        return result;
    }

    public synchronized void onFeaturesRead(PulseOximeterFeaturesAnalyzer features, boolean success) {
        // Drops results that arrive after the session has moved on or finished.
        if(state != State.READING_FEATURE)
            return;

        if(!success || features == null) {
            finish(false);
            return;
        }

        this.features = features;

        // Counters and flags are reset so each run starts clean, and storage support is judged
        // from the features just stored.
        this.storedRecordCount = 0;
        this.receivedCount = 0;
        this.success = true;
        this.measurementDone = false;
        this.noStorageSupport = !supportsStorage();

        boolean result;

        // Example: recordMode 1 subscribes to live measurements and waits; recordMode 0 marks the
        // live side done, then either finishes at once without storage or subscribes and asks for
        // the record count.
        if(recordMode != 0) {
            state = State.READING_MEASUREMENT;
            result = subscribeSpotCheck(true);
        } else {
            measurementDone = true;

            if(noStorageSupport) {
                finish(true);
                return;
            } else {
                state = State.READING_NUMBER_OF_STORED_RECORDS;
                // Short-circuit: the count request is written only if subscribing succeeded.
                result = subscribeSpotCheck(true) && reportNumberOfStoredRecords();
            }
        }

        if(!result) {
            finish(false);
        }
    }

    public boolean supportsStorage() {
        // Returns false whenever the features or their flags are missing, so storage is not
        // assumed before the features are read.
        return features != null && features.mSupportedFlags != null && features.mSupportedFlags.mMeasurementStorageForSpotCheckMeasurementsBit == 1;
    }

    /**
     * Passing false unsubscribes with no callback; passing true installs a handler for each
     * spot-check notification.
     */
    public final boolean subscribeSpotCheck(boolean subscribe) {
        ResultCallback callback = null;

        if(subscribe) {
            callback = new ResultCallback() {
                @Override
                public void onResult(byte[] data, boolean success) {
                    synchronized(PulseOximeterSession.this) {
                        // Measurements are ignored while idle and during standalone count or
                        // delete requests.
                        if(state == State.NONE || state == State.GETTING_NUMBER_OF_STORED_RECORDS || state == State.DELETING_STORED_RECORDS)
                            return;

                        PulseOximeterSpotCheckMeasurementAnalyzer measurement = PulseOximeterSpotCheckMeasurementAnalyzer.analyze(data);

                        // A bad notification closes both sides and marks the run failed, so the
                        // check below finishes it.
                        if(!success || measurement == null || features == null) {
                            PulseOximeterSession.this.success = false;
                            PulseOximeterSession.this.measurementDone = true;
                            PulseOximeterSession.this.noStorageSupport = true;
                        } else if(PulseOximeterSession.this.acceptRecord(features, measurement, data)) {
                            PulseOximeterFeaturesAnalyzer features = PulseOximeterSession.this.features;
                            // When no listener is set, delivery is skipped, but acceptRecord has
                            // already updated its state and the finish check still runs.
                            if(measurementListener != null)
                                measurementListener.onGet(features, measurement);
                        }

                        // Finishes only once both the live side and the stored side are marked
                        // done.
                        if(PulseOximeterSession.this.measurementDone && PulseOximeterSession.this.noStorageSupport)
                            PulseOximeterSession.this.finish(PulseOximeterSession.this.success);
                    }

                }
            };
        }

        return ((CharacteristicOperator) handle).setNotification(toCustomUuid(BLEUuids.Service.PULSE_OXIMETER), toCustomUuid(BLEUuids.Characteristic.PLX_SPOT_CHECK_MEASUREMENT), subscribe, null, callback);
    }

    /**
     * Enables RACP notifications with a handler that reads each response according to the current
     * state; it is called again before every RACP write in this class.
     */
    public final boolean subscribeRacp() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(byte[] data, boolean success) {
                synchronized(PulseOximeterSession.this) {
                    RacpResponse response = RacpMessage.parse(data);

                    switch(state) {
                        case READING_NUMBER_OF_STORED_RECORDS:
                        case GETTING_NUMBER_OF_STORED_RECORDS:
                            boolean result;
                            // A count is taken only from a NumberOfStoredRecordsResponse;
                            // otherwise the previous count stays and success is lowered.
                            if(success && response != null && response.opCode == RacpOpCode.NumberOfStoredRecordsResponse) {
                                storedRecordCount = response.recordCount;
                                result = true;
                            } else {
                                result = false;
                                PulseOximeterSession.this.success = false;
                            }

                            // A standalone count request reports the count and result to its
                            // listener and returns to idle without touching a measurement run.
                            if(state == State.GETTING_NUMBER_OF_STORED_RECORDS) {
                                int recordCount = storedRecordCount;
                                if(numberOfRecordsListener != null) {
                                    numberOfRecordsListener.onGet(recordCount, result);
                                    numberOfRecordsListener = null;
                                }

                                state = State.NONE;
                            } else {
                                // Example: a count of 3 moves to READING_RECORDS and requests all
                                // records; a count of 0, or a failed response after the reset to
                                // 0, closes the stored side and finishes if the live side is done.
                                if(storedRecordCount > 0) {
                                    state = State.READING_RECORDS;
                                    // If the request cannot be written, the run ends as failed.
                                    if(!reportStoredRecords())
                                        finish(false);
                                } else {
                                    noStorageSupport = true;
                                    if(measurementDone)
                                        finish(PulseOximeterSession.this.success);
                                }
                            }
                            break;
                        case READING_RECORDS:
                            onRacpResponse(response, success);
                            break;
                        case DELETING_STORED_RECORDS:
                            // A deletion succeeds only for a general response to
                            // DeleteStoredRecords whose result code is Success.
                            result = success && response != null && response.opCode == RacpOpCode.ResponseCode && response.requestOpCode == RacpOpCode.DeleteStoredRecords;

                            if(response == null || response.resultCode != RacpResultCode.Success)
                                result = false;

                            if(deleteListener != null) {
                                deleteListener.onDelete(result);
                                deleteListener = null;
                            }

                            // Deletion returns the session to idle whatever the result.
                            state = State.NONE;
                    }

                }
            }
        };

        return ((CharacteristicOperator) handle).setNotification(toCustomUuid(BLEUuids.Service.PULSE_OXIMETER), toCustomUuid(BLEUuids.Characteristic.RECORD_ACCESS_CONTROL_POINT), true, null, callback);
    }

    // Implemented by subclasses.
    public void onRacpResponse(RacpResponse response, boolean success) {
        throw null;
    }

    public boolean reportNumberOfStoredRecords() {
        // Subscribes to RACP first and writes the request only if that succeeds; the count of all
        // records arrives later through the RACP handler.
        return !subscribeRacp() ? false : ((CharacteristicOperator) handle).writeCharacteristic(toCustomUuid(BLEUuids.Service.PULSE_OXIMETER), toCustomUuid(BLEUuids.Characteristic.RECORD_ACCESS_CONTROL_POINT), (new RacpRequest(RacpOpCode.ReportNumberOfStoredRecords, RacpRecordFilter.AllRecords, null, null)).toBytes(), null);
    }

    public boolean reportStoredRecords() {
        // Same sequence, asking for every stored record; the records carry the storage status bit
        // checked in acceptRecord, and the final RACP response goes to onRacpResponse.
        return !subscribeRacp() ? false : ((CharacteristicOperator) handle).writeCharacteristic(toCustomUuid(BLEUuids.Service.PULSE_OXIMETER), toCustomUuid(BLEUuids.Characteristic.RECORD_ACCESS_CONTROL_POINT), (new RacpRequest(RacpOpCode.ReportStoredRecords, RacpRecordFilter.AllRecords, null, null)).toBytes(), null);
    }

    /**
     * Standalone count query, allowed only while idle; the listener is called from the RACP
     * handler, and a failed start rolls back state and listener.
     */
    public synchronized boolean getNumberOfStoredRecords(final OHQRacpNumberOfStoredRecordsListener listener) {
        boolean result = false;

        if(state == State.NONE) {
            state = State.GETTING_NUMBER_OF_STORED_RECORDS;
            numberOfRecordsListener = listener;

            result = reportNumberOfStoredRecords();

            if(!result) {
                numberOfRecordsListener = null;
                state = State.NONE;
            }
        }

        return result;
    }

    /**
     * Standalone deletion of all stored records with the same idle check and rollback; if
     * subscribing fails, nothing is written and false is returned.
     */
    public synchronized boolean deleteStoredRecords(final OHQRacpDeleteStoredRecordsListener listener) {
        boolean result = false;

        if(state == State.NONE) {
            state = State.DELETING_STORED_RECORDS;
            deleteListener = listener;

            if(subscribeRacp())
                result = ((CharacteristicOperator) handle).writeCharacteristic(toCustomUuid(BLEUuids.Service.PULSE_OXIMETER), toCustomUuid(BLEUuids.Characteristic.RECORD_ACCESS_CONTROL_POINT), (new RacpRequest(RacpOpCode.DeleteStoredRecords, RacpRecordFilter.AllRecords, null, null)).toBytes(), null);

            if(!result) {
                deleteListener = null;
                state = State.NONE;
            }
        }

        return result;
    }

    // Implemented by subclasses.
    public boolean acceptRecord(PulseOximeterFeaturesAnalyzer features, PulseOximeterSpotCheckMeasurementAnalyzer measurement, byte[] data) {
        throw null;
    }

    /**
     * Calls onFinish on the measurement listener at most once, because the listener is then
     * cleared, and returns the session to idle so new operations can start.
     */
    public void finish(boolean success) {
        if(measurementListener != null) {
            measurementListener.onFinish(success);
            measurementListener = null;
        }

        state = State.NONE;
    }
}
