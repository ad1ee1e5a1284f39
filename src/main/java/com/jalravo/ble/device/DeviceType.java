package com.jalravo.ble.device;

/**
 * The devices the library finds: the prefix their advertised name contains (then the device's
 * own code follows) and the kind of device (2: blood pressure monitor). BLOOD_9200T is the type
 * the app scans with; it takes the prefix of the model being bound.
 */
public enum DeviceType {
    /**
     * Several constants share one prefix, so a prefix alone does not identify a constant.
     */
    BLOOD_9200T("BLEsmart_00000116", 2),
    BLOOD_9200X("BLEsmart_00000116", 2),
    HEM9200T("BLEsmart_00000116", 2),
    HEM9200L("BLEsmart_00000325", 2),
    HEM9200K("BLEsmart_00000324", 2),
    BLOOD_HEM7361T("BLEsmart_00000358", 2),
    HEM96011T("BLEsmart_00000378", 2),
    BLOOD_BP73A3T("BLEsmart_00000394", 2),
    BLOOD_HEM77A1T("BLESmart_000000C2", 2),
    HEM1026T2("BLEsmart_000003A3", 2),
    HPO201T("BLEsmart_00060000", 2),
    J750("BLEsmart_00000328", 2),
    J750L("BLEsmart_00000332", 2),
    J761("BLEsmart_00000340", 2),
    U32J("BLEsmart_0000033A", 2),
    U32K("BLEsmart_0000033B", 2);

    /**
     * Not final because setPrefix replaces it.
     */
    private String mPrefix;
    private final int mType;

    DeviceType(String prefix, int type) {
        mPrefix = prefix;
        mType = type;
    }

    public String getPrefix() {
        return mPrefix;
    }

    /**
     * Enum constants are shared by the whole process, so this changes the prefix for every user of
     * the constant until it is set again.
     */
    public void setPrefix(String prefix) {
        mPrefix = prefix;
    }

    public int getType() {
        return mType;
    }
}
