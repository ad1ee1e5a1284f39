/*
 * Shows a centred, non-cancelable dialog with two buttons, labelled "恢复" and "不恢复", and forwards
 * the chosen one to a ClickListener. After the listener returns, the dialog dismisses itself.
 */
package com.prinozo.mmcassistant.activity.login;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.BaseDialog;

public class UserRecoverDialog extends BaseDialog {

    /**
     * Receives the user's choice. Each method runs once per tap, before the dialog dismisses.
     */
    public interface ClickListener {
        void onClickOK();
        void onClickCancel();
    }

    private ClickListener mListener;


    public UserRecoverDialog() {
        super();
    }

    public UserRecoverDialog(ClickListener listener) {
        super();
        mListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null && mListener == null) {
            // Recreated by the system without its callback; close instead of showing dead buttons.
            dismiss();
            return;
        }
        TextView tvRecover = view.findViewById(R.id.textview_ok);
        TextView tvCancel = view.findViewById(R.id.textview_cancel);
        tvRecover.setText("恢复");
        tvCancel.setText("不恢复");
        // The listener runs before dismiss(), so its handler executes while the dialog is still
        // attached.
        tvRecover.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            mListener.onClickOK();
            dismiss();
        });
        tvCancel.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            mListener.onClickCancel();
            dismiss();
        });
        // Back presses and outside taps cannot close it. The dialog closes only through one of the
        // two buttons or the restore check above.
        setCancelable(false);
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_user_recover;
    }

    @Override
    protected int gravity() {
        return Gravity.CENTER;
    }

}
