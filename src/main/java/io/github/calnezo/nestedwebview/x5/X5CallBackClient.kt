/*
 * Receives the X5 WebView's touch and scroll callbacks, passed in by
 * X5ProxyWebViewClientExtension. Only onTouchEvent has logic of its own. It turns vertical finger
 * movement into nested pre-scroll offers to an ancestor through a NestedScrollingChildHelper bound
 * to `view`. Every other callback goes straight to the WebView's super_ method. lastY and the two
 * reused arrays hold the state of one gesture, from ACTION_DOWN to ACTION_UP or ACTION_CANCEL.
 */
package io.github.calnezo.nestedwebview.x5

import android.view.MotionEvent
import android.view.View
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewCallbackClient

/**
 * 回调客户端：X5 内核的触摸与滚动事件先经过这里。竖向拖动先交给嵌套滚动的父布局（例如可折叠的标题栏）
 * 消费，剩余部分再由网页自己滚动；其余事件交回 WebView 的默认处理。
 */
class X5CallBackClient(private val view: View, private val webView: WebView) : WebViewCallbackClient {
    /**
     * The helper acts for `view`, not for webView. Nested scrolling is switched on here, so
     * startNestedScroll succeeds only if an ancestor accepts the vertical axis.
     */
    private val helper = NestedScrollingChildHelper(view).apply { isNestedScrollingEnabled = true }
    /**
     * consumed receives the parent's [x, y] share of each offer, and offset receives how far the
     * view moved. Both arrays are reused for every move event.
     */
    private val consumed = IntArray(2)
    private val offset = IntArray(2)
    private var lastY = 0f

    override fun onTouchEvent(event: MotionEvent, v: View): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // rawY is measured on the screen, so the delta stays correct even when the
                // parent's scrolling moves this view.
                lastY = event.rawY
                helper.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
            }
            MotionEvent.ACTION_MOVE -> {
                // Finger moving up gives a positive dy: lastY 500 and rawY 480 give dy = 20. toInt
                // drops the fraction, but lastY keeps the full value, so sub-pixel parts are lost.
                val dy = (lastY - event.rawY).toInt()
                lastY = event.rawY
                // Any nonzero vertical share taken by the parent swallows the whole move. Only
                // when the parent takes nothing does the page receive the event.
                if (helper.dispatchNestedPreScroll(0, dy, consumed, offset) && consumed[1] != 0) {
                    // the parent took this move; the page does not scroll with it
                    return true
                }
            }
            // After the nested scroll stops, the event still reaches the WebView below, so the
            // page sees the end of the gesture.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> helper.stopNestedScroll()
        }
        return webView.super_onTouchEvent(event)
    }

    override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int,
                              maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean, v: View): Boolean =
        webView.super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent)

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean, v: View) {
        webView.super_onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    override fun dispatchTouchEvent(event: MotionEvent, v: View): Boolean = webView.super_dispatchTouchEvent(event)

    override fun onInterceptTouchEvent(event: MotionEvent, v: View): Boolean = webView.super_onInterceptTouchEvent(event)

    override fun computeScroll(v: View) {
        webView.super_computeScroll()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int, v: View) {
        webView.super_onScrollChanged(l, t, oldl, oldt)
    }

    override fun invalidate() {}
}
