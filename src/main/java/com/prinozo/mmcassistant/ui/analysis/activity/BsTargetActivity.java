/*
 * Lets the user pick three blood-sugar target values and save them to the server. onCreate reads a
 * BgRule from the intent, shows its current values and builds three picker lists from the rule's
 * default values. Tapping a number opens one shared wheel picker, and chooseType remembers which
 * field was tapped so the picker's confirm writes back to that field. Saving posts the three
 * values; on success it copies them into the rule, posts the rule on EventBus and closes the
 * screen.
 */
package com.prinozo.mmcassistant.ui.analysis.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.dialog.WheelPickerDialog;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.BgRule;
import com.prinozo.mmcassistant.model.DefaultBsData;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.util.MyCallBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BsTargetActivity extends LayoutActivity {
    /**
     * Single picker reused for all three fields: onClick passes it a different list on each tap,
     * and its confirm relies on chooseType to route the result.
     */
    WheelPickerDialog wheelPickerDialog;
    List<String> intervalsOne = new ArrayList<>();
    List<String> intervalsTwo = new ArrayList<>();
    List<String> intervalsThree = new ArrayList<>();
    /**
     * Bounds counted in tenths of a unit, filled by setIntervals from the rule's default strings.
     */
    int start1, end1,end2,end3;
    @BindView(R.id.num1)
    TextView num1;
    @BindView(R.id.num2)
    TextView num2;
    @BindView(R.id.num3)
    TextView num3;
    /**
     * 1, 2 or 3 selects whether the picker result lands in num1, num2 or num3; onClick sets it
     * before handing the picker its list.
     */
    private int chooseType = 1;
    BgRule bgRule;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bs_target);
        ButterKnife.bind(this);
        // The rule must be passed under the "bgRule" extra; a missing extra leaves bgRule null and
        // the next line throws a NullPointerException.
        bgRule = (BgRule) getIntent().getSerializableExtra("bgRule");
        num1.setText(bgRule.getOneDecimal(bgRule.glu));
        num2.setText(bgRule.getOneDecimal(bgRule.glu_0));
        num3.setText(bgRule.getOneDecimal(bgRule.glu_120));
        setIntervals();
    }

    /**
     * Builds the three picker lists in steps of 0.1 by counting in tenths and dividing by 10, with
     * each upper bound exclusive. For example, defaults 4.5, 7.0 and 10.0 give start1 = 45, end1 =
     * 70, end2 = 100 and end3 = 160, so list one runs 4.5 to 6.9, list two 4.6 to 9.9 and list
     * three 7.1 to 15.9.
     */
    private void setIntervals() {
        start1 = getInt(bgRule.glu_default);
        end1 = getInt(bgRule.glu_0_default);
        for (int i = start1; i < end1; i++) {
            intervalsOne.add(String.valueOf((float) i / 10));
        }
        // The upper bound for the second list comes from the 120-minute default, not from
        // glu_0_default.
        end2 = (int) (Float.parseFloat(bgRule.glu_120_default) * 10);
        for (int i = start1+1; i < end2; i++) {
            intervalsTwo.add(String.valueOf((float) i / 10));
        }
        // The third list reaches 60 tenths, that is 6.0, past the 120-minute default.
        end3 = (int) (Float.parseFloat(bgRule.glu_120_default) * 10)+60;
        for (int i = end1+1; i < end3; i++) {
            intervalsThree.add(String.valueOf((float) i / 10));
        }
        // Created with list one; confirm only writes the chosen text into a field, and nothing is
        // sent until the reset or save button is used.
        wheelPickerDialog = new WheelPickerDialog(this, intervalsOne) {
            @Override
            public void confirm(String result) {
                if (chooseType == 1) {
                    num1.setText(result);
                } else if (chooseType == 2) {
                    num2.setText(result);
                } else if (chooseType == 3) {
                    num3.setText(result);
                }
            }
        };
    }


    /**
     * Reset restores the default strings and saves them at once; the save button sends whatever
     * the three fields currently show.
     */
    @OnClick({R.id.reset, R.id.btn,R.id.num1,R.id.num2,R.id.num3})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.reset:
                num1.setText(bgRule.glu_default);
                num2.setText(bgRule.glu_0_default);
                num3.setText(bgRule.glu_120_default);
                saveBloodSugar(bgRule.glu_default,bgRule.glu_0_default,bgRule.glu_120_default);
                break;
            case R.id.btn:
                saveBloodSugar(num1.getText().toString(),num2.getText().toString(),num3.getText().toString());
                break;
            case R.id.num1:
                chooseType = 1;
                wheelPickerDialog.setList(intervalsOne,num1.getText().toString());
                break;
            case R.id.num2:
                chooseType = 2;
                wheelPickerDialog.setList(intervalsTwo,num2.getText().toString());
                break;
            case R.id.num3:
                chooseType = 3;
                wheelPickerDialog.setList(intervalsThree,num3.getText().toString());
                break;
        }
    }

    /**
     * Converts a decimal string to tenths, truncating toward zero; a non-numeric string makes
     * Float.parseFloat throw NumberFormatException.
     */
    private int getInt(String s) {
        return (int) (Float.parseFloat(s) * 10);
    }

    /**
     * Shows the progress dialog, then posts the three values as form fields. The request is
     * asynchronous, so the dialog stays up until one of the callbacks hides it.
     */
    private void saveBloodSugar(String glu, String glu0, String glu120) {
        progressDialog.show();
        VdsAgent.showDialog((Dialog) progressDialog);
        ViseHttp.POST("V2/Bloodsugar/Default/Save")
                .addForm("glu", glu)
                .addForm("glu_0", glu0)
                .addForm("glu_120", glu120)
                .request(new MyCallBack<BaseModel<DefaultBsData>>() {
                    @Override
                    public void onResponse(BaseModel<DefaultBsData> data) {
                        progressDialog.hide();
                        showToast("修改成功");
                        // The fields are read back here rather than the arguments; after a reset
                        // they already hold the defaults, so both paths store the values that were
                        // sent.
                        bgRule.glu = num1.getText().toString();
                        bgRule.glu_120_min = num1.getText().toString();
                        bgRule.glu_0 =num2.getText().toString();
                        bgRule.glu_120 = num3.getText().toString();
                        // Subscribers receive the updated rule together with the string
                        // "fresh_sugar_tagret" before this screen finishes.
                        EventBus.getDefault().post(new MessageEvent("fresh_sugar_tagret",bgRule));
                        finish();
                    }

                    @Override
                    public void onMyError(int code, String error) {
                        progressDialog.hide();
                    }
                });
    }
}
