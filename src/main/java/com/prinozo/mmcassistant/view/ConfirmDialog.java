package com.prinozo.mmcassistant.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * Asks the user to confirm: a title, a message, a confirm and a cancel button (a button with an
 * empty text is left out). Either button closes the dialog after its listener has run.
 */
public class ConfirmDialog extends AlertDialog {

    private Button1ClickListener mConfirmListener;
    private OnCancelClickListener mCancelListener;

    public interface Button1ClickListener {
        void confirm();
    }

    public interface OnCancelClickListener {
        void cancel();
    }

    /**
     * Shows neither message nor buttons until setStyle is called.
     */
    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, String content, String confirmText, String cancelText) {
        super(context);
        // No title and no hint.
        setStyle("", content, "", confirmText, cancelText);
    }

    /** hint is a second line under the message. */
    public void setStyle(String title, String content, String hint, String confirmText, String cancelText) {
        // With an empty title, no title is set.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        setMessage(TextUtils.isEmpty(hint) ? content : content + "\n" + hint);
        if (!TextUtils.isEmpty(confirmText)) {
            // The listener is read on the click, so setClicklistener can come before or after
            // this.
            setButton(BUTTON_POSITIVE, confirmText, (dialog, which) -> {
                if (mConfirmListener != null) {
                    mConfirmListener.confirm();
                }
            });
        }
        if (!TextUtils.isEmpty(cancelText)) {
            // Without a cancel listener, the button just closes the dialog.
            setButton(BUTTON_NEGATIVE, cancelText, (dialog, which) -> {
                if (mCancelListener != null) {
                    mCancelListener.cancel();
                }
            });
        }
    }

    public void setClicklistener(Button1ClickListener listener) {
        mConfirmListener = listener;
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        mCancelListener = listener;
    }
}
