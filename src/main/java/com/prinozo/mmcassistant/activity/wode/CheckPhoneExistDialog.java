/*
 * Centered dialog shown by ChangePhoneActivity when the server reports that the entered number is
 * already registered. Its OK button closes it, and setCancelable(true) also lets the back key or
 * an outside tap close it. The layout and gravity are handed to BaseDialog through the two
 * overrides.
 */
package com.prinozo.mmcassistant.activity.wode;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.BaseDialog;

public class CheckPhoneExistDialog extends BaseDialog {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView okTextView = (TextView) view.findViewById(R.id.textview_ok);
        okTextView.setOnClickListener(view1 -> {
            VdsAgent.lambdaOnClick(view1);
            dismiss();
        });

        setCancelable(true);
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_check_phone_exist;
    }

    @Override
    protected int gravity() {
        return Gravity.CENTER;
    }

}
