/*
 * Shows a single percentage reading with a coloured status badge. jump passes an integer value and
 * an optional status label. onCreate prefers that label when it is present and otherwise judges
 * the value itself. It then wires back and acknowledge to close the screen, and the consultation
 * button to open an in-app page and log the click.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.webview.WebViewActivity;

public class XueyangResultActivity extends BaseActivity {
    public static void jump(FragmentActivity activity, int value, String statusText) {
        Intent intent = new Intent(activity, XueyangResultActivity.class);
        intent.putExtra("value", value);
        intent.putExtra("statusText", statusText);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xueyang_result);
        // A missing value extra defaults to 0. With no label, that falls into the attention branch
        // and displays "0%".
        int value = getIntent().getIntExtra("value", 0);
        String statusText = getIntent().getStringExtra("statusText");
        ((TextView) findViewById(R.id.tv_result)).setText(new StringBuilder().append("本次测量结果 ").append(value).append("%").toString());
        TextView tv = findViewById(R.id.tv_level);
        // With no label from the caller, only a value above 95 counts as normal; exactly 95 gets
        // the attention badge.
        if (TextUtils.isEmpty(statusText)) {
            if (value > 95) {
                tv.setBackground(AppCompatResources.getDrawable(this, R.drawable.shape_eaffed_35));
                tv.setText("正常水平");
                tv.setTextColor(Color.parseColor("#4CCE5F"));
            } else {
                tv.setBackground(AppCompatResources.getDrawable(this, R.drawable.shape_ffeaea_35));
                tv.setText("需要关注");
                tv.setTextColor(Color.parseColor("#F05E5E"));
            }
        } else {
            // A supplied label is matched exactly against the normal text. Any other non-empty
            // label is not displayed as given; it is replaced by the attention text and colours.
            if (statusText.equals("正常水平")) {
                tv.setBackground(AppCompatResources.getDrawable(this, R.drawable.shape_eaffed_35));
                tv.setText("正常水平");
                tv.setTextColor(Color.parseColor("#4CCE5F"));
            } else {
                tv.setBackground(AppCompatResources.getDrawable(this, R.drawable.shape_ffeaea_35));
                tv.setText("需要关注");
                tv.setTextColor(Color.parseColor("#F05E5E"));
            }
        }


        // Back and acknowledge do the same thing: both just finish the activity.
        findViewById(R.id.imageview_back).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            XueyangResultActivity.this.finish();
        });
        findViewById(R.id.tv_know).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            XueyangResultActivity.this.finish();
        });

        findViewById(R.id.tv_goto_doctor).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            WebViewActivity.jump(XueyangResultActivity.this, ServerUrl.getH5Url("/consultation/index"), "在线问诊", false);
            LogTracker.logClickConsul("result");
        });

    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }
}
