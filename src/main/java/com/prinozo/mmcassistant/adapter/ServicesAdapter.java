/*
 * Lists redeem-code purchases, each row showing the type name, the code and the purchase time,
 * with a per-row check mark. The checked state lives in the public sparseBooleanArray, keyed by
 * layout position. convert reads it to pick the check icon and to dim the row background.
 */
package com.prinozo.mmcassistant.adapter;

import android.util.SparseBooleanArray;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.RemeemListInfo;

import java.util.List;

public class ServicesAdapter extends BaseQuickAdapter<RemeemListInfo.DataBeanX.DataBean, BaseViewHolder> {

    public SparseBooleanArray sparseBooleanArray;

    public ServicesAdapter(int layoutResId, @Nullable List<RemeemListInfo.DataBeanX.DataBean> data) {
        super(layoutResId, data);
        // Every initial position starts unchecked, and null data gives an empty array. Positions
        // missing from the array also read as false from SparseBooleanArray.get.
        sparseBooleanArray = new SparseBooleanArray(data != null ? data.size() : 0);
        for (int i = 0; data != null && i < data.size(); i++) {
            sparseBooleanArray.append(i, false);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, RemeemListInfo.DataBeanX.DataBean item) {
        helper.setText(R.id.tv_vip_date, item.getRedeem_type_name())
                .setText(R.id.tv_change_code, "兑换码:  " + item.getRedeem_code())
                .setText(R.id.tv_buy_time, "购买时间:  " + item.getOrder_created());
        helper.setImageResource(R.id.iv_check,sparseBooleanArray.get(helper.getLayoutPosition()) ? R.mipmap.bg_orange_check:R.mipmap.bg_orange_uncheck);
        ConstraintLayout clBg = helper.getView(R.id.cl_bg);
        // mutate() keeps this alpha change from reaching other views that share the same drawable
        // state. Checked rows are drawn at 99 of 255 opacity, about 39%, and unchecked rows fully
        // opaque.
        clBg.getBackground().mutate().setAlpha(sparseBooleanArray.get(helper.getLayoutPosition()) ?  99 : 255 );
    }
}
