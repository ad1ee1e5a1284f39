package jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * This class has device (health equipment) error code.
 */
public class OHQDeviceErrorCode {

    // Warning
    /** Invalid address in firmware write process */
    public static final int RESULT_CODE_FIRMWARE_ADDRESSING_ERROR      = 0xA0;
    /** Invalid block size in firmware write process*/
    public static final int RESULT_CODE_BLOCK_SIZE_ERROR                = 0xA1;
    /** Firmware write process is failed because of other reasons*/
    public static final int RESULT_CODE_FIRMWARE_WRITE_ERROR            = 0xA2;
    /** Invalid block size in write block command process */
    public static final int RESULT_CODE_FIRMWARE_WRITE_BLOCK_SIZE_ERROR = 0xA3;
    /** Invalid block number in write block command process */
    public static final int RESULT_CODE_FIRMWARE_WRITE_BLOCK_NO_ERROR   = 0xA4;
    /** Another task is already running when the specific task starts up. */
    public static final int RESULT_CODE_TASK_RUNNING_ERROR                 = 0xB0;
    /** On completion of task, there is no request waiting for task */
    public static final int RESULT_CODE_TASK_NO_REQUEST_WAITING_WHEN_FINISHED_ERROR     = 0xB1;
    /** When task is stopped, there is no request waiting for interruption */
    public static final int RESULT_CODE_TASK_NO_RUNNING_WAITING_WHEN_CANCEL_ERROR   = 0xB2;
    /** During data transmission/reception, task is not available */
    public static final int RESULT_CODE_TASK_CAN_NOT_RUN_WITH_DATA_TRANSFER_ERROR    = 0xB3;
    /** Task was cancelled */
    public static final int RESULT_CODE_TASK_CANCEL_ERROR                  = 0xB4;
    /** Invalid task code */
    public static final int RESULT_CODE_INVALID_TASK_CODE_ERROR          = 0xB5;
    /** Another task is already running when the same task starts up. */
    public static final int RESULT_CODE_TASK_IS_ALREADY_RUNNING_ERROR            = 0xB6;
    /** Task is not accepted in current device mode */
    public static final int RESULT_CODE_TASK_DEVICE_MODE_ERROR             = 0xB7;
    /** Task is not accepted because of invalid parameters in task start request */
    public static final int RESULT_CODE_TASK_PARAMETER_ERROR             = 0xB8;
    /** Task is not accepted because of error in structure of task request*/
    public static final int RESULT_CODE_TASK_COMMAND_FORMAT_ERROR        = 0xB9;


    /** Success */
    public static final int RESULT_CODE_SUCCESS										= 0x00;

    /** Exclusive / single access error */
    public static final int RESULT_CODE_EXCLUSIVE_SINGLE_ACCESS_ERROR				= 0x06;

    // not warnings, transfer errors
    /** BCC error  */
    public static final int RESULT_CODE_BCC_ERROR									= 0xE0;
    /** Protocol error */
    public static final int RESULT_CODE_PROTOCOL_ERROR								= 0xE1;
    /** Command code error */
    public static final int RESULT_CODE_COMMAND_CODE_ERROR							= 0xE2;
    /** Command format error */
    public static final int RESULT_CODE_COMMAND_FORMAT_ERROR						= 0xE3;

    // command errors
    /** Memory access error in command */
    public static final int RESULT_CODE_MEMORY_ACCESS_ERROR							= 0xE4;
    /** Data mismatch error in WL command */
    public static final int RESULT_CODE_DATA_MISMATCH_ERROR							= 0xE5;
    /** WL command not acceptable error */
    public static final int RESULT_CODE_WL_COMMAND_UNACCEPTABLE_ERROR	            = 0xE6;
    /** Error when GetProductIndex has not been received. */
    public static final int RESULT_CODE_GET_PRODUCT_INDEX_NO_RECEIVED_ERROR	        = 0xE7;
    /** Setting could not be reflected */
    public static final int RESULT_CODE_SETTING_REFLECTED_ERROR						= 0xE8;

    /**
     * Make a wrapper object instance of ErrorInfo.
     * @param errorStatus Status of error to be wrapped.
     * @return Wrapper object instance of ErrorInfo.
     */
    public static ErrorInfo makeError(int errorStatus) {
        // The status is passed as the low part and DEVICE_ERROR_BASE_CODE as the family, so a
        // device status such as 0xE0 stays apart from an OHQ library status with the same number.
        // The status values above must match the RESULT_CODE_* entries in OHQErrorInfoConst. For
        // example, 0xE5 here corresponds to RESULT_CODE_DATA_MISMATCH_ERROR there. Any value may
        // be passed; none is checked against this list.
        return new ErrorInfo(OHQErrorInfoConst.DEVICE_ERROR_BASE_CODE, errorStatus);
    }
}
