/*
 * Finds the four bound views of MessegeListActivity by id, assigns them to its fields, and sets
 * them back to null on unbind.
 */
package com.prinozo.mmcassistant.ui.home.messege;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.TitlebarView;

public class MessegeListActivity_ViewBinding implements Unbinder {
  private MessegeListActivity target;

  @UiThread
  public MessegeListActivity_ViewBinding(MessegeListActivity target) {
    // Without an explicit root view, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessegeListActivity_ViewBinding(MessegeListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view has a different type.
    target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitlebarView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.include_nodata = Utils.findRequiredView(source, R.id.include_nodata, "field 'include_nodata'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MessegeListActivity target = this.target;
    // Unbinding works once. Clearing target first makes a second call throw instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbv = null;
    target.listview = null;
    target.smartRefreshLayout = null;
    target.include_nodata = null;
  }
}
