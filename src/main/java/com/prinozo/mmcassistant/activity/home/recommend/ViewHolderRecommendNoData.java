/*
 * Empty-state row for the recommend feed. It inflates view_holder_recommend_no_data and has
 * nothing to bind. HomeRecommendAdapter shows it when it has no articles and removes it once
 * appended articles arrive.
 */
package com.prinozo.mmcassistant.activity.home.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;

public class ViewHolderRecommendNoData extends RecyclerView.ViewHolder{
	public static ViewHolderRecommendNoData createViewHolder(ViewGroup parent) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_recommend_no_data, parent, false);
		return new ViewHolderRecommendNoData(itemView);
	}

	public ViewHolderRecommendNoData(View itemView) {
		super(itemView);
	}
}
