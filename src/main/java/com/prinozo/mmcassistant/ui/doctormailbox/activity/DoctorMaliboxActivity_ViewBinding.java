/*
 * Fills DoctorMaliboxActivity's vp, tl and tbv fields by looking up their ids under a root view
 * and checking each view's type, and clears them in unbind. Lookups fail on a missing id, naming
 * the field.
 */
package com.prinozo.mmcassistant.ui.doctormailbox.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.TitlebarView;

public class DoctorMaliboxActivity_ViewBinding implements Unbinder {
  private DoctorMaliboxActivity target;

  @UiThread
  public DoctorMaliboxActivity_ViewBinding(DoctorMaliboxActivity target) {
    // With no root given, the activity's window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorMaliboxActivity_ViewBinding(DoctorMaliboxActivity target, View source) {
    this.target = target;

    target.vp = Utils.findRequiredViewAsType(source, R.id.vp3, "field 'vp'", ViewPager.class);
    target.tl = Utils.findRequiredViewAsType(source, R.id.tl_3, "field 'tl'", SlidingTabLayout.class);
    target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitlebarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorMaliboxActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.tl = null;
    target.tbv = null;
  }
}
