package com.ixdadex.lib.device;

/**
 * The device a bind found: model, name, address and serial number.
 */
public class DeviceInfo {
    public String model;
    public String name;
    public String address;
    public String serialNumber;

    public DeviceInfo(String model, String name, String address, String serialNumber) {
        this.model = model;
        this.name = name;
        this.address = address;
        this.serialNumber = serialNumber;
    }

    @Override
    public String toString() {
        // Fields are joined by single spaces; a null field prints as the word null.
        return model + " " + name + " " + address + " " + serialNumber;
    }
}
