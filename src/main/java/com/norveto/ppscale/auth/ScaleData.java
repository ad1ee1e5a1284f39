/*
 * Holds one shared, mutable record of scale identity, token and frame lists, created on the first
 * getInstance call and read or changed through public fields.
 */
package com.norveto.ppscale.auth;

import java.util.List;

public class ScaleData {
    private ScaleData() { }

    private static class DataHolder {
        private static final ScaleData instance = new ScaleData();
    }

    public static ScaleData getInstance() {
        return DataHolder.instance;
    }

    public String prefix;
    public String suffix;
    public String token;
    public String serialNumber;
    public String deviceName;
    public String model;
    public List<byte[]> sendFrames;
    public List<byte[]> receiveFrames;

    // Key 构建
    public String getKey() {
        // Null parts become empty, so prefix "A" with a null suffix gives "A_", and both null give
        // "_".
        String p = prefix == null ? "" : prefix;
        String s = suffix == null ? "" : suffix;
        return p + "_" + s;
    }

}
