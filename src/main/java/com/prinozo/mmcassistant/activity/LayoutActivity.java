package com.prinozo.mmcassistant.activity;

import android.content.Intent;

import com.prinozo.mmcassistant.activity.login.LoginActivity;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.ToastUtil;

/**
 * Base of the screens that set their own layout: LegacyBaseActivity's list of open screens,
 * progress dialog and window dimming, and a toast.
 */
public class LayoutActivity extends LegacyBaseActivity {

    public void showToast(String text) {
        ToastUtil.show(text);
    }

    /** Whether the user is logged in; if not, the login screen opens. */
    public boolean judgeLoginStatus() {
        // A missing is_login counts as logged out. A stored value that isn't a Boolean throws
        // ClassCastException.
        if (!(boolean) SPUtils.get(this, "is_login", false)) {
            // This screen stays open below the login screen.
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }
}
