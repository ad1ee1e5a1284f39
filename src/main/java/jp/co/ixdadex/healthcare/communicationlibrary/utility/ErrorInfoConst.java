/*
 * Builds 64-bit error codes by OR-ing a type base in the upper 32 bits with a sub code in the
 * lower 32 bits, as createError does.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.utility;

/**
 * Error code constants.
 *
 */
public class ErrorInfoConst {

    /**
     * Delimiter for platform errors
     */
    public static final long PLATFORM_ERROR_BASE_CODE = 0x0000001000000000L;

    /**
     * Sets all lower 32 bits, so ErrorInfo.isSuccess reports false for this code.
     */
    public static final long GATT_UNDEFINED = 0x00000010FFFFFFFFL;
    /**
     * A zero sub code leaves the base unchanged, so this equals 0x0000001000000000, which
     * ErrorInfo.isSuccess treats as success; for example, GATT_FAILURE becomes 0x0000001000000101.
     */
    public static final long GATT_SUCCESS = createError(PLATFORM_ERROR_BASE_CODE, 0x00000000);
    public static final long GATT_CONNECTION_CONGESTED = GATT_SUCCESS | 0x8f;
    public static final long GATT_FAILURE = GATT_SUCCESS | 0x101;
    public static final long GATT_READ_NOT_PERMITTED = GATT_SUCCESS | 0x02;
    public static final long GATT_WRITE_NOT_PERMITTED = GATT_SUCCESS | 0x03;
    public static final long GATT_INSUFFICIENT_AUTHENTICAION = GATT_SUCCESS | 0x05;
    public static final long GATT_REQUEST_NOT_SUPPORTED = GATT_SUCCESS | 0x06;
    public static final long GATT_INSUFFICIENT_ENCRYPTION = GATT_SUCCESS | 0x0f;
    public static final long GATT_INVALID_OFFSET = GATT_SUCCESS | 0x07;
    public static final long GATT_INVALID_ATTRIBUTE_LENGTH = GATT_SUCCESS | 0x0d;

    /**
     * Build error code.
     *
     * @param errTypeCode Error type code.
     * @param subErrCode  Sub Error code.
     * @return Built error code.
     */
    public synchronized static long createError(long errTypeCode,
                                                int subErrCode) {

        // The int is sign-extended before the OR, so a negative sub code also sets the upper 32
        // bits; for example, -1 yields 0xFFFFFFFFFFFFFFFF.
        long errorCode = errTypeCode | subErrCode;

        return errorCode;
    }
}
