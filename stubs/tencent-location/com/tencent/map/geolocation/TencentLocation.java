package com.tencent.map.geolocation;

/**
 * Stand-in for Tencent's location SDK (com.tencent.map.geolocation). The served 7.2.8 lacks
 * members the app calls, and its work is done by a native library that does not run on the JVM.
 * A located position: coordinates and the place names found for them.
 */
public interface TencentLocation {

    double getLatitude();

    double getLongitude();

    String getProvince();

    String getCity();

    String getDistrict();
}
