/*
 * A full-width dialog at the bottom of the screen for entering systolic, diastolic and pulse
 * values through its own number pad. The fields use no input type, so no soft keyboard opens, and
 * each pad key is sent to whichever field has focus. Text watchers cap each value and move focus
 * on after a third digit. Gaining focus clears a field, except while setInputData is filling it
 * in. Clicks on the listed item ids dismiss the dialog and report to the listener, which then
 * reads the values through getInputData.
 */
package com.prinozo.mmcassistant.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.BloodPressBean;

import java.util.HashSet;
import java.util.Set;

public class BloodPressInputDialogUtils extends Dialog implements View.OnClickListener {

    private Context context;
    private int layoutResID;
    /**
     * Ids of views whose click dismisses the dialog and is passed to the listener.
     */
    private int[] listenedItem;
    private OnCenterItemClickListener listener;
    private EditText etSbp, etDbp, etPulse;
    private Set<Integer> posSet = new HashSet<>();
    /**
     * False only while setInputData runs, so that focus moves caused by its setText calls do not
     * clear fields.
     */
    private boolean isClear = true;

    public BloodPressInputDialogUtils(Context context, int layoutResID, int[] listenedItem) {
        super(context, R.style.myDialog);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItem = listenedItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Must come before setContentView, because Android rejects requestFeature once content has
        // been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResID);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.BOTTOM);
        // initView has to run first, because initListener uses the three fields it assigns.
        initView();
        initListener();
    }


    private void initListener() {
        for (int id : listenedItem) {
            // Each listed id must exist in the layout, or findViewById returns null here.
            findViewById(id).setOnClickListener(this);
        }

        findViewById(R.id.tv_num_0).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            addNumber("0");
        });
        findViewById(R.id.tv_num_1).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            addNumber("1");
        });
        findViewById(R.id.tv_num_2).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            addNumber("2");
        });
        findViewById(R.id.tv_num_3).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            addNumber("3");
        });
        findViewById(R.id.tv_num_4).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            addNumber("4");
        });
        findViewById(R.id.tv_num_5).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            addNumber("5");
        });
        findViewById(R.id.tv_num_6).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            addNumber("6");
        });
        findViewById(R.id.tv_num_7).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            addNumber("7");
        });
        findViewById(R.id.tv_num_8).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            addNumber("8");
        });
        findViewById(R.id.tv_num_9).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            addNumber("9");
        });
        findViewById(R.id.tv_delete).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            addNumber("del");
        });

        // Sets the starting focus before the focus listeners are attached, so this first focus
        // does not clear the field.
        etSbp.requestFocus();

        etSbp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only pad digits reach the field, so the value parses as a number. Typing 2, 6, 0
                // makes 260, which is replaced by 255; that setText fires this watcher again, and
                // because 255 has three digits, focus moves on.
                if (!TextUtils.isEmpty(charSequence) && Integer.valueOf(charSequence.toString()) > 255) {
                    etSbp.setText("255");
                } else {
                    // A two-digit reading such as 90 does not advance; the user has to move focus
                    // by touch.
                    if (etSbp.getText().length() == 3)
                        etDbp.requestFocus();
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }


        });
        etDbp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same 255 cap and advance as systolic, but here focus moves on to the pulse
                // field.
                if (!TextUtils.isEmpty(charSequence) && Integer.valueOf(charSequence.toString()) > 255) {
                    etDbp.setText("255");
                } else {
                    if (etDbp.getText().length() == 3)
                        etPulse.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }


        });
        etPulse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Capped at 200; pulse is the last field, so it never moves focus.
                if (!TextUtils.isEmpty(charSequence) && Integer.valueOf(charSequence.toString()) > 200) {
                    etPulse.setText("200");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
        // Gaining focus empties the field, so each visit starts a new number rather than adding to
        // the old one.
        etSbp.setOnFocusChangeListener((view, b) -> {
            if (isClear && b) {
                etSbp.setText("");
            }

        });
        etDbp.setOnFocusChangeListener((view, b) -> {
            if (isClear && b) {
                etDbp.setText("");
            }
        });
        etPulse.setOnFocusChangeListener((view, b) -> {
            if (isClear && b) {
                etPulse.setText("");
            }
        });

    }

    private void addNumber(String appendData) {
        // The pad affects only the focused field; if none has focus, the key is ignored.
        if (etSbp.hasFocus()) {
            Editable sbp = etSbp.getText();
            // Delete on an empty field returns early, because subSequence(0, -1) would throw.
            if (sbp.length() == 0 && appendData.equals("del")) {
                return;
            }
            // setText runs the text watcher again, so clamping and auto-advance also apply to pad
            // input.
            etSbp.setText(appendData.equals("del") ? sbp.subSequence(0, sbp.length() - 1) : sbp.append(appendData));
        } else if (etDbp.hasFocus()) {
            Editable dbp = etDbp.getText();
            if (dbp.length() == 0 && appendData.equals("del")) {
                return;
            }
            etDbp.setText(appendData.equals("del") ? dbp.subSequence(0, dbp.length() - 1) : dbp.append(appendData));
        } else if (etPulse.hasFocus()) {
            Editable pulse = etPulse.getText();
            if (pulse.length() == 0 && appendData.equals("del")) {
                return;
            }
            etPulse.setText(appendData.equals("del") ? pulse.subSequence(0, pulse.length() - 1) : pulse.append(appendData));
        }


    }

    private void initView() {
        etSbp = (EditText) findViewById(R.id.et_sbp);
        etDbp = (EditText) findViewById(R.id.et_dbp);
        etPulse = (EditText) findViewById(R.id.et_pulse);
        // TYPE_NULL keeps the soft keyboard from opening, so the pad is the only way to enter
        // text.
        etSbp.setInputType(InputType.TYPE_NULL);
        etDbp.setInputType(InputType.TYPE_NULL);
        etPulse.setInputType(InputType.TYPE_NULL);
    }

    /**
     * Needs onCreate to have run, since the fields are assigned there. Example: ("120", "80",
     * "70") moves focus to diastolic after 120, but with isClear false that field is not cleared
     * before 80 is set.
     */
    public void setInputData(String sbp, String dbp, String pulse) {
        isClear = false;
        etSbp.setText(sbp);
        etDbp.setText(dbp);
        etPulse.setText(pulse);
        isClear = true;
    }

    public BloodPressBean getInputData() {
        // "-1" stands for an empty field, and also for all three values if the views were never
        // created.
        String sbp = "-1", dbp = "-1", pulse = "-1";
        if (etSbp != null) {
            sbp = etSbp.getText().toString();
            dbp = etDbp.getText().toString();
            pulse = etPulse.getText().toString();

            sbp = TextUtils.isEmpty(sbp) ? "-1" : sbp;
            dbp = TextUtils.isEmpty(dbp) ? "-1" : dbp;
            pulse = TextUtils.isEmpty(pulse) ? "-1" : pulse;
        }

        BloodPressBean result = new BloodPressBean(sbp, dbp, pulse);
        return result;
    }


    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnCenterItemClickListener {
        public void OnCenterItemClick(BloodPressInputDialogUtils dialog, View view);
    }


    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Dismisses before notifying; a listener must be set before any listened item can be
        // clicked.
        dismiss();
        listener.OnCenterItemClick(this, v);
    }


}
