package jp.co.ixdadex.healthcare.communicationlibrary.ble.constant;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfoConst;

/**
 * Error code space of the BLE layer: BLELIB_ERROR_BASE_CODE in the upper bits, a BLEErrorCode in
 * the lower 32 bits (BLEErrorCode.makeError builds the same value).
 */
public class BLEErrorInfoConst extends ErrorInfoConst {
    /**
     * Only bit 33 is set, so codes below 2^32 never touch it: code 5 gives 0x200000005.
     */
    public static final long BLELIB_ERROR_BASE_CODE = 0x200000000L;
}
