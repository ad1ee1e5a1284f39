/*
 * Feeds a list of hospital day schedules into ViewHolderYuyueHosp rows, binding every row with the
 * same date string. updateUI replaces both the list and the date, and append adds further entries
 * to the list set by updateUI.
 */
package com.prinozo.mmcassistant.activity.yuyuedengji;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.network.workroom.HospMMCYuyueListResponse;

import java.util.List;

public class YuyueHospRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the very list passed to updateUI, and append adds entries to that caller's list.
     */
    private List<HospMMCYuyueListResponse.HospOneDaySchedule> mScheduleList;
    private String mCurrentDate;
    private FragmentActivity mActivity;

    public YuyueHospRecyclerViewAdapter(FragmentActivity activity) {
        mActivity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolderYuyueHosp.createViewHolder(parent, mActivity);
    }

    public void updateUI(List<HospMMCYuyueListResponse.HospOneDaySchedule> scheduleList, String date) {
        mScheduleList = scheduleList;
        mCurrentDate = date;
        notifyDataSetChanged();
    }

    public void append(List<HospMMCYuyueListResponse.HospOneDaySchedule> scheduleList) {
        // New items start at the old size, e.g. 10 existing plus 5 appended notifies positions 10
        // through 14. mScheduleList must already be set by updateUI.
        int startPosition = mScheduleList.size();
        mScheduleList.addAll(scheduleList);
        notifyItemRangeInserted(startPosition, scheduleList.size());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HospMMCYuyueListResponse.HospOneDaySchedule data = mScheduleList.get(position);
        ViewHolderYuyueHosp viewHolder = (ViewHolderYuyueHosp) holder;
        viewHolder.bind(data, mCurrentDate);
    }

    @Override
    public int getItemCount() {
        // Before the first updateUI the list is null, and the adapter reports no rows.
        if (null == mScheduleList) {
            return 0;
        } else {
            return mScheduleList.size();
        }
    }
}
