/*
 * Holds the title, description, thumbnail and URL returned by getLiveShareInfo.
 */
package com.prinozo.mmcassistant.activity.onlinehosp.network;

public class LiveShareInfo {
    public String title;
    public String description;
    public String thumb;
    public String url;
}
