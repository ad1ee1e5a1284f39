/*
 * Wires NewBpPlusBindActivity's views and clicks. The constructor looks up seven required views
 * under a root view and stores them in the activity's fields. It then attaches debounced listeners
 * to four views, each forwarding to the activity's onClick, and keeps those four views so unbind
 * can detach their listeners. unbind clears the fields and listeners and can succeed only once; a
 * second call throws.
 */
package com.prinozo.mmcassistant.activity.measure.bp;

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

/**
 * NewBpPlusBindActivity的视图绑定
 */
public class NewBpPlusBindActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which is how a repeated unbind is detected.
     */
    private NewBpPlusBindActivity target;

    /**
     * The four clickable views, in the order they are bound below. They are held only so unbind
     * can remove their listeners.
     */
    private View view7f09017b;
    private View view7f090177;
    private View view7f0903d1;
    private View view7f090834;

    public NewBpPlusBindActivity_ViewBinding(NewBpPlusBindActivity target) {
        // The window's decor view serves as the root, so every id is searched across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    public NewBpPlusBindActivity_ViewBinding(final NewBpPlusBindActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type, with the quoted
        // description in the message.
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
        target.csb_status = Utils.findRequiredViewAsType(source, R.id.csb_status, "field 'csb_status'", CommonShapeButton.class);
        target.tv_success = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'tv_success'", TextView.class);
        target.ll_success = Utils.findRequiredViewAsType(source, R.id.ll_success, "field 'll_success'", LinearLayout.class);
        target.iv_equ = Utils.findRequiredViewAsType(source, R.id.iv_equ, "field 'iv_equ'", ImageView.class);

        // This one lookup serves both a field and a click listener, so its description names both
        // for the error message.
        View view = Utils.findRequiredView(source, R.id.csr_start, "field 'csr_start' and method 'onClick'");
        target.csr_start = Utils.castView(view, R.id.csr_start, "field 'csr_start'", CommonShapeRelativeLayout.class);
        view7f09017b = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // This view and the next two get only a listener and no field in the activity.
        view = Utils.findRequiredView(source, R.id.csr_desc, "method 'onClick'");
        view7f090177 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
        view7f0903d1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onClick'");
        view7f090834 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        NewBpPlusBindActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the rest, so any later unbind fails the null check above.
        this.target = null;

        target.tv_name = null;
        target.ll_main = null;
        target.csb_status = null;
        target.tv_success = null;
        target.ll_success = null;
        target.iv_equ = null;
        target.csr_start = null;

        // Removing the listeners drops their reference to the activity, even if the views outlive
        // it.
        view7f09017b.setOnClickListener(null);
        view7f09017b = null;
        view7f090177.setOnClickListener(null);
        view7f090177 = null;
        view7f0903d1.setOnClickListener(null);
        view7f0903d1 = null;
        view7f090834.setOnClickListener(null);
        view7f090834 = null;
    }
}
