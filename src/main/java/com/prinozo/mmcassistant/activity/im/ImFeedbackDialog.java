package com.prinozo.mmcassistant.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.FeedBack2Activity;
import com.prinozo.mmcassistant.view.BaseDialog;

/**
 * Asked from a chat: whether to give feedback; yes opens the feedback screen.
 */
public class ImFeedbackDialog extends BaseDialog {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.button_cancel).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
        });
        view.findViewById(R.id.button_ok).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
            startActivity(new Intent(requireContext(), FeedBack2Activity.class));
        });
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_im_feedback;
    }

    @Override
    protected int gravity() {
        return Gravity.CENTER;
    }
}
