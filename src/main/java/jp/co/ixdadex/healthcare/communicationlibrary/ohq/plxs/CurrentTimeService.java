/*
 * Drives the current-time characteristic of a device handle, either writing a time value or
 * turning on notifications, one operation at a time. Each public method is synchronized, claims
 * the shared state field, starts an asynchronous operation on the handle cast to
 * CharacteristicOperator, and puts the state back if starting fails. Completion callbacks lock the
 * same object and report only while the state still matches. They then return the state to NONE so
 * the next operation can begin.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs;

import android.text.format.Time;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.constant.BLEUuids;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.CurrentTimeAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQCurrentTimeNotifyListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQCurrentTimeSetListener;

public class CurrentTimeService extends ProcedureBase {
	
	public enum State {
		NONE,
		SETTING,
		GETTING,
		NOTIFYING
	}
	
	public OHQCurrentTimeSetListener setListener = null;
	public OHQCurrentTimeNotifyListener notifyListener = null;
	public State state = State.NONE;
	
	public CurrentTimeService(DeviceHandle handle) {
		super(handle);
		
		// disable notification
		((CharacteristicOperator) handle).setNotification(BLEUuids.Service.CURRENT_TIME, BLEUuids.Characteristic.CURRENT_TIME, false, null, null);
	}
	
	public synchronized boolean setTime(Time time, OHQCurrentTimeSetListener listener) {
		if (state != State.NONE) {
			return false;
		}
		
		state = State.SETTING;
		setListener = listener;
		boolean result = false;
		while (true) {
			// The loop body runs once, since both paths break, and the encoded time from
			// CurrentTimeAnalyzer is handed to the handle.
			result = ((CharacteristicOperator) handle).writeCharacteristic(BLEUuids.Service.CURRENT_TIME, BLEUuids.Characteristic.CURRENT_TIME, CurrentTimeAnalyzer.getTimeData(time), new ResultCallback() {
	    		@Override
	    		public void onResult(byte[] data, boolean result) {
	    			synchronized(CurrentTimeService.this) {
	    				// A result that arrives after the state has already gone back to NONE, for
	    				// example after a failed start, is dropped.
	    				if (state == State.SETTING) {
		    				if (setListener != null) {
		    					setListener.onSet(result);
		    					setListener = null;
		    				}
		    				state = State.NONE;
	    				}
	    			}
	    		}
	    	});
			if (! result) {
				break;
			}
			
			break;
		}
		
		// When the write could not be started, clears the listener and the state so the caller can
		// try again.
		if (! result) {
			setListener = null;
			state = State.NONE;
		}
		
		return result;
	}
	
	public synchronized boolean startNotification(OHQCurrentTimeNotifyListener listener) {
		if (state != State.NONE) {
			return false;
		}
		
		state = State.NOTIFYING;
		notifyListener = listener;
		boolean result = false;
		while (true) {
			result = ((CharacteristicOperator) handle).setNotification(BLEUuids.Service.CURRENT_TIME, BLEUuids.Characteristic.CURRENT_TIME, true, new ResultCallback() {
				@Override
				public void onResult(byte[] data, boolean result) {
					synchronized(CurrentTimeService.this) {
						if (state == State.NOTIFYING) {
							if (notifyListener != null) {
								// The enable result returns the state to NONE but leaves
								// notifyListener set, so later notifications still reach the
								// listener through the second callback.
								notifyListener.onEnable(result);
							}
							state = State.NONE;
						}
					}
				}
			}, new ResultCallback() {
				@Override
				public void onResult(byte[] data, boolean result) {
					CurrentTimeAnalyzer ct = CurrentTimeAnalyzer.analyze(data);
					// A notification counts as successful only when the transport reports success
					// and the data parses to a non-null analyzer.
					boolean isSucceed = (result && ct != null);
					synchronized(CurrentTimeService.this) {
						// This callback does not check state; it delivers for as long as a
						// listener is set.
						if (notifyListener != null) {
							notifyListener.onGet(ct, isSucceed);
						}
					}
				}
			});
			if (! result) {
				break;
			}
			
			break;
		}
		
		if (! result) {
			notifyListener = null;
			state = State.NONE;
		}
		
		return result;
	}
}
