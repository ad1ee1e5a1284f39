package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Stand-in for Tencent's map SDK (com.tencent.tencentmap.mapsdk). The served 4.3.9.9 draws through
 * a native library that does not run on the JVM; see maps.MapView. A position in degrees.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "LatLng(" + latitude + "," + longitude + ")";
    }
}
