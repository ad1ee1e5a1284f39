/*
 * Connects SearchDoctorFragment's list, refresh layout and no-data view fields to its inflated
 * layout by id, failing on a missing or mistyped view; unbind clears them again. target holds the
 * fragment between the constructor and unbind, so each binding can be unbound once.
 */
package com.prinozo.mmcassistant.ui.home.reserve;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinozo.mmcassistant.R;

public class SearchDoctorFragment_ViewBinding
        implements Unbinder {
    private SearchDoctorFragment target;

    public SearchDoctorFragment_ViewBinding(SearchDoctorFragment searchDoctorFragment, View view) {
        this.target = searchDoctorFragment;
        searchDoctorFragment.listview = Utils.findRequiredViewAsType(view, R.id.listview, "field 'listview'", ListView.class);
        searchDoctorFragment.smartRefreshLayout = Utils.findRequiredViewAsType(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        searchDoctorFragment.ll_nodata = Utils.findRequiredViewAsType(view, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SearchDoctorFragment searchDoctorFragment = this.target;
        // A repeated unbind finds target already null and throws IllegalStateException.
        if (searchDoctorFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        searchDoctorFragment.listview = null;
        searchDoctorFragment.smartRefreshLayout = null;
        searchDoctorFragment.ll_nodata = null;
    }
}
