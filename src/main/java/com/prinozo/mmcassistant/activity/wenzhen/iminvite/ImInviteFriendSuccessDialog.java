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

/**
 * Only one button; back or outside tap counts as it and moves on to the next invite.
 */
public class ImInviteFriendSuccessDialog extends BaseDialog {

    private ClickListener mListener;

    public ImInviteFriendSuccessDialog() {
    }

    public ImInviteFriendSuccessDialog(ClickListener listener) {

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
        setCancelable(true);

        view.findViewById(R.id.button_ok).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Dismissed before the callback because the listener immediately shows the next
            // invite.
            dismiss();

            mListener.onClickOK();
        });
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        mListener.onClickOK();
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_im_invite_friend_success;
    }

    @Override
    protected int gravity() {
        return Gravity.CENTER;
    }

    /**
     * A single action; OK moves on to the next invite.
     */
    public interface ClickListener {
        void onClickOK();
    }
}
