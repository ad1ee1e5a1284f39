/*
 * Bottom dialog offering delete, reply and cancel for a comment; the delete row and its separator
 * are hidden unless showDelete is true. Each action dismisses the dialog before calling the
 * callback.
 */
package com.prinozo.mmcassistant.activity.article;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.BaseDialog;

public class CommentActionDialog extends BaseDialog {
    interface ClickCallback {
        void clickDelete();

        void clickReply();
    }

    private ClickCallback mClickCallback;
    private boolean mShowDelete;

    /**
     * Leaves the callback null and showDelete false, so only reply and cancel appear and reply
     * does nothing.
     */
    public CommentActionDialog() {
    }

    public CommentActionDialog(ClickCallback clickCallback, boolean showDelete) {
        mClickCallback = clickCallback;
        mShowDelete = showDelete;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (!mShowDelete) {
            view.findViewById(R.id.textview_delete).setVisibility(View.GONE);
            view.findViewById(R.id.separator).setVisibility(View.GONE);
        }
        else {
            view.findViewById(R.id.textview_delete).setOnClickListener(v -> {
                dismiss();
                // Not null-checked; delete is shown only through the two-argument constructor,
                // whose callback must then be non-null.
                mClickCallback.clickDelete();
            });
        }
        view.findViewById(R.id.textview_reply).setOnClickListener(v -> {
            dismiss();
            if (mClickCallback != null) {
                mClickCallback.clickReply();
            }
        });
        view.findViewById(R.id.textview_cancel).setOnClickListener(v -> {
            dismiss();
        });

        return view;
    }

    @Override
    public int dialogLayout() {
        return R.layout.dialog_comment_action;
    }

    @Override
    public int gravity() {
        return Gravity.BOTTOM;
    }
}
