/*
 * Hosts MMCFragment in fragment_container under the tag "mmcfragment". It also sets up a back
 * control that finishes the activity and reports white as its status bar colour.
 */
package com.prinozo.mmcassistant.activity.yuyuedengji;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;

public class MMCActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmcyuyue);
        // Each click is reported to VdsAgent before the activity finishes.
        findViewById(R.id.fl_back).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            finish();
        });
        if (savedInstanceState != null) {
            return;
        }
        MMCFragment mmcFragment = new MMCFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // transaction.add runs as an argument, so the fragment is added first, then VdsAgent is
        // told about that same add, and commit comes after both.
        VdsAgent.onFragmentTransactionAdd(transaction, R.id.fragment_container, mmcFragment, "mmcfragment",
                transaction.add(R.id.fragment_container, mmcFragment, "mmcfragment"));
        // The fragment is added only on the first onCreate; after a configuration change the
        // restored instance is kept.
        transaction.commit();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }
}
