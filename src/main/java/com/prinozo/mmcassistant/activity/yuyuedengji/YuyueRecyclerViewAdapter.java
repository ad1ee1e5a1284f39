/*
 * Lists the reservation projects open to the current user, picking one of three row types per
 * item. A null or empty list still shows one placeholder row, so getItemCount and getItemViewType
 * have to agree on that case. Items tagged "mmc" get the MMC row, bound with the current user's
 * hospital, and every other item gets the non-MMC row, bound with its own workroom id.
 */
package com.prinozo.mmcassistant.activity.yuyuedengji;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.adapter.doctoryuyue.ViewHolderYuyueProjectMMCHasData;
import com.prinozo.mmcassistant.adapter.doctoryuyue.ViewHolderYuyueProjectNoData;
import com.prinozo.mmcassistant.adapter.doctoryuyue.ViewHolderYuyueProjectNonMMCHasData;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.workroom.OpenYuyue;

import java.util.ArrayList;
import java.util.List;

public class YuyueRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_NO_YUYUE = 1; //暂无预约项目
    private static final int VIEW_MMC_YUYUE = 2;
    private static final int VIEW_NON_MMC_YUYUE = 3;

    private List<OpenYuyue> mOpenYuyueList = new ArrayList<>();
    private FragmentActivity mActivity;

    public YuyueRecyclerViewAdapter(FragmentActivity activity) {
        mActivity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than the first two, including VIEW_NON_MMC_YUYUE, falls through to the
        // non-MMC holder.
        if (viewType == VIEW_NO_YUYUE) {
            return ViewHolderYuyueProjectNoData.create(parent);
        } else if (viewType == VIEW_MMC_YUYUE) {
            return ViewHolderYuyueProjectMMCHasData.create(parent, mActivity);
        } else {
            return ViewHolderYuyueProjectNonMMCHasData.create(parent, mActivity);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Repeats getItemCount's empty test so the single placeholder position maps to
        // VIEW_NO_YUYUE and is never read from the list.
        if (null == mOpenYuyueList || mOpenYuyueList.size() == 0) {
            return VIEW_NO_YUYUE;
        } else if (mOpenYuyueList.get(position).business_tag.equals("mmc")) {
            return VIEW_MMC_YUYUE;
        } else {
            return VIEW_NON_MMC_YUYUE;
        }
    }

    public void updateUI(List<OpenYuyue> openYuyueList) {
        // Stores the caller's list by reference; null is allowed and shows the placeholder.
        mOpenYuyueList = openYuyueList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder matches neither branch, so it is never bound and the list is not
        // read for it.
        if (holder instanceof ViewHolderYuyueProjectMMCHasData) {
            // The MMC row is given the logged-in user's hospital name and id, and only the project
            // name comes from the item.
            OpenYuyue openYuyue = mOpenYuyueList.get(position);
            ((ViewHolderYuyueProjectMMCHasData) holder).bindData(CurrentUserInfo.get().hospName, openYuyue.business_name, CurrentUserInfo.get().hospId);
        } else if (holder instanceof ViewHolderYuyueProjectNonMMCHasData) {
            OpenYuyue openYuyue = mOpenYuyueList.get(position);
            ((ViewHolderYuyueProjectNonMMCHasData) holder).bind(openYuyue.business_name, openYuyue.workroom_id);
        }
    }

    @Override
    public int getItemCount() {
        if (null == mOpenYuyueList || mOpenYuyueList.size() == 0) {
            // One row for the placeholder when there is nothing to list.
            return 1;
        } else {
            return mOpenYuyueList.size();
        }
    }
}
