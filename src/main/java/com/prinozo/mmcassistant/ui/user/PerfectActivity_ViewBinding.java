/*
 * Connects PerfectActivity's tv_0 and csb_reg to its fields and routes both clicks to
 * onViewClicked through debouncing listeners. The views are kept so unbind can remove their
 * listeners. unbind runs once and throws if called again.
 */
package com.prinozo.mmcassistant.ui.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;

public class PerfectActivity_ViewBinding implements Unbinder {
    private PerfectActivity target;

    private View tv0ClickView;
    private View csbRegClickView;

    public PerfectActivity_ViewBinding(PerfectActivity target) {
        // Uses the window's decor view as the root, so both ids are searched across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    public PerfectActivity_ViewBinding(final PerfectActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_0, "field 'tv0' and method 'onViewClicked'");
        target.tv0 = Utils.castView(view, R.id.tv_0, "field 'tv0'", TextView.class);
        tv0ClickView = view;
        // DebouncingOnClickListener drops further clicks until the next frame, so a double tap on
        // csb_reg cannot open Perfect2Activity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.csb_reg, "field 'csbReg' and method 'onViewClicked'");
        // castView fails if the view is not a CommonShapeButton, which keeps the csbReg field type
        // correct.
        target.csbReg = Utils.castView(view, R.id.csb_reg, "field 'csbReg'", CommonShapeButton.class);
        csbRegClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PerfectActivity target = this.target;
        // A second unbind throws here instead of reaching the click views, which the first call
        // already set to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv0 = null;
        target.csbReg = null;

        // Removing the listeners means the views no longer reach the activity through target.
        tv0ClickView.setOnClickListener(null);
        tv0ClickView = null;
        csbRegClickView.setOnClickListener(null);
        csbRegClickView = null;
    }
}
