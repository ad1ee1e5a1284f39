/*
 * Reads the System ID characteristic of the device information service through the handle and
 * passes the parsed value to a listener once. A state field, guarded by the object lock, allows
 * only one read at a time, and the read callback resets it.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.constant.BLEUuids;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.SystemIdAnalyzer;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQSystemIdGetListener;

public class DeviceInformationService extends ProcedureBase {
	
	public enum State {
		NONE,
		GETTING
	}
	
	public OHQSystemIdGetListener listener = null;
	public State state = State.NONE;
	
	public DeviceInformationService(DeviceHandle handle) {
		super(handle);
	}
	
	public synchronized boolean readSystemId(OHQSystemIdGetListener listener) {
		if (state != State.NONE) {
			return false;
		}
		
		state = State.GETTING;
		this.listener = listener;
		boolean result = false;
		while (true) {
			result = ((CharacteristicOperator) handle).readCharacteristic(BLEUuids.Service.DEVICE_INFORMATION, BLEUuids.Characteristic.SYSTEM_ID, new ResultCallback() {
	    		@Override
	    		public void onResult(byte[] data, boolean result) {
	    			// The data is parsed outside the lock, and only the shared fields are touched
	    			// inside it.
	    			SystemIdAnalyzer sid = SystemIdAnalyzer.analyze(data);
	    			synchronized(DeviceInformationService.this) {
	    				if (state == State.GETTING) {
		    				// When parsing fails, the listener gets an empty SystemIdAnalyzer with
		    				// result false, so it never receives null.
		    				if (sid == null) {
		    					sid = new SystemIdAnalyzer();
		    					result = false;
		    				}
		    				if (DeviceInformationService.this.listener != null) {
		    					DeviceInformationService.this.listener.onGet(sid, result);
		    					DeviceInformationService.this.listener = null;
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
		
		// A read that could not be started puts the state back to NONE so that readSystemId can be
		// called again.
		if (! result) {
			this.listener = null;
			state = State.NONE;
		}
		
		return result;
	}
}
