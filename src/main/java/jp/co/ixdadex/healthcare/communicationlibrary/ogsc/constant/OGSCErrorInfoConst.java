package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant.OHQErrorInfoConst;

/**
 * Each long here is createError applied to the base code and the matching int in OGSCErrorCode, so
 * the two tables must keep the same numbers. For example, CHECK_SUM uses 10 here and 0x0a there.
 * Several int codes have no long form in this class: 4, 18, 19, 20 and 34.
 */
public class OGSCErrorInfoConst extends OHQErrorInfoConst {
	
	//-----------------------------
	// IxdadexGsc
	//-----------------------------
	/**
	 * Base code for calculating the error code when an error occurs
	 */
	public static final long OGSCLIB_ERROR_BASE_CODE                                = 0L;
	/** No error  */
	public static final long OGSCLIB_ERROR_SUCCESS                                  = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 0);
	/** Library internal error  */
	public static final long OGSCLIB_ERROR_INTERNAL                                 = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 1);
	/** Invalid parameter is specified as the function arguments  */
	public static final long OGSCLIB_ERROR_ILLEGAL_ARGUMENT                         = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 2);
	/** Unfinished command execution of communication commands(BLE)  */
	public static final long OGSCLIB_ERROR_COMPLETION_INSTRUCTION_WAITING           = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 3);
	/** Uncompleted reading of a setting (Settings Index)  */
	public static final long OGSCLIB_ERROR_UNCOMPLETED_SETTING_READ_INDEX           = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 5);
	/** No unsent vital data  */
	public static final long OGSCLIB_ERROR_NO_UNSEND_VITAL_DATA                     = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 6);
	/** Uncompleted acquisition of vital data  */
	public static final long OGSCLIB_ERROR_UNCOMPLETED_GET_VITAL_DATA               = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 7);
	/** Uncompleted settings of vital data  */
	public static final long OGSCLIB_ERROR_UNCOMPLETED_SET_VITAL_DATA               = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 8);
	/** Reject SBCC because the memory map definition is different  */
	public static final long OGSCLIB_ERROR_MEMORY_MAP_DEFINITION_ABNORMAL           = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 9);
	/** Checksum error  */
	public static final long OGSCLIB_ERROR_CHECK_SUM                                = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 10);
	/** Command fails because the settings of writable items are not finished  */
	public static final long OGSCLIB_ERROR_WRITE_SETTING_WRITE_INDEX                = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 11);
	/** If the size of data readable at one time exceeds the maximum size with respect to the number of read data, the read block is divided. (Settings, vital data common)  */
	public static final long OGSCLIB_ERROR_DATA_READING_FAIL                        = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 12);
	/** Since an invalid setting value was set in the department specification was rejected. (Settings, vital data common)  */
	public static final long OGSCLIB_ERROR_ILLEGAL_DATA                             = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 13);
	/** Since the size exceeds the maximum capacity of the memory capacity, the memory map was divided and acquired  */
	public static final long OGSCLIB_ERROR_BLOCK_SIZE_OVER                          = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 14);
	/** Rejected since it has not been successfully obtained in memory map  */
	public static final long OGSCLIB_ERROR_MEMORY_MAP_NOT_OBTAIN                    = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 15);
	/** Library does not initialize, API has not been called in appropriate scened, the request is rejected  */
	public static final long OGSCLIB_ERROR_ILLEGAL_CALL                             = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 16);
	/** Reject SBCC in case the power is off  */
	public static final long OGSCLIB_ERROR_SBCC                                     = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 17);
	/** Schedule setting can not be set because it is set to sleep mode  */
	public static final long OGSCLIB_ERROR_SETTING_REJECT_SLEEP_MODE                = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 21);
	/** An error of the automatic measurement of blood pressure  */
	public static final long OGSCLIB_ERROR_SETTING_REJECT_AUTO_BP_MODE              = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 22);
	/** Schedule setting can not be set because the aerobic step is set  */
	public static final long OGSCLIB_ERROR_SETTING_REJECT_AEROBIC_STEPS_MODE        = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 23);
	/** Users within the "Beauty Night¡¦ day" can not be set because the settings  */
	public static final long OGSCLIB_ERROR_SETTING_REJECT_BE_NEXT_DAY_OR_HOUR       = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 24);
	/** In the setting mode of the equipment has been changed because it is difficult to write settings  */
	public static final long OGSCLIB_ERROR_SETTING_REJECT_MS_SETTING_PROHIBIT       = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 25);
	/** Unknown reasons  */
	public static final long OGSCLIB_ERROR_SETTING_REJECT_ANY_REASON                = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 26);
	/** The manager has not been initialized  */
	public static final long OGSCLIB_ERROR_MANAGER_UNINITIALIZED                    = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 32);
	/** The request has been denied, because to perform the execution of the exclusive processing is in progress.  */
	public static final long OGSCLIB_ERROR_EXCLUSIVE_SINGLE_ACCESS                  = OHQErrorInfoConst.createError(OGSCLIB_ERROR_BASE_CODE, 33);
}
