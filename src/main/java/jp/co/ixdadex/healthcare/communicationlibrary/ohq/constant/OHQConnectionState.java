package jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant;

/**
 * This class contains connection states and notification conditions used in OHQ.
 */
public class OHQConnectionState {
    /** Invalid state */
    static public final int OHQLIB_DRIVER_CON_STATE_UNKNOWN       = 0;
    /** Disconnected state */
    static public final int OHQLIB_DRIVER_CON_STATE_DISCONNECT    = 1;
    /** During connection */
    static public final int OHQLIB_DRIVER_CON_STATE_CONNECTING    = 2;
    /** Connected state */
    static public final int OHQLIB_DRIVER_CON_STATE_CONNECT       = 3;
    /** During disconnection */
    static public final int OHQLIB_DRIVER_CON_STATE_DISCONNECTING = 4;

    /** Bluetooth LE connection state change */
    static public final int OHQ_DRIVER_EVENT_BLE_DRIVER_STATE_NOTIFY	  = 1;
    /** Preparation of WLP completed */
    static public final int OHQ_DRIVER_EVENT_WLP_PREPARE_COMPLETED		  = 2;
    /** WL command sent */
    static public final int OHQ_DRIVER_EVENT_WL_COMMAND_SEND			  = 3;
    /** Command reception timeout */
    static public final int OHQ_DRIVER_EVENT_RECEIVE_TIMEOUT			  = 4;
    /** Command reception */
    static public final int OHQ_DRIVER_EVENT_WL_COMMAND_RECEIVED		  = 5;
    /** Event to notify that the connection doesn't exist */
    static public final int OHQ_DRIVER_EVENT_COMMUNICATION_UNAVAILABLE	  = 6;

}
