package com.prinozo.mmcassistant.util;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {
    /**
     * 当一个view开始拖动的时候调用
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
