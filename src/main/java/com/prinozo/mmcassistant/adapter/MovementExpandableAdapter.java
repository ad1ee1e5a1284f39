/*
 * Shows sports statistics as a grouped list built from the public mGroups list: each entry gives
 * one header with its date and, while that entry's own expand flag is set, one child row per
 * package with title, completion status and cover image. Child counts are derived from that flag
 * each time the base adapter asks, so the expand and collapse methods first change the flag on the
 * entry and then notify the base adapter. The notice covers either just that group's children or
 * the whole list. Filling or replacing mGroups is a plain field change and does not refresh the
 * list by itself.
 */
package com.prinozo.mmcassistant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.SportsStatisticsInfo;

import java.util.ArrayList;

public class MovementExpandableAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Only set by the two-argument constructor.
     */
    private ArrayList<ExpandableGroupEntity> mGroups1;
    /**
     * Group positions passed to every method below are indices into this list and must be within
     * its size.
     */
    public ArrayList<SportsStatisticsInfo.DataBean.MotionPackageBean> mGroups = new ArrayList<>();
    /**
     * Set by both constructors and used for child image loading.
     */
    Context context;

    public MovementExpandableAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public MovementExpandableAdapter(Context context, ArrayList<ExpandableGroupEntity> groups) {
        super(context);
        this.context = context;
        mGroups1 = groups;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A collapsed group reports zero children, so only its header is laid out.
        if (!isExpand(groupPosition)) {
            return 0;
        }
        // The cast holds only when the package list is an ArrayList at runtime; a null list counts
        // as no children.
        ArrayList<SportsStatisticsInfo.DataBean.MotionPackageBean.PackagesDataBean> child =
                (ArrayList<SportsStatisticsInfo.DataBean.MotionPackageBean.PackagesDataBean>) mGroups.get(groupPosition).getPackages_data();
        return child == null ? 0 : child.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group gets a header and none gets a footer, so the footer layout and footer
        // binding stay empty.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.adapter_expandable_header2;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.adapter_child2;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.tv_text, mGroups.get(groupPosition).getGroup_date());
        // Only the header of the first group hides its v_1 view.
        if (groupPosition == 0) {
            View v_1 = holder.get(R.id.v_1);
            v_1.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // The child position is below the count getChildrenCount reported, so it indexes this
        // group's package list directly.
        SportsStatisticsInfo.DataBean.MotionPackageBean.PackagesDataBean childItem =
                mGroups.get(groupPosition).getPackages_data().get(childPosition);
        holder.setText(R.id.tv_tit, childItem.getTitle());
        holder.setText(R.id.tv_wc, childItem.getComplete_status());
        ImageView img = holder.get(R.id.iv_2);
        // The yundong1 image is shown until the cover URL finishes loading.
        Glide.with(context).load(childItem.getCover_url()).placeholder(R.mipmap.yundong1).into(img);
    }

    public boolean isExpand(int groupPosition) {
        // The expanded state is stored on the data entry itself rather than in the adapter.
        return mGroups.get(groupPosition).isExpand();
    }

    /**
     * 展开groupPosition对应的组
     *
     * @param groupPosition 需要展开的组的索引
     */
    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * 展开groupPosition对应的组
     *
     * @param groupPosition     需要展开的组的索引
     * @param animateAllChanges 展开和折叠item时是否带上动画效果
     */
    public void expandGroup(int groupPosition, boolean animateAllChanges) {
        // The flag is set before notifying, so when the base adapter re-queries getChildrenCount
        // the new children are already counted.
        mGroups.get(groupPosition).setExpand(true);
        if (animateAllChanges) {
            // With animation only this group's children are reported as inserted; without it the
            // whole list is refreshed.
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }

    }

    /**
     * 折叠groupPosition对应的组
     *
     * @param groupPosition 需要折叠的组的索引
     */
    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * 折叠groupPosition对应的组
     *
     * @param groupPosition     需要折叠的组的索引
     * @param animateAllChanges 展开和折叠item时是否带上动画效果
     */
    public void collapseGroup(int groupPosition, boolean animateAllChanges) {
        // Clearing the flag first makes getChildrenCount return 0 for this group during the
        // refresh.
        mGroups.get(groupPosition).setExpand(false);

        if (animateAllChanges) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }

    }

    /**
     * 折叠除第一组外的所有组
     */
    public void collapseAllGroup() {
        // The loop is bounded by mGroups' size and collapses groups in mGroups. Index 0 is skipped
        // so the first group stays expanded.
        for (int i = 0; i < mGroups.size(); i++) {
            // 第一组保持展开
            if (i > 0) {
                // Each call refreshes the whole list, so with 4 groups this runs three collapses
                // and three full refreshes.
                collapseGroup(i, false);
            }
        }
    }

}
