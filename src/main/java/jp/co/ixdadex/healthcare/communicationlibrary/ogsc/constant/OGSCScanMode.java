package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant;

/**
 * Constant indicating the scan mode. 
 */
public class OGSCScanMode {
	
	/**
	* Scan mode applying to all devices of device category specified with OGSCDeviceCategory
	*/
	public static final int SCAN_MODE_DEVICE_REGISTRATION    = 0x00;
	
	/**
	 * Scan mode applying to the registered device of device category specified with OGSCDeviceCategory
	 */
	public static final int SCAN_MODE_DATA_TRANSFER          = 0x01;
	
	/**
	 * Scan mode applying to the device of device (device_id) category specified with OGSCDeviceCategory
	 */
	public static final int SCAN_MODE_STREAMING              = 0x02;
	
}
