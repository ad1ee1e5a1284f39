/*
 * Binds the five view fields of a SportsProblemFragment and routes clicks on csb1, csb2 and tv5 to
 * its onClick method. unbind clears the fields and detaches those three listeners.
 */
package com.prinozo.mmcassistant.ui.housekeeper;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;

public class SportsProblemFragment_ViewBinding implements Unbinder {
  private SportsProblemFragment target;

  /**
   * The clickable views are kept apart from the fragment's fields so that unbind can still reach
   * them to remove their listeners.
   */
  private View csb1View;

  private View csb2View;

  private View tv5View;

  public SportsProblemFragment_ViewBinding(final SportsProblemFragment target, View source) {
    this.target = target;

    View view;
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    // A single required lookup serves both the field and the listener, and the error message names
    // both. DebouncingOnClickListener filters rapid repeat clicks before onClick runs, which adds
    // to the NoDoubleClick check inside onClick.
    view = Utils.findRequiredView(source, R.id.csb_1, "field 'csb1' and method 'onClick'");
    target.csb1 = Utils.castView(view, R.id.csb_1, "field 'csb1'", TextView.class);
    csb1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.csb_2, "field 'csb2' and method 'onClick'");
    target.csb2 = Utils.castView(view, R.id.csb_2, "field 'csb2'", TextView.class);
    csb2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_5, "field 'tv5' and method 'onClick'");
    target.tv5 = Utils.castView(view, R.id.tv_5, "field 'tv5'", TextView.class);
    tv5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // rl2 is bound as a field only, with no click handler.
    target.rl2 = Utils.findRequiredViewAsType(source, R.id.rl_2, "field 'rl2'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SportsProblemFragment target = this.target;
    // A second unbind call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv1 = null;
    target.csb1 = null;
    target.csb2 = null;
    target.tv5 = null;
    target.rl2 = null;

    // Detaching the listeners means the old views can no longer call into the fragment.
    csb1View.setOnClickListener(null);
    csb1View = null;
    csb2View.setOnClickListener(null);
    csb2View = null;
    tv5View.setOnClickListener(null);
    tv5View = null;
  }
}
