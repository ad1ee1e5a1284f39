/*
 * Bottom-anchored, full-width picker of nine check boxes plus a free-text field that turns the
 * ticked items into a display string and a code string. init inflates the layout into view, and
 * initView and setListener then read from that view, so init has to run before them. The click
 * handler keeps the boxes consistent: cb_8 excludes every other choice, and cb_9 reveals et_1 for
 * custom text. Pressing tv_finish resets showText and nums, fills them through getData and hands
 * them to getResult, whose body is empty, so a caller gets the result only by overriding it.
 */
package com.prinozo.mmcassistant.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.LegacyBaseDialog;
import com.prinozo.mmcassistant.util.ToastUtil;

public class OtherDialog extends LegacyBaseDialog implements View.OnClickListener{

    private View view;
    TextView tv_cancel,tv_tit,tv_finish;
    EditText et_1;
    /**
     * cb_1 to cb_7 map to codes 1 to 7, cb_8 to code 8, and cb_9 to code 9 together with the text
     * in et_1.
     */
    CheckBox cb_1,cb_2,cb_3,cb_4,cb_5,cb_6,cb_7,cb_8,cb_9;

    public OtherDialog(Context context) {
        super(context);
    }
    @Override
    protected void init() {
        view = LayoutInflater.from(mContext).inflate(R.layout.pickerview_custom_options3, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels * 1; // 设置窗口宽度为充满全屏
        layoutParams.gravity = Gravity.BOTTOM; //设置窗口在Y轴最下方显示
        window.setAttributes(layoutParams); //设置生效
    }

    @Override
    protected void initView() {
        tv_cancel = (TextView)view.findViewById(R.id.tv_cancel);
        tv_tit = (TextView)view.findViewById(R.id.tv_tit);
        tv_finish =(TextView) view.findViewById(R.id.tv_finish);
        cb_1 = (CheckBox)view.findViewById(R.id.cb_1);
        cb_2 = (CheckBox)view.findViewById(R.id.cb_2);
        cb_3 = (CheckBox)view.findViewById(R.id.cb_3);
        cb_4 = (CheckBox)view.findViewById(R.id.cb_4);
        cb_5 = (CheckBox)view.findViewById(R.id.cb_5);
        cb_6 = (CheckBox)view.findViewById(R.id.cb_6);
        cb_7 =(CheckBox) view.findViewById(R.id.cb_7);
        cb_8  =(CheckBox)view.findViewById(R.id.cb_8);
        cb_9  =(CheckBox)view.findViewById(R.id.cb_9);
        et_1  = (EditText)view.findViewById(R.id.et_1);

    }

    @Override
    protected void setListener() {
        cb_1.setOnClickListener(this);
        cb_2.setOnClickListener(this);
        cb_3.setOnClickListener(this);
        cb_4.setOnClickListener(this);
        cb_5.setOnClickListener(this);
        cb_6.setOnClickListener(this);
        cb_7.setOnClickListener(this);
        cb_8.setOnClickListener(this);
        cb_9.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
    }

    @Override
    protected void setData() {


    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            // The branches are checked in priority order: cb_8, then cb_9, then the plain list, so
            // a ticked cb_8 wins over anything else.
            case R.id.tv_finish:
                // Both strings are reset on every press because getData only appends, so text from
                // an earlier press would otherwise be repeated.
                showText = "";
                nums = "";
                if(cb_8.isChecked()){
                    showText += "无";
                    nums += "8";
                    getResult(showText,nums,"");
                    dismiss();
                }else if(cb_9.isChecked()){
                    if(et_1.getText().toString().isEmpty()){
                        ToastUtil.getInstance().showToast("请输入其他疾病");
                    }else{
                        // getData's trailing separators are kept here so they sit before the
                        // custom text: with cb_1 ticked and "X" typed, showText becomes "心脏病、X"
                        // and nums becomes "1,9".
                        getData();
                        showText += et_1.getText().toString();
                        nums += "9";
                        getResult(showText,nums,et_1.getText().toString());
                        dismiss();
                    }
                }else {
                    getData();
                    // This strips the trailing separator that getData adds after every item, so
                    // with cb_1 and cb_3 ticked, "心脏病、肾病、" becomes "心脏病、肾病" and "1,3," becomes
                    // "1,3". The length check guards the substring calls when nothing was ticked,
                    // and in that case two empty strings go to getResult.
                    if (showText.length() > 0) {
                        showText = showText.substring(0, showText.length() - 1);
                        nums = nums.substring(0, nums.length() - 1);
                    }
                    getResult(showText, nums,"");
                    dismiss();
                }

                break;
            // Ticking any of the first seven boxes clears cb_8. Unticking one leaves cb_8 as it
            // is.
            case R.id.cb_1:
            case R.id.cb_2:
            case R.id.cb_3:
            case R.id.cb_4:
            case R.id.cb_5:
            case R.id.cb_6:
            case R.id.cb_7:
                if(cb_1.isChecked()||cb_2.isChecked()||cb_3.isChecked()||cb_4.isChecked()||cb_5.isChecked()||cb_6.isChecked()||cb_7.isChecked()){
                    cb_8.setChecked(false);
                }
                break;
            // Unticking cb_8 changes nothing else. Ticking it clears every other box, then empties
            // and hides et_1 so no custom text survives.
            case R.id.cb_8:
                if(cb_8.isChecked()){
                    cb_1.setChecked(false);
                    cb_2.setChecked(false);
                    cb_3.setChecked(false);
                    cb_4.setChecked(false);
                    cb_5.setChecked(false);
                    cb_6.setChecked(false);
                    cb_7.setChecked(false);
                    cb_9.setChecked(false);
                    et_1.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(et_1, View.GONE);
                    et_1.setText("");
                }
                break;
            case R.id.cb_9:
                if(cb_9.isChecked()){
                    cb_8.setChecked(false);
                    et_1.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(et_1, View.VISIBLE);
                }else{
                    // Hiding et_1 keeps its text, but onClick reads that text only while cb_9 is
                    // ticked.
                    et_1.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(et_1, View.GONE);
                }
                break;

        }
    }
    /**
     * These are shared between onClick and getData and rebuilt on each finish press.
     */
    String showText;
    String nums;
    /**
     * Appends each ticked item among cb_1 to cb_7, in box order. Each label gets a trailing "、"
     * and each code a trailing ",", so callers must trim or reuse the last separator.
     */
    private void getData() {
        if(cb_1.isChecked()){
            showText += "心脏病、";
            nums += "1,";
        }
        if(cb_2.isChecked()){
            showText += "脑梗、";
            nums += "2,";
        }
        if(cb_3.isChecked()){
            showText += "肾病、";
            nums += "3,";
        }
        if(cb_4.isChecked()){
            showText += "肝病、";
            nums += "4,";
        }
        if(cb_5.isChecked()){
            showText += "糖尿病视网膜病变、";
            nums += "5,";
        }
        if(cb_6.isChecked()){
            showText += "糖尿病神经病变、";
            nums += "6,";
        }
        if(cb_7.isChecked()){
            showText += "糖尿病足、";
            nums += "7,";
        }

    }

    /**
     * Receives the display text, the comma-joined codes, and the custom text, which is empty
     * unless the cb_9 path was taken.
     */
    public void getResult(String showText,String nums,String etText) {

    }

}
