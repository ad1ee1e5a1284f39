/*
 * Connects a KnowledgeSearchActivity to the views of its layout and later undoes that link. The
 * constructor looks up each required view by id under the source view, casts it to the field's
 * type and stores it on the activity. Three of these views also get a debounced click listener
 * that forwards to the activity's single onClick method: the clear-history row, ivLeft and
 * ivClean. unbind must run after the constructor, and at most once. It nulls the activity's fields
 * and removes those three listeners.
 */
package com.prinozo.mmcassistant.ui.home.knowledge.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

public class KnowledgeSearchActivity_ViewBinding implements Unbinder {
  /**
   * Activity that the views are written into. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private KnowledgeSearchActivity target;

  /**
   * This field and the next two keep the clickable views, so unbind can still remove their
   * listeners after the target's fields are nulled.
   */
  private View llCleanHistoryView;

  private View ivLeftView;

  private View ivCleanView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public KnowledgeSearchActivity_ViewBinding(KnowledgeSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any id that is not found, or a view of the wrong type, makes the Utils lookup throw. The
   * quoted text names the field in that error.
   */
  public KnowledgeSearchActivity_ViewBinding(final KnowledgeSearchActivity target, View source) {
    this.target = target;

    View view;
    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tagFlowLayout, "field 'tagFlowLayout'", TagFlowLayout.class);
    target.tagFlowLayout_local = Utils.findRequiredViewAsType(source, R.id.tagFlowLayout_local, "field 'tagFlowLayout_local'", TagFlowLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.ll_tag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'll_tag'", LinearLayout.class);
    target.ll_local = Utils.findRequiredViewAsType(source, R.id.ll_local, "field 'll_local'", LinearLayout.class);
    // Looked up as a plain View first, so the same reference can be cast for the field and also
    // kept for listener removal.
    view = Utils.findRequiredView(source, R.id.ll_clean_history, "field 'll_clean_history' and method 'onClick'");
    target.ll_clean_history = Utils.castView(view, R.id.ll_clean_history, "field 'll_clean_history'", LinearLayout.class);
    llCleanHistoryView = view;
    // Debounced, so rapid repeat taps are dropped. All three clickable views call the same
    // target.onClick with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
    // Cast to LinearLayout, so the view with this id must be a LinearLayout or the cast throws.
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", LinearLayout.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clean, "field 'ivClean' and method 'onClick'");
    target.ivClean = Utils.castView(view, R.id.iv_clean, "field 'ivClean'", ImageView.class);
    ivCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cslSearch = Utils.findRequiredViewAsType(source, R.id.csl_search, "field 'cslSearch'", CommonShapeLinearLayout.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.llNot = Utils.findRequiredViewAsType(source, R.id.ll_not, "field 'llNot'", LinearLayout.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared. The rest of the method still has the
    // activity, while any later call sees null and throws.
    KnowledgeSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagFlowLayout = null;
    target.tagFlowLayout_local = null;
    target.et_search = null;
    target.ll_tag = null;
    target.ll_local = null;
    target.ll_clean_history = null;
    target.listview = null;
    target.smartRefreshLayout = null;
    target.ivLeft = null;
    target.ivClean = null;
    target.cslSearch = null;
    target.tv1 = null;
    target.tv2 = null;
    target.llNot = null;
    target.iv1 = null;

    // The stored views still hold listeners that reference the activity. Clearing them here drops
    // those references along with the field references above.
    llCleanHistoryView.setOnClickListener(null);
    llCleanHistoryView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivCleanView.setOnClickListener(null);
    ivCleanView = null;
  }
}
