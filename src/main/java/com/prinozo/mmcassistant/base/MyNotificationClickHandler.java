package com.prinozo.mmcassistant.base;

import com.umeng.message.UmengNotificationClickHandler;

/**
 * The old Application's handler of Umeng notification clicks; its callers only install it, so it
 * keeps Umeng's handling.
 */
public class MyNotificationClickHandler extends UmengNotificationClickHandler {
}
