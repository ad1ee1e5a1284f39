/*
 * Fetches MMC appointment schedules for a doctor and hospital and delivers them through callbacks.
 * requestNew passes the server response on unchanged. request regroups a flat list of slot records
 * into one AllYuyueData, with days keyed by date and each day's slots and totals filled in. Both
 * methods hand null to their callback on any error. They return the Disposable so the caller can
 * cancel the request.
 */
package com.prinozo.mmcassistant.network.workroom.yuyue;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.workroom.MMCYuyueInfo;
import com.prinozo.mmcassistant.network.workroom.WorkRoomMMCYuyueListResponse;
import com.prinozo.mmcassistant.network.workroom.WorkRoomMMCYuyueNewListResponse;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;
import com.prinozo.mmcassistant.network.workroom.yuyue.MMCYuyueData.AllYuyueData;
import com.prinozo.mmcassistant.network.workroom.yuyue.MMCYuyueData.YuyueOneDayData;
import com.prinozo.mmcassistant.network.workroom.yuyue.MMCYuyueData.YuyueOneTimeData;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class MMCYuyueDataHelper {
    /**
     * dept_id comes from CurrentUserInfo at call time, so the current user must be set before
     * calling.
     */
    public static Disposable requestNew(int doctId, int hospId, MMCYuyueDataCallback callback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", doctId);
        jsonObject.addProperty("hosp_id", hospId);
        jsonObject.addProperty("dept_id", CurrentUserInfo.get().deptId);
        Disposable disposable = RetrofitServiceManager.getInstance().create(WorkRoomService.class)
                .getWorkRoomMMCYuyueNewList(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    callback.onData(response);
                }, throwable -> {
                    if (throwable instanceof ApiException) {
                        ToastUtil.apiException(((ApiException) throwable));
                    }
                    callback.onData(null);
                });
        return disposable;
    }

    /**
     * Groups the flat slot list by date and totals the counts per day. It sorts slots within each
     * day and sorts the days, then delivers one AllYuyueData.
     */
    public static Disposable request(int doctId, int hospId, OnYuyueData data) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", doctId);
        jsonObject.addProperty("hosp_id", hospId);
        // These constant values are sent as they stand.
        jsonObject.addProperty("doc_id", 99999);
        jsonObject.addProperty("terminal_flg", "8");
        jsonObject.addProperty("Patient_type", 0);

        Disposable disposable = RetrofitServiceManager.getInstance().create(WorkRoomService.class)
                .getWorkRoomMMCYuyueList(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    AllYuyueData allYuyueData = new AllYuyueData();
                    allYuyueData.mHospId = hospId;
                    allYuyueData.yuyueOneDayData = new ArrayList<YuyueOneDayData>();
                    // The HashMap groups records by their date string. It keeps no order, which is
                    // why both lists are sorted after the loop.
                    Map<String, YuyueOneDayData> map = new HashMap<>();
                    // If response.list is null, the NullPointerException thrown here goes to the
                    // error consumer in RxJava 2, so the callback receives null.
                    for (int i = 0; i < response.list.size(); i++) {
                        MMCYuyueInfo mmcYuyueInfo = response.list.get(i);
                        // The hospital name and dept id come from the first record only. With an
                        // empty list they stay null and 0, and the day list stays empty.
                        if (i == 0) {
                            allYuyueData.mHospName = mmcYuyueInfo.hosp_name;
                            allYuyueData.mDeptId = mmcYuyueInfo.dept_id;
                        }
                        YuyueOneDayData yuyueOneDayData = map.get(mmcYuyueInfo.date);
                        if (yuyueOneDayData == null) {
                            yuyueOneDayData = new YuyueOneDayData();
                            yuyueOneDayData.yuyueOneDayData = new ArrayList<YuyueOneTimeData>();
                            yuyueOneDayData.date = mmcYuyueInfo.date;
                            yuyueOneDayData.showDate = DateUtils.getMonthAndDay(mmcYuyueInfo.date);
                            yuyueOneDayData.day = DateUtils.getDayFromDateString(mmcYuyueInfo.date);
                            map.put(mmcYuyueInfo.date, yuyueOneDayData);
                        }
                        YuyueOneTimeData yuyueOneTimeData = new YuyueOneTimeData();
                        yuyueOneTimeData.id = mmcYuyueInfo.id;
                        yuyueOneTimeData.hospId = mmcYuyueInfo.hosp_id;
                        yuyueOneTimeData.timeFrom = DateUtils.getHourAndMin(mmcYuyueInfo.time_from);
                        yuyueOneTimeData.timeTo = DateUtils.getHourAndMin(mmcYuyueInfo.time_to);
                        yuyueOneTimeData.allCount = mmcYuyueInfo.reservation_count;
                        // Left count is capacity minus booked. For example, reservation_count 20
                        // and reservation_count_real 7 give 13.
                        yuyueOneTimeData.leftCount = mmcYuyueInfo.reservation_count - mmcYuyueInfo.reservation_count_real;

                        // Day totals add up across slots. For example, slots of 20/13 and 10/10
                        // give a day of 30 allCount and 23 leftCount.
                        yuyueOneDayData.allCount += yuyueOneTimeData.allCount;
                        yuyueOneDayData.leftCount += yuyueOneTimeData.leftCount;

                        yuyueOneDayData.yuyueOneDayData.add(yuyueOneTimeData);
                    }
                    for (Map.Entry<String, YuyueOneDayData> entry : map.entrySet()) {
                        // Slots are ordered by end time, not start time. The comparison is on
                        // strings, so it follows clock order only when both have the same
                        // fixed-width form, such as "09:30" before "12:00".
                        entry.getValue().yuyueOneDayData.sort(Comparator.comparing(yuyueOneTimeData -> yuyueOneTimeData.timeTo));
                        allYuyueData.yuyueOneDayData.add(entry.getValue());
                    }
                    // Dates in yyyy-MM-dd form sort by string in calendar order. For example,
                    // "2000-01-09" comes before "2000-01-10".
                    allYuyueData.yuyueOneDayData.sort(Comparator.comparing(yuyueOneDayData -> yuyueOneDayData.date));
                    data.onData(allYuyueData);
                }, throwable -> {
                    if (throwable instanceof ApiException) {
                        ToastUtil.apiException(((ApiException) throwable));
                    }
                    data.onData(null);
                });
        return disposable;
    }

    /**
     * Receives the grouped data, or null after any request or parsing error.
     */
    public interface OnYuyueData {
        public void onData(MMCYuyueData.AllYuyueData yuyueData);
    }

    /**
     * Receives the raw response from requestNew, or null after any error.
     */
    public interface MMCYuyueDataCallback {
        public void onData(WorkRoomMMCYuyueNewListResponse response);
    }

}
