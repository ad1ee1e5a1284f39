/*
 * Fetches doctor and group details for IM conversation list entries through a serial request queue
 * and caches the results. insertHttpRequest queues up to two requests per group conversation
 * (group info, then member list) or one doctor lookup per one-to-one conversation, skipping ones
 * already queued or cached. executeHttpRequest sends the head of the queue, and every success or
 * failure handler calls it again, so one call drains the queue one request at a time. Queue and
 * cache edits run in runnables posted through HandlerUtil.runOnUiThread, and the Callback is given
 * the list position to redraw when doctor or group info arrives.
 */
package com.prinozo.mmcassistant.activity.im;

import android.util.Log;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tuikit.timcommon.network.GetDoctorInfoResponse;
import com.tencent.qcloud.tuikit.timcommon.network.GroupInfoResponse;
import com.tencent.qcloud.tuikit.timcommon.network.GroupUserListResponse;
import com.tencent.qcloud.tuikit.timcommon.network.IMService;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.util.HandlerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMConversationDataHelper {

    /**
     * Holds requests not yet sent. An entry is removed the moment it is dispatched, so the
     * duplicate scans in insertHttpRequest see only waiting requests, not in-flight ones.
     */
    private List<ConvRequestInfo> requestingQueue = new ArrayList<>();

    /**
     * Result caches are keyed by ConversationInfo.getId(), while queue entries are matched by
     * getConversationId().
     */
    public Map<String, GetDoctorInfoResponse> doctorInfoMap = new HashMap<>();
    public Map<String, GroupInfoResponse> groupInfoMap = new HashMap<>();
    public Map<String, GroupUserListResponse> groupUserListMap = new HashMap<>();

    /**
     * Receives the adapter position to refresh and is set once in the constructor.
     */
    Callback mCallback;

    public IMConversationDataHelper(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Only queues work; nothing is sent until executeHttpRequest is called. The position is stored
     * with the request and passed back to onUpdate when the reply lands.
     */
    public void insertHttpRequest(ConversationInfo conversationInfo, int position) {
        //切换到主线程
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (conversationInfo.isGroup()) {
                    boolean hasGroupInfoReq = false;
                    boolean hasUserListReq = false;
                    // Marks which of the two group request types, 1 and 2, are already waiting for
                    // this conversation.
                    for (ConvRequestInfo requestInfo : requestingQueue) {
                        if (requestInfo.converstationId.equals(conversationInfo.getConversationId())) {
                            if (requestInfo.requestType == 1) {
                                hasGroupInfoReq = true;
                            } else if (requestInfo.requestType == 2) {
                                hasUserListReq = true;
                            }
                        }
                    }
                    if (!hasGroupInfoReq) {
                        // Cached group info triggers an immediate refresh and ends the method, so
                        // the member-list check below is skipped. Example: group info is cached,
                        // the member list is not, and nothing is queued, so onUpdate fires and no
                        // type 2 request is queued.
                        if (groupInfoMap.containsKey(conversationInfo.getId())) {
                            mCallback.onUpdate(position); //已拉取到结果，执行回调
                            return;
                        }
                        ConvRequestInfo item = new ConvRequestInfo();
                        item.converstationId = conversationInfo.getConversationId();
                        item.requestType = 1;
                        item.conversationInfo = conversationInfo;
                        item.index = position;
                        requestingQueue.add(item);
                        Log.d("IMLOG", "Add GroupInfo ConvRequest:" + item.converstationId);
                    }
                    // Reached when group info was just queued or is already waiting. For an
                    // uncached group with an empty queue, entries of type 1 then 2 are appended,
                    // so the group info is fetched first.
                    if (!hasUserListReq) {
                        if (groupUserListMap.containsKey(conversationInfo.getId())) {
                            return;
                        }
                        ConvRequestInfo item = new ConvRequestInfo();
                        item.converstationId = conversationInfo.getConversationId();
                        item.requestType = 2;
                        item.conversationInfo = conversationInfo;
                        item.index = position;
                        requestingQueue.add(item);
                        Log.d("IMLOG", "Add GroupUserList ConvRequest:" + item.converstationId);
                    }
                } else {
                    // Any waiting entry for this conversation blocks a new doctor request,
                    // whatever its type.
                    for (ConvRequestInfo requestInfo : requestingQueue) {
                        if (requestInfo.converstationId.equals(conversationInfo.getConversationId())) {
                            return; //正在请求，但未收到回复
                        }
                    }
                    // A cached doctor redraws the row at once without a network call.
                    if (doctorInfoMap.containsKey(conversationInfo.getId())) {
                        mCallback.onUpdate(position);
                        return;
                    }
                    ConvRequestInfo item = new ConvRequestInfo();
                    item.converstationId = conversationInfo.getConversationId();
                    item.requestType = 0;
                    item.conversationInfo = conversationInfo;
                    item.index = position;
                    requestingQueue.add(item);
                    Log.d("IMLOG", "Add DoctorInfo ConvRequest:" + item.converstationId);
                }
            }
        });
    }

    /**
     * Posts its work through HandlerUtil.runOnUiThread, which is why the network error handlers
     * can call it directly. Each call sends only the head entry; the chain continues because every
     * handler below calls this method again, and it stops when the queue is empty. A type outside
     * 0 to 2 is dropped without a call, which also ends the chain.
     */
    public void executeHttpRequest() {
        //切换到主线程
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (requestingQueue.isEmpty()) {
                    return;
                }
                //逐个请求
                ConvRequestInfo req = requestingQueue.get(0);
                // Removed before dispatch so the call made from a handler takes the next entry
                // instead of repeating this one.
                requestingQueue.remove(0);
                if (req.requestType == 0) { //DoctorInfoRequest
                    getDoctorAuth(req);
                } else if (req.requestType == 1) { //GroupInfoRequest
                    getGroupInfo(req);
                } else if (req.requestType == 2) { //GroupUserListRequest
                    getGroupUserInfo(req);
                }
            }
        });
    }

    /**
     * Makes two chained calls. The chat account id is exchanged for relation_value, which is
     * parsed as an integer and sent as doc_id to fetch the profile. Only the second call's success
     * writes the cache and notifies.
     */
    private void getDoctorAuth(ConvRequestInfo convRequestInfo) {
        Log.d("IMLOG", "execute DoctorInfo :" + convRequestInfo.converstationId);
        JsonObject object = new JsonObject();
        object.addProperty("account", convRequestInfo.conversationInfo.getId());
        RetrofitServiceManager.getInstance().create(IMService.class)
                .getDoctorId(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    try {
                        // A non-numeric relation_value throws here, and the catch below moves on
                        // to the next request so the queue does not stall.
                        int loginId = Integer.parseInt(response.relation_value);
                        JsonObject doctorParams = new JsonObject();
                        doctorParams.addProperty("doc_id", loginId);
                        RetrofitServiceManager.getInstance().create(IMService.class)
                                .getDoctorInfo(doctorParams)
                                .compose(ResponseTransformer.handleResult())
                                .compose(SchedulerProvider.getInstance().applySchedulers())
                                .subscribe(doctorInfo -> {
                                    //切换到主线程
                                    HandlerUtil.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Cached under getId() so later insertHttpRequest
                                            // calls for this conversation refresh at once.
                                            doctorInfoMap.put(convRequestInfo.conversationInfo.getId(), doctorInfo);
                                            mCallback.onUpdate(convRequestInfo.index);
                                            executeHttpRequest(); //继续执行下一个请求
                                        }
                                    });
                                }, throwable -> {
                                    // Failures cache nothing, so a later insertHttpRequest for
                                    // this conversation will queue it again.
                                    executeHttpRequest(); //继续执行下一个请求
                                });
                    } catch (Exception e) {
                        executeHttpRequest(); //继续执行下一个请求
                    }
                }, throwable -> {
                    executeHttpRequest(); //继续执行下一个请求
                });
    }

    /**
     * Fetches the member list of the group whose id is getId().
     */
    private void getGroupUserInfo(ConvRequestInfo convRequestInfo) {
        Log.d("IMLOG", "execute GroupUserInfo :" + convRequestInfo.converstationId);
        JsonObject object = new JsonObject();
        object.addProperty("groupId", convRequestInfo.conversationInfo.getId());
        RetrofitServiceManager.getInstance().create(IMService.class)
                .getGroupUserList(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    //切换到主线程
                    HandlerUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The member list is only cached; no onUpdate is called for it.
                            groupUserListMap.put(convRequestInfo.conversationInfo.getId(), response);
                            executeHttpRequest(); //继续执行下一个请求
                        }
                    });
                }, throwable -> {
                    executeHttpRequest(); //继续执行下一个请求
                });
    }

    private void getGroupInfo(ConvRequestInfo convRequestInfo) {
        Log.d("IMLOG", "execute GroupInfo :" + convRequestInfo.converstationId);
        JsonObject object = new JsonObject();
        object.addProperty("groupId", convRequestInfo.conversationInfo.getId());
        RetrofitServiceManager.getInstance().create(IMService.class)
                .getGroupInfo(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    //切换到主线程
                    HandlerUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cached before onUpdate, so the callback can read the new entry from
                            // groupInfoMap.
                            groupInfoMap.put(convRequestInfo.conversationInfo.getId(), response);
                            mCallback.onUpdate(convRequestInfo.index);
                            executeHttpRequest(); //继续执行下一个请求
                        }
                    });
                }, throwable -> {
                    executeHttpRequest(); //继续执行下一个请求
                });
    }

    static class ConvRequestInfo {
        /**
         * The list position given at insert time; it is not updated if the list shifts before the
         * reply arrives.
         */
        int index;
        int requestType; //0.GetDoctorAuth  1.GetGroupInfo  2.GetGroupUserList
        String converstationId;
        ConversationInfo conversationInfo;

        /**
         * Private, yet reachable from the outer class, where every entry is built.
         */
        private ConvRequestInfo() {}
    }

    /**
     * Receives a stored position and is invoked from runnables posted through
     * HandlerUtil.runOnUiThread.
     */
    public interface Callback {
        void onUpdate(int position);
    }

}
