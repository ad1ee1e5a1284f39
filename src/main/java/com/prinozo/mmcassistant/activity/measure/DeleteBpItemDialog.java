/*
 * Centered confirm/cancel dialog whose layout and gravity are supplied to BaseDialog through
 * dialogLayout and gravity. The listener given to the constructor is called only when OK is
 * tapped, and the dialog then closes. Cancel just closes it.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.BaseDialog;

public class DeleteBpItemDialog extends BaseDialog {

    @Override
    protected int gravity() {
        return Gravity.CENTER;
    }

    private ClickListener mListener;

    /**
     * The listener is kept for the dialog's life and used only by the OK button.
     */
    public DeleteBpItemDialog(ClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView ok = view.findViewById(R.id.textview_ok);
        TextView cancel = view.findViewById(R.id.textview_cancel);
        ok.setText("确认");
        cancel.setText("取消");
        ok.setOnClickListener(
                v -> {
                    VdsAgent.lambdaOnClick(v);
                    // The callback runs before dismiss, so it executes while the dialog is still
                    // showing.
                    mListener.onClickOK();
                    dismiss();

                });
        cancel.setOnClickListener(
                v -> {
                    VdsAgent.lambdaOnClick(v);
                    dismiss();
                });
        // A back press also dismisses the dialog without calling the listener.
        setCancelable(true);
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_delete_bp_item;
    }

    public interface ClickListener {
        void onClickOK();
    }
}
