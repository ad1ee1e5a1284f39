/*
 * Gson-mapped video task record; the JSON key "abstract" maps to abstractX, because abstract is a
 * Java keyword.
 */
package com.prinozo.mmcassistant.adapter;

import com.google.gson.annotations.SerializedName;

public class VideoBean {
    public int media_id;
    public String link;
    @SerializedName("abstract")
    public String abstractX;
    public String cover_url;
    public int read_points;
    public int mission_id;
    public String title;
    public boolean read_status;
}
