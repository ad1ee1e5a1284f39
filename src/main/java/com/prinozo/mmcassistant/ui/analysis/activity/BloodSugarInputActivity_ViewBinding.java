/*
 * Connects the views of a BloodSugarInputActivity layout to sixteen fields on the activity and
 * sends clicks on five of them to its onViewClicked method; unbind undoes all of it. The
 * constructor looks each view up by resource ID under a source view, casts it to the field's type
 * and stores it on the target. The five clickable views are also kept in this object's own fields
 * so their listeners can still be removed after the target's fields are cleared. Construction must
 * come first, and unbind may run only once.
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
import com.zjun.widget.RuleView;

public class BloodSugarInputActivity_ViewBinding implements Unbinder {
  private BloodSugarInputActivity target;

  /**
   * ivOneView, ivTwoView, tvTime1View, csbLoginView and llDeiView hold the clickable views only so
   * that unbind can detach their listeners.
   */
  private View ivOneView;

  private View ivTwoView;

  private View tvTime1View;

  private View csbLoginView;

  private View llDeiView;

  /**
   * Searches from the window's decor view, so the activity's content must already be set, or the
   * first required lookup fails.
   */
  public BloodSugarInputActivity_ViewBinding(BloodSugarInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BloodSugarInputActivity_ViewBinding(final BloodSugarInputActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the ID is absent or the view has
    // another type, and uses the quoted description in the message, so a layout edit that drops or
    // retypes an ID fails here at bind time.
    target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitlebarView.class);
    // Clickable views are fetched untyped first so the same View can be cast into the field and
    // also keep the listener.
    view = Utils.findRequiredView(source, R.id.iv_1, "field 'iv1' and method 'onViewClicked'");
    target.iv1 = Utils.castView(view, R.id.iv_1, "field 'iv1'", ImageView.class);
    ivOneView = view;
    // DebouncingOnClickListener ignores clicks until its re-enable post has run on the main
    // thread, so a fast double tap, even on two different bound views, reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views share one handler, and the activity tells them apart by the
        // view passed in.
        target.onViewClicked(p0);
      }
    });
    target.et1 = Utils.findRequiredViewAsType(source, R.id.et_1, "field 'et1'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_2, "field 'iv2' and method 'onViewClicked'");
    target.iv2 = Utils.castView(view, R.id.iv_2, "field 'iv2'", ImageView.class);
    ivTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvApp = Utils.findRequiredViewAsType(source, R.id.rv_app, "field 'rvApp'", RuleView.class);
    target.tvMeasurementtime = Utils.findRequiredViewAsType(source, R.id.tv_measurementtime, "field 'tvMeasurementtime'", TextView.class);
    target.gvStatu = Utils.findRequiredViewAsType(source, R.id.gv_statu, "field 'gvStatu'", GridView.class);
    target.gvStatu2 = Utils.findRequiredViewAsType(source, R.id.gv_statu2, "field 'gvStatu2'", GridView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_time1, "field 'tvTime1' and method 'onViewClicked'");
    target.tvTime1 = Utils.castView(view, R.id.tv_time1, "field 'tvTime1'", TextView.class);
    tvTime1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDeives = Utils.findRequiredViewAsType(source, R.id.tv_deives, "field 'tvDeives'", TextView.class);
    view = Utils.findRequiredView(source, R.id.csb_login, "field 'csbLogin' and method 'onViewClicked'");
    target.csbLogin = Utils.castView(view, R.id.csb_login, "field 'csbLogin'", CommonShapeButton.class);
    csbLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etRea = Utils.findRequiredViewAsType(source, R.id.et_rea, "field 'etRea'", EditText.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll1'", LinearLayout.class);
    target.ivAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_dei, "field 'llDei' and method 'onViewClicked'");
    target.llDei = Utils.castView(view, R.id.ll_dei, "field 'llDei'", LinearLayout.class);
    llDeiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BloodSugarInputActivity target = this.target;
    // The target is cleared right after this check, so a second unbind call always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views of this layout.
    target.tbv = null;
    target.iv1 = null;
    target.et1 = null;
    target.iv2 = null;
    target.rvApp = null;
    target.tvMeasurementtime = null;
    target.gvStatu = null;
    target.gvStatu2 = null;
    target.recycler = null;
    target.tvTime1 = null;
    target.tvDeives = null;
    target.csbLogin = null;
    target.etRea = null;
    target.ll1 = null;
    target.ivAd = null;
    target.llDei = null;

    // The listeners are removed through the views kept here, because the target's fields were just
    // nulled and each anonymous listener still holds the activity.
    ivOneView.setOnClickListener(null);
    ivOneView = null;
    ivTwoView.setOnClickListener(null);
    ivTwoView = null;
    tvTime1View.setOnClickListener(null);
    tvTime1View = null;
    csbLoginView.setOnClickListener(null);
    csbLoginView = null;
    llDeiView.setOnClickListener(null);
    llDeiView = null;
  }
}
