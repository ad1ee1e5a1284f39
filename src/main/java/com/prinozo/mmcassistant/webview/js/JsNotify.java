package com.prinozo.mmcassistant.webview.js;

/**
 * A notice to the page through its "hq.notify" handler; type 1: the share is done.
 */
public class JsNotify {
    /**
     * The page sees this field by name, so renaming it changes the message.
     */
    public int type;
}
