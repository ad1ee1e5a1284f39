/*
 * Runs glucose record transfers on a device handle: reading stored measurements from a sequence
 * number onward, or counting the records stored there. The object lock and the state field allow
 * one procedure at a time. readMeasurements turns on notifications and reads the feature,
 * GlucoseFeatureCallback then requests the records, and the measurement and context callbacks
 * store each record half. onMeasurementPair reports a record once both halves are in.
 * GlucoseRacpCallback ends the procedure through finish or reports the count.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs;

import android.os.Bundle;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.constant.BLEUuids;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.GlucoseFeatureAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.GlucoseMeasurementAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.GlucoseMeasurementContextAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQGlsMeasurementListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQRacpNumberOfStoredRecordsListener;

public class GlucoseService extends ProcedureBase {
	
	public enum State {
		NONE,
		READING_FEATURE,
		READING_MEASUREMENT,
		GETTING_NUMBER_OF_STORED_RECORDS
	}
	
	public OHQGlsMeasurementListener measurementListener = null;
	public OHQRacpNumberOfStoredRecordsListener recordsListener = null;
	public GlucoseFeatureAnalyzer feature = null;
	/**
	 * Raw measurement and context data, keyed by the decimal string of the sequence number, until
	 * both halves of a record are present.
	 */
	public final Bundle measurements = new Bundle();
	public final Bundle contexts = new Bundle();
	/**
	 * Lower bound for the records that GlucoseFeatureCallback requests.
	 */
	public int sequenceNumber = 0;
	public State state = State.NONE;
	
	/**
	 * Steps run in a fixed order: measurement notifications, context notifications, record access
	 * indications, then the feature read that triggers the record request. Any step that cannot be
	 * started aborts the procedure.
	 */
	public synchronized boolean readMeasurements(int sequenceNumber, OHQGlsMeasurementListener listener) {
    	if (state != State.NONE) {
			return false;
		}
    	
    	state = State.READING_FEATURE;
		measurementListener = listener;
    	this.sequenceNumber = sequenceNumber;
    	
		boolean result = false;
		while (true) {
			if (! setMeasurementNotification(true)) {
     			break;
     		}
			
			if (! setContextNotification(true)) {
     			break;
     		}
			
			boolean rw = ((CharacteristicOperator) handle).setNotification(BLEUuids.Service.GLUCOSE, BLEUuids.Characteristic.RECORD_ACCESS_CONTROL_POINT, true, null, new GlucoseRacpCallback(this));
			if (! rw) {
        		break;
        	}
       
			rw = ((CharacteristicOperator) handle).readCharacteristic(BLEUuids.Service.GLUCOSE, BLEUuids.Characteristic.GLUCOSE_FEATURE, new GlucoseFeatureCallback(this));
			if (! rw) {
        		break;
        	}
			
			result = true;
			break;
		}
		
		// On failure, only the listener and the state are cleared; notifications that were already
		// turned on stay on.
		if (! result) {
			measurementListener = null;
			state = State.NONE;
		}
		
		return result;
    }
	
	/**
	 * Turns on record access notifications, then writes a count request for records at or above
	 * sequenceNumber; the count arrives in GlucoseRacpCallback.
	 */
	public synchronized boolean getNumberOfStoredRecords(int sequenceNumber, OHQRacpNumberOfStoredRecordsListener listener) {
    	if (state != State.NONE) {
			return false;
		}
    	
    	state = State.GETTING_NUMBER_OF_STORED_RECORDS;
		recordsListener = listener;
    	
		boolean result = false;
		while (true) {
			boolean rw = ((CharacteristicOperator) handle).setNotification(BLEUuids.Service.GLUCOSE, BLEUuids.Characteristic.RECORD_ACCESS_CONTROL_POINT, true, null, new GlucoseRacpCallback(this));
			if (! rw) {
        		break;
        	}
       	
			rw = ((CharacteristicOperator) handle).writeCharacteristic(BLEUuids.Service.GLUCOSE, BLEUuids.Characteristic.RECORD_ACCESS_CONTROL_POINT, new RacpMessage.RacpRequest(RacpMessage.RacpOpCode.ReportNumberOfStoredRecords, RacpMessage.RacpRecordFilter.GreaterThanOrEqualTo, RacpMessage.RacpFilterType.SequenceNumber, sequenceNumber).build(), null);
			if (! rw) {
        		break;
        	}
			
			result = true;
			break;
		}
		
		if (! result) {
			recordsListener = null;
			state = State.NONE;
		}
		
		return result;
    }
	
	// Reports a record once both its measurement and its context have arrived.
	public final void onMeasurementPair(int sequenceNumber) {
		byte[] measurement = measurements.getByteArray(Integer.toString(sequenceNumber));
		byte[] context = contexts.getByteArray(Integer.toString(sequenceNumber));
		// A half that arrives alone stays in its bundle until its partner comes; once both are
		// present they are removed, so each record is reported once.
		if (measurement != null && context != null) {
			measurements.remove(Integer.toString(sequenceNumber));
	    	contexts.remove(Integer.toString(sequenceNumber));
	    	GlucoseMeasurementAnalyzer glm = GlucoseMeasurementAnalyzer.analyze(measurement);
	    	GlucoseMeasurementContextAnalyzer glmc = GlucoseMeasurementContextAnalyzer.analyze(context);
	    	// When either half fails to parse, the pair is dropped without any report.
	    	if (glm != null && glmc != null) {
	    		GlucoseFeatureAnalyzer gft = feature;
	    		if (measurementListener != null) {
	    			measurementListener.onGet(gft, glm, glmc);
	    		}
	    	}
		}
	}
	
	/**
	 * Callers shown here invoke this while holding the service lock; the listener gets onFinish
	 * once and is then cleared.
	 */
	public final void finish(boolean result) {
		if (measurementListener != null) {
			measurementListener.onFinish(result);
			measurementListener = null;
		}
		state = State.NONE;
	}
	
	public GlucoseService(DeviceHandle handle) {
		super(handle);
		
		// disable notification
		setMeasurementNotification(false);
		setContextNotification(false);
	}
	
	public final boolean setMeasurementNotification(boolean enable) {
		// A value callback is attached only when enabling; when disabling, null is passed.
		return ((CharacteristicOperator) handle).setNotification(BLEUuids.Service.GLUCOSE, BLEUuids.Characteristic.GLUCOSE_MEASUREMENT, enable, null, enable ? new ResultCallback() {
    		@Override
    		public void onResult(byte[] data, boolean result) {
    			// Notifications whose sequence number comes back as -1 are skipped.
    			final int sequenceNumber = GlucoseMeasurementAnalyzer.getSequenceNumber(data);
    			synchronized(GlucoseService.this) {
    				if (state == State.READING_MEASUREMENT) {
	    				// A failed notification ends the whole read with result false.
	    				if (! result) {
			    			finish(result);
    					} else if (sequenceNumber != -1) {
	    		    		measurements.putByteArray(Integer.toString(sequenceNumber), data);
	    		    		onMeasurementPair(sequenceNumber);
	    		    	}
    				}
    			}
    		}
    	} : null);
	}
	
	public final boolean setContextNotification(boolean enable) {
		return ((CharacteristicOperator) handle).setNotification(BLEUuids.Service.GLUCOSE, BLEUuids.Characteristic.GLUCOSE_MEASUREMENT_CONTEXT, enable, null, enable ? new ResultCallback() {
    		@Override
    		public void onResult(byte[] data, boolean result) {
    			// The context is keyed by the number from the same helper the measurement callback
    			// uses, so both halves are stored under one key.
    			final int sequenceNumber = GlucoseMeasurementAnalyzer.getSequenceNumber(data);
    			synchronized(GlucoseService.this) {
    				if (state == State.READING_MEASUREMENT) {
	    				if (! result) {
			    			finish(result);
    					} else if (sequenceNumber != -1) {
	    		    		contexts.putByteArray(Integer.toString(sequenceNumber), data);
	    		    		onMeasurementPair(sequenceNumber);
	    		    	}
    				}
    			}
    		}
    	} : null);
	}
}
