/*
 * Supplies a blank spacer row at the top of the home recommendation list: the factory inflates the
 * spacer layout without attaching it, and the holder binds no data.
 */
package com.prinozo.mmcassistant.activity.home.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;

public class ViewHolderRecommendTopSpace extends RecyclerView.ViewHolder {

    public static ViewHolderRecommendTopSpace createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_recommend_top_space, parent, false);
        return new ViewHolderRecommendTopSpace(view);
    }

    public ViewHolderRecommendTopSpace(@NonNull View itemView) {
        super(itemView);
    }
}
