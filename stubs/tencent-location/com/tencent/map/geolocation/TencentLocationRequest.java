package com.tencent.map.geolocation;

/** Stand-in for Tencent's location SDK (see TencentLocation): the settings of one request. */
public class TencentLocationRequest {

    /**
     * Of these settings, only gpsFirst changes what this stub's TencentLocationManager answers.
     * The real SDK also acts on the request level and on the GPS time-out.
     */
    private int requestLevel;
    private boolean gpsFirst;
    private int gpsFirstTimeOut;
    private String qq;
    private int locMode;
    private boolean allowGPS = true;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public TencentLocationRequest setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public TencentLocationRequest setGpsFirstTimeOut(int gpsFirstTimeOut) {
        this.gpsFirstTimeOut = gpsFirstTimeOut;
        return this;
    }

    public TencentLocationRequest setQQ(String qq) {
        this.qq = qq;
        return this;
    }

    public int getRequestLevel() {
        return requestLevel;
    }

    public int getLocMode() {
        return locMode;
    }

    public boolean isAllowGPS() {
        return allowGPS;
    }

    public boolean isGpsFirst() {
        return gpsFirst;
    }

    public int getGpsFirstTimeOut() {
        return gpsFirstTimeOut;
    }
}
