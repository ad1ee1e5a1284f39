/*
 * Lists one row per day of MMC appointment slots, showing the remaining count. Tapping a day with
 * slots left opens a confirm dialog listing that day's doctor schedules. Confirming posts a
 * booking, lowers the counts in memory, refreshes the row, and adds a calendar event before
 * showing the finish dialog. updateData replaces the day list and the hospital and department
 * names that the dialog and calendar title use.
 */
package com.prinozo.mmcassistant.adapter.doctoryuyue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.workroom.MMCDocSchedule;
import com.prinozo.mmcassistant.network.workroom.MMCScheduleInfo;
import com.prinozo.mmcassistant.network.workroom.WorkRoomMMCYuyueNewListResponse;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.calendar.CalendarHelper;

import java.util.Date;
import java.util.List;

public class MMCYuyueRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    FragmentActivity mActivity;
    /**
     * Null until updateData is called; getItemCount reports 0 in that state.
     */
    private List<WorkRoomMMCYuyueNewListResponse.MMCOneDaySchedule> mYuyueOneDayDataList;

    String mHospName;
    String mDeptName;

    public MMCYuyueRecyclerViewAdapter(FragmentActivity activity) {
        mActivity = activity;
    }

    public void updateData(WorkRoomMMCYuyueNewListResponse response, String hospName, String deptName) {
        // The response's list is used as the adapter's data, and notifyDataSetChanged rebinds
        // every visible row.
        mYuyueOneDayDataList = response.list;
        mHospName = hospName;
        mDeptName = deptName;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_doctor_yuyue, parent, false);
        return new YuyueViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        YuyueViewHolder yuyueHolder = (YuyueViewHolder) holder;
        WorkRoomMMCYuyueNewListResponse.MMCOneDaySchedule oneDayData = mYuyueOneDayDataList.get(position);
        // The position is stored in the holder and later passed to clickItem. The day's date
        // string is formatted twice: month-and-day for one label, day name for the other.
        yuyueHolder.bindData(position,
                DateUtils.getMonthAndDay(oneDayData.date),
                DateUtils.getDayFromDateString(oneDayData.date),
                oneDayData.reservationCount);
    }

    @Override
    public int getItemCount() {
        if (mYuyueOneDayDataList == null) {
            return 0;
        }
        return mYuyueOneDayDataList.size();
    }

    /**
     * index must be a valid position in the current list. The dialog's date label joins the
     * converted date and the day name with a space.
     */
    public void clickItem(int index) {
        WorkRoomMMCYuyueNewListResponse.MMCOneDaySchedule oneDaySchedule = mYuyueOneDayDataList.get(index);
        String strDate = DateUtils.convertDate(oneDaySchedule.date) + " " + DateUtils.getDayFromDateString(oneDaySchedule.date);
        YuyueDocConfirmDialog dialog = new YuyueDocConfirmDialog(mHospName, mDeptName, strDate, oneDaySchedule.docSchedules, new YuyueDocConfirmDialog.ClickListener() {
            @Override
            public void onClickOK(MMCDocSchedule docSchedule, MMCScheduleInfo scheduleInfo) {
                // Nothing is sent when the dialog returns no slot.
                if (scheduleInfo == null) {
                    return;
                }
                JsonObject params = new JsonObject();
                params.addProperty("user_id", CurrentUserInfo.get().userId);
                params.addProperty("hosp_id", scheduleInfo.hosp_id);
                params.addProperty("dept_id", scheduleInfo.dept_id);
                params.addProperty("doc_id", scheduleInfo.doc_id);
                // patient_type and terminal_flg are sent as fixed values with every booking.
                params.addProperty("patient_type", 0);
                params.addProperty("reserve_date", scheduleInfo.date);
                params.addProperty("time_from", scheduleInfo.time_from);
                params.addProperty("time_to", scheduleInfo.time_to);
                params.addProperty("terminal_flg", 8);
                RetrofitServiceManager
                        .getInstance()
                        .create(WorkRoomService.class)
                        .submitMMCYuyue(params)
                        .compose(ResponseTransformer.handleResult())
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .subscribe(response -> {
                                    // On success three counters change in place: the slot's real
                                    // count rises by one, and the day's and doctor's remaining
                                    // counts fall by one. A day showing 3 then shows 2 after the
                                    // rebind; one reaching 0 becomes unclickable.
                                    scheduleInfo.reservation_count_real += 1;
                                    oneDaySchedule.reservationCount -= 1;
                                    docSchedule.reservationCount -= 1;
                                    // The row refresh is posted through HandlerUtil so the adapter
                                    // is notified on the UI thread.
                                    HandlerUtil.runOnUiThread(() -> {
                                        MMCYuyueRecyclerViewAdapter.this.notifyItemChanged(index);
                                    });

                                    // Start and end are built by joining the date and the time
                                    // with a space, then parsed. If either fails to parse, no
                                    // calendar event is added and no finish dialog appears.
                                    String fromDate = scheduleInfo.date + " " + scheduleInfo.time_from;
                                    String toDate = scheduleInfo.date + " " + scheduleInfo.time_to;
                                    Date from = DateUtils.getMMCStringToDate(fromDate);
                                    Date to = DateUtils.getMMCStringToDate(toDate);

                                    if (from != null && to != null) {
                                        String title = "【预约登记】" + mHospName + CurrentUserInfo.get().deptName + mDeptName;
                                        // The finish dialog is shown whether the calendar insert
                                        // succeeds or fails.
                                        CalendarHelper.addEventToCalendar(mActivity, from.getTime(), to.getTime(), 60, title, "", new CalendarHelper.AddEventCallback() {
                                            @Override
                                            public void onSuccess() {
                                                new YuyueFinishDialog().showDialog(mActivity.getSupportFragmentManager());
                                            }

                                            @Override
                                            public void onFailed() {
                                                new YuyueFinishDialog().showDialog(mActivity.getSupportFragmentManager());
                                            }
                                        });
                                    }

                                },
                                (error) ->  {
                                    // Only ApiException errors raise a toast; other errors are
                                    // dropped silently.
                                    if (error instanceof ApiException) {
                                        ToastUtil.apiException((ApiException) error);
                                    }
                                });

            }
        });
        dialog.showDialog(mActivity.getSupportFragmentManager());
    }

    /**
     * Non-static inner class, so the row's click listener can call the adapter's clickItem
     * directly.
     */
    class YuyueViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextViewDay;
        private TextView mTextViewDate;
        private TextView mViewGroupWuhao;
        private ViewGroup mViewGroupYouhao;
        private TextView mTextViewCount;

        private View mRootView;
        private boolean mClilck;
        /**
         * Both are set in bindData. A tap is ignored while mClilck is false, which keeps days with
         * no slots from opening the dialog.
         */
        private int mIndex;

        public YuyueViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView;
            mTextViewDay = itemView.findViewById(R.id.textview_day);
            mTextViewDate = mRootView.findViewById(R.id.textview_date);
            mViewGroupWuhao = mRootView.findViewById(R.id.viewgroup_wuhao);
            mViewGroupYouhao = mRootView.findViewById(R.id.viewgroup_youhao);
            mTextViewCount = mRootView.findViewById(R.id.textview_count);
            mRootView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if (mClilck) {
                    clickItem(mIndex);
                }
            });
        }

        /**
         * A count above 0 shows the youhao group with "余", a newline and the count (5 becomes
         * "余\n5") and enables clicks. Zero or below shows the wuhao group instead.
         */
        public void bindData(int index, String date, String day, int count) {
            mIndex = index;
            mTextViewDay.setText(day);
            mTextViewDate.setText(date);
            if (count > 0) {
                mClilck = true;
                mViewGroupWuhao.setVisibility(View.GONE);
                // Each visibility change is also reported to the GrowingIO agent with the same
                // value.
                VdsAgent.onSetViewVisibility(mViewGroupWuhao, View.GONE);
                mViewGroupYouhao.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mViewGroupYouhao, View.VISIBLE);
                String countText =  String.format("余\n%d", count);
                mTextViewCount.setText(countText);
            } else {
                mClilck = false;
                mViewGroupWuhao.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mViewGroupWuhao, View.VISIBLE);
                mViewGroupYouhao.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mViewGroupYouhao, View.GONE);
            }
        }
    }

}
