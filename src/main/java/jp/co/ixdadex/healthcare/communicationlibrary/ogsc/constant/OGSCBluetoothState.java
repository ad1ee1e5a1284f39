package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant;

/**
 * Constant indicating Bluetooth enable/disable.
 */
public class OGSCBluetoothState {
	/**
	 * Unknown
	 */
	public static final int UNKNOWN = 0;
	
	/**
	 * Disable
	 */
	public static final int OFF = 1;
	
	/**
	 * Enable
	 */
	public static final int ON = 2;
}
