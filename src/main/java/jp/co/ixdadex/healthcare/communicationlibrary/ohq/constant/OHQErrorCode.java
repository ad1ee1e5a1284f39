package jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * This class contains basic error codes in OHQ. A part of error code is created by this class.
 */
public class OHQErrorCode {

    /** Success */
    public static final int OHQLIB_ERROR_SUCCESS          = 0;
    /** Data length is too long */
    public static final int OHQLIB_ERROR_DATA_SIZE_TOO_LONG = 1;
    /** Invalid BCC */
    public static final int OHQLIB_ERROR_INVALID_BCC       = 2;
    /** Frame length is invalid */
    public static final int OHQLIB_ERROR_FRAME_LENGTH     = 4;
    /** Communication is busy */
    public static final int OHQLIB_ERROR_COMMUNICATION_BUSY = 6;
    /** Invalid argument */
    public static final int OHQLIB_ERROR_ILLEGAL_ARGUMENT    = 8;
    /** Hardware problem of health equipment */
    public static final int OHQLIB_ERROR_EQUIPMENT_FAULT   = 9;
    /** Communication error */
    public static final int OHQLIB_ERROR_COMMUNICATION_FAULT = 10;
    /** Internal error in OHQ */
    public static final int OHQLIB_ERROR_INTERNAL  = 11;
    /** Calling an invalid interface */
    public static final int OHQLIB_ERROR_ILLEGAL_CALL    = 12;
    /** Calling a method in an internal state where it is not permitted */
    public static final int OHQLIB_ERROR_ILLEGAL_SATE    = 13;
    /** Error of external libraries */
    public static final int OHQLIB_ERROR_EXTERNAL_LIB  = 14;
    /** Timeout in NFC polling */
    public static final int OHQLIB_ERROR_NFC_POLLING_TIMEOUT = 15;
    /** Insufficient encryption */
    public static final int OHQLIB_ERROR_INSUFFICIENT_ENCRYPTION = 16;

    // A series of  errors from health gateway (System): OHQLIB_ERROR_SYS_COM_XXXXXXXXX
    /** (WL) Unknown error */
    public static final int OHQLIB_ERROR_SYS_COM_UNKNOWN_ERROR = 17;
    /** (WL) Invalid parameter ID */
    public static final int OHQLIB_ERROR_SYS_COM_ILLEGAL_PARAMETER_ID  = 18;
    /** (WL) Out of range setting data */
    public static final int OHQLIB_ERROR_SYS_COM_OUT_OF_RANGE_DATA  = 19;
    /** (WL) Hardware problem of health equipment */
    public static final int OHQLIB_ERROR_SYS_COM_EQUIPMENT_FAULT    = 20;
    /** (WL) Invalid CRC parameter ID */
    public static final int OHQLIB_ERROR_SYS_COM_ILLEGAL_CRC_PARAMETER_ID = 21;
    /** (WL) STP mode error */
    public static final int OHQLIB_ERROR_SYS_COM_STP_MODE = 22;
    /** (WL) Command that starts BLE access has not been received */
    public static final int OHQLIB_ERROR_SYS_COM_BLE_ACCESS_START_NO_RECEIVED = 23;
    /** (WL) Invalid CRC */
    public static final int OHQLIB_ERROR_SYS_COM_INVALID_CRC = 24;

    /** Other User App is already connected */
    public static final int OHQLIB_ERROR_OTHER_APP_CONNECTING = 25;
    /** WL command header does not match */
    public static final int OHQLIB_ERROR_WL_HEADER_NOT_MATCH = 26;
    /** Content of block length changed */
    public static final int OHQLIB_ERROR_WL_BLOCK_LENGTH_CHANGED = 27;
    /** Invalid CRC32 checksum */
    public static final int OHQLIB_ERROR_INVALID_CRC32 = 28;
    /** Status: incomplete reception after sending a request to acquire measurement data */
    public static final int OHQLIB_ERROR_UNCOMPLETED_GET_MEASUREMENT   = 29;
    /** Invalid length in CDU frame */
    public static final int OHQLIB_ERROR_CDU_FRAME_LENGTH   = 30;
    /** Invalid checksum in CDU frame */
    public static final int OHQLIB_ERROR_CDU_INVALID_CHECK_SUM   = 31;
    /** Invalid sequence number in CDU frame */
    public static final int OHQLIB_ERROR_CDU_INVALID_SEQUENCE_NUM   = 32;
    /** Invalid CDU command combination */
    public static final int OHQLIB_ERROR_CDU_COMMAND_COMBINE   = 33;

    /** WLEX command received, frame length error */
    public static final int OHQLIB_ERROR_WLEX_FRAME_LENGTH_NOT_MATCH = 34;
    /** WLEX command received, BCC error */
    public static final int OHQLIB_ERROR_WLEX_INVALID_BCC = 35;
    /** WLEX command received, WLEX header does not match*/
    public static final int OHQLIB_ERROR_WLEX_HEADER_NOT_MATCH = 36;
    /** WLEX command received, communication error */
    public static final int OHQLIB_ERROR_WLEX_COMMUNICATION_FAULT = 37;

    /** (Another) Error not defined has occurred */
    public static final int OHQLIB_ERROR_NOT_HAPPEN      = 0xFF;

    /**
     * Make a wrapper object instance of ErrorInfo.
     * @param errorStatus Status of error to be wrapped.
     * @return Wrapper object instance of ErrorInfo.
     */
    public static ErrorInfo makeError(int errorStatus) {
        // Wraps the status under OHQLIB_ERROR_BASE_CODE. Use this for the library's own codes and
        // OHQDeviceErrorCode.makeError for codes reported by the health equipment. The statuses
        // above are written in decimal, while OHQErrorInfoConst writes the same statuses in hex.
        // For example, 17 here equals 0x11 there, and 37 equals 0x25. Keep both lists in step when
        // adding or renumbering a code.
        return new ErrorInfo(OHQErrorInfoConst.OHQLIB_ERROR_BASE_CODE, errorStatus);
    }
}
