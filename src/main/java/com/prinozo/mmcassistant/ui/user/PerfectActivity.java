/*
 * First step of the profile setup flow. csb_reg opens Perfect2Activity and finishes this screen,
 * while tv_0 posts "fresh_user_info" and goes straight to MainActivity. The back key also leads to
 * MainActivity.
 */
package com.prinozo.mmcassistant.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.databinding.ActivityPerfectBinding;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.view.CommonShapeButton;

import org.greenrobot.eventbus.EventBus;

public class PerfectActivity extends ModelActivity<ActivityPerfectBinding> {


    @BindView(R.id.csb_reg)
    CommonShapeButton csbReg;
    @BindView(R.id.tv_0)
    TextView tv0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int getContentView() {
        return R.layout.activity_perfect;
    }

    @Override
    public void initEventAndData() {

    }

    @OnClick({R.id.csb_reg, R.id.tv_0})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.csb_reg:
                startActivity(new Intent(PerfectActivity.this, Perfect2Activity.class));
                // Finishing here means that leaving Perfect2Activity does not land back on this
                // screen.
                finish();
                break;
            case R.id.tv_0:
                EventBus.getDefault().post(new MessageEvent("fresh_user_info"));
                // Unlike csb_reg, this does not call finish(), so this screen stays below
                // MainActivity.
                startActivity(new Intent(PerfectActivity.this, MainActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // MainActivity is opened first, and then super.onBackPressed() finishes this screen.
        startActivity(new Intent(PerfectActivity.this, MainActivity.class));
        super.onBackPressed();
    }
}
