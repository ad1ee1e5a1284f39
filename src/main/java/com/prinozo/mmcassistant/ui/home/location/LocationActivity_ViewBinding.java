/*
 * Binds the two list views of LocationActivity by id from a view tree, failing through Utils if
 * either is missing, and clears both fields on unbind.
 */
package com.prinozo.mmcassistant.ui.home.location;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;

public class LocationActivity_ViewBinding implements Unbinder {
    private LocationActivity target;

    /**
     * Searches from the activity window's decor view.
     */
    public LocationActivity_ViewBinding(LocationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LocationActivity_ViewBinding(LocationActivity target, View source) {
        this.target = target;

        target.listview1 = Utils.findRequiredViewAsType(source, R.id.listview1, "field 'listview1'", ListView.class);
        target.listview2 = Utils.findRequiredViewAsType(source, R.id.listview2, "field 'listview2'", ListView.class);
    }

    @Override
    public void unbind() {
        LocationActivity target = this.target;
        // Because target is nulled on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listview1 = null;
        target.listview2 = null;
    }
}
