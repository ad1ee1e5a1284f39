/*
 * Connects MapFragment's text, image and container fields to their views, routes taps on three
 * views to MapFragment.click, and undoes all of this on unbind.
 */
package com.prinozo.mmcassistant.ui.housekeeper;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View ivCjView;

  private View ivPhbView;

  private View iv1View;

  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    target.tvJf = Utils.findRequiredViewAsType(source, R.id.tv_jf, "field 'tvJf'", TextView.class);
    View view;
    // findRequiredView throws when the id is missing, naming both the field and the click method
    // in the message.
    view = Utils.findRequiredView(source, R.id.iv_cj, "field 'ivCj' and method 'click'");
    target.ivCj = Utils.castView(view, R.id.iv_cj, "field 'ivCj'", ImageView.class);
    ivCjView = view;
    // DebouncingOnClickListener ignores further taps that arrive before the re-enable it posts has
    // run, so a rapid double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phb, "field 'ivPhb' and method 'click'");
    target.ivPhb = Utils.castView(view, R.id.iv_phb, "field 'ivPhb'", ImageView.class);
    ivPhbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mRelBg = Utils.findRequiredViewAsType(source, R.id.rel_bg, "field 'mRelBg'", RelativeLayout.class);
    target.mImgMap = Utils.findRequiredViewAsType(source, R.id.img_map, "field 'mImgMap'", ImageView.class);
    // iv_1 has no field in the fragment; only its click listener is set.
    view = Utils.findRequiredView(source, R.id.iv_1, "method 'click'");
    iv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MapFragment target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvJf = null;
    target.ivCj = null;
    target.ivPhb = null;
    target.mRelBg = null;
    target.mImgMap = null;

    // Removing the listeners means the views no longer call into the fragment after unbind.
    ivCjView.setOnClickListener(null);
    ivCjView = null;
    ivPhbView.setOnClickListener(null);
    ivPhbView = null;
    iv1View.setOnClickListener(null);
    iv1View = null;
  }
}
