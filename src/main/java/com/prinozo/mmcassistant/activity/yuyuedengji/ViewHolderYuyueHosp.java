/*
 * A RecyclerView row that shows one hospital's reservation schedule for a single day and drives
 * the booking flow from it. bind fills in the name, address, rank badge and logo, then makes the
 * whole row clickable. A click opens YuyueDeptConfirmDialog, and confirming a schedule posts a
 * reservation through WorkRoomService. On success the slot is added to the device calendar and
 * YuyueFinishDialog is shown. The FragmentActivity passed in at creation supplies the
 * FragmentManager for every dialog and the context for the calendar write, so the holder must not
 * outlive that activity.
 */
package com.prinozo.mmcassistant.activity.yuyuedengji;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.doctoryuyue.YuyueConfirmDialog;
import com.prinozo.mmcassistant.adapter.doctoryuyue.YuyueDeptConfirmDialog;
import com.prinozo.mmcassistant.adapter.doctoryuyue.YuyueFinishDialog;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.workroom.DeptSchedule;
import com.prinozo.mmcassistant.network.workroom.HospMMCYuyueListResponse;
import com.prinozo.mmcassistant.network.workroom.MMCDocSchedule;
import com.prinozo.mmcassistant.network.workroom.MMCScheduleInfo;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;
import com.prinozo.mmcassistant.network.workroom.yuyue.MMCYuyueData;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.calendar.CalendarHelper;
import com.prinozo.mmcassistant.view.SmallLoadingView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ViewHolderYuyueHosp extends RecyclerView.ViewHolder {

    /**
     * Inflates with attachToRoot false because RecyclerView attaches row views itself; passing
     * parent still lets the layout's own LayoutParams apply.
     */
    public static ViewHolderYuyueHosp createViewHolder(ViewGroup parent, FragmentActivity activity) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_hosp_yuyue, parent, false);
        return new ViewHolderYuyueHosp(itemView, activity);
    }

    private ImageView mImageView;
    private TextView mName;
    /**
     * Package-private and kept for the holder's lifetime; every dialog and the calendar write go
     * through it.
     */
    FragmentActivity mActivity;
    private TextView mAddress;
    private View mHospRank;
    private View mRootView;
    private SmallLoadingView mLoading;

    public ViewHolderYuyueHosp(@NonNull View itemView, FragmentActivity activity) {
        super(itemView);
        mRootView = itemView;
        mActivity = activity;
        mImageView = itemView.findViewById(R.id.imageview);
        mName = itemView.findViewById(R.id.textview_name);
        mAddress = itemView.findViewById(R.id.textview_address);
        mHospRank = itemView.findViewById(R.id.textview_hosp_rank);
        mLoading = itemView.findViewById(R.id.small_loading_view);
    }

    /**
     * Runs on every rebind of a recycled row, so each view is reset from data here; date is the
     * same string for all rows and is only used when the row is clicked.
     */
    public void bind(HospMMCYuyueListResponse.HospOneDaySchedule data, String date) {
        // Stops the loading indicator first so a recycled row never keeps showing it.
        mLoading.stop();
        mName.setText(data.hospital.name);

        String addr = data.hospital.addr;
        if (!TextUtils.isEmpty(addr)) {
            // Only an address with exactly two "-" separators is shortened, to its third part:
            // "A-B-C" shows "C", while "A-B" or "A-B-C-D" shows the full text. A null or empty
            // address leaves the text view as it was.
            String[] ss = addr.split("-");
            if (ss.length == 3) {
                mAddress.setText(ss[2]);
            } else {
                mAddress.setText(addr);
            }
        }

        // The badge is shown only for exactly these two level-name strings; the comparison is
        // exact and case-sensitive.
        if (data.hospital.hosp_level_name.equals("三特") || data.hospital.hosp_level_name.equals("三甲")) {
            mHospRank.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mHospRank, View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
            // between hospitals; VdsAgent is told of each change.
            mHospRank.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(mHospRank, View.INVISIBLE);
        }

        // The logo URL is first passed through PhotoUrlUtil.verifyUrl; the placeholder drawable
        // shows while Glide loads and whenever nothing has loaded yet.
        String s = PhotoUrlUtil.verifyUrl(data.hospital.logo);
        Glide.with(itemView.getContext()).load(s).placeholder(R.drawable.keshi_default_avatar).into(mImageView);

        // The listener captures this bind's data and date, so rebinding a recycled row replaces it
        // with one for the new item.
        mRootView.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            clickItem(data.hospital.name, date, data.depts);
        });
    }

    /**
     * Each step runs only after the one before it succeeds: dialog confirm, server submit, date
     * parse, calendar write, finish dialog.
     */
    private void clickItem(String hospName, String date, List<DeptSchedule> deptScheduleList) {
        // The date string is shown as its converted form followed by the day name derived from it.
        String dateText = DateUtils.convertDate(date) + " " + DateUtils.getDayFromDateString(date);

        new YuyueDeptConfirmDialog(hospName, dateText, deptScheduleList, new YuyueDeptConfirmDialog.ClickListener() {
            @Override
            public void onClickOK(String hospName, String deptName, MMCDocSchedule docSchedule, MMCScheduleInfo scheduleInfo) {
                // A confirm without a chosen schedule does nothing and shows no message.
                if (scheduleInfo != null) {
                    // Every reservation field comes from the chosen MMCScheduleInfo apart from
                    // user_id, which is the current user, and the fixed patient_type and
                    // terminal_flg values.
                    JsonObject object = new JsonObject();
                    object.addProperty("user_id", CurrentUserInfo.get().userId);
                    object.addProperty("hosp_id", scheduleInfo.hosp_id);
                    object.addProperty("dept_id", scheduleInfo.dept_id);
                    object.addProperty("doc_id", scheduleInfo.doc_id);
                    object.addProperty("patient_type", 0);
                    object.addProperty("reserve_date", scheduleInfo.date);
                    object.addProperty("time_from", scheduleInfo.time_from);
                    object.addProperty("time_to", scheduleInfo.time_to);
                    object.addProperty("terminal_flg", 8);

                    // The request goes through ResponseTransformer.handleResult and the scheduler
                    // setup from SchedulerProvider before it is subscribed to.
                    RetrofitServiceManager.getInstance().create(WorkRoomService.class)
                            .submitMMCYuyue(object)
                            .compose(ResponseTransformer.handleResult())
                            .compose(SchedulerProvider.getInstance().applySchedulers())
                            .subscribe(response -> {
                                // Start and end are built as the schedule's date, a space, then
                                // its time_from or time_to, and parsed with
                                // DateUtils.getMMCStringToDate.
                                String startTime = scheduleInfo.date + " " + scheduleInfo.time_from;
                                String endTime = scheduleInfo.date + " " + scheduleInfo.time_to;
                                Date startDate = DateUtils.getMMCStringToDate(startTime);
                                Date endDate = DateUtils.getMMCStringToDate(endTime);

                                // If either string fails to parse, the booking is already stored
                                // on the server, but no calendar event is added and no finish
                                // dialog appears.
                                if (startDate != null && endDate != null) {
                                    // The event title is a fixed prefix followed directly by the
                                    // hospital and department names, with no separator between
                                    // them.
                                    String title = "【预约登记】" + hospName + deptName;

                                    // Passes the start and end times as epoch milliseconds, the
                                    // constant 60, the title and an empty string.
                                    CalendarHelper.addEventToCalendar(mActivity, startDate.getTime(), endDate.getTime(), 60, title, "", new CalendarHelper.AddEventCallback() {
                                        @Override
                                        public void onSuccess() {
                                            // Both callbacks show the same finish dialog, so the
                                            // user sees completion whether or not the calendar
                                            // write works.
                                            YuyueFinishDialog dialog = new YuyueFinishDialog();
                                            dialog.showDialog(mActivity.getSupportFragmentManager());
                                        }

                                        @Override
                                        public void onFailed() {
                                            YuyueFinishDialog dialog = new YuyueFinishDialog();
                                            dialog.showDialog(mActivity.getSupportFragmentManager());
                                        }
                                    });
                                }
                            }, throwable -> {
                                // Only ApiException produces a toast; any other error ends the
                                // flow with no message.
                                if (throwable instanceof ApiException) {
                                    ToastUtil.apiException((ApiException) throwable);
                                }
                            });
                }
            }
        }).showDialog(mActivity.getSupportFragmentManager());
    }

    /**
     * A variant of the booking flow that starts from one day's time slots instead of department
     * schedules; the chosen slot index picks the entry whose times are submitted.
     */
    private void showYuyueInfo(MMCYuyueData.YuyueOneDayData oneDayData, String hospName, int hospId, int deptId) {
        List<String> timeList = new ArrayList<>();
        List<Boolean> fullList = new ArrayList<>();

        for (int i = 0; i < oneDayData.yuyueOneDayData.size(); i++) {
            MMCYuyueData.YuyueOneTimeData data = oneDayData.yuyueOneDayData.get(i);
            timeList.add(data.timeFrom + "-" + data.timeTo);
            // The two lists run in parallel: fullList is true where a slot has no places left, e.g.
            // leftCount 0 gives true.
            if (data.leftCount > 0) {
                fullList.add(false);
            } else {
                fullList.add(true);
            }
        }

        // Unlike clickItem, the day name is read from oneDayData.day rather than derived from the
        // date.
        String dateText = DateUtils.convertDate(oneDayData.date) + " " + oneDayData.day;

        new YuyueConfirmDialog(hospName, dateText, timeList, fullList, selectPosition -> {
            // -1 means no slot was chosen and nothing is sent; any other value indexes
            // yuyueOneDayData directly and must lie within it.
            if (selectPosition != -1) {
                MMCYuyueData.YuyueOneTimeData mmcYuyue = oneDayData.yuyueOneDayData.get(selectPosition);

                JsonObject object = new JsonObject();
                object.addProperty("user_id", CurrentUserInfo.get().userId);
                object.addProperty("hosp_id", hospId);
                object.addProperty("dept_id", deptId);
                // The doctor id here is a fixed constant, while clickItem takes it from the chosen
                // schedule.
                object.addProperty("doc_id", 99999);
                object.addProperty("patient_type", 0);
                object.addProperty("reserve_date", oneDayData.date);
                object.addProperty("time_from", mmcYuyue.timeFrom);
                object.addProperty("time_to", mmcYuyue.timeTo);
                object.addProperty("terminal_flg", 8);

                RetrofitServiceManager.getInstance().create(WorkRoomService.class)
                        .submitMMCYuyue(object)
                        .compose(ResponseTransformer.handleResult())
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .subscribe(response -> {
                            // On success the finish dialog is shown at once, with no calendar
                            // event.
                            YuyueFinishDialog dialog = new YuyueFinishDialog();
                            dialog.showDialog(mActivity.getSupportFragmentManager());
                        }, throwable -> {
                            if (throwable instanceof ApiException) {
                                ToastUtil.apiException((ApiException) throwable);
                            }
                        });
            }
        }).showDialog(mActivity.getSupportFragmentManager());
    }

}
