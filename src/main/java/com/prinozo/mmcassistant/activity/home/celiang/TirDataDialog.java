package com.prinozo.mmcassistant.activity.home.celiang;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.BaseDialog;

/**
 * Explains the TIR (time in range) figure of the dynamic blood sugar card; the measurement page
 * opens it through its tirPopup bridge call.
 */
public class TirDataDialog extends BaseDialog {

    /**
     * The dialog has only a close button; the text is in dialog_tir_data.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_tir_data;
    }

    @Override
    protected int gravity() {
        // Centred, unlike the bottom-anchored to-do calendar.
        return Gravity.CENTER;
    }
}
