/*
 * Loads the data for a work room screen through a chain of asynchronous requests and keeps the
 * results in static fields that other code reads. loadData resets all state, then either asks for
 * the work room list to pick one (when given id 0) or goes straight to the detail request for the
 * given id. A found work room is copied into CurrentUserInfo and followed by a department info
 * request keyed by its dept id. Each response handler compares its captured generation with
 * mLoadGeneration, so replies belonging to an earlier load are dropped. finishRequestCheck decides
 * when the load is done and calls the stored callback at most once.
 */
package com.prinozo.mmcassistant.activity.keshi;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.workroom.BannerInfo;
import com.prinozo.mmcassistant.network.workroom.DeptExamProject;
import com.prinozo.mmcassistant.network.workroom.JoinDeptInfoListResponse;
import com.prinozo.mmcassistant.network.workroom.WorkRoomInfo;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;

import java.util.List;

public class KeshiNetworkHelper {

  public static boolean mWorkRoomFirstResult;
  /**
   * Completion flags for the detail and department requests; for a nonzero work room,
   * finishRequestCheck waits until both are true.
   */
  private static boolean mWorkRoomInfoResult = true;
  private static boolean mDeptInfoResult = true;

  public static boolean mRequestDataFailed, mHasLoadData;
  public static WorkRoomInfo mCurrentWorkRoomInfo;
  public static List<BannerInfo> mBannerInfoList;
  public static JoinDeptInfoListResponse mJoinDeptInfoListResponse;
  public static int mSelectWorkRoomId;
  private static DataCallback mDataCallback;
  /**
   * Bumped by each loadData and captured by each request; for example, loadData(5) then
   * loadData(7) leaves the first load's replies holding 1 while the counter is 2, so they return
   * without touching state.
   */
  private static int mLoadGeneration;
  public static DeptExamProject mDeptExamProject;
  public static boolean mIsClinicLive;

  public interface DataCallback {
    void onResult(boolean success);
  }

  /**
   * Clears every result and flag before starting so that stale data from a previous work room is
   * never mixed into this load.
   */
  public static void loadData(int workRoomId, DataCallback callback) {
    mLoadGeneration++;
    mCurrentWorkRoomInfo = null;
    mBannerInfoList = null;
    mJoinDeptInfoListResponse = null;
    mDeptExamProject = null;
    mRequestDataFailed = false;
    mWorkRoomFirstResult = false;
    mWorkRoomInfoResult = false;
    mDeptInfoResult = false;
    mIsClinicLive = false;

    mSelectWorkRoomId = workRoomId;
    mDataCallback = callback;

    // Id 0 means no work room is chosen yet, so the list request must pick one before details can
    // be fetched.
    if (workRoomId == 0) {
      requestWorkRoomListFirst();
    } else {
      requestWorkRoomListSecond();
    }
  }

  private static void requestWorkRoomListFirst() {
    JsonObject object = new JsonObject();
    object.addProperty("workroom_id", "null");
    final int generation = mLoadGeneration;
    mWorkRoomFirstResult = false;
    RetrofitServiceManager.getInstance().create(WorkRoomService.class)
        .getWorkRoomList(object)
        .compose(ResponseTransformer.handleResult())
        .compose(SchedulerProvider.getInstance().applySchedulers())
        .subscribe(workRoomList -> {
          if (generation != mLoadGeneration) return;
          mWorkRoomFirstResult = true;
          // With no default and an empty list, mSelectWorkRoomId stays 0, which finishRequestCheck
          // reports as success with no work room.
          if (workRoomList.defaultWorkroomDept == null && (workRoomList.list == null || workRoomList.list.size() == 0)) {
            finishRequestCheck();
          } else {
            // The server's default work room takes priority; otherwise the first list entry is
            // used.
            if (workRoomList.defaultWorkroomDept != null) {
              mCurrentWorkRoomInfo = workRoomList.defaultWorkroomDept;
            } else {
              mCurrentWorkRoomInfo = workRoomList.list.get(0);
            }
            mSelectWorkRoomId = mCurrentWorkRoomInfo.workroom_id;

            // The chosen work room is mirrored into CurrentUserInfo because requestDeptInfo reads
            // deptId from there.
            CurrentUserInfo.get().deptId = mCurrentWorkRoomInfo.dept_id;
            CurrentUserInfo.get().deptName = mCurrentWorkRoomInfo.dept_name;
            CurrentUserInfo.get().hospName = mCurrentWorkRoomInfo.hosp_name;
            CurrentUserInfo.get().hospId = mCurrentWorkRoomInfo.hosp_id;
            CurrentUserInfo.get().workRoomId = mSelectWorkRoomId;

            requestWorkRoomListSecond();
          }
        }, throwable -> {
          if (generation != mLoadGeneration) return;
          mWorkRoomFirstResult = true;
          mRequestDataFailed = true;
          finishRequestCheck();
        });
  }

  /**
   * 获取科室详情
   */
  private static void requestWorkRoomListSecond() {
    mWorkRoomInfoResult = false;

    JsonObject object = new JsonObject();
    object.addProperty("workroom_id", mSelectWorkRoomId);
    final int generation = mLoadGeneration;
    RetrofitServiceManager.getInstance().create(WorkRoomService.class)
        .getWorkRoomList(object)
        .compose(ResponseTransformer.handleResult())
        .compose(SchedulerProvider.getInstance().applySchedulers())
        .subscribe(workRoomList -> {
          if (generation != mLoadGeneration) return;
          mWorkRoomInfoResult = true;

          // Unlike the first request, an empty answer here counts as a failure because a specific
          // id was asked for.
          if (workRoomList.defaultWorkroomDept == null && (workRoomList.list == null || workRoomList.list.size() == 0)) {
            mRequestDataFailed = true;
          } else {
            if (workRoomList.defaultWorkroomDept != null) {
              mCurrentWorkRoomInfo = workRoomList.defaultWorkroomDept;
            } else {
              mCurrentWorkRoomInfo = workRoomList.list.get(0);
            }
            mSelectWorkRoomId = mCurrentWorkRoomInfo.workroom_id;

            CurrentUserInfo.get().deptId = mCurrentWorkRoomInfo.dept_id;
            CurrentUserInfo.get().deptName = mCurrentWorkRoomInfo.dept_name;
            CurrentUserInfo.get().hospName = mCurrentWorkRoomInfo.hosp_name;
            CurrentUserInfo.get().hospId = mCurrentWorkRoomInfo.hosp_id;
            CurrentUserInfo.get().workRoomId = mSelectWorkRoomId;

            // requestDeptInfo runs before the check below, and mDeptInfoResult is still false from
            // loadData, so finishRequestCheck returns without calling back until the department
            // reply arrives.
            requestDeptInfo();
          }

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

    JsonObject object = new JsonObject();
    object.addProperty("deptId", CurrentUserInfo.get().deptId);
    final int generation = mLoadGeneration;
    RetrofitServiceManager.getInstance().create(WorkRoomService.class)
        .getDeptInfo(object)
        .compose(ResponseTransformer.handleResult())
        .compose(SchedulerProvider.getInstance().applySchedulers())
        .subscribe(deptInfoResponse -> {
          if (generation != mLoadGeneration) return;
          mDeptInfoResult = true;

          mJoinDeptInfoListResponse = deptInfoResponse.deptBusinessList;
          // The banner list stays null when the response carries no ad settings.
          if (deptInfoResponse.onlineCommunityAdSettingsList != null) {
            mBannerInfoList = deptInfoResponse.onlineCommunityAdSettingsList.list;
          }
          mDeptExamProject = deptInfoResponse.deptCustomizeProjectIntro;
          mIsClinicLive = deptInfoResponse.clinicLive;

          finishRequestCheck();
        }, throwable -> {
          if (generation != mLoadGeneration) return;
          // A failed department request only marks itself done and does not set
          // mRequestDataFailed, so the load still reports success with the department fields left
          // null.
          mDeptInfoResult = true;
          finishRequestCheck();
        });
  }

  /**
   * Any recorded failure reports false at once; the callback is cleared after each call so that
   * later checks in the same load cannot call it again.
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

    // A nonzero id must wait for both the detail and the department flags; id 0 only reaches here
    // from the empty-list case and finishes immediately.
    if (mSelectWorkRoomId != 0) {
      if (!mWorkRoomInfoResult || !mDeptInfoResult) {
        return;
      }

      mHasLoadData = true;
      if (mDataCallback != null) {
        mDataCallback.onResult(true);
        mDataCallback = null;
      }
    } else {
      // No work room found: finish without waiting for further requests
      mHasLoadData = true;
      if (mDataCallback != null) {
        mDataCallback.onResult(true);
        mDataCallback = null;
      }
    }
  }
}
