package com.ixdadex.lib.device;

/**
 * @brief Enum containing types of currently supported devices by this library.
 */
public enum DeviceType {

    /**
     * Each constant pairs an advertised device-name prefix with a type code; the blood pressure
     * models here all use code 2, so the code alone does not tell them apart.
     */
    U32K("BLEsmart_0000033B", 2),
    J750L("BLEsmart_00000332", 2),
    U32J("BLEsmart_0000033A", 2),
    BLOOD_9200T("BLEsmart_00000116", 2),
    BLOOD_9200L("BLEsmart_00000325", 2),
    J750("BLEsmart_00000328", 2),
    J761("BLEsmart_00000340", 2),
    J730("BLEsmart_0000033C",2),

    /**
     * These two use type code 1, not 2.
     */
    HBF_229T("BLEsmart_0001030F", 1),
    HBF_219T("BLEsmart_0001030E", 1);


    // Name of the device prefix
    private String mPrefix;
    // Device type identifier
    private int mType;

    /**
     * @param prefix Device name prefix
     * @param type Device type identifier
     *
     */
    DeviceType(String prefix, int type) {
        mPrefix = prefix;
        mType = type;
    }

    public String getPrefix() {
        return mPrefix;
    }

    public int getType() {
        return mType;
    }
}
