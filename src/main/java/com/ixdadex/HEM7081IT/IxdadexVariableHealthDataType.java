/*
 * Holds the map key under which blood pressure readings are delivered.
 */
package com.ixdadex.HEM7081IT;

public final class IxdadexVariableHealthDataType {

    public static  int BLOOD_PRESSURE_DATA = 9;                    // HashMap { 9 : List<IxdadexDataRawBloodPressureData> }  血压数据

}
