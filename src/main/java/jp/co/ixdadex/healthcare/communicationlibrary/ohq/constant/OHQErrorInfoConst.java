package jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.constant.BLEErrorInfoConst;

/**
 * Holds ready-made long error values built from a family base code and a status, using createError
 * from BLEErrorInfoConst. The statuses mirror the int constants in OHQErrorCode and
 * OHQDeviceErrorCode, so a change there needs the same change here.
 */
public class OHQErrorInfoConst extends BLEErrorInfoConst {

    //----------------------------------------------------
    // Error Code
    //----------------------------------------------------
    ///< Basic error codes in OHQLIB
    public static final long OHQLIB_ERROR_BASE_CODE = 0x100000000l;
    ///< Success
    public static final long OHQLIB_ERROR_SUCCESS	= createError(OHQLIB_ERROR_BASE_CODE, 0);

    ///< Data length is too long
    public static final long OHQLIB_ERROR_DATA_SIZE_TOO_LONG = createError(OHQLIB_ERROR_BASE_CODE, 1);

    ///< Invalid BCC
    public static final long OHQLIB_ERROR_INVALID_BCC	= createError(OHQLIB_ERROR_BASE_CODE, 2);
    ///< Invalid frame length
    public static final long OHQLIB_ERROR_FRAME_LENGTH	= createError(OHQLIB_ERROR_BASE_CODE, 4);

    ///< Communication is busy
    public static final long OHQLIB_ERROR_COMMUNICATION_BUSY = createError(OHQLIB_ERROR_BASE_CODE, 6);

    ///< Invalid input data
    public static final long OHQLIB_ERROR_ILLEGAL_ARGUMENT	= createError(OHQLIB_ERROR_BASE_CODE, 8);
    ///< Fatal error (due to health equipment)
    public static final long OHQLIB_ERROR_EQUIPMENT_FAULT		= createError(OHQLIB_ERROR_BASE_CODE, 9);
    ///< Communication error
    public static final long OHQLIB_ERROR_COMMUNICATION_FAULT = createError(OHQLIB_ERROR_BASE_CODE, 10);
    ///< Internal error (OHQLIB)
    public static final long OHQLIB_ERROR_INTERNAL			= createError(OHQLIB_ERROR_BASE_CODE, 11);
    ///< Illegal call
    public static final long OHQLIB_ERROR_ILLEGAL_CALL		= createError(OHQLIB_ERROR_BASE_CODE, 12);
    ///< Illegal state
    public static final long OHQLIB_ERROR_ILLEGAL_SATE		= createError(OHQLIB_ERROR_BASE_CODE, 13);
    ///< Error of external libraries
    public static final long OHQLIB_ERROR_EXTERNAL_LIB		= createError(OHQLIB_ERROR_BASE_CODE, 14);
    ///< Time out happen during the NFC polling process.
    public static final long OHQLIB_ERROR_NFC_POLLING_TIMEOUT = createError(OHQLIB_ERROR_BASE_CODE, 15);
    ///< Insufficient encryption
    public static final long OHQLIB_ERROR_INSUFFICIENT_ENCRYPTION = createError(OHQLIB_ERROR_BASE_CODE, 16);

    ///< (WL) Unknown Error
    public static final long OHQLIB_ERROR_SYS_COM_UNKNOWN_ERROR = createError(OHQLIB_ERROR_BASE_CODE, 0x11);
    ///< (WL) Invalid Parameter-ID
    public static final long OHQLIB_ERROR_SYS_COM_ILLEGAL_PARAMETER_ID  = createError(OHQLIB_ERROR_BASE_CODE, 0x12);
    ///< (WL) Data out of range
    public static final long OHQLIB_ERROR_SYS_COM_OUT_OF_RANGE_DATA	= createError(OHQLIB_ERROR_BASE_CODE, 0x13);
    ///< (WL) Device failure
    public static final long OHQLIB_ERROR_SYS_COM_EQUIPMENT_FAULT		= createError(OHQLIB_ERROR_BASE_CODE, 0x14);
    ///< (WL) Invalid CRC_Parameter-ID
    public static final long OHQLIB_ERROR_SYS_COM_ILLEGAL_CRC_PARAMETER_ID = createError(OHQLIB_ERROR_BASE_CODE, 0x15);
    ///< (WL) STP mode setting error
    public static final long OHQLIB_ERROR_SYS_COM_STP_MODE = createError(OHQLIB_ERROR_BASE_CODE, 0x16);
    ///< (WL) Command that starts BLE access not yet received
    public static final long OHQLIB_ERROR_SYS_COM_BLE_ACCESS_START_NO_RECEIVED = createError(OHQLIB_ERROR_BASE_CODE, 0x17);
    ///< (WL) Invalid CRC error
    public static final long OHQLIB_ERROR_SYS_COM_INVALID_CRC = createError(OHQLIB_ERROR_BASE_CODE, 0x18);

    ///< (WLP) Other User App is already connected
    public static final long OHQLIB_ERROR_OTHER_APP_CONNECTING = createError(OHQLIB_ERROR_BASE_CODE, 0x19);
    ///< (WLP) header is not Matched
    public static final long OHQLIB_ERROR_WL_HEADER_NOT_MATCH = createError(OHQLIB_ERROR_BASE_CODE, 0x1a);
    ///< (WLP) Block length has been changed
    public static final long OHQLIB_ERROR_WL_BLOCK_LENGTH_CHANGED = createError(OHQLIB_ERROR_BASE_CODE, 0x1b);
    ///< (WLP) invalid CRC32 error
    public static final long OHQLIB_ERROR_INVALID_CRC32 = createError(OHQLIB_ERROR_BASE_CODE, 0x1C);
    ///< (WLP) Incomplete reception of status flag after sending the measurement data request
    public static final long OHQLIB_ERROR_UNCOMPLETED_GET_MEASUREMENT   = createError(OHQLIB_ERROR_BASE_CODE, 0x1D);
    ///< (CDU) Invalid length in frame
    public static final long OHQLIB_ERROR_CDU_FRAME_LENGTH   = createError(OHQLIB_ERROR_BASE_CODE, 0x1E);
    ///< (CDU) Invalid checksum in the frame
    public static final long OHQLIB_ERROR_CDU_INVALID_CHECK_SUM   = createError(OHQLIB_ERROR_BASE_CODE, 0x1F);
    ///< (CDU) Invalid sequence number in the frame
    public static final long OHQLIB_ERROR_CDU_INVALID_SEQUENCE_NUM   = createError(OHQLIB_ERROR_BASE_CODE, 0x20);
    ///< (CDU) Invalid CDU command combination
    public static final long OHQLIB_ERROR_CDU_COMMAND_COMBINE   = createError(OHQLIB_ERROR_BASE_CODE, 0x21);

    ///< (WLEX) (WLEX command received, frame length error)
    public static final long OHQLIB_ERROR_WLEX_FRAME_LENGTH_NOT_MATCH = createError(OHQLIB_ERROR_BASE_CODE, 0x22);
    ///< (WLEX)	WLEXコマンド受信時のBCCエラー
    public static final long OHQLIB_ERROR_WLEX_INVALID_BCC = createError(OHQLIB_ERROR_BASE_CODE, 0x23);
    ///< (WLEX)	WLEXコマンド受信時のWLEXヘッダエラー
    public static final long OHQLIB_ERROR_WLEX_HEADER_NOT_MATCH = createError(OHQLIB_ERROR_BASE_CODE, 0x24);
    ///< (WLEX)	WLEXコマンド受信時の通信エラー
    public static final long OHQLIB_ERROR_WLEX_COMMUNICATION_FAULT = createError(OHQLIB_ERROR_BASE_CODE, 0x25);


    ///< other error not defined
    public static final long OHQLIB_ERROR_NOT_HAPPEN	= createError(OHQLIB_ERROR_BASE_CODE, 0xFF);

    ///< Basic error codes in Health Device
    public static final long DEVICE_ERROR_BASE_CODE = 0x300000000l;
    ///< success
    public static final long RESULT_CODE_SUCCESS										= createError(DEVICE_ERROR_BASE_CODE, 0x00);
    /**
     * The device family uses base 0x300000000. This is distinct from OHQLIB_ERROR_BASE_CODE
     * (0x100000000), so RESULT_CODE_SUCCESS here and OHQLIB_ERROR_SUCCESS above carry the same
     * status 0 under different bases. Both bases lie above the int range, so any int status fits
     * below them.
     */
    public static final long RESULT_CODE_EXCLUSIVE_SINGLE_ACCESS_ERROR				= createError(DEVICE_ERROR_BASE_CODE, 0x06);

    // not warnings, transfer errors
    public static final long RESULT_CODE_BCC_ERROR									= createError(DEVICE_ERROR_BASE_CODE, 0xE0);
    /**
     * These transfer errors use statuses 0xE0 to 0xE3, the same numbers as in OHQDeviceErrorCode.
     */
    public static final long RESULT_CODE_PROTOCOL_ERROR								= createError(DEVICE_ERROR_BASE_CODE, 0xE1);
    public static final long RESULT_CODE_COMMAND_CODE_ERROR							= createError(DEVICE_ERROR_BASE_CODE, 0xE2);
    public static final long RESULT_CODE_COMMAND_FORMAT_ERROR						= createError(DEVICE_ERROR_BASE_CODE, 0xE3);

    // command errors
    public static final long RESULT_CODE_MEMORY_ACCESS_ERROR							= createError(DEVICE_ERROR_BASE_CODE, 0xE4);
    /**
     * The command errors continue the same 0xE0 block, with statuses 0xE4 to 0xE8.
     */
    public static final long RESULT_CODE_DATA_MISMATCH_ERROR							= createError(DEVICE_ERROR_BASE_CODE, 0xE5);
    public static final long RESULT_CODE_WL_COMMAND_UNACCEPTABLE_ERROR	            = createError(DEVICE_ERROR_BASE_CODE, 0xE6);
    public static final long RESULT_CODE_GET_PRODUCT_INDEX_NO_RECEIVED_ERROR	    = createError(DEVICE_ERROR_BASE_CODE, 0xE7);
    public static final long RESULT_CODE_SETTING_REFLECTED_ERROR						= createError(DEVICE_ERROR_BASE_CODE, 0xE8);

    // warnings
    public static final long RESULT_CODE_FIRMWARE_ADDRESSING_ERROR      = createError(DEVICE_ERROR_BASE_CODE, 0xA0);
    /**
     * The firmware write warnings use 0xA0 to 0xA4 and match OHQDeviceErrorCode one for one.
     */
    public static final long RESULT_CODE_BLOCK_SIZE_ERROR                = createError(DEVICE_ERROR_BASE_CODE, 0xA1);
    public static final long RESULT_CODE_FIRMWARE_WRITE_ERROR            = createError(DEVICE_ERROR_BASE_CODE, 0xA2);
    public static final long RESULT_CODE_FIRMWARE_WRITE_BLOCK_SIZE_ERROR = createError(DEVICE_ERROR_BASE_CODE, 0xA3);
    public static final long RESULT_CODE_FIRMWARE_WRITE_BLOCK_NO_ERROR   = createError(DEVICE_ERROR_BASE_CODE, 0xA4);

    /**
     * The task warnings use 0xB0 to 0xB9. Some of these names are spelled differently from their
     * counterparts in OHQDeviceErrorCode, such as WAITNG and INCALID, so pair the entries by
     * status value rather than by name.
     */
    public static final long RESULT_CODE_TASK_RUNNING_ERROR                 = createError(DEVICE_ERROR_BASE_CODE, 0xB0);
    public static final long RESULT_CODE_TASK_NO_REQUEST_WAITNG_WHEN_FINISHED_ERROR     = createError(DEVICE_ERROR_BASE_CODE, 0xB1);
    public static final long RESULT_CODE_TASK_NO_RUNNING_WAITNG_WHEN_CANCEL_ERROR   = createError(DEVICE_ERROR_BASE_CODE, 0xB2);
    public static final long RESULT_CODE_TASK_CAN_NOT_RUN_WITH_DATA_TRANSFER_ERROR    = createError(DEVICE_ERROR_BASE_CODE, 0xB3);
    public static final long RESULT_CODE_TASK_CANCEL_ERROR                  = createError(DEVICE_ERROR_BASE_CODE, 0xB4);
    /**
     * Status 0xB5 corresponds to RESULT_CODE_INVALID_TASK_CODE_ERROR in OHQDeviceErrorCode.
     */
    public static final long RESULT_CODE_INCALID_TASK_CODE_ERROR          = createError(DEVICE_ERROR_BASE_CODE, 0xB5);
    public static final long RESULT_CODE_TASK_IS_ALREADY_RUNNING_ERROR            = createError(DEVICE_ERROR_BASE_CODE, 0xB6);
    public static final long RESULT_CODE_TASK_DEVICE_MODE_ERROR             = createError(DEVICE_ERROR_BASE_CODE, 0xB7);
    public static final long RESULT_CODE_TASK_PARAMETER_ERROR             = createError(DEVICE_ERROR_BASE_CODE, 0xB8);
    public static final long RESULT_CODE_TASK_COMMAND_FORMAT_ERROR        = createError(DEVICE_ERROR_BASE_CODE, 0xB9);
}
