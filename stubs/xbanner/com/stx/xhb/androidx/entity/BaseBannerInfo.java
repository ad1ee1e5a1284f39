// Stand-in for XBanner (com.stx.xhb.androidx.entity.BaseBannerInfo): the type of the items a
// banner shows (the banner itself reads nothing from them; loadImage's adapter binds them).
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {
}
