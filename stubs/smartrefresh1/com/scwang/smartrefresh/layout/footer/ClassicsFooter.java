// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the text footer that
// tells the pull/load state, with a dot beside the text while loading.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public static String REFRESH_FOOTER_PULLING = "Pull up to load more";
    public static String REFRESH_FOOTER_RELEASE = "Release to load more";
    public static String REFRESH_FOOTER_LOADING = "Loading...";
    public static String REFRESH_FOOTER_REFRESHING = "Refreshing...";
    public static String REFRESH_FOOTER_FINISH = "Load finished";
    public static String REFRESH_FOOTER_FAILED = "Load failed";
    public static String REFRESH_FOOTER_NOTHING = "No more data";

    /**
     * This dot is a plain oval that never spins, unlike the library footer's rotating progress
     * image.
     */
    private final GradientDrawable progress = new GradientDrawable();
    private boolean noMoreData;
    private int state;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
        setCompoundDrawablePadding(dp(8));
        progress.setShape(GradientDrawable.OVAL);
        setDrawableSize(20);
        show();
    }

    /** The size, in dp, of the mark shown beside the text while loading. */
    public ClassicsFooter setDrawableSize(float size) {
        progress.setSize(dp(size), dp(size));
        progress.setBounds(0, 0, dp(size), dp(size));
        show();
        return this;
    }

    public ClassicsFooter setTextSizeTitle(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        this.state = state;
        show();
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        show();
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) setTextColor(colors[1]);
    }

    private void show() {
        progress.setColor(getCurrentTextColor());
        boolean loading = !noMoreData && state == SmartRefreshLayout.STATE_LOADING;
        setCompoundDrawables(loading ? progress : null, null, null, null);
        if (noMoreData) {
            setText(REFRESH_FOOTER_NOTHING);
            return;
        }
        switch (state) {
            case SmartRefreshLayout.STATE_RELEASE_TO_LOAD: setText(REFRESH_FOOTER_RELEASE); break;
            case SmartRefreshLayout.STATE_LOADING: setText(REFRESH_FOOTER_LOADING); break;
            case SmartRefreshLayout.STATE_REFRESHING: setText(REFRESH_FOOTER_REFRESHING); break;
            case SmartRefreshLayout.STATE_LOAD_FINISH: setText(REFRESH_FOOTER_FINISH); break;
            case SmartRefreshLayout.STATE_LOAD_FAILED: setText(REFRESH_FOOTER_FAILED); break;
            default: setText(REFRESH_FOOTER_PULLING); break;
        }
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
