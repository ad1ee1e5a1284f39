/*
 * Supplies activity_press_result as the content layout for ModelActivity with its typed binding,
 * and adds no event handling or data loading of its own.
 */
package com.prinozo.mmcassistant.ui.analysis.activity;

import android.os.Bundle;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.databinding.ActivityPressResultBinding;

public class PressResultActivity extends ModelActivity<ActivityPressResultBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getContentView() {
        return R.layout.activity_press_result;
    }

    @Override
    public void initEventAndData() {

    }
}
