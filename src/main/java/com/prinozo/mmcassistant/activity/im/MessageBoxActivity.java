package com.prinozo.mmcassistant.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.prinozo.mmcassistant.activity.BaseActivity;

/**
 * The message box (MessageBoxFragment) as a screen of its own.
 */
public class MessageBoxActivity extends BaseActivity {

    public static void jump(Activity activity) {
        activity.startActivity(new Intent(activity, MessageBoxActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(container.getId(), new MessageBoxFragment()).commit();
        }
    }
}
