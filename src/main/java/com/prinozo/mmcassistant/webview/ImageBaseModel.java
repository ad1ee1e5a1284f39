/*
 * Pairs BaseModel with WebViewActivity.ImageResult and declares a public body field of that same
 * type.
 */
package com.prinozo.mmcassistant.webview;

import com.prinozo.mmcassistant.network.legacy.BaseModel;

public class ImageBaseModel extends BaseModel<WebViewActivity.ImageResult> {
    public WebViewActivity.ImageResult body;
}
