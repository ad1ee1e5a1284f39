/*
 * Shows one cell per day from a list of NonMMCYuyueInfo and lets the user book a time slot on any
 * day that still has places. bind supplies the list plus the workroom id and hospital name;
 * clickItem later uses both in its requests and titles, so bind must run before any tap. A tap on
 * an open day loads that day's time slots and drops slots that have already ended today. It then
 * shows YuyueConfirmDialog with full slots disabled. Confirming submits the booking, tries to add
 * a calendar event, shows YuyueFinishDialog and lowers the day's count locally so the cell
 * redraws.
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
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.workroom.NonMMCYuyueInfo;
import com.prinozo.mmcassistant.network.workroom.NonMMCYuyueTimeInfo;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.calendar.CalendarHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NonMMCYuyueRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored by reference from bind and null until then. clickItem decrements surplus_num on these
     * same objects, so the caller's list sees the change.
     */
    private List<NonMMCYuyueInfo> mYuyueInfoList;
    FragmentActivity mActivity;
    String mHospName;
    int mWorkRoomId;

    public NonMMCYuyueRecyclerViewAdapter(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Replaces the whole list and redraws every row. workRoomId goes into both the slot query and
     * the booking request, and hospName is used in the dialog header and the calendar event title.
     */
    public void bind(List<NonMMCYuyueInfo> yuyueInfoList, int workRoomId, String hospName) {
        mYuyueInfoList = yuyueInfoList;
        mHospName = hospName;
        mWorkRoomId = workRoomId;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_doctor_yuyue, parent, false);
        YuyueViewHolder yuyueViewHolder = new YuyueViewHolder(childView);
        return yuyueViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a YuyueViewHolder for every view type.
        YuyueViewHolder yuyueViewHolder = (YuyueViewHolder)holder;
        NonMMCYuyueInfo yuyueInfo = mYuyueInfoList.get(position);
        yuyueViewHolder.bindData(position,
                yuyueInfo.date,yuyueInfo.week_day,
                yuyueInfo.surplus_num);
    }

    @Override
    public int getItemCount() {
        // Before the first bind there is no list, so the adapter shows no rows instead of failing.
        if (mYuyueInfoList == null) {
            return 0;
        }
        return mYuyueInfoList.size();
    }

    class YuyueViewHolder extends RecyclerView.ViewHolder {
        /**
         * Adapter position from the last bindData, read by the click listener when the tap
         * happens.
         */
        private int mIndex;
        private View mRootView;
        private TextView mTextViewDay;
        private TextView mTextViewDate;
        private TextView mViewGroupWuhao;
        private ViewGroup mViewGroupYouhao;
        private TextView mTextViewCount;
        /**
         * True only when the bound day has leftCount > 0; the click listener ignores taps while it
         * is false.
         */
        private boolean mClilck;
        public YuyueViewHolder(@NonNull View itemView) {
            super(itemView);
            this.mRootView = itemView;
            mTextViewDay = itemView.findViewById(R.id.textview_day);
            mTextViewDate = mRootView.findViewById(R.id.textview_date);
            mViewGroupWuhao = mRootView.findViewById(R.id.viewgroup_wuhao);
            mViewGroupYouhao = mRootView.findViewById(R.id.viewgroup_youhao);
            mTextViewCount = mRootView.findViewById(R.id.textview_count);
            // Set once per holder, it reads mIndex and mClilck at tap time, so a recycled holder
            // acts on whatever row it was last bound to.
            mRootView.setOnClickListener(onClickListener->{
                if (mClilck) {
                    clickItem(mIndex);
                }
            });
        }

        public void bindData(int index,
                             String date,String week,
                             int leftCount) {
            mIndex = index;

            // The day text is taken from the full date string before it is shortened below.
            String day = DateUtils.getDayFromDateString(date);
            mTextViewDay.setText(day);
            // For a 10-character date, substring(5) drops the first five characters and shows the
            // last five. Dates of any other length are shown whole.
            if (date.length() == 10) {
                date = date.substring(5);
            }
            mTextViewDate.setText(date);

            // A positive count shows the youhao group with the count, and tapping is allowed. Zero
            // or a negative count shows the wuhao view and blocks taps.
            if (leftCount > 0) {
                mClilck = true;
                mViewGroupWuhao.setVisibility(View.GONE);
                mViewGroupYouhao.setVisibility(View.VISIBLE);
                // The newline puts the count on its own line below the label.
                mTextViewCount.setText(String.format("余\n%d", leftCount));
            } else {
                mClilck = false;
                mViewGroupWuhao.setVisibility(View.VISIBLE);
                mViewGroupYouhao.setVisibility(View.GONE);
            }
        }
    }

    /**
     * index must be a valid position in mYuyueInfoList. Both network calls are asynchronous, and
     * their callbacks run on the schedulers chosen by applySchedulers.
     */
    public void clickItem(int index) {
        NonMMCYuyueInfo yuyueInfo = mYuyueInfoList.get(index);
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("workroom_id", mWorkRoomId);
        requestParams.addProperty("date", yuyueInfo.date);
        RetrofitServiceManager.getInstance()
                .create(WorkRoomService.class)
                .getWorkRoomNonMMCYuyueTimeList(requestParams)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    // An empty slot list gets the same failure toast as a network error, and no
                    // dialog opens.
                    if (response.list.size() == 0) {
                        ToastUtil.show("数据获取失败");
                        return;
                    }
                    // The comparison below is plain string order. If time_end uses the same HH:mm
                    // form, a slot ending "11:30" checked at "14:05" sorts first and is skipped.
                    String currentHour = currentHour();
                    // These three lists grow together in the same order, so an index chosen in the
                    // dialog also picks the matching entry in timeInfoList.
                    List<String> showTimeList = new ArrayList<>();
                    List<Boolean> disableList = new ArrayList<>();
                    List<NonMMCYuyueTimeInfo> timeInfoList = new ArrayList<>();
                    for (NonMMCYuyueTimeInfo yueyueTimeInfo:response.list
                         ) {
                        // Skip today's time slots that have already ended
                        if (yuyueInfo.date_str != null && yuyueInfo.date_str.equals("今天")) {
                            if (yueyueTimeInfo.time_end.compareTo(currentHour) <= 0) {
                                continue;
                            }
                        }
                        showTimeList.add(yueyueTimeInfo.time_start + "-" + yueyueTimeInfo.time_end);
                        timeInfoList.add(yueyueTimeInfo);
                        // A slot with no places left is still listed but flagged as disabled in
                        // the dialog.
                        if (yueyueTimeInfo.surplus_num > 0) {
                            disableList.add(false);
                        } else {
                            disableList.add(true);
                        }
                    }
                    // This happens when every slot today has ended, even though the server
                    // returned slots.
                    if (showTimeList.size() == 0) {
                        ToastUtil.show("没有可以预约的时间");
                        return;
                    }
                    // Dialog header: the converted date, then a space and the weekday.
                    String date = DateUtils.convertDate(yuyueInfo.date) + " " + yuyueInfo.week_day;
                    new YuyueConfirmDialog(mHospName, date,
                            showTimeList, disableList,
                            new YuyueConfirmDialog.ClickListener() {
                                @Override
                                public void onClickOK(int timeIndex) {
                                    // -1 means no slot was chosen, so nothing is submitted.
                                    if (timeIndex != -1) {
                                        // Valid because timeInfoList lines up index by index with
                                        // showTimeList.
                                        NonMMCYuyueTimeInfo timeInfo = timeInfoList.get(timeIndex);
                                        JsonObject requestParams1 = new JsonObject();
                                        requestParams1.addProperty("workroom_id", mWorkRoomId);
                                        requestParams1.addProperty("time_detail_id", timeInfo.time_detail_id);
                                        RetrofitServiceManager.getInstance()
                                                .create(WorkRoomService.class)
                                                .submitNonMMCYuyue(requestParams1)
                                                .compose(ResponseTransformer.handleResult())
                                                .compose(SchedulerProvider.getInstance().applySchedulers())
                                                .subscribe(response1 -> {
                                                    // Start and end are built by joining the day's date
                                                    // and the slot time with a space. If either fails to
                                                    // parse, the calendar step and the finish dialog are
                                                    // skipped, but the count below is still lowered.
                                                    String startTimeString = yuyueInfo.date + " " + timeInfo.time_start;
                                                    String endTimeString = yuyueInfo.date + " " + timeInfo.time_end;
                                                    Date startTime = DateUtils.getYuyueStringToDate(startTimeString);
                                                    Date endTime = DateUtils.getYuyueStringToDate(endTimeString);
                                                    if (startTime != null && endTime != null) {
                                                        String title = "【预约登记】" + CurrentUserInfo.get().hospName + CurrentUserInfo.get().deptName + mHospName;
                                                        // Both callbacks show the same YuyueFinishDialog, so
                                                        // a failed calendar insert does not change what the
                                                        // user sees.
                                                        CalendarHelper.addEventToCalendar(mActivity, startTime.getTime(),
                                                                endTime.getTime(),60, title,"",new CalendarHelper.AddEventCallback() {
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
                                                    // Lowers the local count and redraws only this cell.
                                                    // For example, surplus_num 1 becomes 0, the cell
                                                    // switches to the wuhao view, and further taps are
                                                    // ignored.
                                                    yuyueInfo.surplus_num--;
                                                    notifyItemChanged(index);
                                                }, error -> {
                                                    // Only ApiException errors produce a toast. Any
                                                    // other booking error shows nothing.
                                                    if (error instanceof ApiException) {
                                                        ApiException apiException = (ApiException)error;
                                                        ToastUtil.apiException(apiException);
                                                    }

                                                });
                                    }
                                }
                            })
                            .showDialog(mActivity.getSupportFragmentManager());
                }, error -> {
                    // Any failure loading slots shows the same toast as an empty result.
                    ToastUtil.show("数据获取失败");
                });
    }

    /**
     * Formats the device's current local time as a 24-hour HH:mm string, for example "09:05" for a
     * quarter past nine... rather, five past nine in the morning.
     */
    private String currentHour() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        long timestamp2 = System.currentTimeMillis();
        Date currentTime = new Date(timestamp2);
        String resultStr = dateFormat.format(currentTime);
        return resultStr;
    }
}
