/*
 * Shows the averaged result of a measurement passed in through the intent. It sorts the
 * sousuo/shuzhang pair and the xintiao value against fixed thresholds and colours each verdict.
 * The card background is chosen by whether both readings are in range. When pressure is out of
 * range, an analytics event is logged. From the buttons, the user can close the screen or open an
 * online consultation web page.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.webview.WebViewActivity;

public class BloodPressResultActivity extends BaseActivity {

    /**
     * Starts this screen with the three integers as intent extras. onCreate reads them back by the
     * same keys.
     */
    public static void jump(FragmentActivity activity, int sousuo, int shuzhang, int xintiao) {
        Intent intent = new Intent(activity, BloodPressResultActivity.class);
        intent.putExtra("sousuo", sousuo);
        intent.putExtra("shuzhang", shuzhang);
        intent.putExtra("xintiao", xintiao);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_press_result);

        // A missing extra reads as 0, which falls into the low branches below. For example, 0 for
        // xintiao counts as a low heart rate.
        int sousuo = getIntent().getIntExtra("sousuo", 0);
        int shuzhang = getIntent().getIntExtra("shuzhang", 0);
        int xintiao = getIntent().getIntExtra("xintiao", 0);

        TextView tvResult = (TextView) findViewById(R.id.tv_result);
        tvResult.setText("本次测量结果平均值 " + sousuo + "/" + shuzhang + " " + xintiao);

        ViewGroup group = (ViewGroup) findViewById(R.id.viewgroup_level);
        TextView tvXueya = (TextView) findViewById(R.id.tv_xueya);
        TextView tvXintiao = (TextView) findViewById(R.id.tv_xintiao);

        // The heart rate starts as abnormal and is cleared only inside the 60–100 range, both ends
        // included. So 100 is normal and 101 is high.
        boolean isXintiaoAbnormal = true;
        //判断心跳是否正常
        String strXintiaoResult = "";
        if (xintiao >= 60 && xintiao <= 100) {
            isXintiaoAbnormal = false;
            strXintiaoResult = "心跳正常";
        } else if (xintiao < 60) {
            strXintiaoResult = "心跳偏低";
        } else {
            strXintiaoResult = "心跳偏高";
        }
        //判断血压是否正常
        String strXueyaResult = "";
        boolean isXueyaAbnormal = true;
        // High is tested first. So 140/55 reads as high even though the second value is below 60.
        // 120/80 passes both tests and is normal.
        if (sousuo > 135 || shuzhang > 85) {
            strXueyaResult = "血压偏高";
        } else if (sousuo < 90 || shuzhang < 60) {
            strXueyaResult = "血压偏低";
        } else {
            isXueyaAbnormal = false;
            strXueyaResult = "血压正常";
        }
        // 血压偏高、偏低判断为异常
        if (isXueyaAbnormal) {
            // Only an abnormal pressure triggers this event. An abnormal heart rate alone logs
            // nothing.
            LogTracker.log("pressure_except");
        }

        //测量结果
        if (!isXintiaoAbnormal && !isXueyaAbnormal) {
            group.setBackground(AppCompatResources.getDrawable(this, R.drawable.shape_eaffed_35));
            tvXueya.setTextColor(Color.parseColor("#4CCE5F"));
            tvXintiao.setTextColor(Color.parseColor("#4CCE5F"));
        } else {
            group.setBackground(AppCompatResources.getDrawable(this, R.drawable.shape_ffeaea_35));
            if (isXueyaAbnormal) {
                tvXueya.setTextColor(Color.parseColor("#F05E5E"));
            } else {
                tvXueya.setTextColor(Color.parseColor("#333333"));
            }
            if (isXintiaoAbnormal) {
                tvXintiao.setTextColor(Color.parseColor("#F05E5E"));
            } else {
                tvXintiao.setTextColor(Color.parseColor("#333333"));
            }
        }

        tvXueya.setText(strXueyaResult);
        tvXintiao.setText(strXintiaoResult);
        findViewById(R.id.imageview_back).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            finish();
        });
        //我知道了
        findViewById(R.id.tv_know).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            finish();
        });
        //跳转在线问诊
        findViewById(R.id.tv_goto_doctor).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Opens the consultation web page, then records the click with "result" as its origin.
            WebViewActivity.jump(this, ServerUrl.getH5Url("/consultation/index"), "在线问诊", false);
            LogTracker.logClickConsul("result");
        });

    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }
}
