/*
 * Shows the join-failed prompt with two buttons and reports the choice to the ClickListener given
 * to the one-argument constructor. When the system recreates it with no listener, it closes at
 * once. A back press or an outside tap goes through onCancel to the same cancel callback as the
 * cancel button, so every close by the user gives the caller one answer.
 */
package com.prinozo.mmcassistant.activity.wenzhen.iminvite;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.BaseDialog;

/*
 * 消息邀请
 *
 */
public class ImInviteFriendFailedDialog extends BaseDialog {

    private ClickListener mListener;

    public ImInviteFriendFailedDialog() {
    }

    public ImInviteFriendFailedDialog(ClickListener listener) {

        mListener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null && mListener == null) {
            // Recreated by the system without its callback; close, as the screen that showed it
            // asks for the open invites again.
            dismiss();
            return;
        }
        // Cancelable on purpose: back or an outside tap reaches onCancel below and is reported as
        // cancel, not lost.
        setCancelable(true);

        view.findViewById(R.id.button_cancel).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Dismissed before the callback runs, so whatever the listener opens next is not
            // stacked under this dialog.
            dismiss();

            mListener.onClickCancel();
        });

        view.findViewById(R.id.button_ok).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();

            mListener.onClickOK();
        });
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // A back or outside-tap close counts as the cancel button.
        mListener.onClickCancel();
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_im_invite_friend_fail;
    }

    @Override
    protected int gravity() {
        return Gravity.CENTER;
    }

    public interface ClickListener {
        void onClickOK();
        void onClickCancel();
    }
}
