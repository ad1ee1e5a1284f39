/*
 * Sets a RecyclerView's layout manager and then its adapter in one call.
 */
package com.prinozo.mmcassistant.ext

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.init(manager : RecyclerView.LayoutManager,bindAdapter:RecyclerView.Adapter<*>){
    layoutManager = manager
    adapter = bindAdapter
}
