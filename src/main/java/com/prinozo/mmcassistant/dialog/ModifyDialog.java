package com.prinozo.mmcassistant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.prinozo.mmcassistant.R;

/**
 * Edits a record: its type (1 blood sugar, 2 blood pressure, 3 height and weight, 4 steps) decides
 * how many of the three fields show (sugar and steps one, height and weight two, pressure three);
 * the confirm button hands the entered values to confirm.
 */
public abstract class ModifyDialog extends Dialog {

    private int type;
    private EditText etOne;
    private EditText etTwo;
    private EditText etThree;

    public ModifyDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify);
        etOne = findViewById(R.id.et_one);
        etTwo = findViewById(R.id.et_two);
        etThree = findViewById(R.id.et_three);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            confirm(etOne.getText().toString(), etTwo.getText().toString(), etThree.getText().toString());
        });
    }

    public int getType() {
        return type;
    }

    /** Shows the dialog with the record's values in its fields. */
    public void setEditText(String one, String two, String three) {
        show();
        etOne.setText(one);
        etTwo.setText(two);
        etThree.setText(three);
        etTwo.setVisibility(type == 2 || type == 3 ? View.VISIBLE : View.GONE);
        etThree.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    /** The same for a record of the given type. */
    public void setEditText(String one, String two, String three, int type) {
        this.type = type;
        setEditText(one, two, three);
    }

    public abstract void confirm(String one, String two, String three);
}
