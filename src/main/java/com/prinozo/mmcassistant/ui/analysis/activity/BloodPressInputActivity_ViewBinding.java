/*
 * Binds BloodPressInputActivity's annotated fields to views and routes clicks on three views to
 * onViewClicked. The constructor looks up each id in the source view and assigns the matching
 * field. For the three clickable views it also keeps the view and installs a debouncing listener.
 * unbind later nulls every field and removes those listeners, and a second unbind throws.
 */
package com.prinozo.mmcassistant.ui.analysis.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

public class BloodPressInputActivity_ViewBinding implements Unbinder {
  private BloodPressInputActivity target;

  /**
   * The three clickable views are kept only so that unbind can detach their listeners.
   */
  private View viewTvTime1;

  private View viewCsbLogin;

  private View viewLlDei;

  public BloodPressInputActivity_ViewBinding(BloodPressInputActivity target) {
    // Without an explicit source, views are looked up from the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BloodPressInputActivity_ViewBinding(final BloodPressInputActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type, so a layout lacking any of these ids fails at bind time.
    target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitlebarView.class);
    target.et1 = Utils.findRequiredViewAsType(source, R.id.et_1, "field 'et1'", EditText.class);
    target.tvMeasurementtime = Utils.findRequiredViewAsType(source, R.id.tv_measurementtime, "field 'tvMeasurementtime'", TextView.class);
    target.gvStatu2 = Utils.findRequiredViewAsType(source, R.id.gv_statu2, "field 'gvStatu2'", GridView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // Each clickable view is fetched once as a plain View, so the same object is cast into the
    // field and then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_time1, "field 'tvTime1' and method 'onViewClicked'");
    target.tvTime1 = Utils.castView(view, R.id.tv_time1, "field 'tvTime1'", TextView.class);
    viewTvTime1 = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap yields one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDeives = Utils.findRequiredViewAsType(source, R.id.tv_deives, "field 'tvDeives'", TextView.class);
    view = Utils.findRequiredView(source, R.id.csb_login, "field 'csbLogin' and method 'onViewClicked'");
    target.csbLogin = Utils.castView(view, R.id.csb_login, "field 'csbLogin'", CommonShapeButton.class);
    viewCsbLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etRea = Utils.findRequiredViewAsType(source, R.id.et_rea, "field 'etRea'", EditText.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll1'", LinearLayout.class);
    target.et2 = Utils.findRequiredViewAsType(source, R.id.et_2, "field 'et2'", EditText.class);
    target.et3 = Utils.findRequiredViewAsType(source, R.id.et_3, "field 'et3'", EditText.class);
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_dei, "field 'llDei' and method 'onViewClicked'");
    target.llDei = Utils.castView(view, R.id.ll_dei, "field 'llDei'", LinearLayout.class);
    viewLlDei = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ivAd'", ImageView.class);
  }

  @Override
  public void unbind() {
    BloodPressInputActivity target = this.target;
    // Clearing target before the fields makes any repeated unbind fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbv = null;
    target.et1 = null;
    target.tvMeasurementtime = null;
    target.gvStatu2 = null;
    target.recycler = null;
    target.tvTime1 = null;
    target.tvDeives = null;
    target.csbLogin = null;
    target.etRea = null;
    target.ll1 = null;
    target.et2 = null;
    target.et3 = null;
    target.llHeader = null;
    target.llDei = null;
    target.ivAd = null;

    // Removing the listeners drops their hold on the activity, since each anonymous listener
    // captures target.
    viewTvTime1.setOnClickListener(null);
    viewTvTime1 = null;
    viewCsbLogin.setOnClickListener(null);
    viewCsbLogin = null;
    viewLlDei.setOnClickListener(null);
    viewLlDei = null;
  }
}
