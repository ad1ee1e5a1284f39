/*
 * Lets a list row be dragged sideways by scrolling its own content, clamped between closed and the
 * width of the holder view, and snaps it open or closed on release. onInterceptTouchEvent decides
 * when a horizontal drag starts and then takes over the gesture; onTouchEvent moves and snaps;
 * shrink closes it from outside, as ListViewCompat does. Each state change goes to the listener
 * through report.
 */
package com.prinozo.mmcassistant.activity.measure.bp;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row that slides left, as far as its delete area (R.id.holder) is wide, to show that
 * area; it tells its listener when it opened (SLIDE_STATUS_ON) or closed (SLIDE_STATUS_OFF).
 */
public class SlideView extends FrameLayout {

    public static final int SLIDE_STATUS_OFF = 0;
    /**
     * Reported once a drag passes the touch slop, before any movement.
     */
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }

    private OnSlideListener onSlideListener;
    private float downX;
    private int startScroll;
    private boolean dragging = false;
    private final int touchSlop;

    public SlideView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setContentView(View view) {
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSlideListener(OnSlideListener listener) {
        onSlideListener = listener;
    }

    /**
     * The holder's width is read on each call, so it is 0 before layout or with no holder child,
     * and then the row cannot open.
     */
    private int maxScroll() {
        View holder = findViewById(com.prinozo.mmcassistant.R.id.holder);
        return holder == null ? 0 : holder.getWidth();
    }

    /** Closes the row. */
    public void shrink() {
        // A row already closed is left alone and reports nothing.
        if (getScrollX() != 0) {
            scrollTo(0, 0);
            report(SLIDE_STATUS_OFF);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Down is never intercepted, so taps still reach the content; only the start point and
            // scroll are kept for later moves.
            downX = event.getX();
            startScroll = getScrollX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
            // Past the slop the list is told not to intercept, so it cannot turn the rest of the
            // gesture into a vertical scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
            report(SLIDE_STATUS_START_SCROLL);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Scroll follows the finger from where the drag began: starting closed, moving 30
                // px left gives x = 30, then clamped to 0..maxScroll.
                int x = (int) (startScroll + downX - event.getX());
                scrollTo(Math.max(0, Math.min(maxScroll(), x)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps by halfway: with a 200 px holder, a release at 120 opens to 200 and one at
                // 80 closes to 0; either way the outcome is reported.
                boolean open = getScrollX() > maxScroll() / 2;
                scrollTo(open ? maxScroll() : 0, 0);
                report(open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void report(int status) {
        if (onSlideListener != null) {
            onSlideListener.onSlide(this, status);
        }
    }
}
