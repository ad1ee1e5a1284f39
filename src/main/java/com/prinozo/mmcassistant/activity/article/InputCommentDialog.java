/*
 * Bottom dialog holding a comment text field that takes focus with the soft keyboard showing;
 * tapping send passes non-empty text to the callback and dismisses.
 */
package com.prinozo.mmcassistant.activity.article;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.BaseDialog;

public class InputCommentDialog extends BaseDialog {
    interface DismissCallback {
        void sendComment(String replyContent);
    }

    private DismissCallback mDismissCallback;
    private EditText mEditText;
    private View mRootView;

    /**
     * Leaves the callback null, so send only dismisses the dialog.
     */
    public InputCommentDialog() {
    }

    public InputCommentDialog(DismissCallback dismissCallback) {
        mDismissCallback = dismissCallback;
    }

    @Override
    protected boolean needAnimation() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        mEditText = view.findViewById(R.id.edittext_comment);
        mEditText.requestFocus();

        // Asks for the keyboard to be visible as the dialog window opens, together with the focus
        // request above.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        mRootView.findViewById(R.id.textview_send).setOnClickListener(v -> {
            String content = mEditText.getText().toString();
            // Empty text keeps the dialog open and sends nothing; whitespace-only text still
            // passes.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (mDismissCallback != null) {
                mDismissCallback.sendComment(content);
            }
            dismiss();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public int dialogLayout() {
        return R.layout.dialog_input_comment;
    }

    @Override
    public int gravity() {
        return Gravity.BOTTOM;
    }
}
