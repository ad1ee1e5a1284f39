/*
 * Loads the page in the "url" extra in the platform WebView, with JavaScript, DOM storage and
 * autoplay enabled, under the title from the "title" extra. When the page asks for full screen,
 * the WebChromeClient lays the supplied view over the whole window and switches to landscape;
 * hideCustomView undoes both and returns to portrait. Back first leaves full screen, then goes
 * back in the page history, then closes the screen.
 */
package com.prinozo.mmcassistant.webview;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * A live room of the Polyv host (live clinics and classes) in the system WebView: extras "url"
 * and "title". The room's video goes full screen in landscape.
 */
public class SystemPolyvWebActivity extends BaseActivity {
    private WebView mWebView;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_web);
        initBackView();
        ((TextView) findViewById(R.id.textview_title)).setText(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        try {
            // A URL passed still percent-encoded, so that its scheme is followed by an encoded
            // colon, is decoded once before loading.
            if (url != null && url.startsWith("https%")) {
                url = URLDecoder.decode(url, "UTF-8");
                Log.d("SystemPolyvWebActivityLog", "decode url:" + url);
            }
        } catch (UnsupportedEncodingException e) {
        }
        mWebView = findViewById(R.id.webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets media start without a tap on the page.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps link navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Only one full-screen view is kept; a second request is declined at once through
                // its own callback.
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // The view goes on the window's decor view, so it covers the title bar and the
                // whole screen.
                mCustomView = view;
                mCustomViewCallback = callback;
                ((FrameLayout) getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
        mWebView.loadUrl(url);
    }

    private void hideCustomView() {
        if (mCustomView == null) {
            return;
        }
        ((FrameLayout) getWindow().getDecorView()).removeView(mCustomView);
        mCustomView = null;
        // Telling the WebView the view is hidden lets the page leave its full-screen state.
        mCustomViewCallback.onCustomViewHidden();
        mCustomViewCallback = null;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onBackPressed() {
        if (mCustomView != null) {
            hideCustomView();
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView when the screen goes releases its page and media.
        mWebView.destroy();
    }
}
