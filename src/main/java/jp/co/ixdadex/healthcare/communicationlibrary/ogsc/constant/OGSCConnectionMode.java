package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant;

/**
 * Constant indicating the connection modes.
 */
public class OGSCConnectionMode {
	
	/**
	 * Authentication Mode
	 */
	public static final int AUTHENTICATION      = 0x00;
	/**
	 * Registration Mode
	 */
	public static final int REGISTRATION        = 0x01;
	
}
