/*
 * Business name and tag for one workroom id.
 */
package com.prinozo.mmcassistant.network.workroom;

public class OpenYuyue {
    public String business_name;
    public String business_tag;
    public int workroom_id;
}
