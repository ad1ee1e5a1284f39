// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a view shown above the
// content while it is pulled down or refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * The library passes RefreshState values to headers, not ints.
 */
public interface RefreshHeader {
    View getView();

    /** state is one of SmartRefreshLayout's STATE_ constants. */
    void onStateChanged(int state);

    void setPrimaryColors(int... colors);
}
