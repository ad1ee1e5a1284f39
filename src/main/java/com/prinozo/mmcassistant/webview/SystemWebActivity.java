package com.prinozo.mmcassistant.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;

/**
 * A page in the system WebView, before the SDKs start (the privacy policy and the service
 * agreement of the start): extras "url" and "title".
 */
public class SystemWebActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_web);
        initBackView();
        ((TextView) findViewById(R.id.textview_title)).setText(getIntent().getStringExtra("title"));
        mWebView = findViewById(R.id.webview);
        // A plain WebViewClient keeps followed links in this WebView instead of handing them to a
        // browser. JavaScript stays at the WebView default.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back walks the page's history before it leaves the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
