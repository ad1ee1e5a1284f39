package com.prinozo.mmcassistant.activity;

import com.prinozo.mmcassistant.util.ToastUtil;

/**
 * Base of the screens that set their own layout: LegacyBaseActivity's list of open screens,
 * progress dialog and window dimming, and a toast.
 */
public class LayoutActivity extends LegacyBaseActivity {

    public void showToast(String text) {
        ToastUtil.show(text);
    }
}
