package com.prinozo.mmcassistant.config;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.prinozo.mmcassistant.util.AppUtils;

/**
 * Base of the styles of the one-tap login page: a style registers its views and its page
 * configuration on the auth helper in configAuthPage(). It offers the two views the styles add:
 * the "other ways to log in" button and the close button.
 */
public abstract class BaseUIConfig {
    protected Activity mActivity;
    protected PhoneNumberAuthHelper mAuthHelper;

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mActivity = activity;
        mAuthHelper = authHelper;
    }

    public abstract void configAuthPage();

    /** The full-width "other ways to log in" button, marginTop dp from the top. */
    protected View initSwitchView(int marginTop) {
        TextView textView = new TextView(mActivity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dp2px(mActivity, 48f));
        // Only the top margin is set, converted from dp, and the height stays fixed at 48dp.
        layoutParams.setMargins(0, AppUtils.dp2px(mActivity, marginTop), 0, 0);
        textView.setText("切换到其他登录方式");
        textView.setTextColor(Color.parseColor("#999999"));
        // Sized in dp, not sp, so the label ignores the system font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /** The close button, size dp wide and tall, at the top right. */
    protected View initCloseView(int size) {
        ImageView imageView = new ImageView(mActivity);
        int px = AppUtils.dp2px(mActivity, size);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(px, px);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The top and right margins equal the button's own size: size 20 sits 20dp below the top
        // and 20dp in from the right edge.
        layoutParams.setMargins(0, px, px, 0);
        imageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }
}
