/*
 * A WebView subclass that adds nothing beyond its two constructors, one for creation in code and
 * one for layout inflation.
 */
package com.prinozo.mmcassistant.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the agreement dialog.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    /**
     * This constructor is used when the view is inflated from XML.
     */
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
