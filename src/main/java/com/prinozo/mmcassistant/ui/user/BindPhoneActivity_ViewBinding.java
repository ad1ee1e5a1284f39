/*
 * Binds the views of BindPhoneActivity's layout to its fields and routes clicks on four of them to
 * onViewClicked, which receives the clicked View. The constructor sets target, looks up each view
 * under the given root, and for each clickable view keeps its own reference next to the activity
 * field. unbind nulls every activity field, detaches the four listeners and clears target, so a
 * second unbind throws. Views with a field but no listener are looked up with a type check only.
 */
package com.prinozo.mmcassistant.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    private View view7f0902ae;
    private View view7f0902af;
    private View view7f090705;
    private View view7f090136;
    private BindPhoneActivity target;

    /**
     * The decor view is the root, so setContentView must have been called first or the required
     * lookups throw.
     */
    public BindPhoneActivity_ViewBinding(BindPhoneActivity bindPhoneActivity) {
        this(bindPhoneActivity, bindPhoneActivity.getWindow().getDecorView());
    }

    public BindPhoneActivity_ViewBinding(final BindPhoneActivity bindPhoneActivity, View view) {
        this.target = bindPhoneActivity;
        // A missing id or a view of the wrong type throws at once, leaving every field after it
        // unset.
        bindPhoneActivity.tbv = Utils.findRequiredViewAsType(view, R.id.tbv, "field 'tbv'", TitlebarView.class);
        bindPhoneActivity.et0 = Utils.findRequiredViewAsType(view, R.id.et_0, "field 'et0'", EditText.class);
        bindPhoneActivity.tv0 = Utils.findRequiredViewAsType(view, R.id.tv_0, "field 'tv0'", TextView.class);
        bindPhoneActivity.iv = Utils.findRequiredViewAsType(view, R.id.iv, "field 'iv'", ImageView.class);
        bindPhoneActivity.et1 = Utils.findRequiredViewAsType(view, R.id.et_1, "field 'et1'", EditText.class);
        // ivClear is a field and a click target at once, so a single lookup serves the cast field,
        // the kept reference and the listener.
        View findRequiredView = Utils.findRequiredView(view, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
        bindPhoneActivity.ivClear = Utils.castView(findRequiredView, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        this.view7f0902ae = findRequiredView;
        // The debouncing listener ignores clicks that arrive before the main thread has run the
        // reset it posts after the last click, so one tap calls onViewClicked once even on a
        // double tap.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                bindPhoneActivity.onViewClicked(view2);
            }
        });
        // et2 only gets a field, so it has no entry among the kept click views.
        bindPhoneActivity.et2 = Utils.findRequiredViewAsType(view, R.id.et_2, "field 'et2'", EditText.class);
        View findRequiredView2 = Utils.findRequiredView(view, R.id.iv_clear2, "field 'ivClear2' and method 'onViewClicked'");
        bindPhoneActivity.ivClear2 = Utils.castView(findRequiredView2, R.id.iv_clear2, "field 'ivClear2'", ImageView.class);
        this.view7f0902af = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                bindPhoneActivity.onViewClicked(view2);
            }
        });
        // All four click targets share one handler; onViewClicked must tell them apart by the View
        // it receives.
        View findRequiredView3 = Utils.findRequiredView(view, R.id.tv_verification, "field 'tvVerification' and method 'onViewClicked'");
        bindPhoneActivity.tvVerification = Utils.castView(findRequiredView3, R.id.tv_verification, "field 'tvVerification'", TextView.class);
        this.view7f090705 = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                bindPhoneActivity.onViewClicked(view2);
            }
        });
        // csbBang is bound last, so a failure in any earlier lookup leaves it null and its
        // listener unset.
        View findRequiredView4 = Utils.findRequiredView(view, R.id.csb_bang, "field 'csbBang' and method 'onViewClicked'");
        bindPhoneActivity.csbBang = Utils.castView(findRequiredView4, R.id.csb_bang, "field 'csbBang'", CommonShapeButton.class);
        this.view7f090136 = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                bindPhoneActivity.onViewClicked(view2);
            }
        });
    }

    @Override
    public void unbind() {
        // target is null only after an earlier unbind, which is why that case throws instead of
        // returning.
        BindPhoneActivity bindPhoneActivity = this.target;
        if (bindPhoneActivity != null) {
            this.target = null;
            bindPhoneActivity.tbv = null;
            bindPhoneActivity.et0 = null;
            bindPhoneActivity.tv0 = null;
            bindPhoneActivity.iv = null;
            bindPhoneActivity.et1 = null;
            bindPhoneActivity.ivClear = null;
            bindPhoneActivity.et2 = null;
            bindPhoneActivity.ivClear2 = null;
            bindPhoneActivity.tvVerification = null;
            bindPhoneActivity.csbBang = null;
            // The listeners hold the activity, so clearing them along with the kept references
            // lets the views drop their link to it.
            this.view7f0902ae.setOnClickListener(null);
            this.view7f0902ae = null;
            this.view7f0902af.setOnClickListener(null);
            this.view7f0902af = null;
            this.view7f090705.setOnClickListener(null);
            this.view7f090705 = null;
            this.view7f090136.setOnClickListener(null);
            this.view7f090136 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
