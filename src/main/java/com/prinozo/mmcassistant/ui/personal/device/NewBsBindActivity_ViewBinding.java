/*
 * Wires the views of NewBsBindActivity's layout into its fields and sends clicks on four of those
 * views to its onClick method, then undoes both in unbind. The constructor looks up each view
 * under the given root, stores the activity as target, and keeps the four clickable views in its
 * own fields so unbind can later detach their listeners. The constructor must run before unbind,
 * and unbind may run only once.
 */
package com.prinozo.mmcassistant.ui.personal.device;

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

public class NewBsBindActivity_ViewBinding implements Unbinder {
    private View view7f090162;
    private View view7f09015c;
    private View view7f0902ce;
    private View view7f090644;
    private NewBsBindActivity target;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be
     * set; otherwise the required lookups below find nothing and throw.
     */
    public NewBsBindActivity_ViewBinding(NewBsBindActivity newBsBindActivity) {
        this(newBsBindActivity, newBsBindActivity.getWindow().getDecorView());
    }

    public NewBsBindActivity_ViewBinding(final NewBsBindActivity newBsBindActivity, View view) {
        this.target = newBsBindActivity;
        // ButterKnife's findRequiredViewAsType throws when the id is absent or the view has
        // another type, so the first failing lookup stops binding and leaves later fields null.
        newBsBindActivity.tv_name = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tv_name'", TextView.class);
        newBsBindActivity.ll_main = Utils.findRequiredViewAsType(view, R.id.ll_main, "field 'll_main'", LinearLayout.class);
        newBsBindActivity.csb_status = Utils.findRequiredViewAsType(view, R.id.csb_status, "field 'csb_status'", CommonShapeButton.class);
        newBsBindActivity.tv_success = Utils.findRequiredViewAsType(view, R.id.tv_success, "field 'tv_success'", TextView.class);
        newBsBindActivity.ll_success = Utils.findRequiredViewAsType(view, R.id.ll_success, "field 'll_success'", LinearLayout.class);
        newBsBindActivity.iv_equ = Utils.findRequiredViewAsType(view, R.id.iv_equ, "field 'iv_equ'", ImageView.class);
        // csr_start is both a field and a click target, so it is fetched once as a plain View,
        // cast for the field, and that same View is kept for unbind.
        View findRequiredView = Utils.findRequiredView(view, R.id.csr_start, "field 'csr_start' and method 'onClick'");
        newBsBindActivity.csr_start = Utils.castView(findRequiredView, R.id.csr_start, "field 'csr_start'", CommonShapeRelativeLayout.class);
        this.view7f090162 = findRequiredView;
        // The debouncing listener drops further clicks until the main thread has run the reset it
        // posts after a click, so a quick double tap calls onClick once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                newBsBindActivity.onClick(view2);
            }
        });
        // btn_start has no field in the activity; this reference is the only handle unbind has to
        // remove its listener.
        this.view7f09015c = Utils.findRequiredView(view, R.id.btn_start, "method 'onClick'");
        this.view7f09015c.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                newBsBindActivity.onClick(view2);
            }
        });
        this.view7f0902ce = Utils.findRequiredView(view, R.id.iv_left, "method 'onClick'");
        this.view7f0902ce.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                newBsBindActivity.onClick(view2);
            }
        });
        this.view7f090644 = Utils.findRequiredView(view, R.id.tv_again, "method 'onClick'");
        this.view7f090644.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                newBsBindActivity.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        // target doubles as the bound flag: null means unbind already ran.
        NewBsBindActivity newBsBindActivity = this.target;
        if (newBsBindActivity != null) {
            this.target = null;
            newBsBindActivity.tv_name = null;
            newBsBindActivity.ll_main = null;
            newBsBindActivity.csb_status = null;
            newBsBindActivity.tv_success = null;
            newBsBindActivity.ll_success = null;
            newBsBindActivity.iv_equ = null;
            newBsBindActivity.csr_start = null;
            // The listeners capture the activity, so they are removed as well as the field
            // references; leaving them would keep the activity reachable from the views.
            this.view7f090162.setOnClickListener(null);
            this.view7f090162 = null;
            this.view7f09015c.setOnClickListener(null);
            this.view7f09015c = null;
            this.view7f0902ce.setOnClickListener(null);
            this.view7f0902ce = null;
            this.view7f090644.setOnClickListener(null);
            this.view7f090644 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
