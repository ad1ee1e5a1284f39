/*
 * Shows one invite's message with agree and deny buttons and reports the answer through its
 * ClickListener. The text and the listener come only from the two-argument constructor. When the
 * system recreates the dialog with no listener, it closes before setting any text or buttons. A
 * back press or an outside tap goes through onCancel and counts as deny, so each close by the user
 * gives one callback.
 */
package com.prinozo.mmcassistant.activity.wenzhen.iminvite;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.BaseDialog;

/*
 * 消息邀请
 *
 */
public class ImInviteFriendNoticeDialog extends BaseDialog {

    private ClickListener mListener;

    /**
     * Text put into tv_message; only the two-argument constructor sets it, so with the no-argument
     * constructor the text view gets null.
     */
    private String mMessage;

    public ImInviteFriendNoticeDialog() {
    }

    public ImInviteFriendNoticeDialog(ClickListener listener, String message) {

        mListener = listener;
        mMessage = message;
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

        ((TextView)view.findViewById(R.id.tv_message)).setText(mMessage);
        // Back or outside tap counts as the deny button, so the helper's queue goes on.
        setCancelable(true);

        view.findViewById(R.id.button_deny).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Dismissed first and then reported, so the listener can open the follow-up dialog on
            // a clear screen.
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
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Reports a back or outside-tap close exactly as the deny button does.
        mListener.onClickCancel();
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_im_invite_friend_notice;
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
