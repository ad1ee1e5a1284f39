package com.prinozo.mmcassistant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.prinozo.mmcassistant.R;

/**
 * A notice with a title, a message and one button that closes it.
 */
public class AButtonDialog extends Dialog {

    private String title;
    private String content;
    private String button;

    public AButtonDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_a_button);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        TextView tvButton = findViewById(R.id.tv_button);
        tvButton.setText(button);
        tvButton.setOnClickListener(v -> dismiss());
    }

    public void setStyle(String title, String content, String button) {
        this.title = title;
        this.content = content;
        this.button = button;
    }
}
