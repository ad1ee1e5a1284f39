/*
 * Loading dialog styled by progress_dialog, with its layout set in onCreate over a transparent
 * window background. The back key can cancel it, but a touch outside cannot.
 */
package com.prinozo.mmcassistant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.prinozo.mmcassistant.R;

public class ProgressDialog extends Dialog {
    public ProgressDialog(Context context) {
        super(context, R.style.progress_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
