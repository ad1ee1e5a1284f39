/*
 * Shows the result of one Liusufengzhi measurement, using only values passed in the launching
 * intent. The caller supplies the value, a reference value, a status code with its ready-made
 * label, and two percentage strings; onCreate formats them into text views and picks the label's
 * colours from the status code. jump writes the extras under the keys onCreate reads. The back and
 * "know" buttons close the screen, and the doctor button opens the online consultation page.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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

public class LiusufengzhiResultActivity extends BaseActivity {

    /**
     * The parameter names differ from the extra keys: state is stored under "status", stateText
     * under "statusText", dp under "dailypercent" and vp under "varypercent".
     */
    public static void jump(FragmentActivity context,int value,int refvalue,int state,String stateText,String dp,String vp){
        Intent i = new Intent(context,LiusufengzhiResultActivity.class);
        i.putExtra("value",value);
        i.putExtra("refvalue",refvalue);
        i.putExtra("status",state);
        i.putExtra("statusText",stateText);
        i.putExtra("dailypercent",dp);
        i.putExtra("varypercent",vp);
        context.startActivity(i);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liusufengzhi_result);
        // Missing int extras default to 0, so an absent status shows with the status-0 style.
        int value = getIntent().getIntExtra("value",0);
        int refValue = getIntent().getIntExtra("refvalue",0);
        int status = getIntent().getIntExtra("status",0);
        String statusText = getIntent().getStringExtra("statusText");
        String dp = getIntent().getStringExtra("dailypercent");
        String vp = getIntent().getStringExtra("varypercent");

        TextView tv_result = findViewById(R.id.tv_result);
        tv_result.setText("本次测量结果 "+value+"L/min");
        ViewGroup ll_level = findViewById(R.id.ll_level);
        TextView tv_level = findViewById(R.id.tv_level);

        // The label text comes from the caller as given; this screen chooses only its background
        // and text colour.
        tv_level.setText(statusText);
        // Status 0 and 1 each have their own style; any other value, negative ones included, gets
        // the third.
        if (status==0){
            ll_level.setBackground(AppCompatResources.getDrawable(LiusufengzhiResultActivity.this,R.drawable.shape_eaffed_50));
            tv_level.setTextColor(Color.parseColor("#4CCE5F"));

        }else if (status==1){
            ll_level.setBackground(AppCompatResources.getDrawable(LiusufengzhiResultActivity.this,R.drawable.shape_fff7ea_50));
            tv_level.setTextColor(Color.parseColor("#F0B25E"));
        }else{
            ll_level.setBackground(AppCompatResources.getDrawable(LiusufengzhiResultActivity.this,R.drawable.shape_ffeaea_50));
            tv_level.setTextColor(Color.parseColor("#F05E5E"));
        }

        // Only vp gets a placeholder when empty; dp is concatenated as received, so a missing dp
        // appears as "null".
        if (TextUtils.isEmpty(vp)){
            vp = " --";
        }

        TextView tv_desc = findViewById(R.id.tv_desc);
        tv_desc.setText("占预计值"+dp+" 日变异率"+vp);
        TextView tv_ref = findViewById(R.id.tv_ref_value);
        tv_ref.setText("您的正常预计值为： "+refValue);

        // The back button and tv_know both just finish the activity.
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
