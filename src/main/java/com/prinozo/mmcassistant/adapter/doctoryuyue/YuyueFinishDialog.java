/*
 * Shows a booking-finished dialog anchored to the bottom of the screen, which closes when either
 * the OK button or the close view is tapped.
 */
package com.prinozo.mmcassistant.adapter.doctoryuyue;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.BaseDialog;

/**
 * 预约完成
 */
public class YuyueFinishDialog extends BaseDialog {

    private TextView mTextViewOK;

    /**
     * No state is passed in; the code sets no text, only the two dismiss handlers.
     */
    public YuyueFinishDialog(){
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_yuyue_finish;
    }

    @Override
    protected int gravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextViewOK = view.findViewById(R.id.button_ok);
        mTextViewOK.setOnClickListener(v->{
            dismiss();
        });

        View close = view.findViewById(R.id.dialog_close);
        close.setOnClickListener(V-> {
            dismiss();
        });

        setCancelable(true);
    }

}
