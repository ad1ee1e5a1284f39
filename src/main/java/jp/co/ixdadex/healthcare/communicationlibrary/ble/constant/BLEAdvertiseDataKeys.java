package jp.co.ixdadex.healthcare.communicationlibrary.ble.constant;

/**
 * These strings are map keys, so renaming a value breaks every producer and consumer that uses the
 * old string.
 */
public class BLEAdvertiseDataKeys {

    /**
     * Advertise Localname.
     */
    public static final String KEY_ADVERTIZE_LOCALNAME = "localName";

    /**
     * Advertise data hex string.
     */
    public static final String KEY_ADVERTIZE_DATAS = "datas";

    /**
     * Advertise data map.
     */
    public static final String KEY_ADVERTIZE_DATAS_PARSE = "parseDatas";

    /**
     * Advertise bd-address (mac address).
     */
    public static final String KEY_ADVERTIZE_BD_ADDRESS = "bdAddress";

    /**
     * Advertise UUID.
     */
    public static final String KEY_ADVERTIZE_UUID = "uuid";

    /**
     * Advertise MSD parse data.
     */
    public static final String KEY_ADVERTIZE_MSD_PARSE = "parseMsd";

}
