/*
 * Connects SettingActivity to its layout by looking up required views from a root view and
 * assigning the text4 and rcvAgreementList fields. It routes clicks on the eight rows and the
 * button to the activity's onClick through debouncing listeners. The clickable views are kept so
 * that unbind can detach each listener and drop the activity reference, and unbind may run only
 * once.
 */
package com.prinozo.mmcassistant.ui.personal.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value afterwards marks the binding as released.
   */
  private SettingActivity target;

  /**
   * Each of these view fields is held only so unbind can remove its click listener again.
   */
  private View text4View;
  private View text1View;
  private View text2View;
  private View text3View;
  private View text5View;
  private View text6View;
  private View text7View;
  private View btnView;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the activity's
   * whole view tree.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing from the layout, so a
    // removed view fails at bind time instead of surfacing as a later null.
    view = Utils.findRequiredView(source, R.id.text4, "field 'text4' and method 'onClick'");
    target.text4 = Utils.castView(view, R.id.text4, "field 'text4'", TextView.class);
    text4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The agreement list gets a field but no click listener; its item clicks are set through its
    // adapter.
    target.rcvAgreementList = Utils.findRequiredViewAsType(source, R.id.rcv_agreement_list, "field 'rcvAgreementList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.text1, "method 'onClick'");
    text1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text2, "method 'onClick'");
    text2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text3, "method 'onClick'");
    text3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text5, "method 'onClick'");
    text5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text6, "method 'onClick'");
    text6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text7, "method 'onClick'");
    text7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn, "method 'onClick'");
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every reference set in the constructor, so the views no longer call back into the
    // activity and neither side keeps the other.
    target.text4 = null;
    target.rcvAgreementList = null;

    text4View.setOnClickListener(null);
    text4View = null;
    text1View.setOnClickListener(null);
    text1View = null;
    text2View.setOnClickListener(null);
    text2View = null;
    text3View.setOnClickListener(null);
    text3View = null;
    text5View.setOnClickListener(null);
    text5View = null;
    text6View.setOnClickListener(null);
    text6View = null;
    text7View.setOnClickListener(null);
    text7View = null;
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
