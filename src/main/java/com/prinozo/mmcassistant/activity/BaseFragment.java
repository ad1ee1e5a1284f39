/*
 * Gives each fragment one fixed setup order: onCreateView inflates the subclass's layout and binds
 * its fields, onViewCreated then hands off to initEventAndData, and onDestroyView releases the
 * bindings. Subclasses supply only the layout id and their setup code.
 */
package com.prinozo.mmcassistant.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the ButterKnife fragments: inflates getLayoutId(), binds its views, then calls
 * initEventAndData().
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder mUnbinder;
    /** The fragment's inflated layout. */
    protected View mView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflateLayout(inflater, container);
        mView = view;
        // Keeps the Unbinder so onDestroyView can clear the bound fields when the view goes away.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so subclass setup can use every bound view.
        initEventAndData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /** The layout getLayoutId() names, not yet attached to the container. */
    protected View inflateLayout(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    protected abstract void initEventAndData();
}
