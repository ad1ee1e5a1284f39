/*
 * Filters out repeated clicks using one static timestamp shared by every caller in the app.
 */
package com.prinozo.mmcassistant.util;

public class NoDoubleClick {

    private static final int SPACE_TIME = 500;
    private static long lastClickTime;

    // 重置最后一次点击时间
    public static void recordLastClickTime() {
        // Setting the timestamp to 0 makes the next click always count as new, since the gap since
        // 0 far exceeds 500 ms.
        lastClickTime = 0L;
    }

    // 每次点击都会调用此方法，判断是否为间隔过短的重复点击
    public static synchronized boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isDoubleClick = (currentTime - lastClickTime) <= SPACE_TIME;
        // The timestamp is updated even for a rejected click, so clicks at 0, 400 and 800 ms are
        // all rejected after the first.
        lastClickTime = currentTime;
        return isDoubleClick;
    }

}
