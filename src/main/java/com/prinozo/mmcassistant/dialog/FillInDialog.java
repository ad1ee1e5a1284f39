/*
 * Offers an edit field pre-filled with a given name. init inflates the layout, initView finds the
 * field and the two buttons, and setData puts the name in the field. onClick handles both buttons
 * and passes the typed text to the listener only on confirm.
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
 * Centered dialog to type a new name, starting from the current one; confirm hands the text to
 * the listener, cancel only closes.
 */
public class FillInDialog extends LegacyBaseDialog implements View.OnClickListener {
    private final String name;
    private View view;
    private EditText et_name;
    private TextView tv_cancel, tv_confirm;
    /**
     * Optional; when unset, confirm just closes the dialog without reporting the text.
     */
    private ClickListenerInterface clickListenerInterface;

    public FillInDialog(Context context, String name) {
        super(context);
        this.name = name;
    }

    /**
     * onClick reads the listener at the moment of the tap, so it has to be set before confirm is
     * tapped.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    protected void init() {
        view = setCenteredContentView(R.layout.dialog_fill_in);
    }

    @Override
    protected void initView() {
        et_name = view.findViewById(R.id.et_name);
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
        et_name.setText(name);
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Both buttons close the dialog; only tv_confirm with a listener set goes on to report the
        // text, as typed, with no trimming or empty check.
        dismiss();
        if (view.getId() == R.id.tv_confirm && clickListenerInterface != null) {
            clickListenerInterface.doConfirm(et_name.getText().toString());
        }
    }

    public interface ClickListenerInterface {
        void doConfirm(String str);
    }
}
