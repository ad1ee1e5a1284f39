/*
 * Sets the title from the type extra and, on a fresh start, adds the fragment for that type into
 * fl_content.
 */
package com.prinozo.mmcassistant.ui.analysis.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.ui.analysis.fragment.HistoryBgFragment;
import com.prinozo.mmcassistant.ui.analysis.fragment.HistoryBpFragment;
import com.prinozo.mmcassistant.ui.analysis.fragment.HistoryFragment;
import com.prinozo.mmcassistant.view.TitlebarView;

/**
 * The records of one kind of measurement, by the "type" extra: 1 blood sugar, 2 blood pressure,
 * 3 height and weight, 4 steps.
 */
public class HistoryActivity extends LayoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        int type = getIntent().getIntExtra("type", 1);
        // The title is read at index type - 1, so type must be 1 to 4; a missing extra defaults to
        // 1, blood sugar.
        String[] titles = {"血糖记录", "血压记录", "身高体重记录", "步数记录"};
        ((TitlebarView) findViewById(R.id.tbv)).setTitle(titles[type - 1]);
        // On recreation the FragmentManager restores the fragment it already holds, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment;
            if (type == 1) {
                fragment = new HistoryBgFragment();
            } else if (type == 2) {
                fragment = new HistoryBpFragment();
            } else {
                // Types 3 and 4 share one fragment class, which receives the type.
                fragment = HistoryFragment.newInstance(type);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
        }
    }
}
