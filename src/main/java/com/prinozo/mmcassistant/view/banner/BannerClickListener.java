/*
 * Callback told the position of the banner image the user tapped.
 */
package com.prinozo.mmcassistant.view.banner;

public interface BannerClickListener {
    void onBannerClick(int index);
}
