/*
 * Holds what is known about one scale: the name and address it was found under, the kind fields
 * taken from its config entry, and values read after connecting. The constructor sets only the
 * address and name. Every other field keeps its default until code assigns it, either directly
 * through the public fields or through the setters.
 */
package com.dornenex.ppbase;

/**
 * A scale found by a search: its Bluetooth name and address, the kind of scale its config entry
 * names, and what is read from it once connected (versions, power, MTU).
 */
public class PPDeviceModel {
    public String deviceName;
    public String deviceMac;
    public int deviceSettingId;
    public int rssi;
    /**
     * This has no default, so it stays null, and getDevicePeripheralType returns null, until it is
     * assigned.
     */
    public PPScaleDefine.PPDevicePeripheralType devicePeripheralType;
    /**
     * The defaults describe an impedance-computed, 0.1 kg-step, battery-powered scale on the Torre
     * protocol. A model that differs must have these fields overwritten.
     */
    public PPScaleDefine.PPDeviceCalcuteType deviceCalcuteType = PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate;
    public PPScaleDefine.PPDeviceAccuracyType deviceAccuracyType = PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint01;
    public PPScaleDefine.PPDevicePowerType devicePowerType = PPScaleDefine.PPDevicePowerType.PPDevicePowerTypeBattery;
    public PPScaleDefine.PPDeviceProtocolType deviceProtocolType = PPScaleDefine.PPDeviceProtocolType.PPDeviceProtocolTypeTorre;
    /**
     * Holds bits of PPScaleDefine.PPDeviceFuncType. For example, 0x11 means weight plus Wi-Fi,
     * which PPScaleHelper.isFuncTypeWifi detects.
     */
    public int deviceFuncType;
    public int advLength;
    public int macAddressStart;
    public boolean needAuth;
    public int mtu = 20;
    /**
     * -1 stands until setDevicePower stores a reading.
     */
    public int devicePower = -1;
    public String modelNumber;
    public String firmwareVersion;
    public String hardwareVersion;
    public String softwareVersion;
    public String serialNumber;
    public String calculateVersion;

    public PPDeviceModel(String deviceMac, String deviceName) {
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
    }

    public String getDeviceName() { return deviceName; }
    public String getDeviceMac() { return deviceMac; }
    public PPScaleDefine.PPDevicePeripheralType getDevicePeripheralType() { return devicePeripheralType; }
    public PPScaleDefine.PPDeviceCalcuteType getDeviceCalcuteType() { return deviceCalcuteType; }
    public PPScaleDefine.PPDeviceAccuracyType getDeviceAccuracyType() { return deviceAccuracyType; }
    public boolean getNeedAuth() { return needAuth; }
    public void setDevicePower(int devicePower) { this.devicePower = devicePower; }
    public void setModelNumber(String modelNumber) { this.modelNumber = modelNumber; }
    public void setFirmwareVersion(String firmwareVersion) { this.firmwareVersion = firmwareVersion; }
    public void setHardwareVersion(String hardwareVersion) { this.hardwareVersion = hardwareVersion; }
    public void setSoftwareVersion(String softwareVersion) { this.softwareVersion = softwareVersion; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public void setCalculateVersion(String calculateVersion) { this.calculateVersion = calculateVersion; }

    /**
     * Shows only the name, address, peripheral type and calculation type, so logs of it leave out
     * versions and power.
     */
    @Override
    public String toString() {
        return "PPDeviceModel{deviceName='" + deviceName + "', deviceMac='" + deviceMac
                + "', devicePeripheralType=" + devicePeripheralType + ", deviceCalcuteType="
                + deviceCalcuteType + "}";
    }
}
