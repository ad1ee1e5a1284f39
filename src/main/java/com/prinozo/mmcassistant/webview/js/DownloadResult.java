package com.prinozo.mmcassistant.webview.js;

/**
 * The answer to the page's download call: 1 saved, 0 not.
 */
public class DownloadResult {
    /**
     * The page reads this field by name, so renaming it changes the answer's JSON.
     */
    public int downloadResult;
}
