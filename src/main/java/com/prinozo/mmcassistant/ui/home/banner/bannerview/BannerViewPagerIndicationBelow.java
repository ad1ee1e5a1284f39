package com.prinozo.mmcassistant.ui.home.banner.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The banner of fragment_housekeeper, as its binding holds it. The screen that sets it up and fills
 * it, ui.housekeeper.HousekeeperFragment, stays out of the build (README), so here it is a plain
 * layout.
 */
public class BannerViewPagerIndicationBelow<T> extends LinearLayout {

    public BannerViewPagerIndicationBelow(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls the (Context, AttributeSet) constructor. Without it,
     * fragment_housekeeper can't inflate this view.
     */
    public BannerViewPagerIndicationBelow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
