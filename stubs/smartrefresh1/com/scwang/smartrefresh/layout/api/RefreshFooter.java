// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a view shown below the
// content while it is pulled up or loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * The library passes RefreshState values to footers, not ints.
 */
public interface RefreshFooter {
    View getView();

    /** state is one of SmartRefreshLayout's STATE_ constants. */
    void onStateChanged(int state);

    void setNoMoreData(boolean noMoreData);

    void setPrimaryColors(int... colors);
}
