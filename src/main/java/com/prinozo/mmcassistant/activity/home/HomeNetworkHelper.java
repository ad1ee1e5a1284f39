package com.prinozo.mmcassistant.activity.home;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.activity.home.network.HomeRecommendService;
import com.prinozo.mmcassistant.activity.home.network.HomeRecommendTodoStaResponse;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.workroom.HealthReportInfo;
import com.prinozo.mmcassistant.network.workroom.WorkRoomInfo;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;

public class HomeNetworkHelper {

    /**
     * Held until all three flags are true, then nulled so it fires at most once per load.
     */
    private static DataCallback mDataCallback;
    /**
     * Set to true only by the error handler of the first workroom request.
     */
    public static boolean mRequestDataFailed = false;
    public static HealthReportInfo mHealthReportInfo;
    public static HomeRecommendTodoStaResponse mTodoSta;
    /**
     * Becomes true after any completed load, whether it failed or succeeded.
     */
    public static boolean mHasLoadData = false;

    /**
     * These three flags are each true once their request has finished, either way. All must be
     * true before the callback runs.
     */
    private static boolean mHealthReportResult = false;
    private static boolean mWorkroomResult = false;
    private static boolean mTodoStaResult = false;

    public interface DataCallback {
        void onResult(boolean success);
    }

    public static void loadData(DataCallback dataCallback) {
        mDataCallback = dataCallback;
        mRequestDataFailed = false;
        requestWorkRoomListFirst();
    }

    private static void requestWorkRoomListFirst() {
        JsonObject params = new JsonObject();
        params.addProperty("workroom_id", "null");
        // Only this flag is reset here. The other two are reset when their requests start after
        // this one succeeds, so stale true values left by a previous load cannot complete the
        // check early while this flag is false.
        mWorkroomResult = false;
        RetrofitServiceManager.getInstance().create(WorkRoomService.class)
                .getWorkRoomList(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(data -> {
                    if (data.defaultWorkroomDept == null && (data.list == null || data.list.size() == 0)) {
                        // 没有工作室, 直接结束
                        mWorkroomResult = true;
                        mHealthReportResult = true;
                        mTodoStaResult = true;
                        finishRequestCheck();
                        return;
                    }

                    WorkRoomInfo workRoomInfo;
                    // Prefers the default workroom; otherwise takes the first entry, which the
                    // check above guarantees exists.
                    if (data.defaultWorkroomDept != null) {
                        workRoomInfo = data.defaultWorkroomDept;
                    } else {
                        workRoomInfo = data.list.get(0);
                    }

                    CurrentUserInfo.get().deptId = workRoomInfo.dept_id;
                    CurrentUserInfo.get().deptName = workRoomInfo.dept_name;
                    CurrentUserInfo.get().hospName = workRoomInfo.hosp_name;
                    CurrentUserInfo.get().hospId = workRoomInfo.hosp_id;
                    CurrentUserInfo.get().workRoomId = workRoomInfo.workroom_id;

                    // These three run concurrently in no fixed order, and whichever finishes last
                    // fires the callback.
                    requestWorkRoomListSecond(workRoomInfo.workroom_id);
                    requestHealthReport(workRoomInfo.dept_id);
                    requestTodoSta();

                }, e -> {
                    // The only place a load is marked failed. All flags are set so that the
                    // callback still fires, with false.
                    mRequestDataFailed = true;

                    mWorkroomResult = true;
                    mHealthReportResult = true;
                    mTodoStaResult = true;
                    finishRequestCheck();
                });
    }

    private static void requestWorkRoomListSecond(int workroomId) {
        JsonObject params = new JsonObject();
        params.addProperty("workroom_id", workroomId);
        RetrofitServiceManager.getInstance().create(WorkRoomService.class)
                .getWorkRoomList(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(data -> {
                    // An empty result here keeps the `CurrentUserInfo` values set by the first
                    // stage.
                    if (data.defaultWorkroomDept == null && (data.list == null || data.list.size() == 0)) {
                        // 没有工作室, 直接结束
                        mWorkroomResult = true;
                        finishRequestCheck();
                        return;
                    }

                    WorkRoomInfo workRoomInfo;
                    if (data.defaultWorkroomDept != null) {
                        workRoomInfo = data.defaultWorkroomDept;
                    } else {
                        workRoomInfo = data.list.get(0);
                    }

                    // Overwrites the first-stage values with the workroom returned for the
                    // specific id.
                    CurrentUserInfo.get().deptId = workRoomInfo.dept_id;
                    CurrentUserInfo.get().deptName = workRoomInfo.dept_name;
                    CurrentUserInfo.get().hospName = workRoomInfo.hosp_name;
                    CurrentUserInfo.get().hospId = workRoomInfo.hosp_id;
                    CurrentUserInfo.get().workRoomId = workRoomInfo.workroom_id;

                    mWorkroomResult = true;
                    finishRequestCheck();
                }, e -> {
                    // An error in this stage only completes its flag and does not mark the load
                    // failed.
                    mWorkroomResult = true;
                    finishRequestCheck();
                });
    }

    private static void requestHealthReport(int deptId) {
        JsonObject params = new JsonObject();
        params.addProperty("deptId", deptId);
        mHealthReportResult = false;
        RetrofitServiceManager.getInstance().create(WorkRoomService.class)
                .getHealthReport(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(data -> {
                    mHealthReportInfo = data;
                    mHealthReportResult = true;
                    finishRequestCheck();
                }, e -> {
                    // On error, `mHealthReportInfo` keeps whatever value it held before.
                    mHealthReportResult = true;
                    finishRequestCheck();
                });
    }


    private static void requestTodoSta() {
        mTodoStaResult = false;
        RetrofitServiceManager.getInstance().create(HomeRecommendService.class)
                .getTodoSta()
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(data -> {
                    mTodoStaResult = true;
                    mTodoSta = data;
                    finishRequestCheck();
                }, e -> {
                    // On error, `mTodoSta` keeps its previous value and the load still counts as a
                    // success.
                    mTodoStaResult = true;
                    finishRequestCheck();
                });
    }

    private static void finishRequestCheck() {
        // Until all three requests have reported, each call does nothing.
        if (mHealthReportResult && mWorkroomResult && mTodoStaResult) {
            // 网络请求完毕
            if (mRequestDataFailed) {
                mHasLoadData = true;
                if (mDataCallback != null) {
                    mDataCallback.onResult(false);
                    // Cleared so that any later call cannot fire the same callback again.
                    mDataCallback = null;
                }
                return;
            }

            mHasLoadData = true;
            if (mDataCallback != null) {
                mDataCallback.onResult(true);
                mDataCallback = null;
            }
        }
    }
}
