package com.prinozo.mmcassistant.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.activity.login.LoginActivity;
import com.prinozo.mmcassistant.util.SPUtils;

import butterknife.ButterKnife;

/**
 * Base of the data-binding screens: binds the layout getContentView() names into binding (and the
 * ButterKnife clicks of the screens that have them), then calls initEventAndData().
 */
public abstract class ModelActivity<B extends ViewDataBinding> extends LayoutActivity {
    protected B binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getContentView());
        ButterKnife.bind(this);
        initEventAndData();
    }

    public abstract int getContentView();

    /** Whether the user is logged in; if not, the login screen opens. */
    public boolean judgeLoginStatus() {
        if ((boolean) SPUtils.get(this, "is_login", false)) {
            return true;
        }
        startActivity(new Intent(this, LoginActivity.class));
        return false;
    }

    public abstract void initEventAndData();
}
