package jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant;

/**
 * This class shows the status while OHQ is sending/receiving WL command.
 */
public class OHQWlCommandState {
    /** Waiting for new command! */
    static public final int WL_COMMAND_STATE_IDLING			= 0;
    /** During transmission of WL command! */
    static public final int WL_COMMAND_STATE_SENDING			= 1;
    /** During reception of WL command response! (During data transmission/reception) */
    static public final int WL_COMMAND_STATE_WAITING_RESPONSE = 2;
    /** During reception of WL command! */
    static public final int WL_COMMAND_STATE_RECEIVING		= 3;
}
