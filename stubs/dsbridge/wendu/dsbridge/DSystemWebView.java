/*
 * Puts the bridge's Java side on the "_dsbridge" interface and wraps any web view client that is
 * set.
 */
package wendu.dsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for DSBridge's system WebView (not served by any registry): an android.webkit.WebView
 * with the JS bridge of {@link Bridge}. The web view client that the app sets is wrapped so that
 * the page side of the bridge runs at each page start and finish; the wrapper hands on the
 * callbacks that the app's clients override.
 */
public class DSystemWebView extends WebView {
    private final Bridge bridge = new Bridge(script -> evaluateJavascript(script, null));

    public DSystemWebView(Context context) {
        super(context);
        init();
    }

    public DSystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(bridge, Bridge.NAME);
        setWebViewClient(new WebViewClient());
    }

    public void addJavascriptObject(Object object, String namespace) {
        bridge.addJavascriptObject(object, namespace);
    }

    public void callHandler(String method, Object[] args) {
        bridge.callHandler(method, args);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Only these seven callbacks reach the app's client; others, such as onReceivedSslError or
        // shouldInterceptRequest, get WebViewClient's defaults here, unlike a plain
        // android.webkit.WebView, which gives every callback to the client that was set.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                view.evaluateJavascript(Bridge.JS, null);
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.evaluateJavascript(Bridge.JS, null);
                client.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                client.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                client.onReceivedHttpError(view, request, response);
            }
        });
    }
}
