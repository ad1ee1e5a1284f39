/*
 * Feeds a GroupedRecyclerViewAdapter with report groups: each group has a header with date range,
 * hospital name and an arrow rotated by expand state, and, when expanded, one child row per detail
 * entry. The expand flag lives on each ReportInfo.DataBean, so getChildrenCount, the header arrow
 * and the expand and collapse methods all read or write that one flag and then ask the base
 * adapter to refresh. Child rows can toggle their own group or open a WebActivity showing the
 * history for their record.
 */
package com.prinozo.mmcassistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.ReportInfo;
import com.prinozo.mmcassistant.network.legacy.StaticUrls;
import com.prinozo.mmcassistant.web.WebActivity;

import java.util.ArrayList;

public class ExpandableAdapter extends GroupedRecyclerViewAdapter {

    private ArrayList<ExpandableGroupEntity> mGroups1;

    /**
     * Starts empty and drives every count and binding here, so groups appear only once entries are
     * added and the adapter is refreshed.
     */
    public ArrayList<ReportInfo.DataBean> mGroups = new ArrayList<>();

    Context context;

    public ExpandableAdapter(Context context) {
        super(context);
        this.context = context;
    }



    public ExpandableAdapter(Context context, ArrayList<ExpandableGroupEntity> groups) {
        super(context);
        this.context = context;
        this.mGroups1 = groups;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returning 0 for a collapsed group is how its children are hidden; the detail list itself
        // is left unchanged.
        if (!isExpand(groupPosition)) {
            return 0;
        }
        // Casts the detail list to ArrayList, so getDetail must return an ArrayList or null; null
        // counts as zero children.
        ArrayList<ReportInfo.DataBean.DetailBean> list = (ArrayList<ReportInfo.DataBean.DetailBean>) mGroups.get(groupPosition).getDetail();
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group gets a header and none gets a footer.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.adapter_expandable_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.adapter_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        ReportInfo.DataBean group = mGroups.get(groupPosition);
        holder.setText(R.id.tv_expandable_header, group.getFrom_to());
        holder.setText(R.id.tv_hp, group.getHospital_name());
        ImageView ivState = holder.get(R.id.iv_state);
        // The arrow turns 90 degrees for an expanded group and back to 0 for a collapsed one;
        // headers are rebound after each toggle because expanding and collapsing refresh the
        // adapter.
        if (group.isExpand()) {
            ivState.setRotation(90);
        } else {
            ivState.setRotation(0);
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        ReportInfo.DataBean.DetailBean child = (ReportInfo.DataBean.DetailBean) mGroups.get(groupPosition)
                .getDetail().get(childPosition);
        holder.setText(R.id.tv_child, child.getVisit_at());
        // Builds the label around the child's count, e.g. a count of 5 gives "共检查5项".
        holder.setText(R.id.tv_1, "共检查" + child.getCount() + "项");
        LinearLayout iv = holder.get(R.id.ll_a);
        View v = holder.get(R.id.v);
        // Only the last child shows the ll_a block and hides divider v; e.g. with three details,
        // child 2 gets ll_a and children 0 and 1 get the divider.
        if (mGroups.get(groupPosition).getDetail().size() -1 == childPosition) {
            iv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) iv, View.VISIBLE);
            v.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(v, View.GONE);
        } else {
            iv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) iv, View.GONE);
            v.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(v, View.VISIBLE);
        }

        LinearLayout iv1 = holder.get(R.id.ll_v);
        iv1.setOnClickListener(v12 -> {
            VdsAgent.lambdaOnClick(v12);
            // Toggles the whole group from inside a child row, so collapsing also removes the row
            // that was tapped.
            if (isExpand(groupPosition)) {
                collapseGroup(groupPosition);
            } else {
                expandGroup(groupPosition);
            }
        });

        LinearLayout iv2 = holder.get(R.id.ll_h);
        ImageView iv3 = holder.get(R.id.iv);
        iv2.setOnClickListener(v1 -> {
            VdsAgent.lambdaOnClick(v1);
            // The record id goes both into the URL built by StaticUrls and into a separate extra,
            // with back listening turned off.
            goWeb("历史就诊数据", StaticUrls.getHistoryVisit(context, child.getRecord_id()),
                    child.getRecord_id(), child.getVisit_at(), false);
        });
    }

    /**
     * Packs the title, URL, record id, date and back-listen flag as extras and starts WebActivity
     * from the adapter's context.
     */
    private void goWeb(String title, String url, int recordId, String date, boolean isNeedBackListen) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("record_id",recordId);
        intent.putExtra("date",date);
        intent.putExtra("isNeedBackListen", isNeedBackListen);
        context.startActivity(intent);
    }

    /**
     * 分组是否是展开状态
     *
     * @param groupPosition
     * @return
     */
    public boolean isExpand(int groupPosition) {
        // Reads the flag straight from the data entry, so the position must be a valid index into
        // mGroups.
        return mGroups.get(groupPosition).isExpand();
    }

    /**
     * 展开一个分组
     *
     * @param groupPosition
     */
    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * 展开一个分组
     *
     * @param groupPosition
     * @param animate       是否显示刷新动画
     */
    public void expandGroup(int groupPosition, boolean animate) {
        // The flag is set before notifying so that getChildrenCount already reports the children
        // when the base adapter asks; animate true sends an inserted-children notice, otherwise
        // the whole adapter refreshes.
        mGroups.get(groupPosition).setExpand(true);
        if (animate) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }

    }

    /**
     * 收起一个分组
     *
     * @param groupPosition
     */
    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * 收起一个分组
     *
     * @param groupPosition
     * @param animate       是否显示刷新动画
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        // Same order as expanding: clearing the flag first makes getChildrenCount return 0 before
        // the removal is announced.
        mGroups.get(groupPosition).setExpand(false);
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }


    /**
     * 折叠除第一个以外的所有分组
     */
    public void collapseAllGroup() {
        // Skips index 0, so the first group keeps its current state; each other group is collapsed
        // with its own full refresh, e.g. five groups cause four refreshes.
        for (int i = 0; i < mGroups.size(); i++) {
            if (i > 0) {
                collapseGroup(i, false);
            }

        }

    }
}
