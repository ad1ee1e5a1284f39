/*
 * Looks up the fragment's four view fields in the given root view by id. findRequiredViewAsType
 * throws if a view is missing or has the wrong type. unbind nulls those fields.
 */
package com.prinozo.mmcassistant.ui.analysis.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinozo.mmcassistant.R;

public class FormRecordFragment_ViewBinding implements Unbinder {
    private FormRecordFragment target;

    public FormRecordFragment_ViewBinding(FormRecordFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
        target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    }

    @Override
    public void unbind() {
        FormRecordFragment target = this.target;
        // A second unbind call throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, so any later unbind call fails at the
        // check above.
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
        target.text2 = null;
        target.text3 = null;
    }
}
