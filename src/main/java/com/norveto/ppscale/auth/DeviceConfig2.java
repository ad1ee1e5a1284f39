/*
 * Keeps one shared set of device connection settings, created on the first getInstance call, whose
 * public fields any caller reads and writes directly.
 */
package com.norveto.ppscale.auth;

public class DeviceConfig2 {

    private static class ConfigHolder {
        private static final DeviceConfig2 instance = new DeviceConfig2();
    }

    public static DeviceConfig2 getInstance() {
        return ConfigHolder.instance;
    }

    public String macAddress = "88:4A:18:80:31:49";
    public String name = "";
    public boolean connected = false;
    public String extra = "";
}
