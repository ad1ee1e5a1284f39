/*
 * Attaches a click listener to each of text1, text2 and rlt3 that forwards the tapped view to
 * MyDeviceActivity.onClick, which tells them apart by id. The views are kept in fields only so
 * unbind can detach their listeners and drop the references.
 */
package com.prinozo.mmcassistant.activity.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;

public class MyDeviceActivity_ViewBinding implements Unbinder {
  private MyDeviceActivity target;

  private View text1View;

  private View text2View;

  private View rlt3View;

  public MyDeviceActivity_ViewBinding(MyDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyDeviceActivity_ViewBinding(final MyDeviceActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, naming the onClick method in the message.
    view = Utils.findRequiredView(source, R.id.text1, "method 'onClick'");
    text1View = view;
    // ButterKnife's DebouncingOnClickListener adds its own repeat-tap guard ahead of the
    // FastCheckUtil check inside onClick.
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
    view = Utils.findRequiredView(source, R.id.rlt3, "method 'onClick'");
    rlt3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    text1View.setOnClickListener(null);
    text1View = null;
    text2View.setOnClickListener(null);
    text2View = null;
    rlt3View.setOnClickListener(null);
    rlt3View = null;
  }
}
