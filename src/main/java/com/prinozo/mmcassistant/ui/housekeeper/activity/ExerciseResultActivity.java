/*
 * Shows one of two fixed result screens, chosen by the boolean intent extra "boo", each with its
 * own title, body text and primary button label. When "boo" is true the primary button opens
 * SportPlanActivity and closes this screen; otherwise the button only closes it.
 */
package com.prinozo.mmcassistant.ui.housekeeper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

public class ExerciseResultActivity extends LayoutActivity {

    @BindView(R.id.tbv)
    TitlebarView tbv;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.csb_1)
    CommonShapeButton csb1;
    @BindView(R.id.csb_2)
    CommonShapeButton csb2;
    boolean boo = false;
    int surplus = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_result);
        // Binding must follow setContentView so the @BindView fields find their views; every field
        // used below depends on it.
        ButterKnife.bind(this);
        // A missing extra reads as false, so callers that pass nothing get the assessment-result
        // branch.
        boo = getIntent().getBooleanExtra("boo",false);

        // The flag is read once here and kept in the field, so the click handler below takes the
        // same branch as the texts shown.
        if (boo){
            tbv.setTitle("参与声明");
            tv1.setText("我已经阅读、理解并自愿完成这份问卷。我已如实回答，已了解运动风险并自行承担运动风险,我已知这份体力活动调查的最大有效期为自完成之日起12个月，如果我的健庭状况发生变化则失效。");
            csb1.setText("同意，去选择运动包");
        }else {
            tbv.setTitle("评估结果");
            tv1.setText("感谢您对我们的支持，按照目前的评估您目前不适合进行补充运动，请保持适量活动，祝您身体健康。");
            csb1.setText("已知晓，返回运动模块");
        }

        csb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the click to the GrowingIO agent before the screen's own handling.
                VdsAgent.onClick(this, v);
                if (boo){
                    startActivity(new Intent(ExerciseResultActivity.this,SportPlanActivity.class));
                    // Finishing after starting SportPlanActivity removes this screen from the back
                    // stack, so Back from the plan screen does not return here.
                    finish();
                }else {
                    finish();
                }

            }
        });
    }
}
