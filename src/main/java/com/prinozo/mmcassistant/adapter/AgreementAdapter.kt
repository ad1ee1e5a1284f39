/*
 * Binds each agreement entry to a checkbox row, showing its title in book-title brackets and its
 * checked state from the model.
 */
package com.prinozo.mmcassistant.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinozo.mmcassistant.R
import com.prinozo.mmcassistant.model.AgreementListInfo

class AgreementAdapter :
        BaseQuickAdapter<AgreementListInfo.AgreementInfo, BaseViewHolder>(R.layout.item_check_xiey, null) {
    override fun convert(holder: BaseViewHolder, item: AgreementListInfo.AgreementInfo) {
        holder.setText(R.id.tv_name, "《${item.title}》")
        // The state is set on every bind, so a recycled row never keeps the checkbox state of an
        // earlier item.
        holder.getView<CheckBox>(R.id.checkbox).isChecked = item.isCheck
    }
}
