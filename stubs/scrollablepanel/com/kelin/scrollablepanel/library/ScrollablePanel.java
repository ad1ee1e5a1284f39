// Stand-in for ScrollablePanel (com.kelin.scrollablepanel.library.ScrollablePanel): a layout that
// holds its children (the code only binds it from a layout and calls nothing on it).
package com.kelin.scrollablepanel.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrollablePanel extends FrameLayout {
    public ScrollablePanel(Context context) {
        this(context, null);
    }

    public ScrollablePanel(Context context, AttributeSet attrs) {
        // No adapter or scrolling, unlike the library.
        super(context, attrs);
    }
}
