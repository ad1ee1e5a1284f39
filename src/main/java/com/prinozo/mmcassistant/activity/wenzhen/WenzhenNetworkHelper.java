/*
 * Loads the data behind this screen through chained network requests and keeps every result in
 * static fields that other code reads. loadData clears earlier results, bumps a generation
 * counter, and starts in one of two ways: a room lookup without an id when the id is 0, or the
 * room lookup and tab request for the given id. Each handler drops itself if a newer load has
 * begun, marks its request done, stores what came back and calls finishRequestCheck. That check
 * reports to the callback at most once per load: false as soon as a failure is marked, true once
 * the requests it waits for are done.
 */
package com.prinozo.mmcassistant.activity.wenzhen;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tuikit.timcommon.network.IMService;
import com.tencent.qcloud.tuikit.timcommon.network.InviteRelativeRemind;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.workroom.BannerInfo;
import com.prinozo.mmcassistant.network.workroom.DeptExamProject;
import com.prinozo.mmcassistant.network.workroom.JoinDeptInfoListResponse;
import com.prinozo.mmcassistant.network.workroom.WenzhenTabsResponse;
import com.prinozo.mmcassistant.network.workroom.WorkRoomInfo;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;

import java.util.List;

public class WenzhenNetworkHelper {

    /**
     * Each ...Result flag means its request has finished, whether it succeeded or not;
     * mRequestDataFailed alone marks failure and makes the load report false.
     */
    public static boolean mWorkRoomFirstResult = false;
    private static boolean mWorkRoomInfoResult = true;
    private static boolean mWorkRoomTabResult = true;
    private static boolean mDeptInfoResult = true;
    private static boolean mRequestInviteRemindsResult = true;
    public static boolean mRequestDataFailed = false;

    private static DataCallback mDataCallback;
    /**
     * Raised by every loadData; each handler captures the value at send time and returns early if
     * it has changed. For example, if loadData(5) is followed by loadData(7) before the first
     * reply, the replies tagged with the older value are ignored.
     */
    private static int mLoadGeneration = 0;
    /**
     * 0 means no room is chosen. The first lookup replaces it with the picked room's id, and
     * finishRequestCheck uses it to choose which flags to wait for.
     */
    public static int mSelectWorkRoomId = 0;

    /**
     * Set true whenever a result or failure is reported, and never reset in this class.
     */
    public static boolean mHasLoadData;

    public static WorkRoomInfo mCurrentWorkRoomInfo;
    public static WenzhenTabsResponse mWenzhenTabsResponse;
    public static JoinDeptInfoListResponse mJoinDeptInfoListResponse;
    public static List<InviteRelativeRemind> mInviteRelativeRemindList;
    public static List<BannerInfo> mBannerInfoList;

    public static DeptExamProject mDeptExamProject;

    public interface DataCallback {
        public void onResult(boolean result);
    }

    public static void loadData(int selectWorkRoomId, DataCallback dataCallback) {
        // mInviteRelativeRemindList and mWorkRoomTabResult are not reset here. The list keeps the
        // last load's value until a new reply replaces it, and the tab flag is cleared when the
        // tab request starts.
        mCurrentWorkRoomInfo = null;
        mBannerInfoList = null;
        mWenzhenTabsResponse = null;
        mJoinDeptInfoListResponse = null;
        mDeptExamProject = null;
        mRequestDataFailed = false;
        mWorkRoomFirstResult = false;
        mWorkRoomInfoResult = false;
        mDeptInfoResult = false;
        mRequestInviteRemindsResult = false;

        mLoadGeneration++;
        mSelectWorkRoomId = selectWorkRoomId;
        // Replaces any earlier callback, so a load still in flight can no longer report to its old
        // caller.
        mDataCallback = dataCallback;

        if (mSelectWorkRoomId == 0) {
            requestWorkRoomListFirst();
        } else {
            requestWorkRoomListSecond();
            requestWorkRoomTab();
        }
    }

    private static void requestWorkRoomListFirst() {
        JsonObject jsonObject = new JsonObject();
        // Sends the four-letter string, not a JSON null.
        jsonObject.addProperty("workroom_id", "null");
        final int generation = mLoadGeneration;
        mWorkRoomFirstResult = false;
        RetrofitServiceManager.getInstance()
                .create(WorkRoomService.class)
                .getWorkRoomList(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(workRoomListResponse -> {
                    if (generation != mLoadGeneration) return;
                    mWorkRoomFirstResult = true;
                    // No default room and an empty list means the user has no room, so only tabs
                    // and invite reminds are fetched; with the id still 0, finishRequestCheck
                    // waits for those two. Otherwise the default room wins over the first list
                    // entry.
                    if (workRoomListResponse.defaultWorkroomDept == null && (workRoomListResponse.list == null ||
                            workRoomListResponse.list.size() == 0)) {
                        requestWorkRoomTab();
                        requestImInviteReminds();
                    } else {
                        if (workRoomListResponse.defaultWorkroomDept != null) {
                            mCurrentWorkRoomInfo = workRoomListResponse.defaultWorkroomDept;
                        } else {
                            mCurrentWorkRoomInfo = workRoomListResponse.list.get(0);
                        }
                        mSelectWorkRoomId = mCurrentWorkRoomInfo.workroom_id;
                        // Copied into CurrentUserInfo; requestDeptInfo reads deptId back from
                        // there.
                        CurrentUserInfo.get().deptId = mCurrentWorkRoomInfo.dept_id;
                        CurrentUserInfo.get().deptName = mCurrentWorkRoomInfo.dept_name;
                        CurrentUserInfo.get().hospName = mCurrentWorkRoomInfo.hosp_name;
                        CurrentUserInfo.get().hospId = mCurrentWorkRoomInfo.hosp_id;
                        CurrentUserInfo.get().workRoomId = mSelectWorkRoomId;
                        // These run in parallel. The id is now non-zero, so the load completes
                        // only after room info, tabs and dept info are all done.
                        requestWorkRoomListSecond();
                        requestWorkRoomTab();
                    }
                }, throwable -> {
                    if (generation != mLoadGeneration) return;
                    mWorkRoomFirstResult = true;
                    mRequestDataFailed = true;
                    // A failure of this first lookup ends the load with false, since no other
                    // request has started.
                    finishRequestCheck();
                });
    }

    private static void requestWorkRoomListSecond() {
        // This path needs no reminds request; the reminds arrive with the dept info instead.
        mRequestInviteRemindsResult = true;
        mWorkRoomInfoResult = false;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("workroom_id", mSelectWorkRoomId);
        final int generation = mLoadGeneration;
        RetrofitServiceManager.getInstance()
                .create(WorkRoomService.class)
                .getWorkRoomList(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(workRoomListResponse -> {
                    if (generation != mLoadGeneration) return;
                    mWorkRoomInfoResult = true;
                    // Unlike the first lookup, an empty answer for a given id counts as a failure.
                    if (workRoomListResponse.defaultWorkroomDept == null && (workRoomListResponse.list == null ||
                            workRoomListResponse.list.size() == 0)) {
                        mRequestDataFailed = true;
                    } else {
                        if (workRoomListResponse.defaultWorkroomDept != null) {
                            mCurrentWorkRoomInfo = workRoomListResponse.defaultWorkroomDept;
                        } else {
                            mCurrentWorkRoomInfo = workRoomListResponse.list.get(0);
                        }
                        mSelectWorkRoomId = mCurrentWorkRoomInfo.workroom_id;
                        CurrentUserInfo.get().deptId = mCurrentWorkRoomInfo.dept_id;
                        CurrentUserInfo.get().deptName = mCurrentWorkRoomInfo.dept_name;
                        CurrentUserInfo.get().hospName = mCurrentWorkRoomInfo.hosp_name;
                        CurrentUserInfo.get().hospId = mCurrentWorkRoomInfo.hosp_id;
                        CurrentUserInfo.get().workRoomId = mSelectWorkRoomId;
                        // Called before the check on the next line. It clears mDeptInfoResult
                        // first, so that check cannot report success while dept info is still
                        // pending.
                        requestDeptInfo();
                    }
                    // After a failure this reports false at once, even if the tab request is still
                    // out; that request's later reply finds no callback.
                    finishRequestCheck();
                }, throwable -> {
                    if (generation != mLoadGeneration) return;
                    mRequestDataFailed = true;
                    mWorkRoomInfoResult = true;
                    finishRequestCheck();
                });
    }

    private static void requestDeptInfo() {
        mDeptInfoResult = false;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("deptId", CurrentUserInfo.get().deptId);
        final int generation = mLoadGeneration;
        RetrofitServiceManager.getInstance()
                .create(WorkRoomService.class)
                .getDeptInfo(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(deptInfoResponse -> {
                    if (generation != mLoadGeneration) return;
                    mDeptInfoResult = true;
                    // Banners are set only when the ad settings block is present; otherwise they
                    // stay null from loadData.
                    mJoinDeptInfoListResponse = deptInfoResponse.deptBusinessList;
                    if (deptInfoResponse.onlineCommunityAdSettingsList != null) {
                        mBannerInfoList = deptInfoResponse.onlineCommunityAdSettingsList.list;
                    }
                    mDeptExamProject = deptInfoResponse.deptCustomizeProjectIntro;
                    mInviteRelativeRemindList = deptInfoResponse.imGroupRelativeReminds;
                    finishRequestCheck();
                }, throwable -> {
                    if (generation != mLoadGeneration) return;
                    // A failed dept request counts as done, not failed, so the load can still
                    // report true with the dept fields left null.
                    mDeptInfoResult = true;
                    finishRequestCheck();
                });
    }

    private static void requestWorkRoomTab() {
        mWorkRoomTabResult = false;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("workroomId", mSelectWorkRoomId);
        final int generation = mLoadGeneration;
        RetrofitServiceManager.getInstance()
                .create(WorkRoomService.class)
                .getWenzhenTabs(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(wenzhenTabsResponse -> {
                    if (generation != mLoadGeneration) return;
                    mWorkRoomTabResult = true;
                    mWenzhenTabsResponse = wenzhenTabsResponse;
                    finishRequestCheck();
                }, throwable -> {
                    if (generation != mLoadGeneration) return;
                    // A tab failure likewise only marks the request done, and mWenzhenTabsResponse
                    // stays null.
                    mWorkRoomTabResult = true;
                    finishRequestCheck();
                });
    }

    private static void requestImInviteReminds() {
        mRequestInviteRemindsResult = false;
        // Sent with an empty body.
        JsonObject jsonObject = new JsonObject();
        final int generation = mLoadGeneration;
        RetrofitServiceManager.getInstance()
                .create(IMService.class)
                .inviteReminds(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(inviteRemindsListResponse -> {
                    if (generation != mLoadGeneration) return;
                    mRequestInviteRemindsResult = true;
                    mInviteRelativeRemindList = inviteRemindsListResponse.data;
                    finishRequestCheck();
                }, throwable -> {
                    if (generation != mLoadGeneration) return;
                    // A failure leaves the reminds list as it was.
                    mRequestInviteRemindsResult = true;
                    finishRequestCheck();
                });
    }

    /**
     * Failure is checked first and wins over any pending request. With a chosen room, success
     * needs room info, tabs and dept info done; with no room, it needs tabs and reminds done. For
     * example, with id 12, room info and tabs done but dept pending, nothing is reported until
     * dept info returns. The callback is cleared after reporting so later checks stay silent.
     */
    private static void finishRequestCheck() {
        if (mRequestDataFailed) {
            mHasLoadData = true;
            if (mDataCallback != null) {
                mDataCallback.onResult(false);
                mDataCallback = null;
            }
            return;
        }
        if (mSelectWorkRoomId != 0) {
            if (mWorkRoomInfoResult && mWorkRoomTabResult && mDeptInfoResult) {
                mHasLoadData = true;
                if (mDataCallback != null) {
                    mDataCallback.onResult(true);
                    mDataCallback = null;
                }
            }
        } else {
            if (mWorkRoomTabResult && mRequestInviteRemindsResult) {
                mHasLoadData = true;
                if (mDataCallback != null) {
                    mDataCallback.onResult(true);
                    mDataCallback = null;
                }
            }
        }
    }
}
