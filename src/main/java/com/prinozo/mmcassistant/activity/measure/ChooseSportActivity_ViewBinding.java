/*
 * Connects ChooseSportActivity's two fields and its click handler to the layout views, and
 * releases them again in unbind.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;

/**
 * The ButterKnife binding of ChooseSportActivity: its two input fields, and the submit button to
 * onViewClicked.
 */
public class ChooseSportActivity_ViewBinding implements Unbinder {
    private ChooseSportActivity target;

    private View viewSubmit;

    @UiThread
    public ChooseSportActivity_ViewBinding(ChooseSportActivity target) {
        // Uses the window's decor view as the root searched for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseSportActivity_ViewBinding(final ChooseSportActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing from the layout, naming the field in the
        // message.
        target.etHeight = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'etHeight'", EditText.class);
        target.etWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'etWeight'", EditText.class);
        view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
        // Kept so unbind can detach the listener.
        viewSubmit = view;
        // The debouncing listener drops clicks that follow the last one too quickly, so a double
        // tap submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseSportActivity target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etHeight = null;
        target.etWeight = null;

        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
