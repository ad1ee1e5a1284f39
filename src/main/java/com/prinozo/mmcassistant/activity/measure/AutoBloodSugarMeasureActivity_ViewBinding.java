/*
 * Connects the views of AutoBloodSugarMeasureActivity's layout to its fields and later disconnects
 * them. The constructor looks up each view by id and assigns it straight onto the activity's
 * fields, so those fields must be reachable from this package. unbind sets every bound field back
 * to null and may run only once per binding.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;

public class AutoBloodSugarMeasureActivity_ViewBinding implements Unbinder {
    private AutoBloodSugarMeasureActivity target;

    @UiThread
    public AutoBloodSugarMeasureActivity_ViewBinding(AutoBloodSugarMeasureActivity target) {
        // The window's decor view is the search root, so the activity's content view must already
        // be set when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AutoBloodSugarMeasureActivity_ViewBinding(AutoBloodSugarMeasureActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view is not of the given
        // class, and the quoted text names the field in that error. Some ids differ from their
        // field names, for example gotoManual is bound to tv_auto_measure and hintTextView to
        // tv_hint, so a layout change must follow the id, not the field.
        target.csr_tip = Utils.findRequiredViewAsType(source, R.id.csr_tip, "field 'csr_tip'", TextView.class);
        target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
        target.backImageView = Utils.findRequiredViewAsType(source, R.id.imageview_back, "field 'backImageView'", ImageView.class);
        target.gotoManual = Utils.findRequiredViewAsType(source, R.id.tv_auto_measure, "field 'gotoManual'", TextView.class);
        target.recyclerViewTab = Utils.findRequiredViewAsType(source, R.id.recyclerview_tab, "field 'recyclerViewTab'", RecyclerView.class);
        target.loadingDataViewGroup = Utils.findRequiredViewAsType(source, R.id.viewgroup_loading_data, "field 'loadingDataViewGroup'", ViewGroup.class);
        target.ll_isense = Utils.findRequiredViewAsType(source, R.id.ll_isense, "field 'll_isense'", LinearLayout.class);
        target.iv_gif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'iv_gif'", ImageView.class);
        target.iv_other = Utils.findRequiredViewAsType(source, R.id.iv_other, "field 'iv_other'", ImageView.class);
        target.resultViewGroup = Utils.findRequiredViewAsType(source, R.id.viewgroup_result, "field 'resultViewGroup'", ViewGroup.class);
        target.valueTextView = Utils.findRequiredViewAsType(source, R.id.textview_value, "field 'valueTextView'", TextView.class);
        target.hintTextView = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'hintTextView'", TextView.class);
        target.submitTextView = Utils.findRequiredViewAsType(source, R.id.textview_submit, "field 'submitTextView'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    }

    @Override
    public void unbind() {
        AutoBloodSugarMeasureActivity target = this.target;
        // A second unbind finds target already null and throws; target is cleared before the
        // fields so that any later call hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.csr_tip = null;
        target.ll_main = null;
        target.backImageView = null;
        target.gotoManual = null;
        target.recyclerViewTab = null;
        target.loadingDataViewGroup = null;
        target.ll_isense = null;
        target.iv_gif = null;
        target.iv_other = null;
        target.resultViewGroup = null;
        target.valueTextView = null;
        target.hintTextView = null;
        target.submitTextView = null;
        target.tvTime = null;
    }
}
