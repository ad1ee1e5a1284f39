/*
 * Fetches the clinic info and the workroom tabs in parallel and reports one combined outcome to a
 * caller. loadData resets all state, bumps a load generation, stores the callback and starts both
 * requests. Each subscriber drops results from an older generation, records its completion flag
 * and data, and then calls finishRequestCheck. That check reports false on the first failure, or
 * true once both requests have finished, and clears the callback so it fires at most once per
 * load. Callers read mClinicInfoResponse and mWenzhenTabsResponse after a true result.
 */
package com.prinozo.mmcassistant.activity.onlinehosp.network;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.workroom.WenzhenTabsResponse;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;

import java.util.ArrayList;

public class OnlineHospNetworkHelper {

    /**
     * Set by either failing request; once true, finishRequestCheck reports failure regardless of
     * whether the other request is still pending.
     */
    public boolean mRequestDataFailed = false;
    public ClinicInfoResponse mClinicInfoResponse;
    public WenzhenTabsResponse mWenzhenTabsResponse;

    private DataCallback mDataCallback;
    private boolean mClinicInfoResult = false;
    private boolean mWorkRoomTabResult = true;
    /**
     * Each request captures this value when it starts. For example, if loadData runs twice, the
     * first requests hold 1 while the field is now 2, so their late results are discarded.
     */
    private int mLoadGeneration = 0;

    public void loadData(int docId, DataCallback dataCallback) {
        mClinicInfoResponse = null;
        mWenzhenTabsResponse = null;
        mRequestDataFailed = false;
        mClinicInfoResult = false;
        mWorkRoomTabResult = false;
        // Replacing the callback drops any pending report from an earlier load, and its requests
        // are ignored when they return because the load generation has moved on.
        mLoadGeneration++;
        mDataCallback = dataCallback;
        requestClinicInfo(docId);
        requestWorkRoomTab();
    }

    private void requestClinicInfo(int docId) {
        // Captured before subscribing, so the callbacks compare against the load that started them
        // rather than the current one.
        final int generation = mLoadGeneration;
        mClinicInfoResult = false;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", CurrentUserInfo.get().userId);
        // A docId of zero leaves the key out of the body entirely instead of sending 0.
        if (docId != 0) {
            jsonObject.addProperty("docId", docId);
        }
        RetrofitServiceManager.getInstance().create(OnlineHospService.class)
                .getClinicInfo(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    if (generation != mLoadGeneration) {
                        return;
                    }
                    mClinicInfoResult = true;
                    mClinicInfoResponse = response;
                    finishRequestCheck();
                }, error -> {
                    if (generation != mLoadGeneration) {
                        return;
                    }
                    mRequestDataFailed = true;
                    mClinicInfoResult = true;
                    finishRequestCheck();
                });
    }

    private void requestWorkRoomTab() {
        final int generation = mLoadGeneration;
        mWorkRoomTabResult = false;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("workroomId", CurrentUserInfo.get().workRoomId);
        jsonObject.addProperty("from", 1);
        RetrofitServiceManager.getInstance().create(WorkRoomService.class).getDoctorTabs(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    if (generation != mLoadGeneration) {
                        return;
                    }
                    mWorkRoomTabResult = true;
                    mWenzhenTabsResponse = new WenzhenTabsResponse();
                    mWenzhenTabsResponse.indexChannels = new ArrayList<>();
                    WenzhenTabsResponse.Tab tab = new WenzhenTabsResponse.Tab();
                    tab.name = "医生说";
                    tab.tab = "";
                    mWenzhenTabsResponse.indexChannels.add(tab);
                    // The rebuilt list always starts with a fixed first tab that has an empty tab
                    // key, followed only by PLATFORM and LIVE tabs in response order; for example,
                    // a response of [A, LIVE, PLATFORM] becomes [医生说, LIVE, PLATFORM].
                    for (WenzhenTabsResponse.Tab tab1 : response.indexChannels) {
                        if (tab1.tab.equals("PLATFORM") || tab1.tab.equals("LIVE")) {
                            mWenzhenTabsResponse.indexChannels.add(tab1);
                        }
                    }
                    finishRequestCheck();
                }, error -> {
                    if (generation != mLoadGeneration) {
                        return;
                    }
                    mRequestDataFailed = true;
                    mWorkRoomTabResult = true;
                    finishRequestCheck();
                });
    }

    private void finishRequestCheck() {
        // Suppose clinic info fails first: onResult(false) fires and the callback is nulled, so
        // when the tab request later succeeds, this check finds the failure flag set but no
        // callback, and nothing further is reported.
        if (mRequestDataFailed) {
            if (mDataCallback != null) {
                mDataCallback.onResult(false);
                mDataCallback = null;
            }
        } else if (mWorkRoomTabResult && mClinicInfoResult) {
            if (mDataCallback != null) {
                mDataCallback.onResult(true);
                mDataCallback = null;
            }
        }
    }

    public interface DataCallback {
        void onResult(boolean isSuccess);
    }
}
