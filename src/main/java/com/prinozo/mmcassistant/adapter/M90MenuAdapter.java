/*
 * Binds each menu entry to one row: the name goes to the text view, the image is loaded into the
 * image view with Glide, and the view with id v is shown only on the first row while read is true.
 */
package com.prinozo.mmcassistant.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.MenuBean;

//菜谱item
public class M90MenuAdapter extends BaseQuickAdapter<MenuBean.DataBean, BaseViewHolder> {
    public M90MenuAdapter(int layoutResId) {
        super(layoutResId);
    }
    /**
     * Read only when a row is bound; assigning it does not redraw rows already on screen.
     */
    public boolean read=false;
    @Override
    protected void convert(BaseViewHolder helper, MenuBean.DataBean item) {
        helper.setText(R.id.tv_menu,item.getName());
        // Both branches set visibility because row holders are reused, so a reused row must not
        // keep an earlier state.
        if (read && helper.getLayoutPosition()==0){
            helper.setVisible(R.id.v,true);
        }else{
            helper.setVisible(R.id.v,false);
        }
        Glide.with(getContext()).load(item.getImage()).into(((ImageView) helper.getView(R.id.iv_menu)));
    }
}
