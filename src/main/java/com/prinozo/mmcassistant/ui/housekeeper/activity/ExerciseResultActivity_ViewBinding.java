/*
 * Connects ExerciseResultActivity's four view fields to views looked up by id under a root view,
 * and clears them again on unbind.
 */
package com.prinozo.mmcassistant.ui.housekeeper.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

public class ExerciseResultActivity_ViewBinding implements Unbinder {
  private ExerciseResultActivity target;

  public ExerciseResultActivity_ViewBinding(ExerciseResultActivity target) {
    // Uses the window's decor view as the lookup root, so it only works after the activity has
    // called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ExerciseResultActivity_ViewBinding(ExerciseResultActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitlebarView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.csb1 = Utils.findRequiredViewAsType(source, R.id.csb_1, "field 'csb1'", CommonShapeButton.class);
    target.csb2 = Utils.findRequiredViewAsType(source, R.id.csb_2, "field 'csb2'", CommonShapeButton.class);
  }

  @Override
  public void unbind() {
    ExerciseResultActivity target = this.target;
    // Unbinding works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbv = null;
    target.tv1 = null;
    target.csb1 = null;
    target.csb2 = null;
  }
}
