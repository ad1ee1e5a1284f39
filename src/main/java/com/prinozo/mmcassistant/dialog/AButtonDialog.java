/*
 * The three texts live in fields until setData copies them into the views that initView looked up
 * in the layout inflated by init. A tap on the button closes the dialog and reports nothing back.
 */
package com.prinozo.mmcassistant.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.LegacyBaseDialog;

/**
 * Centered notice with a title, a message and one button that closes it; setStyle sets the three
 * texts before show().
 */
public class AButtonDialog extends LegacyBaseDialog implements View.OnClickListener {
    private View view;
    private TextView tv_title, tv_content, tv_button;
    /**
     * Null until setStyle is called; setText with null shows an empty text.
     */
    private String title, content, button;

    public AButtonDialog(Context context) {
        super(context);
    }

    public void setStyle(String title, String content, String button) {
        this.title = title;
        this.content = content;
        this.button = button;
    }

    @Override
    protected void init() {
        view = setCenteredContentView(R.layout.dialog_a_button);
    }

    @Override
    protected void initView() {
        // Reads from the view stored by init, so init must run before this.
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        tv_button = view.findViewById(R.id.tv_button);
    }

    @Override
    protected void setListener() {
        tv_button.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        tv_title.setText(title);
        tv_content.setText(content);
        tv_button.setText(button);
    }

    @Override
    public void onClick(View view) {
        // Reports the click to VdsAgent before closing.
        VdsAgent.onClick(this, view);
        dismiss();
    }
}
