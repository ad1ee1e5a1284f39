/*
 * Shows five numeric readings passed as strings, colouring each flagged one red, and an overall
 * normal or abnormal badge. jump packs the readings into the intent. onCreate hands each one to
 * fillData with its own threshold and direction, folds the results into one flag and sets the
 * badge from it. Two buttons close the screen, and the third opens the consultation page and logs
 * the click.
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

public class XuezhiResultActivity extends BaseActivity {
    public static void jump(FragmentActivity activity, String tc, String tg, String ldl_c, String hdl_c, String un_hdl_c) {
        Intent intent = new Intent(activity, XuezhiResultActivity.class);
        intent.putExtra("tc", tc);
        intent.putExtra("tg", tg);
        intent.putExtra("ldl_c", ldl_c);
        intent.putExtra("hdl_c", hdl_c);
        intent.putExtra("un_hdl_c", un_hdl_c);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuezhi_result);

        String tc = getIntent().getStringExtra("tc");
        String tg = getIntent().getStringExtra("tg");
        String ldl_c = getIntent().getStringExtra("ldl_c");
        String hdl_c = getIntent().getStringExtra("hdl_c");
        String un_hdl_c = getIntent().getStringExtra("un_hdl_c");

        // Each fillData call sits on the left of ||, so it always runs and fills its view even
        // when an earlier reading is already flagged. Swapping the operands would short-circuit
        // and leave later views unfilled. Through the chain, isUnhdlHigh ends up true when any one
        // of the five readings is flagged.
        boolean isTcHigh = fillData(R.id.tv_tc, tc, 5.20f, true);
        boolean isTgHigh = fillData(R.id.tv_tg, tg, 1.7f, true) || isTcHigh;
        boolean isLdlHigh = fillData(R.id.tv_ldl_c, ldl_c, 3.4f, true) || isTgHigh;
        // This reading is flagged when it is below its threshold rather than at or above it, e.g.
        // 0.9 against 1.0.
        boolean isHdlHigh = fillData(R.id.tv_hdl_c, hdl_c, 1.0f, false) || isLdlHigh;
        boolean isUnhdlHigh = fillData(R.id.tv_un_hdl_c, un_hdl_c, 4.1f, true) || isHdlHigh;

        // The badge is abnormal if any reading is flagged, and normal otherwise, including when
        // every field is empty.
        TextView tv = findViewById(R.id.tv_level);
        if (isUnhdlHigh) {
            tv.setBackground(AppCompatResources.getDrawable(this, R.drawable.shape_ffeaea_35));
            tv.setText("异常");
            tv.setTextColor(Color.parseColor("#F05E5E"));
        } else {
            tv.setBackground(AppCompatResources.getDrawable(this, R.drawable.shape_eaffed_35));
            tv.setText("正常");
            tv.setTextColor(Color.parseColor("#4CCE5F"));
        }

        findViewById(R.id.imageview_back).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            XuezhiResultActivity.this.finish();
        });
        findViewById(R.id.tv_know).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            XuezhiResultActivity.this.finish();
        });

        findViewById(R.id.tv_goto_doctor).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            WebViewActivity.jump(XuezhiResultActivity.this, ServerUrl.getH5Url("/consultation/index"), "在线问诊", false);
            LogTracker.logClickConsul("result");
        });
    }

    /**
     * 填入数据，并返回是否满足条件，满足条件字体为红色
     * @param id 控件的id
     * @param val 值字符串
     * @param compare 与该值比较
     * @param gtOrLs true为大于等于，false为小于
     * @return 是否满足
     */
    private boolean fillData(int id, String val, float compare, boolean gtOrLs) {
        // Empty or null input shows "--" and is not flagged. A value that fails to parse is caught
        // below and returns false. Its view keeps whatever text the layout gave it, since setText
        // is never reached.
        try {
            TextView tv = findViewById(id);
            if (TextUtils.isEmpty(val)) {
                tv.setText("--");
                return false;
            } else {
                float _val = Float.parseFloat(val);
                // Echoes the parsed float rather than the input, so "5" is displayed as "5.0".
                tv.setText(_val + "");
                if (gtOrLs) {
                    // The comparison is inclusive: "5.2" against 5.20f is flagged and turned red.
                    // Unflagged readings keep their layout colour.
                    if (_val >= compare) {
                        tv.setTextColor(Color.parseColor("#F23616"));
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    if (_val < compare) {
                        tv.setTextColor(Color.parseColor("#F23616"));
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            // 解析失败按不满足处理
        }

        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }
}
