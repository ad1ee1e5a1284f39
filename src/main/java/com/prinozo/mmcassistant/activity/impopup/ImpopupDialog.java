package com.prinozo.mmcassistant.activity.impopup;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.im.MessageBoxActivity;
import com.prinozo.mmcassistant.view.BaseDialog;

/**
 * Tells of the unread IM messages; "查看" opens the message box.
 */
public class ImpopupDialog extends BaseDialog {

    private final int mCount;

    public ImpopupDialog() {
        this(0);
    }

    public ImpopupDialog(int count) {
        mCount = count;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated by the system without its count; the tab asks for the unread count again
            // when it resumes, so close.
            dismiss();
            return;
        }
        ((TextView) view.findViewById(R.id.textview_content)).setText("您有" + mCount + "条未读消息");
        view.findViewById(R.id.button_ok).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
            MessageBoxActivity.jump(getActivity());
        });
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_impopup;
    }

    @Override
    protected int gravity() {
        return Gravity.CENTER;
    }
}
