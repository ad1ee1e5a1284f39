/*
 * Update check fields: type, download URL, message, new-version flag, latest version.
 */
package com.prinozo.mmcassistant.model;

public class UpdateInfo {

    public int updatetype;
    public String url;
    public String message;
    public int hasnew;
    public String lastversion;

}
