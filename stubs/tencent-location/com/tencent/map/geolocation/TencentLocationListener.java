package com.tencent.map.geolocation;

/** Stand-in for Tencent's location SDK (see TencentLocation): the result listener. */
public interface TencentLocationListener {

    /** error is 0 with a location, else nonzero with the reason. */
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
