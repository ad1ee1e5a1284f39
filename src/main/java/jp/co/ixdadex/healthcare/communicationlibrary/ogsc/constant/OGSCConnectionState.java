package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant;

/**
 * Constant indicating connection state.
 */
public class OGSCConnectionState {
	/**
	 * Unknown
	 */
	public static final int UNKNOWN = 0;
	
	/**
	 * Disconnected
	 */
	public static final int DISCONNECT = 1;
	
	/**
	 * Connecting
	 */
	public static final int CONNECTING = 2;
	
	/**
	 * Connected
	 */
	public static final int CONNECT = 3;
	
	/**
	 * Disconnecting
	 */
	public static final int DISCONNECTING = 4;
}
