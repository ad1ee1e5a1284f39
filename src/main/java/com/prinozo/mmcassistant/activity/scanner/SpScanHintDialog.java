/*
 * A centred hint dialog that cannot be cancelled. It shows a description supplied by the caller
 * and one OK action, which runs the callback and then dismisses the dialog.
 */
package com.prinozo.mmcassistant.activity.scanner;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.BaseDialog;

public class SpScanHintDialog extends BaseDialog {

    public interface Callback {
        void onOK();
    }

    /**
     * Must be non-null, because the OK handler calls it without a check.
     */
    private Callback mCallback;
    private String mDesc;

    public SpScanHintDialog(String desc, Callback callback) {
        mCallback = callback;
        mDesc = desc;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(dialogLayout(), container, false);
        TextView textview_desc = view.findViewById(R.id.textview_desc);
        textview_desc.setText(mDesc);
        // The callback runs before dismiss() is requested.
        view.findViewById(R.id.textview_ok).setOnClickListener(v -> {
            mCallback.onOK();
            dismiss();
        });
        // With cancelling turned off, the back key and taps outside the dialog do nothing, so OK
        // is the only way to close it.
        setCancelable(false);
        return view;
    }

    @Override
    public int dialogLayout() {
        return R.layout.dialog_sp_scan_hint;
    }

    @Override
    public int gravity() {
        return Gravity.CENTER;
    }
}
