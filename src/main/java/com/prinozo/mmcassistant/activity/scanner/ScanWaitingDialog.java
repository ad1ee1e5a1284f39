/*
 * Shows a centered waiting dialog, built from the dialog_scan_waiting layout, that the user cannot
 * dismiss. The constructor can store a Callback.
 */
package com.prinozo.mmcassistant.activity.scanner;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.BaseDialog;

public class ScanWaitingDialog extends BaseDialog
{
    private String mDesc;

    private Callback mCallback;

    /**
     * Leaves mCallback null.
     */
    public ScanWaitingDialog()
    {
    }

    public ScanWaitingDialog(Callback callback)
    {
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(dialogLayout(), container, false);
        // With cancelable off, back press and outside taps do not close the dialog; only code can
        // dismiss it.
        this.setCancelable(false);
        return view;
    }

    @Override
    public int dialogLayout()
    {
        return R.layout.dialog_scan_waiting;
    }

    @Override
    public int gravity()
    {
        return Gravity.CENTER;
    }

    public interface Callback
    {
        void onOK();
    }
}
