/*
 * Lets the user type a host string, prefilled from and saved to the MMKV key "h5HostInput". The
 * first OK button assigns it to GlobalUrl.h5Host, the second to GlobalUrl.h5CeliangHost. Both
 * buttons save to the same key, so the last confirmed value prefills next time, whichever field it
 * went to. Empty input changes nothing and just dismisses.
 */
package com.prinozo.mmcassistant.activity.wode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.preference.PrefMMKV;
import com.prinozo.mmcassistant.view.BaseDialog;

public class InputH5HostDialog extends BaseDialog {
    private TextView mTextViewOK;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextViewOK = view.findViewById(R.id.tv_ok1);
        
        EditText etHost = view.findViewById(R.id.et_h5_host);
        String h5HostInput = PrefMMKV.get().getString("h5HostInput","");
        if(!TextUtils.isEmpty(h5HostInput)){
            etHost.setText(h5HostInput);
        }
        
        mTextViewOK.setOnClickListener(v -> {
            if(!TextUtils.isEmpty(etHost.getText().toString())){
                String h5Host = etHost.getText().toString();
                PrefMMKV.get().putString("h5HostInput", h5Host);
                GlobalUrl.h5Host = h5Host;
            }
            dismiss();
        });

        view.findViewById(R.id.tv_ok2).setOnClickListener(v -> {
            if(!TextUtils.isEmpty(etHost.getText().toString())){
                String h5Host = etHost.getText().toString();
                PrefMMKV.get().putString("h5HostInput", h5Host);
                GlobalUrl.h5CeliangHost = h5Host;
            }
            dismiss();
        });

        // The dialog can also be cancelled, which dismisses it without saving anything.
        setCancelable(true);
    }

    @Override
    protected int gravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_input_h5_host;
    }

}
