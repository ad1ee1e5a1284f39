/*
 * Second step of the profile setup flow: the user picks one of two options, held in sex, and a
 * birthday from a date dialog, then csb_jx sends both in a PUT to V2/User/Info. On success it
 * posts a "fresh_user_info" event and opens Perfect3Activity. On failure it only dismisses the
 * progress dialog and stays on screen, keeping the choices for another try. tv_0 and the back key
 * both skip ahead to MainActivity. sex and birthday are the state shared between the click
 * handler, the date callback and the request.
 */
package com.prinozo.mmcassistant.ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.databinding.ActivityPerfect2Binding;
import com.prinozo.mmcassistant.view.DateDialog;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.view.CommonShapeButton;

import org.greenrobot.eventbus.EventBus;

public class Perfect2Activity extends ModelActivity<ActivityPerfect2Binding> {


    @BindView(R.id.tv_0)
    TextView tv0;
    @BindView(R.id.tv_nan)
    TextView tvNan;
    @BindView(R.id.tv_nv)
    TextView tvNv;
    /**
     * Starts as "0", the same value the tv_nan case sets, so a request sent before either option
     * is tapped carries "0".
     */
    String sex = "0";//请求男
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * Recreated on every tv_time tap in building(), so nothing from an earlier dialog carries
     * over.
     */
    DateDialog dateDialog;
    /**
     * Sent as is when no date is picked; only the date dialog callback in building() replaces it.
     */
    String birthday = "1960-01-01";
    @BindView(R.id.csb_jx)
    CommonShapeButton csbJx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect2);
        // Fills tvNan, tvNv, tvTime and the other bound fields and routes their clicks to
        // onViewClicked; the handlers below rely on these fields being set.
        ButterKnife.bind(this);
    }


    @Override
    public int getContentView() {
        return R.layout.activity_perfect2;
    }

    @Override
    public void initEventAndData() {

    }

    @OnClick({R.id.tv_0, R.id.tv_nan, R.id.tv_nv, R.id.tv_time,R.id.csb_jx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                building();
                break;
            case R.id.tv_nan:
                // Each option tap sets sex and swaps the two labels' looks: the tapped one gets
                // white text on shape_yuan_juse, and the other goes back to the title colour on
                // shape_yuan_huise.
                sex = "0";
                tvNan.setTextColor(getResources().getColor(R.color.white));
                tvNan.setBackground(getResources().getDrawable(R.drawable.shape_yuan_juse));
                tvNv.setTextColor(getResources().getColor(R.color.title));
                tvNv.setBackground(getResources().getDrawable(R.drawable.shape_yuan_huise));
                break;
            case R.id.tv_nv:
                sex = "1";
                tvNv.setTextColor(getResources().getColor(R.color.white));
                tvNv.setBackground(getResources().getDrawable(R.drawable.shape_yuan_juse));
                tvNan.setTextColor(getResources().getColor(R.color.title));
                tvNan.setBackground(getResources().getDrawable(R.drawable.shape_yuan_huise));
                break;
            case R.id.tv_0:
                // Skipping still posts the refresh event, even though nothing was sent from this
                // screen.
                EventBus.getDefault().post(new MessageEvent("fresh_user_info"));
                startActivity(new Intent(Perfect2Activity.this, MainActivity.class));

                break;
            case R.id.csb_jx:
                // Stays visible until one of the two callbacks below dismisses it.
                progressDialog.show();
                VdsAgent.showDialog((Dialog) progressDialog);
                // Sends whatever sex and birthday hold when csb_jx is tapped. For example, if
                // tv_nv was tapped and no date was picked, it sends "1" and "1960-01-01".
                ViseHttp.PUT("V2/User/Info")
                        .addParam("sex", sex)
                        .addParam("birthday", birthday)
                        .request(new MyACallBack<Object>() {
                            @Override
                            public void onResponse(Object result) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                // Posted before moving on, so subscribers learn that the saved
                                // info changed.
                                EventBus.getDefault().post(new MessageEvent("fresh_user_info"));
                                startActivity(new Intent(Perfect2Activity.this, Perfect3Activity.class));
                            }

                            @Override
                            public void onMyError(int code, String errorMsg) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                break;
        }
    }

    private void building() {
        dateDialog = new DateDialog(Perfect2Activity.this, new boolean[]{true, true, true, false, false, false});
        dateDialog.setClicklistener((date, v1) -> {
            // The stored value and the shown label come from two separate DateUtils formatters:
            // getDateToTime4 for birthday and getDateToTime3 for tvTime.
            birthday = DateUtils.getDateToTime4(date);
            tvTime.setText(DateUtils.getDateToTime3(date));
        });
        dateDialog.show();

    }

    @Override
    public void onBackPressed() {
        // MainActivity is started before super.onBackPressed() finishes this screen, so the back
        // key leads to the main screen.
        startActivity(new Intent(Perfect2Activity.this, MainActivity.class));
        super.onBackPressed();
    }
}
