/*
 * Connects NewHospitalFragment to its inflated layout. The constructor looks up each required view
 * by id, stores it in the matching fragment field and, for the five clickable ids, installs a
 * debouncing listener that forwards to onViewClicked. References to those clickable views are kept
 * here so unbind() can remove their listeners after it clears the fragment's fields.
 */
package com.prinozo.mmcassistant.ui.analysis.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dueeeke.videoplayer.player.VideoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinozo.mmcassistant.R;

public class NewHospitalFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind(), which is how a second unbind is detected.
   */
  private NewHospitalFragment target;

  /**
   * Kept only so unbind() can detach its click listener; the same holds for the four fields below.
   */
  private View tv11View;

  private View tv0View;

  private View tvMmcView;

  private View cvYyhzView;

  private View cvJkView;

  /**
   * Each required lookup fails with an exception naming the field if the view is missing or of the
   * wrong type, so the layout must contain every id used here.
   */
  @UiThread
  public NewHospitalFragment_ViewBinding(final NewHospitalFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, so each listener must be attached before the variable is
    // reassigned.
    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_11, "field 'tv11' and method 'onViewClicked'");
    target.tv11 = Utils.castView(view, R.id.tv_11, "field 'tv11'", TextView.class);
    tv11View = view;
    // Repeat taps in quick succession are ignored; the first reaches onViewClicked with the tapped
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_0, "field 'tv0' and method 'onViewClicked'");
    target.tv0 = Utils.castView(view, R.id.tv_0, "field 'tv0'", TextView.class);
    tv0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivRen = Utils.findRequiredViewAsType(source, R.id.iv_ren, "field 'ivRen'", ImageView.class);
    target.ivG = Utils.findRequiredViewAsType(source, R.id.iv_g, "field 'ivG'", ImageView.class);
    target.tvTe = Utils.findRequiredViewAsType(source, R.id.tv_te, "field 'tvTe'", TextView.class);
    target.tvPh = Utils.findRequiredViewAsType(source, R.id.tv_ph, "field 'tvPh'", TextView.class);
    target.llGx = Utils.findRequiredViewAsType(source, R.id.ll_gx, "field 'llGx'", LinearLayout.class);
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.tv_mmc, "field 'tvMmc' and method 'onViewClicked'");
    target.tvMmc = Utils.castView(view, R.id.tv_mmc, "field 'tvMmc'", TextView.class);
    tvMmcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cvSp = Utils.findRequiredViewAsType(source, R.id.cv_sp, "field 'cvSp'", CardView.class);
    view = Utils.findRequiredView(source, R.id.cv_yyhz, "field 'cvYyhz' and method 'onViewClicked'");
    target.cvYyhz = Utils.castView(view, R.id.cv_yyhz, "field 'cvYyhz'", CardView.class);
    cvYyhzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llLc = Utils.findRequiredViewAsType(source, R.id.ll_lc, "field 'llLc'", LinearLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // cv_jk is looked up for its click only, with no fragment field assigned.
    view = Utils.findRequiredView(source, R.id.cv_jk, "method 'onViewClicked'");
    cvJkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * After the first call, target is null and a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewHospitalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.tv11 = null;
    target.tv1 = null;
    target.tv0 = null;
    target.ivRen = null;
    target.ivG = null;
    target.tvTe = null;
    target.tvPh = null;
    target.llGx = null;
    target.player = null;
    target.tvMmc = null;
    target.cvSp = null;
    target.cvYyhz = null;
    target.llLc = null;
    target.smartRefreshLayout = null;

    // The stored views may outlive the fragment's references, so their listeners are cleared to
    // drop their hold on the fragment.
    tv11View.setOnClickListener(null);
    tv11View = null;
    tv0View.setOnClickListener(null);
    tv0View = null;
    tvMmcView.setOnClickListener(null);
    tvMmcView = null;
    cvYyhzView.setOnClickListener(null);
    cvYyhzView = null;
    cvJkView.setOnClickListener(null);
    cvJkView = null;
  }
}
