/*
 * Connects SearchAllFragment's view fields to its inflated layout. The constructor looks up each
 * of the seven views by id and assigns it to the matching field, failing if a view is missing or
 * has the wrong type, and unbind clears all of them later. target holds the fragment between the
 * two calls, so each binding can be unbound once.
 */
package com.prinozo.mmcassistant.ui.home.reserve;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;

public class SearchAllFragment_ViewBinding
        implements Unbinder {
    private SearchAllFragment target;

    public SearchAllFragment_ViewBinding(SearchAllFragment searchAllFragment, View view) {
        this.target = searchAllFragment;
        // The quoted field name is used in the error message if this lookup fails.
        searchAllFragment.listview = Utils.findRequiredViewAsType(view, R.id.listview, "field 'listview'", ListView.class);
        searchAllFragment.listview2 = Utils.findRequiredViewAsType(view, R.id.listview2, "field 'listview2'", ListView.class);
        searchAllFragment.ll_hosp = Utils.findRequiredViewAsType(view, R.id.ll_hosp, "field 'll_hosp'", LinearLayout.class);
        searchAllFragment.ll_doctor = Utils.findRequiredViewAsType(view, R.id.ll_doctor, "field 'll_doctor'", LinearLayout.class);
        searchAllFragment.tv_hosp_more = Utils.findRequiredViewAsType(view, R.id.tv_hosp_more, "field 'tv_hosp_more'", TextView.class);
        searchAllFragment.tv_doctor_more = Utils.findRequiredViewAsType(view, R.id.tv_doctor_more, "field 'tv_doctor_more'", TextView.class);
        searchAllFragment.ll_nodata = Utils.findRequiredViewAsType(view, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SearchAllFragment searchAllFragment = this.target;
        // A second unbind finds target already null and throws, rather than clearing the fields
        // again.
        if (searchAllFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields so that a repeated call reaches the check above.
        this.target = null;
        searchAllFragment.listview = null;
        searchAllFragment.listview2 = null;
        searchAllFragment.ll_hosp = null;
        searchAllFragment.ll_doctor = null;
        searchAllFragment.tv_hosp_more = null;
        searchAllFragment.tv_doctor_more = null;
        searchAllFragment.ll_nodata = null;
    }
}
