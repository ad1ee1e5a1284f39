// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the text header that
// tells the pull/refresh state and, once refreshed, the time of the last update.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.text.DateFormat;
import java.util.Date;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public static String REFRESH_HEADER_PULLING = "Pull down to refresh";
    public static String REFRESH_HEADER_REFRESHING = "Refreshing...";
    public static String REFRESH_HEADER_LOADING = "Loading...";
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_FINISH = "Refresh finished";
    public static String REFRESH_HEADER_FAILED = "Refresh failed";
    public static String REFRESH_HEADER_UPDATE = "Last update %s";
    public static String REFRESH_HEADER_SECONDARY = "Release to open";

    private DateFormat timeFormat;
    private Date lastUpdate;
    private String title = REFRESH_HEADER_PULLING;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        show();
    }

    public ClassicsHeader setTextSizeTitle(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        timeFormat = format;
        show();
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case SmartRefreshLayout.STATE_RELEASE_TO_REFRESH: title = REFRESH_HEADER_RELEASE; break;
            case SmartRefreshLayout.STATE_REFRESHING: title = REFRESH_HEADER_REFRESHING; break;
            case SmartRefreshLayout.STATE_REFRESH_FINISH: title = REFRESH_HEADER_FINISH; lastUpdate = new Date(); break;
            case SmartRefreshLayout.STATE_REFRESH_FAILED: title = REFRESH_HEADER_FAILED; break;
            default: title = REFRESH_HEADER_PULLING; break;
        }
        show();
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) setTextColor(colors[1]);
    }

    private void show() {
        String text = title;
        // No time is shown until setTimeFormat is called; the library's header shows the last
        // update time by default.
        if (timeFormat != null && lastUpdate != null) {
            text += "\n" + timeFormat.format(lastUpdate);
        }
        setText(text);
    }
}
