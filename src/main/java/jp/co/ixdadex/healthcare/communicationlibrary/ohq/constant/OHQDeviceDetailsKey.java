package jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant;

/**
 * This class shows keys to acquire device information from device information inside OHQDeviceDetails.
 */
public class OHQDeviceDetailsKey {

    /** Firmware revision Key */
    static public String FIRMWARE_REVISION = "FIRMWARE_REVISION";
    /** Serial number Key */
    static public String SERIAL_NO = "SERIAL_NO";
    /** Software revision Key */
    static public String SOFTWARE_REVISION = "SOFTWARE_REVISION";
    /** System ID Key */
    static public String SYSTEM_ID = "SYSTEM_ID";

}
