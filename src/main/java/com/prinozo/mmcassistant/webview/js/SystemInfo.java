package com.prinozo.mmcassistant.webview.js;

/**
 * The app as getSystemInfo hands it to the page.
 */
public class SystemInfo {
    /**
     * Plain strings for the page; nothing here checks their form.
     */
    public String appVersion;
    public String appId;
    public String appName;
}
