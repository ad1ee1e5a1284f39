/*
 * Receives a scale's Wi-Fi and server settings: the values it reports (serial, SSID, password,
 * domain), the outcome of changing the server address or domain, and the scanned network list.
 * Every method has an empty default, so an implementer overrides only the events it cares about.
 */
package com.norveto.ppscale.business.ble.configWifi;

import com.dornenex.ppbase.PPDeviceModel;
import com.norveto.ppscale.vo.PPWifiModel;
import java.util.List;

/**
 * The Wi-Fi settings of a scale: what it reports of them and how changing them went.
 */
public interface PPConfigWifiInfoInterface {
    default void monitorConfigSn(String sn, PPDeviceModel deviceModel) {
    }

    default void monitorConfigSsid(String ssid, PPDeviceModel deviceModel) {
    }

    default void monitorConfigPassword(String password, PPDeviceModel deviceModel) {
    }

    default void monitorConfigFail(PPConfigWifiAppleStateMenu state) {
    }

    default void monitorModifyServerIpSuccess() {
    }

    default void monitorModifyServerDomainSuccess() {
    }

    default void getDeviceDomainSuccess(String domain) {
    }

    default void monitorWiFiListSuccess(List<PPWifiModel> wifiList) {
    }

    default void monitorWiFiListFail(int state) {
    }
}
