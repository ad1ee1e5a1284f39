/*
 * Shows the result of one blood sugar measurement: the reading from the launching intent plus a
 * level label whose text and colours come from an integer level code. Any code other than 1 is
 * also logged under "sugar_except" and opens a BloodSugarAbnormalDialog for the measurement id.
 * Callers start it through jump, which writes the three extras that onCreate reads back. The back
 * and "know" buttons close the screen, and the doctor button opens the online consultation page.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class BloodSugarResultActivity extends BaseActivity {


    /**
     * Writes the reading text, the level code and the measurement id under the keys "value",
     * "type" and "id"; onCreate reads these same keys, so they must stay in step.
     */
    public static void jump(FragmentActivity context, String value, int type, int id) {
        Intent i = new Intent(context, BloodSugarResultActivity.class);
        i.putExtra("value", value);
        i.putExtra("type", type);
        i.putExtra("id", id);
        context.startActivity(i);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_sugar_result);
        String value = getIntent().getStringExtra("value");
        // A missing extra yields 0, which is not 1, so it takes the abnormal path below and also
        // falls into the final else branch.
        int type = getIntent().getIntExtra("type", 0);

        TextView tv_result = findViewById(R.id.tv_result);
        tv_result.setText("本次测量结果 "+value+"mmol/L");
        TextView tv_level = findViewById(R.id.tv_level);
        // Each non-normal code is logged with except_status set to the code, then the dialog is
        // shown for the measurement id (0 if the extra is absent).
        if (type!=1){
            Map<String,Object> args = new HashMap<>();
            args.put("except_status",type);
            LogTracker.log("sugar_except",args);
            int measureId = getIntent().getIntExtra("id",0);
            BloodSugarAbnormalDialog abnormalDialog = new BloodSugarAbnormalDialog(measureId);
            abnormalDialog.showDialog(getSupportFragmentManager());
        }
        // Codes 2, 3 and 4 share one background and text colour, each with its own label; 5 and 6
        // have their own labels in the other group, and any other value, such as 0 or 7, gets that
        // group's last label.
        if (type==1){
            tv_level.setBackground(AppCompatResources.getDrawable(this,R.drawable.shape_eaffed_35));
            tv_level.setText("血糖正常");
            tv_level.setTextColor(Color.parseColor("#4CCE5F"));
        }else if (type==2||type==3||type==4){
            tv_level.setBackground(AppCompatResources.getDrawable(this,R.drawable.shape_eaf6ff_35));
            if (type==3){
                tv_level.setText("低血糖");
            }else if (type==2){
                tv_level.setText("血糖偏低");
            }else {
                tv_level.setText("严重低血糖（警戒）");
            }
            tv_level.setTextColor(Color.parseColor("#6BADE8"));
        }else{
            tv_level.setBackground(AppCompatResources.getDrawable(this,R.drawable.shape_ffeaea_35));
            if (type==5){
                tv_level.setText("血糖偏高");
            }else if (type==6){
                tv_level.setText("血糖较高");
            }else {
                tv_level.setText("血糖很高（警戒）");
            }
            tv_level.setTextColor(Color.parseColor("#F05E5E"));
        }

        // The back button and tv_know both just finish the activity and return to the caller.
        findViewById(R.id.imageview_back).setOnClickListener(v->{
            VdsAgent.lambdaOnClick(v);
            finish();
        });
        findViewById(R.id.tv_know).setOnClickListener(v->{
            VdsAgent.lambdaOnClick(v);
            finish();
        });
        // Opens the consultation page in WebViewActivity, then logs the click with "result" as its
        // source.
        findViewById(R.id.tv_goto_doctor).setOnClickListener(v->{
            VdsAgent.lambdaOnClick(v);
            WebViewActivity.jump(this, ServerUrl.getH5Url("/consultation/index"),"在线问诊",false );
            LogTracker.logClickConsul("result");
        });

    }
}
