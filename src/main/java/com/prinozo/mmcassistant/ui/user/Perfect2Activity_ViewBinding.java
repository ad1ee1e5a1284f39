/*
 * Connects Perfect2Activity's layout to its fields and its click handler. Each of the five ids is
 * looked up in the source view, cast, stored in the matching activity field, and given a listener
 * that forwards to onViewClicked. The views are also kept here so unbind can detach their
 * listeners and drop the references. The lookups need the content view to be in place first, and
 * unbind may run only once.
 */
package com.prinozo.mmcassistant.ui.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;

public class Perfect2Activity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value marks the bindings as already released.
     */
    private Perfect2Activity target;

    /**
     * These view fields exist only so unbind can remove each listener; the typed references live
     * in the activity fields.
     */
    private View tv0ClickView;
    private View tvNanClickView;
    private View tvNvClickView;
    private View tvTimeClickView;
    private View csbJxClickView;

    public Perfect2Activity_ViewBinding(Perfect2Activity target) {
        // Uses the window's decor view as the root, so each id is searched across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    public Perfect2Activity_ViewBinding(final Perfect2Activity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error naming the field and method if the id is missing
        // from the layout, and castView fails if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_0, "field 'tv0' and method 'onViewClicked'");
        target.tv0 = Utils.castView(view, R.id.tv_0, "field 'tv0'", TextView.class);
        tv0ClickView = view;
        // DebouncingOnClickListener ignores further clicks until the next frame, so a quick double
        // tap on csb_jx cannot start two PUT requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_nan, "field 'tvNan' and method 'onViewClicked'");
        target.tvNan = Utils.castView(view, R.id.tv_nan, "field 'tvNan'", TextView.class);
        tvNanClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_nv, "field 'tvNv' and method 'onViewClicked'");
        target.tvNv = Utils.castView(view, R.id.tv_nv, "field 'tvNv'", TextView.class);
        tvNvClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
        target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
        tvTimeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.csb_jx, "field 'csbJx' and method 'onViewClicked'");
        // csb_jx is cast to CommonShapeButton, not TextView, to match the csbJx field type.
        target.csbJx = Utils.castView(view, R.id.csb_jx, "field 'csbJx'", CommonShapeButton.class);
        csbJxClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        Perfect2Activity target = this.target;
        // A second unbind throws here instead of reaching the click views below, which the first
        // call already set to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else so that the check above fails on any later call.
        this.target = null;

        target.tv0 = null;
        target.tvNan = null;
        target.tvNv = null;
        target.tvTime = null;
        target.csbJx = null;

        // Removing the listeners means the views no longer hold references back to the activity
        // through target.
        tv0ClickView.setOnClickListener(null);
        tv0ClickView = null;
        tvNanClickView.setOnClickListener(null);
        tvNanClickView = null;
        tvNvClickView.setOnClickListener(null);
        tvNvClickView = null;
        tvTimeClickView.setOnClickListener(null);
        tvTimeClickView = null;
        csbJxClickView.setOnClickListener(null);
        csbJxClickView = null;
    }
}
