/*
 * Result of getUserWeightAndHeight; height and weight arrive as Strings, so numeric use needs
 * parsing first.
 */
package com.prinozo.mmcassistant.network.user;

public class GetUserWeightAndHeightResponse {
    public String height;
    public String weight;
}
