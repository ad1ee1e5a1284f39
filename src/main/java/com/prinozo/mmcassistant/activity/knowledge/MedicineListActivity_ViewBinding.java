/*
 * Binds the medicine list screen's title bar, list and pull-to-refresh layout into the activity's
 * fields and nulls them on unbind, which may run only once. With one argument the lookups start
 * from the window's decor view, so the content view must be set first. Any missing or mistyped id
 * throws with the field's name.
 */
package com.prinozo.mmcassistant.activity.knowledge;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.TitlebarView;

public class MedicineListActivity_ViewBinding implements Unbinder {
  private MedicineListActivity target;

  public MedicineListActivity_ViewBinding(MedicineListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MedicineListActivity_ViewBinding(MedicineListActivity target, View source) {
    this.target = target;

    target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitlebarView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MedicineListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second call throws.
    this.target = null;

    target.tbv = null;
    target.listview = null;
    target.smartRefreshLayout = null;
  }
}
