/*
 * Shows the sports guide screen; its button opens SportsProblemActivity and closes this screen.
 */
package com.prinozo.mmcassistant.ui.housekeeper.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

public class SportsGuideActivity extends LayoutActivity{
    @BindView(R.id.tbv)
    TitlebarView tbv;
    @BindView(R.id.btn)
    CommonShapeButton btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_guide);
        ButterKnife.bind(this);
        // Calling finish() after startActivity takes the guide off the back stack, so Back from
        // the questions does not return here.
        btn.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            Intent intent=new Intent(SportsGuideActivity.this,SportsProblemActivity.class);
            startActivity(intent);
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
