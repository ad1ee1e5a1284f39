package com.prinozo.mmcassistant.ui.home.banner.bannerview.holder;

import android.view.View;

/**
 * Binds one page of a BannerViewPagerIndicationBelow: the page's layout and what it shows.
 */
public interface ViewHolder<T> {

    int getLayoutId();

    /**
     * position is this page's index among size pages.
     */
    void onBind(View itemView, T data, int position, int size);
}
