/*
 * Binds the title bar, list and refresh layout of FoodListActivity to its fields by id, and sets
 * them to null on unbind.
 */
package com.prinozo.mmcassistant.ui.home.knowledge.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.TitlebarView;

public class FoodListActivity_ViewBinding implements Unbinder {
    private FoodListActivity target;

    public FoodListActivity_ViewBinding(FoodListActivity target) {
        // Searches from the decor view, which covers the activity's whole content.
        this(target, target.getWindow().getDecorView());
    }

    public FoodListActivity_ViewBinding(FoodListActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is of another type.
        target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitlebarView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        FoodListActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the activity's views be released after unbind.
        target.tbv = null;
        target.listview = null;
        target.smartRefreshLayout = null;
    }
}
