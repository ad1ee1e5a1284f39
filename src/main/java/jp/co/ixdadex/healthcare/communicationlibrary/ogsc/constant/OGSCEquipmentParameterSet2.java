package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant;

import android.os.Bundle;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQDevice;

/**
 * Constant indicating the patterns of unpairing/unbonding.
 */
public enum OGSCEquipmentParameterSet2 {
	
	/**
	 * Both devices (HEM-9020T / HEM-9200T) can perform a connection without bonding. 
	 */
	PATTERN_0,
	
	/**
	 * Perform the unpairing (unbonding) with HEM-9200T and to describe the operation of the case where successfully unpaired (unbonded).
	 */
	PATTERN_1,
	
	/**
	 * Perform the unpairing (unbonding) with HEM-9200T and to describe the operation in case of failure.
	 */
	PATTERN_2;
	
	/**
	 * Set the parameters. This method stores a Bundle in the composition described above and calls the SetDeviceParameter ().
	 * 
	 * @param parameterSet2 setting pattern
	 * @param device the object to connect
	 * @return If execute the call {@code setDeviceParameter()} to handle requests to the device library is successfully accepted, it returns True. If requests are not accepted, returns False.
	 */
	public static boolean setParameter(OGSCEquipmentParameterSet2 parameterSet2, OHQDevice device) {
		boolean result = false;
		
		// A null pattern or device returns false without calling the device.
		if ((null == parameterSet2) || (null == device)) {
			return result;
		}
		
		switch (parameterSet2) {
		// Nothing is sent for PATTERN_0, yet the result is true.
		case PATTERN_0:
			result = true;
			break;
		case PATTERN_1:
			{
				Bundle parameter = new Bundle();
				// PATTERN_1 sends the remove-bond flag as false and PATTERN_2 sends it as true.
				// These keys and values must stay in step with what setDeviceParameter reads on
				// the device side.
				parameter.putBoolean("bleCallRemoveBondFlag", false);
				result = device.setDeviceParameter(parameter).isSuccess();
			}
			break;
		case PATTERN_2:
			{
				Bundle parameter = new Bundle();
				parameter.putBoolean("bleCallRemoveBondFlag", true);
				result = device.setDeviceParameter(parameter).isSuccess();
			}
			break;
		}
		
		// Any pattern that has no case here returns false.
		return result;
	}
	
}
