/*
 * Connects Perfect3Activity's layout to its fields and its click handler. Four ids are looked up,
 * cast and stored in activity fields, and ll_1 is looked up only to receive a click listener. Each
 * listener forwards to onViewClicked, which branches on the view id. The views are kept here so
 * unbind can detach their listeners. unbind clears the four activity fields; ll_1 has no activity
 * field to clear.
 */
package com.prinozo.mmcassistant.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;

public class Perfect3Activity_ViewBinding implements Unbinder {
    private Perfect3Activity target;

    private View tv0ClickView;
    private View et1ClickView;
    private View et2ClickView;
    private View csbKqClickView;
    /**
     * The only reference to ll_1, since the activity has no field for it.
     */
    private View llClickView;

    public Perfect3Activity_ViewBinding(Perfect3Activity target) {
        // Uses the window's decor view as the root, so the layout must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    public Perfect3Activity_ViewBinding(final Perfect3Activity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_0, "field 'tv0' and method 'onViewClicked'");
        target.tv0 = Utils.castView(view, R.id.tv_0, "field 'tv0'", TextView.class);
        tv0ClickView = view;
        // DebouncingOnClickListener ignores further clicks until the next frame, so a double tap
        // on csb_kq cannot send two PUT requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // et_1 and et_2 get click listeners as well as fields, so taps on the inputs also reach
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.et_1, "field 'et1' and method 'onViewClicked'");
        // castView fails if the view is not an EditText, so et1.getText() in the activity always
        // works on an EditText.
        target.et1 = Utils.castView(view, R.id.et_1, "field 'et1'", EditText.class);
        et1ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_2, "field 'et2' and method 'onViewClicked'");
        target.et2 = Utils.castView(view, R.id.et_2, "field 'et2'", EditText.class);
        et2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.csb_kq, "field 'csbKq' and method 'onViewClicked'");
        target.csbKq = Utils.castView(view, R.id.csb_kq, "field 'csbKq'", CommonShapeButton.class);
        csbKqClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The description names only the method, so an error for a missing ll_1 mentions
        // onViewClicked alone.
        view = Utils.findRequiredView(source, R.id.ll_1, "method 'onViewClicked'");
        llClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        Perfect3Activity target = this.target;
        // A second unbind throws here instead of reaching the click views, which the first call
        // already set to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv0 = null;
        target.et1 = null;
        target.et2 = null;
        target.csbKq = null;

        tv0ClickView.setOnClickListener(null);
        tv0ClickView = null;
        et1ClickView.setOnClickListener(null);
        et1ClickView = null;
        et2ClickView.setOnClickListener(null);
        et2ClickView = null;
        csbKqClickView.setOnClickListener(null);
        csbKqClickView = null;
        // ll_1's listener is removed here too, even though no activity field needs clearing for
        // it.
        llClickView.setOnClickListener(null);
        llClickView = null;
    }
}
