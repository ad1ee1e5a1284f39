/*
 * Treats the last child as the sliding front view and the first child's width as the distance it
 * may travel left. onInterceptTouchEvent takes the gesture once a horizontal move passes the touch
 * slop. onTouchEvent then moves the front view by its translation and, on release, snaps it open
 * or closed at the halfway point. opened holds the settled state, and the listener hears open and
 * close only when that state changes.
 */
package com.prinozo.mmcassistant.view.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row whose main view (the last child) slides left by a drag to reveal the view behind it (the
 * first child, e.g. a delete button), and stays open or closed at the end of the drag.
 */
public class SwipeRevealLayout extends FrameLayout {

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        /** slideOffset: 0 closed .. 1 open */
        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    private SwipeListener swipeListener;
    private boolean opened = false;
    private float downX;
    /**
     * Translation of the front view when the gesture began, so a drag can start from the open
     * position.
     */
    private float startOffset;
    private boolean dragging = false;
    private final int touchSlop;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    private View mainView() {
        // In a FrameLayout the last child is drawn on top, which is why it is the view that
        // slides.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int revealWidth() {
        // With fewer than two children there is nothing to reveal, and the width is 0.
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animation) {
        moveTo(-revealWidth(), animation);
        // The state changes at once, even while the animation is still running.
        setOpened(true);
    }

    public void close(boolean animation) {
        moveTo(0, animation);
        setOpened(false);
    }

    private void moveTo(float x, boolean animation) {
        View main = mainView();
        if (main == null) {
            return;
        }
        if (animation) {
            main.animate().translationX(x).start();
        } else {
            main.setTranslationX(x);
        }
    }

    private void setOpened(boolean open) {
        boolean changed = open != opened;
        opened = open;
        if (changed && swipeListener != null) {
            if (open) {
                swipeListener.onOpened(this);
            } else {
                swipeListener.onClosed(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View main = mainView();
        // With nothing to reveal, the gesture is left to the children.
        if (main == null || revealWidth() == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            startOffset = main.getTranslationX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
            // Once the drag is taken, the parent, such as a scrolling list, may no longer take
            // over the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View main = mainView();
        if (main == null) {
            return false;
        }
        int width = revealWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The translation stays between -width and 0. With a width of 120 and a start of
                // 0, a finger move of 80 to the left gives -80 and a slide offset of 0.67; moving
                // right cannot go past 0.
                float x = Math.max(-width, Math.min(0, startOffset + event.getX() - downX));
                main.setTranslationX(x);
                if (swipeListener != null && width > 0) {
                    swipeListener.onSlide(this, -x / width);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The view snaps open past half the width: at -80 with a width of 120, 80 > 60
                // opens it, while at -50 it closes.
                if (-main.getTranslationX() > width / 2f) {
                    open(true);
                } else {
                    close(true);
                }
                return true;
            default:
                // Returning true for the down event keeps the later events of a gesture that
                // started on this view coming here.
                return true;
        }
    }
}
