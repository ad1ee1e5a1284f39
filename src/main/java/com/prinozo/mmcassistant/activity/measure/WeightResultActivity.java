/*
 * Shows a height and weight result screen. jump packs the two entered strings into the intent, and
 * onCreate reads them back, computes the BMI and fills the three text views. It then slides an
 * arrow along a four-part scale whose printed boundaries are 18.5, 23.9 and 28. The back and
 * acknowledge buttons both close the screen, while the consultation button opens an in-app web
 * page and logs the click.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.util.UiUtils;
import com.prinozo.mmcassistant.webview.WebViewActivity;

public class WeightResultActivity extends BaseActivity {
    /**
     * Height and weight travel as raw strings; only onCreate parses them, so bad input shows up
     * there as a zero BMI.
     */
    public static void jump(FragmentActivity activity, String height, String weight) {
        Intent intent = new Intent(activity, WeightResultActivity.class);
        intent.putExtra("height", height);
        intent.putExtra("weight", weight);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_result);
        String height = getIntent().getStringExtra("height");
        String weight = getIntent().getStringExtra("weight");

        TextView tv_height = findViewById(R.id.textview_height);
        TextView tv_weight = findViewById(R.id.textview_weight);
        TextView tv_bmi = findViewById(R.id.textview_bmi);

        float bmi = 0;
        try {
            float h = Float.parseFloat(height);
            float w = Float.parseFloat(weight);
            // Multiplying by 10000 treats height as centimetres: height 170 and weight 65 give
            // 650000 / 28900 ≈ 22.49, shown as 22.5. Any parse failure, including a missing extra,
            // is swallowed and leaves bmi at 0.
            bmi = w * 10000 / (h * h);
        } catch (Exception e) {
        }
        String bmiStr = String.format("%.1f", bmi);

        tv_height.setText(height);
        tv_weight.setText(weight);
        tv_bmi.setText(bmiStr);
        findViewById(R.id.imageview_back).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            WeightResultActivity.this.finish();
        });
        findViewById(R.id.tv_know).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            WeightResultActivity.this.finish();
        });

        findViewById(R.id.tv_goto_doctor).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            WebViewActivity.jump(WeightResultActivity.this, ServerUrl.getH5Url("/consultation/index"), "在线问诊", false);
            LogTracker.logClickConsul("result");
        });


        ((TextView) findViewById(R.id.textview_weight1)).setText(18.5f + "");
        ((TextView) findViewById(R.id.textview_weight2)).setText(23.9f + "");
        ((TextView) findViewById(R.id.textview_weight3)).setText(28f + "");

        //看箭头放在哪里，分4份
        ImageView imageView = findViewById(R.id.imageview_arrow);
        // The bar is the screen width minus 70dp, split into four equal segments of offsetInit
        // pixels each. The branches below pick a segment by BMI and add a proportional share of
        // it.
        int widthParent = UiUtils.getScreenWidth() - UiUtils.dip2px(70);
        int offsetInit = widthParent / 4;
        if (bmi > 0) {
            if (bmi <= 18.5f) {
                // Below 18.5 the first segment is scaled by the 5.4-wide span of the second, so a
                // BMI of 13.1 or less pins the arrow to the left edge.
                float off = 1 - (18.5f - bmi) / (23.9f - 18.5f);
                if (off <= 0) {
                    offsetInit = 0;
                } else {
                    offsetInit = (int) (offsetInit * off);
                }
            } else if (bmi <= 23.9f) {
                // With a 1000px bar (250px segments), BMI 22.5 gives off = 1 - 1.4/5.4 ≈ 0.74.
                // That is 185px into the second segment, 435px overall.
                float off = 1 - (23.9f - bmi) / (23.9f - 18.5f);
                if (off > 0) {
                    off = (int) (offsetInit * off);
                    offsetInit = (int) (offsetInit + off);
                }
            } else if (bmi <= 28f) {
                // The third segment spans 23.9 to 28, a width of 4.1.
                float off = 1 - (28 - bmi) / (28 - 23.9f);
                if (off <= 0) {
                    offsetInit = offsetInit * 2;
                } else {
                    off = (int) (offsetInit * off);
                    offsetInit = offsetInit * 2 + (int) off;
                }
            } else {
                // Above 28 the same 4.1 span is reused, so a BMI of 32.1 or more sends the arrow
                // to the far end of the bar.
                float off = (bmi - 28) / (28 - 23.9f);
                if (off >= 1) {
                    offsetInit = widthParent - UiUtils.dip2px(15) / 2;
                } else {
                    off = (int) (offsetInit * off);
                    offsetInit = offsetInit * 3 + (int) off;
                }
            }
            // Subtracting half of the 15dp arrow width centres the arrow on the computed point,
            // and clamping at 0 keeps it from running past the left edge.
            int offset = offsetInit - UiUtils.dip2px(15) / 2;
            if (offset < 0) {
                offset = 0;
            }
            imageView.setX(offset);

        } else {
            // A BMI of zero or less, which covers every parse failure, hides the arrow entirely.
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }
}
