/*
 * Connects NewBreatheBindActivity to its layout: the constructor finds each required view, stores
 * six of them in the activity's fields, and gives four clickable views a debouncing listener that
 * forwards to onClick. unbind reverses this once, nulling the fields and detaching the listeners.
 */
package com.prinozo.mmcassistant.activity.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.CommonShapeRelativeLayout;

public class NewBreatheBindActivity_ViewBinding implements Unbinder {
    private NewBreatheBindActivity target;

    /**
     * Kept only so unbind can detach the listeners; csr_desc, iv_left and tv_feedback have no
     * activity field.
     */
    private View csrStartView;
    private View csrDescView;
    private View ivLeftView;
    private View tvFeedbackView;

    /**
     * Uses the decor view as root, so lookups search the whole activity window.
     */
    public NewBreatheBindActivity_ViewBinding(NewBreatheBindActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewBreatheBindActivity_ViewBinding(final NewBreatheBindActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted text names the field in that message.
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
        target.csb_status = Utils.findRequiredViewAsType(source, R.id.csb_status, "field 'csb_status'", CommonShapeButton.class);
        target.tv_success = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'tv_success'", TextView.class);
        target.ll_success = Utils.findRequiredViewAsType(source, R.id.ll_success, "field 'll_success'", LinearLayout.class);
        target.iv_equ = Utils.findRequiredViewAsType(source, R.id.iv_equ, "field 'iv_equ'", ImageView.class);
        View view;
        // csr_start is both a field and a click target, so it is found as a plain View and cast
        // separately.
        view = Utils.findRequiredView(source, R.id.csr_start, "field 'csr_start' and method 'onClick'");
        target.csr_start = Utils.castView(view, R.id.csr_start, "field 'csr_start'", CommonShapeRelativeLayout.class);
        csrStartView = view;
        // DebouncingOnClickListener ignores further clicks until the next main-thread frame, so a
        // double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.csr_desc, "method 'onClick'");
        csrDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
        ivLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onClick'");
        tvFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        NewBreatheBindActivity target = this.target;
        // target doubles as the bound flag: a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_name = null;
        target.ll_main = null;
        target.csb_status = null;
        target.tv_success = null;
        target.ll_success = null;
        target.iv_equ = null;
        target.csr_start = null;

        // Clearing the listeners stops the views from holding references to the activity.
        csrStartView.setOnClickListener(null);
        csrStartView = null;
        csrDescView.setOnClickListener(null);
        csrDescView = null;
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
        tvFeedbackView.setOnClickListener(null);
        tvFeedbackView = null;
    }
}
