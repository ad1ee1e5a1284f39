package com.norveto.ppscale.vo;

/**
 * A Wi-Fi network a scale sees: its name and signal.
 */
public class PPWifiModel {
    private String ssid;
    private int sign;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }
}
