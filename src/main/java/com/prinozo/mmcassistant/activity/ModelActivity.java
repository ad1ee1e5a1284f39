package com.prinozo.mmcassistant.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the data-binding screens: binds the layout getContentView() names into binding, then
 * calls initEventAndData().
 */
public abstract class ModelActivity<B extends ViewDataBinding> extends LayoutActivity {
    protected B binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getContentView());
        initEventAndData();
    }

    public abstract int getContentView();

    public abstract void initEventAndData();
}
