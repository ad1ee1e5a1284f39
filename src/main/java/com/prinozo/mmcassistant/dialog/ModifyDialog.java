/*
 * One layout of three EditTexts serves four kinds of reading. type picks a row of HINTS, and
 * setData shows as many fields as that row has, with its hints and the stored texts, hiding the
 * rest. Subclasses supply confirm, which receives all three fields' texts when the user confirms.
 */
package com.prinozo.mmcassistant.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.LegacyBaseDialog;

/**
 * Centered dialog to correct a reading, with the fields of its type: 1 blood sugar, 2 systolic,
 * diastolic and pulse, 3 height and weight, 4 steps. setEditText fills the fields and shows it;
 * confirm hands the three texts (empty for the fields the type has not) to confirm().
 */
public abstract class ModifyDialog extends LegacyBaseDialog implements View.OnClickListener {
    /**
     * Row type-1 holds the hints of that type, so type must be 1 to 4 or setData throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[][] HINTS = {
            {"血糖 (mmol/L)"}, {"收缩压 (mmHg)", "舒张压 (mmHg)", "脉搏 (次/分)"}, {"身高 (cm)", "体重 (kg)"}, {"步数"}};
    private int type;
    private View view;
    private EditText[] fields;
    private TextView tv_cancel, tv_confirm;
    /**
     * The values to show, by field; it starts as three empty strings and setEditText replaces it
     * whole.
     */
    private String[] texts = {"", "", ""};

    public ModifyDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    public abstract void confirm(String one, String two, String three);

    public int getType() {
        return type;
    }

    public void setEditText(String one, String two, String three) {
        texts = new String[]{one, two, three};
        // fields is null until initView runs, so in that case only the texts are kept for the next
        // setData.
        if (fields != null) {
            setData();
        }
        show();
    }

    public void setEditText(String one, String two, String three, int type) {
        // Setting the type first makes the refill use the new type's hints and field count.
        this.type = type;
        setEditText(one, two, three);
    }

    @Override
    protected void init() {
        view = setCenteredContentView(R.layout.dialog_modify);
    }

    @Override
    protected void initView() {
        fields = new EditText[]{view.findViewById(R.id.et_1), view.findViewById(R.id.et_2), view.findViewById(R.id.et_3)};
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_confirm = view.findViewById(R.id.tv_confirm);
    }

    @Override
    protected void setListener() {
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        String[] hints = HINTS[type - 1];
        // For example, type 3 gives two hints: fields 0 and 1 show height and weight with texts[0]
        // and texts[1], and field 2 is hidden and emptied.
        for (int i = 0; i < fields.length; i++) {
            fields[i].setVisibility(i < hints.length ? View.VISIBLE : View.GONE);
            fields[i].setHint(i < hints.length ? hints[i] : "");
            fields[i].setText(i < hints.length ? texts[i] : "");
        }
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        dismiss();
        if (view.getId() == R.id.tv_confirm) {
            // Hidden fields were emptied by setData, so they report empty text.
            confirm(fields[0].getText().toString(), fields[1].getText().toString(), fields[2].getText().toString());
        }
    }
}
