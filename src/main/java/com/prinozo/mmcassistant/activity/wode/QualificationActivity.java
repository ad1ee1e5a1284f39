/*
 * Static screen that only inflates activity_qualification under a white status bar; jump starts it
 * from any Context, and the class holds no state or logic.
 */
package com.prinozo.mmcassistant.activity.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;

public class QualificationActivity extends BaseActivity {
    public static void jump(Context context) {
        context.startActivity(new Intent(context, QualificationActivity.class));
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qualification);
    }
}
