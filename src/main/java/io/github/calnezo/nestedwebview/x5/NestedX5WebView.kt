/*
 * Sets up X5 event forwarding when the view is built: one callback client, made from the inner
 * view and this widget, is registered directly as the callback client and, wrapped in a proxy, as
 * the client extension.
 */
package io.github.calnezo.nestedwebview.x5

import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView

/**
 * 嵌套 X5 WebView：通过回调客户端与扩展代理转发 X5 内核的事件
 */
open class NestedX5WebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : WebView(context, attrs) {
    init {
        val x5WebViewClient = X5CallBackClient(this.view, this)
        val proxy = X5ProxyWebViewClientExtension(x5WebViewClient)
        setWebViewClientExtension(proxy)
        setWebViewCallbackClient(x5WebViewClient)
    }
}
