/*
 * Binds message category rows in a BaseQuickAdapter list, showing each row's name, latest title
 * and time as text. The icon is chosen by category id, and a red marker appears only when the
 * title is not empty.
 */
package com.prinozo.mmcassistant.ui.home.messege

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinozo.mmcassistant.R
import com.prinozo.mmcassistant.model.MessegeType

class MessageTypeAdapter :
    BaseQuickAdapter<MessegeType.DataBean, BaseViewHolder>(R.layout.layout_messege_type_listview) {
    override fun convert(holder: BaseViewHolder, item: MessegeType.DataBean) {
        holder.run {
            setText(R.id.tv_name, item.name)
            // An empty title is replaced by a placeholder, and the same empty check hides iv_red
            // below.
            setText(R.id.tv_desc, item.title.let { if (it == "") "暂时没有新消息" else it })
            setText(R.id.tv_time, item.create_at)
            val imageView = getView<ImageView>(R.id.iv)
            // Ids other than 2, 3, 5 and 6 set no image on this view.
            when (item.id) {
                2 -> { //2:健康提醒，3：粤家园群公告，5：通知消息，6：审核通知
                    Glide.with(imageView).load(R.mipmap.ic_msg_health)
                        .into(imageView)
                }
                3 -> {
                    Glide.with(imageView).load(R.mipmap.ic_msg_yue)
                        .into(imageView)
                }
                5 -> {
                    Glide.with(imageView).load(R.mipmap.ic_msg_system)
                        .into(imageView)
                }
                6 -> {
                    Glide.with(imageView).load(R.mipmap.ic_msg_advice)
                        .into(imageView)
                }
            }
            // The red dot is hidden when the title is empty, so it shows only on categories that
            // have a title.
            setGone(R.id.iv_red, item.title == "")
        }
    }
}
