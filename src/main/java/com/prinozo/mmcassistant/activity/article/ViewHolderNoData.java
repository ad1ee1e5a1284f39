/*
 * Provides a static placeholder row for when there are no comments; it is inflated from
 * comment_no_data_view, has no bind method and keeps no state.
 */
package com.prinozo.mmcassistant.activity.article;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;

public class ViewHolderNoData extends RecyclerView.ViewHolder {

    public static ViewHolderNoData createViewHolder(ViewGroup parent) {
        View noDataView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_no_data_view, parent, false);
        return new ViewHolderNoData(noDataView);
    }

    public ViewHolderNoData(View itemView) {
        super(itemView);
    }
}
