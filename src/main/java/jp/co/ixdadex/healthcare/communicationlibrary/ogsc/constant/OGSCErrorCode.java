package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * Constant indicating the error code.
 */
public class OGSCErrorCode {
	
	/**
	 * Generate an error information class from an error code that corresponds the error code.
	 * @param errorCode Error Code
	 * @return ErrorInfo from error code
	 */
	public static ErrorInfo makeError(int errorCode) {
		// The code is wrapped with OGSCLIB_ERROR_BASE_CODE, so the resulting ErrorInfo is in the
		// same space as the long values in OGSCErrorInfoConst. Pass one of the int codes in this
		// class.
		return new ErrorInfo(OGSCErrorInfoConst.OGSCLIB_ERROR_BASE_CODE, errorCode);
	}

	/** success */
	public static final int OGSCLIB_ERROR_SUCCESS          = 0x00;
	
	/** Internal Errors */
	public static final int OGSCLIB_ERROR_INTERNAL         = 0x01;
	
	/** Invalid parameter is specified as the function arguments */
	public static final int OGSCLIB_ERROR_ILLEGAL_ARGUMENT = 0x02;
	
	/** Unfinished command execution of communication commands(BLE) */
	public static final int OGSCLIB_ERROR_COMPLETION_INSTRUCTION_WAITING = 0x03;
	
	/** User operations interruption */
	public static final int OGSCLIB_ERROR_USER_CANCEL = 0x04;
	
	/** Uncompleted reading of a setting (Settings Index) */
	public static final int OGSCLIB_ERROR_UNCOMPLETED_SETTING_READ_INDEX = 0x05;
	
	/** No unsent vital data */
	public static final int OGSCLIB_ERROR_NO_UNSEND_VITAL_DATA = 0x06;
	
	/** Uncompleted acquisition of vital data */
	public static final int OGSCLIB_ERROR_UNCOMPLETED_GET_VITAL_DATA = 0x07;
	
	/** Uncompleted settings of vital data */
	public static final int OGSCLIB_ERROR_UNCOMPLETED_SET_VITAL_DATA = 0x08;
	
	/** Reject SBCC because the memory map definition is different */
	public static final int OGSCLIB_ERROR_MEMORY_MAP_DEFINITION_ABNORMAL = 0x09;
	
	/** Checksum error */
	public static final int OGSCLIB_ERROR_CHECK_SUM = 0x0a;
	
	/** Command fails because the settings of writable items are not finished */
	public static final int OGSCLIB_ERROR_WRITE_SETTING_WRITE_INDEX = 0x0b;

	/** If the size of data readable at one time exceeds the maximum size with respect to the number of read data, the read block is divided. (Settings, vital data common) */
	public static final int OGSCLIB_ERROR_DATA_READING_FAIL = 0x0c;
	
	/** Since an invalid setting value was set in the department specification was rejected. (Settings, vital data common) */
	public static final int OGSCLIB_ERROR_ILLEGAL_DATA = 0x0d;

	/** Since the size exceeds the maximum capacity of the memory capacity, the memory map was divided and acquired */
	public static final int OGSCLIB_ERROR_BLOCK_SIZE_OVER = 0x0e;
	
	/** Rejected since it has not been successfully obtained in memory map */
	public static final int OGSCLIB_ERROR_MEMORY_MAP_NOT_OBTAIN = 0x0f;
	
	/** Library does not initialize, API has not been called in appropriate scened, the request is rejected */
	public static final int OGSCLIB_ERROR_ILLEGAL_CALL = 0x10;
	
	/** Reject SBCC in case the power is off */
	public static final int OGSCLIB_ERROR_SBCC = 0x11;
	
	/**
	 * Schedule setting can not be set because it is set to sleep mode
	 */
	public static final int OGSCLIB_ERROR_SETTING_REJECT_SLEEP_MODE         = 0x15;

	/**
	 * An error of the automatic measurement of blood pressure
	 */
	public static final int OGSCLIB_ERROR_SETTING_REJECT_AUTO_BP_MODE       = 0x16;

	/**
	 * Schedule setting can not be set because the aerobic step is set
	 */
	public static final int OGSCLIB_ERROR_SETTING_REJECT_AEROBIC_STEPS_MODE = 0x17;

	/**
	 * Users within the "Beauty Night¡¦ day" can not be set because the settings
	 */
	public static final int OGSCLIB_ERROR_SETTING_REJECT_BE_NEXT_DAY_OR_HOUR = 0x18;

	/**
	 * In the setting mode of the equipment has been changed because it is difficult to write settings
	 */
	public static final int OGSCLIB_ERROR_SETTING_REJECT_MS_SETTING_PROHIBIT = 0x19;

	/**
	 * Unknown reasons
	 */
	public static final int OGSCLIB_ERROR_SETTING_REJECT_ANY_REASON         = 0x1a;

	/**
	 * The manager has not been initialized
	 */
	public static final int OGSCLIB_ERROR_MANAGER_UNINITIALIZED             = 0x20;

	/**
	 * The request has been denied, because to perform the execution of the exclusive processing is in progress.
	 */
	public static final int OGSCLIB_ERROR_EXCLUSIVE_SINGLE_ACCESS           = 0x21;

	/**
	 * UID does not exist in the equipment DB
	 */
	public static final int OGSCLIB_ERROR_UNKNOWN_DEVICE_UID                = 0x22;

	/**
	 * Sequence error of the communication commands
	 */
	public static final int OGSCLIB_ERROR_SEQUENCE = 0x12;

	/**
	 * Because of products where there is no Product Index from the high-level library, the request has been denied
	 */
	public static final int OGSCLIB_ERROR_NO_PRODUCT_INDEX = 0x13;
	
	/**
	 * User ID unregistration has been denied because the number of unregistration users reached the maximum value.
	 */
	public static final int OGSCLIB_ERROR_UNACCEPTABLECALL_ = 0x14;
	
}
