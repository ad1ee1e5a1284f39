/*
 * Holder for a fixed placeholder row: create inflates view_holder_yuyue_project_nodata without
 * attaching it to the parent, and the holder keeps no views or data of its own beyond the base
 * class.
 */
package com.prinozo.mmcassistant.adapter.doctoryuyue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;

public class ViewHolderYuyueProjectNoData extends RecyclerView.ViewHolder {

    public static ViewHolderYuyueProjectNoData create(ViewGroup parent) {
        View childView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_yuyue_project_nodata,
                        parent, false);
        ViewHolderYuyueProjectNoData viewHolderYuyueProjectNoData = new ViewHolderYuyueProjectNoData(childView);
        return viewHolderYuyueProjectNoData;

    }
    public ViewHolderYuyueProjectNoData(@NonNull View itemView) {
        super(itemView);
    }
}
