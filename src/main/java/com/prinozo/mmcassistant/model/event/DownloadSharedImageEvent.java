/*
 * Event carrying the URL of a shared image to download.
 */
package com.prinozo.mmcassistant.model.event;

public class DownloadSharedImageEvent {
    public String imageUrl;
}
