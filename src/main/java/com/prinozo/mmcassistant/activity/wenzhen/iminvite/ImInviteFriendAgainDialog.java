package com.prinozo.mmcassistant.activity.wenzhen.iminvite;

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
public class ImInviteFriendAgainDialog extends BaseDialog {

    /**
     * Required; the constructor stores it without a null check and both buttons call it unguarded.
     */
    private ClickListener mListener;

    public ImInviteFriendAgainDialog() {
    }

    public ImInviteFriendAgainDialog(ClickListener listener) {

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
        // Back and outside taps cannot close it, so one of the two buttons always answers and the
        // helper's queue goes on.
        setCancelable(false);

        view.findViewById(R.id.button_deny).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Dismiss runs before the callback so a listener that opens the next dialog never
            // stacks it on top of this one.
            dismiss();
            mListener.onClickCancel();
        });

        view.findViewById(R.id.button_agree).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
            mListener.onClickOK();
        });
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_im_invite_friend_again;
    }

    @Override
    protected int gravity() {
        return Gravity.CENTER;
    }

    /**
     * Cancel means a second refusal; the helper sends the refuse request only from here.
     */
    public interface ClickListener {
        void onClickOK();
        void onClickCancel();
    }
}
