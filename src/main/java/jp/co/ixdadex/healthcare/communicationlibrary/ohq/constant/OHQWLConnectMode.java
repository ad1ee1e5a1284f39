package jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant;

/**
 * This class shows device connect modes.
 */
public class OHQWLConnectMode {

    /** Connect mode: Normal */
    static public final int OHQLIB_WL_CONNECT_MODE_NORMAL = 1;
    /** Connect mode: Pairing */
    static public final int OHQLIB_WL_CONNECT_MODE_PAIRING = 0;

}
