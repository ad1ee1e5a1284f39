/*
 * Forwards each touch and scroll callback that the X5 core reports through its client extension to
 * the X5CallBackClient, along with the view. Return values come back unchanged, so the client
 * decides whether the core treats an event as handled. Seven callbacks are overridden, and all
 * others keep ProxyWebViewClientExtension's behaviour.
 */
package io.github.calnezo.nestedwebview.x5

import android.view.MotionEvent
import android.view.View
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension

/**
 * X5 内核的扩展回调：把内核上报的触摸与滚动事件转给回调客户端。
 */
class X5ProxyWebViewClientExtension(private val client: X5CallBackClient) : ProxyWebViewClientExtension() {

    /**
     * This is the one path where the client can hand vertical drags to a nested-scrolling parent
     * before the page scrolls.
     */
    override fun onTouchEvent(event: MotionEvent, view: View): Boolean = client.onTouchEvent(event, view)

    override fun onInterceptTouchEvent(event: MotionEvent, view: View): Boolean = client.onInterceptTouchEvent(event, view)

    override fun dispatchTouchEvent(event: MotionEvent, view: View): Boolean = client.dispatchTouchEvent(event, view)

    override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int,
                              maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean, view: View): Boolean =
        client.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent, view)

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int, view: View) {
        client.onScrollChanged(l, t, oldl, oldt, view)
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean, view: View) {
        client.onOverScrolled(scrollX, scrollY, clampedX, clampedY, view)
    }

    override fun computeScroll(view: View) {
        client.computeScroll(view)
    }
}
