package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant;

import android.os.Bundle;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQDevice;

/**
 * Constant indicating the pattern of pairing / bonding.
 */
public enum OGSCEquipmentParameterSet1 {
	
	/**
	 * Both devices (HEM-9020T / HEM-9200T) can perform a connection without bonding. 
	 */
	PATTERN_0,
	
	/**
	 * Though HEM-9200T can perform a connection without bonding, this pattern performs the attempt to pair (bond) with HEM-9200T and describes the operation in the case of failure.
	 */
	PATTERN_1,
	
	/**
	 * Operation describes in the case where successful pairing (bonding) with HEM-9200T.
	 */
	PATTERN_2,
	
	/**
	 * Operation describes in the case where pairing (bonding) with HEM-9200T failed.
	 */
	PATTERN_3;
	
	/**
	 * Set the parameters. This method stores a Bundle in the composition described above and calls the SetDeviceParameter ().
	 * 
	 * @param parameterSet1 setting pattern
	 * @param device the object to connect
	 * @return If calling {@code setDeviceParameter()} to handle requests to the device library is successfully accepted, it returns True. If requests are not accepted, returns false.
	 */
	public static boolean setParameter(OGSCEquipmentParameterSet1 parameterSet1, OHQDevice device) {
		boolean result = false;
		
		// A null pattern or device gives false at once, and no parameter is sent.
		if ((null == parameterSet1) || (null == device)) {
			return result;
		}
		
		switch (parameterSet1) {
		// PATTERN_0 sends nothing to the device and reports true, so a true result does not prove
		// the device took a parameter.
		case PATTERN_0:
			result = true;
			break;
		case PATTERN_1:
			{
				// The wait flag and the create-bond flag together select the pattern: true/true
				// for PATTERN_1, false/true for PATTERN_2, false/false for PATTERN_3. Both keys
				// are put every time so no earlier value is carried over.
				Bundle parameter = new Bundle();
				parameter.putBoolean("bleWaitBondedFlag", true);
				parameter.putBoolean("bleCallCreateBondFlag", true);
				result = device.setDeviceParameter(parameter).isSuccess();
			}
			break;
		case PATTERN_2:
			{
				Bundle parameter = new Bundle();
				parameter.putBoolean("bleWaitBondedFlag", false);
				parameter.putBoolean("bleCallCreateBondFlag", true);
				result = device.setDeviceParameter(parameter).isSuccess();
			}
			break;
		case PATTERN_3:
			{
				Bundle parameter = new Bundle();
				parameter.putBoolean("bleWaitBondedFlag", false);
				parameter.putBoolean("bleCallCreateBondFlag", false);
				result = device.setDeviceParameter(parameter).isSuccess();
			}
			break;
		}
		
		// The switch covers every constant. A constant added without a case falls through and
		// returns false.
		return result;
	}
	
}
