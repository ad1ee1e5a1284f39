/*
 * Shows a list of state strings, one row each, with a check icon visible only on the row whose
 * layout position equals mPos; every other row hides the icon.
 */
package com.prinozo.mmcassistant.ui.home.measure.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prinozo.mmcassistant.R;

import java.util.List;

public class CheckMeasureStateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * With -1 no row position matches, so no row shows the check icon until mPos is set to a real
     * position.
     */
    public int mPos = -1;

    public CheckMeasureStateAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_state, item).
                setGone(R.id.iv_check, mPos != helper.getLayoutPosition());
    }

    private void setPos(int position) {
        mPos = position;
    }

}
