package com.prinozo.mmcassistant.webview.js;

import wendu.dsbridge.CompletionHandler;

/**
 * A screen that hosts the bridge's image calls: it keeps the page's handler and completes it when
 * the picked or taken images come back in onActivityResult.
 */
public interface JsHostActivity {
    /**
     * Set before the picker or camera opens, so the handler is there when onActivityResult comes
     * back.
     */
    void setUploadImageHandler(CompletionHandler<String> completionHandler);
}
