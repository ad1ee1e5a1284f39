// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a
// layout that holds one content view, shows a header when the content is pulled down from its top
// and a footer when it is pulled up from its end (or, with auto load-more, when it is scrolled to
// its end), calls the refresh and load-more listeners, and springs back when finishRefresh /
// finishLoadMore end those states. With no more data the footer says so and loads nothing.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    public static final int STATE_NONE = 0;
    public static final int STATE_PULL_DOWN = 1;
    public static final int STATE_RELEASE_TO_REFRESH = 2;
    public static final int STATE_REFRESHING = 3;
    public static final int STATE_REFRESH_FINISH = 4;
    public static final int STATE_REFRESH_FAILED = 5;
    public static final int STATE_PULL_UP = 6;
    public static final int STATE_RELEASE_TO_LOAD = 7;
    public static final int STATE_LOADING = 8;
    public static final int STATE_LOAD_FINISH = 9;
    public static final int STATE_LOAD_FAILED = 10;

    /** How long the finished/failed text stays before the header or footer springs back. */
    private static final int FINISH_SHOW_MS = 300;

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private int[] primaryColors;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private int state = STATE_NONE;

    private final int touchSlop;
    private float downY;
    private int dragging; // 0 none, 1 pulling down, -1 pulling up
    /** Whether the content could scroll further down when last looked at (for auto load-more). */
    private boolean couldScrollDown;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = this::checkAutoLoadMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUp();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUp();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    /** Finds the content, header and footer among the children; makes the header and footer when none. */
    private void setUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
                if (content instanceof RecyclerView) {
                    ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            checkAutoLoadMore();
                        }
                    });
                }
            }
        }
        if (header == null) {
            header = headerCreator != null ? headerCreator.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext());
            addView(header.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (footer == null) {
            footer = footerCreator != null ? footerCreator.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext());
            addView(footer.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setNoMoreData(noMoreData);
        }
        if (primaryColors != null) {
            header.setPrimaryColors(primaryColors);
            footer.setPrimaryColors(primaryColors);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (header != null) {
            View h = header.getView();
            h.layout(0, -h.getMeasuredHeight(), width, 0);
        }
        if (footer != null) {
            View f = footer.getView();
            f.layout(0, height, width, height + f.getMeasuredHeight());
        }
    }

    // ---- gestures ----

    private boolean canPullDown() {
        return enableRefresh && refreshListener != null && header != null
                && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return enableLoadMore && footer != null && (noMoreData || loadMoreListener != null)
                && (content == null || !content.canScrollVertically(1));
    }

    /**
     * Pulls are detected only by intercepting raw touch events here; the library also takes part
     * in nested scrolling from its content.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_NONE) break;
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullDown()) {
                    dragging = 1;
                } else if (dy < -touchSlop && canPullUp()) {
                    dragging = -1;
                }
                if (dragging != 0) {
                    downY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (dragging == 0 && state == STATE_NONE) {
                    if (dy > touchSlop && canPullDown()) dragging = 1;
                    else if (dy < -touchSlop && canPullUp()) dragging = -1;
                    if (dragging != 0) downY = ev.getY();
                    return true;
                }
                int offset = (int) (dy / 2);
                if (dragging == 1) {
                    offset = Math.max(0, offset);
                    scrollTo(0, -offset);
                    setState(offset >= header.getView().getHeight() ? STATE_RELEASE_TO_REFRESH : STATE_PULL_DOWN);
                } else if (dragging == -1) {
                    offset = Math.max(0, -offset);
                    scrollTo(0, offset);
                    setState(offset >= footer.getView().getHeight() && !noMoreData ? STATE_RELEASE_TO_LOAD : STATE_PULL_UP);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_RELEASE_TO_REFRESH) {
                    startRefresh();
                } else if (state == STATE_RELEASE_TO_LOAD) {
                    startLoadMore();
                } else if (state == STATE_PULL_DOWN || state == STATE_PULL_UP) {
                    reset();
                }
                dragging = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Auto load-more: the content has just been scrolled to its end. */
    private void checkAutoLoadMore() {
        if (content == null) return;
        boolean reachedEnd = couldScrollDown && !content.canScrollVertically(1);
        couldScrollDown = content.canScrollVertically(1);
        if (reachedEnd && state == STATE_NONE && enableAutoLoadMore && !noMoreData && canPullUp()) {
            startLoadMore();
        }
    }

    private void startRefresh() {
        setState(STATE_REFRESHING);
        scrollTo(0, -header.getView().getHeight());
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (noMoreData || loadMoreListener == null) {
            reset();
            return;
        }
        setState(STATE_LOADING);
        scrollTo(0, footer.getView().getHeight());
        loadMoreListener.onLoadMore(this);
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        if (newState >= STATE_PULL_UP) {
            footer.onStateChanged(newState);
        } else if (newState != STATE_NONE) {
            header.onStateChanged(newState);
        }
    }

    private void reset() {
        // The content jumps straight back with scrollTo, as it jumps to the header or footer
        // height in startRefresh and startLoadMore; the library animates these moves.
        scrollTo(0, 0);
        state = STATE_NONE;
        if (header != null) header.onStateChanged(STATE_NONE);
        if (footer != null) footer.onStateChanged(STATE_NONE);
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            if (state == STATE_REFRESHING) {
                setState(STATE_REFRESH_FINISH);
                postDelayed(this::reset, FINISH_SHOW_MS);
            }
        }, delayed);
        return this;
    }

    /** Ends the refresh now (the header shows no failure state). */
    public RefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored in this stub, so a failed refresh shows the finished state;
        // in the library, false makes the header show its failure state.
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == STATE_LOADING) {
            setState(success ? STATE_LOAD_FINISH : STATE_LOAD_FAILED);
            postDelayed(this::reset, FINISH_SHOW_MS);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        return setNoMoreData(true);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) footer.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        primaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            primaryColors[i] = getContext().getResources().getColor(colorIds[i]);
        }
        if (header != null) header.setPrimaryColors(primaryColors);
        if (footer != null) footer.setPrimaryColors(primaryColors);
        return this;
    }
}
