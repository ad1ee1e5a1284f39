package com.prinozo.mmcassistant.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import butterknife.ButterKnife;

/**
 * Base of the data-binding screens: binds the layout getContentView() names into binding (and the
 * ButterKnife clicks of the screens that have them), then calls initEventAndData().
 */
public abstract class ModelActivity<B extends ViewDataBinding> extends LayoutActivity {
    public B binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getContentView());
        // After the layout is set, so the views it binds exist.
        ButterKnife.bind(this);
        // binding and the bound views are set by this point.
        initEventAndData();
    }

    public abstract int getContentView();

    public abstract void initEventAndData();
}
