package jp.co.ixdadex.healthcare.communicationlibrary.ble.constant;

/**
 * Write キャラクタリスティック の WriteType.
 */
public class BLEWriteType {

    /**
     * レスポンスを要求しない書き込み.
     */
    public static final int BLELIB_WRITE_TYPE_NOT_REQUIRE_RESPONSE = 1;

    /**
     * レスポンスを要求する書き込み.
     */
    public static final int BLELIB_WRITE_TYPE_REQUIRE_RESPONSE = 0;

}
