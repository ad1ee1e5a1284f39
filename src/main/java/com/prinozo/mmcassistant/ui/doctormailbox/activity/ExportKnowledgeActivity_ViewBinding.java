/*
 * Connects the activity's three view fields to views found under a root view and passes touches on
 * the list to the activity's onTouch. unbind clears the fields and the touch listener, and a
 * second unbind call throws IllegalStateException.
 */
package com.prinozo.mmcassistant.ui.doctormailbox.activity;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.view.ConversationInputPanel;
import com.prinozo.mmcassistant.util.view.InputAwareLayout;

public class ExportKnowledgeActivity_ViewBinding implements Unbinder {
  private ExportKnowledgeActivity target;

  private View recyclerViewView;

  public ExportKnowledgeActivity_ViewBinding(ExportKnowledgeActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ExportKnowledgeActivity_ViewBinding(final ExportKnowledgeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.recyclerView, "field 'recyclerView' and method 'onTouch'");
    target.recyclerView = Utils.castView(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Kept so unbind can detach the touch listener after the target's field is cleared.
    recyclerViewView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    target.rootLinearLayout = Utils.findRequiredViewAsType(source, R.id.rootLinearLayout, "field 'rootLinearLayout'", InputAwareLayout.class);
    target.inputPanel = Utils.findRequiredViewAsType(source, R.id.inputPanel, "field 'inputPanel'", ConversationInputPanel.class);
  }

  @Override
  public void unbind() {
    ExportKnowledgeActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rootLinearLayout = null;
    target.inputPanel = null;

    // Removes the listener, which holds a reference to the activity.
    recyclerViewView.setOnTouchListener(null);
    recyclerViewView = null;
  }
}
