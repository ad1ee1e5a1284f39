package com.ixdadex.lib.device.bf;

/**
 * Operations a body fat scale driver offers; each bind or read call takes the callback that
 * receives its result, and stop methods end monitoring or the connection separately.
 */
public interface IxdadexBfDeviceCallback {

    /**
     * Start monitoring body fat.
     *
     * @param monitoringPeripheralID mac address of the body fat peripheral
     * @param rowUser                row user to bind with
     * @param bodyFatCallback        body fat callback that handles measuring data
     * @param userIndex              user index recorded in the Scale
     * @param userInfo               user info recorded in the Scale
     * @param serialNum              serial number recorded in the Scale
     * @param model                  model recorded in the Scale
     * @param photoRes               photo resources
     */
    void startBfMonitoring(String monitoringPeripheralID, String rowUser, IxdadexBfBleCallBack bodyFatCallback, int userIndex, String userInfo, String serialNum, String model, String photoRes);

    /**
     * Stop monitoring of broadcast of BF
     */
    void stopBfMonitoring();

    /**
     * Stop connecting of BF
     */
    void stopBfConnect();

    /**
     * Binding body fat device
     *
     * @param peripheralID mac address of the body fat peripheral
     * @param callback     body fat callback that handles the bind
     * @param rowUser      row user to bind with
     * @param userInfo     user info of the device
     * @param photoRes     body fat photo resource
     */
    void bindBfDevice(String peripheralID, IxdadexBfBleCallBack callback, String rowUser, String userInfo, String photoRes);


    /**
     * Getting data from body fat
     *
     * @param peripheralID     mac address of the body fat peripheral
     * @param rowUser          row user to bind with
     * @param bodyFatCallBack  body fat callback that handles measuring data
     * @param userIndex        user index recorded in the Scale
     * @param userInfo         user info recorded in the Scale
     * @param serialNum        serial number recorded in the Scale
     * @param model            model recorded in the Scale
     * @param photoRes         photo resources
     */
    void getBfDeviceData(String peripheralID, String rowUser, IxdadexBfBleCallBack bodyFatCallBack, int userIndex, String userInfo, String serialNum, String model, String photoRes);


    /**
     * Bind user index
     *
     * @param userIndex the user index need to be set
     */
    void bindBfUserIndex(int userIndex);


}
