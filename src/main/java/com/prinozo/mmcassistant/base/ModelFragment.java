package com.prinozo.mmcassistant.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import com.prinozo.mmcassistant.activity.BaseFragment;

/**
 * Base of the old data-binding fragments: a BaseFragment whose layout, the one getLayoutId() names
 * (which may also set viewModel), is bound into binding. mActivity is the activity it is attached
 * to.
 */
public abstract class ModelFragment<B extends ViewDataBinding, VM extends ViewModel> extends BaseFragment {
    protected B binding;
    protected VM viewModel;
    protected Activity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if attached to a context that is not an Activity.
        mActivity = (Activity) context;
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment container adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }
}
