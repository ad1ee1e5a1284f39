/*
 * Keeps the message until onCreate, which runs the parent's setup first and then lays a white
 * label on a dark backing at the bottom centre over that content.
 */
package com.prinozo.mmcassistant.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The name that the current screens import for dialog.ProgressDialog, the loading indicator, with
 * an optional message under it.
 */
public class ProgressDialog extends com.prinozo.mmcassistant.dialog.ProgressDialog {
    private final String message;

    public ProgressDialog(Context context) {
        this(context, null);
    }

    public ProgressDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's content must exist first, because addContentView adds the label beside it
        // rather than replacing it.
        super.onCreate(savedInstanceState);
        // With a null or empty message nothing is added and the dialog looks like the parent.
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(getContext());
            text.setText(message);
            text.setTextColor(0xffffffff);
            text.setBackgroundColor(0xcc000000);
            addContentView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
    }
}
