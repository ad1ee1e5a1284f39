/*
 * Binds the back image and the five lipid input fields of XuezhiInputActivity, and sends clicks on
 * the submit and tv_paint views to its onViewClicked. Neither clickable view has a field on the
 * activity, so each is kept here only so that unbind can remove its listener. unbind runs once: it
 * nulls the six fields, detaches both listeners, and throws if called again.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;

public class XuezhiInputActivity_ViewBinding implements Unbinder {
  private XuezhiInputActivity target;

  private View view7f0908e3;

  private View view7f090856;

  public XuezhiInputActivity_ViewBinding(XuezhiInputActivity target) {
    // The decor view is searched, so the activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public XuezhiInputActivity_ViewBinding(final XuezhiInputActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required; a missing id or a view of the wrong type throws rather than leaving
    // the field null.
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.imageview_back, "field 'backImageView'", ImageView.class);
    target.etZongdanguchun = Utils.findRequiredViewAsType(source, R.id.et_zongdanguchun, "field 'etZongdanguchun'", EditText.class);
    target.etGanyousanzhi = Utils.findRequiredViewAsType(source, R.id.et_ganyousanzhi, "field 'etGanyousanzhi'", EditText.class);
    target.etDimidudanguchun = Utils.findRequiredViewAsType(source, R.id.et_dimidudanguchun, "field 'etDimidudanguchun'", EditText.class);
    target.etGaomidudanguchun = Utils.findRequiredViewAsType(source, R.id.et_gaomidudanguchun, "field 'etGaomidudanguchun'", EditText.class);
    target.etFeigaomidudanguchun = Utils.findRequiredViewAsType(source, R.id.et_feigaomidudanguchun, "field 'etFeigaomidudanguchun'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    view7f0908e3 = view;
    // Debounced so a quick double tap on submit triggers only one onViewClicked, and so one save
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_paint, "method 'onViewClicked'");
    view7f090856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    XuezhiInputActivity target = this.target;
    // The nulled target marks the binding as cleared and makes a repeated unbind fail early.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImageView = null;
    target.etZongdanguchun = null;
    target.etGanyousanzhi = null;
    target.etDimidudanguchun = null;
    target.etGaomidudanguchun = null;
    target.etFeigaomidudanguchun = null;

    // Listeners capture the activity, so they are removed before the view references are dropped.
    view7f0908e3.setOnClickListener(null);
    view7f0908e3 = null;
    view7f090856.setOnClickListener(null);
    view7f090856 = null;
  }
}
