/*
 * Keeps static session state for one consultation chat and keeps it in step with the server.
 * startNewChat resets every field and resolves the doctor's numeric id. A parsed id triggers a
 * status check, which restarts a one-second timer, notifies RefreshCallback listeners and, for
 * consult_type 3 or 4 with status 1, fetches the Zhuiwen count. messageUpdate re-checks status
 * whenever the message count changes and spends a count when the user has sent. Requests are
 * JsonObjects sent through IMService, and most failures are ignored.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

import android.util.Log;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class IMDataHelper {
    public static int sOrderId;
    public static int sDoctorId;
    public static CheckStatusResponse sCurrentStatus;
    public static GetZhuiwenCountResponse sZhuiwenCount;
    /**
     * -1 means no count has been seen since startNewChat, so the first count never triggers
     * sendMessage.
     */
    public static int sMessageCount = -1;
    /**
     * Time left until end_time; checkInService sets it, and each timer tick lowers it by one while
     * sInService is true.
     */
    public static int sServiceInterval;
    /**
     * Starts from the status's current_time and grows by one per timer tick.
     */
    public static int sNowTime;
    public static boolean sInService;
    /**
     * Set by startNewChat and cleared by destroy; while it is false, messageUpdate does nothing.
     */
    private static boolean sIsActive;
    private static Timer sTimer;
    /**
     * Doctor's account, sent as account in the id lookup and as from_account in message requests.
     */
    public static String mStrDocId;
    /**
     * Reset to null on each new chat and sent as to_account in message requests.
     */
    public static String mMeId;
    /**
     * Cleared by each startNewChat, so listeners must be added after the chat starts or they will
     * never be notified.
     */
    private static List<RefreshCallback> mCallbackList = new ArrayList<>();
    private static ImUserIdCallback sUserIdCallback;
    private static GroupAiRequestCallback sGroupAiRequestCallback;

    /**
     * Fields are reset before getDoctorId so that the lookup, and the status check it triggers,
     * use this chat's account and order id. The callback later gets the doctor id, or 0 if the
     * request fails.
     */
    public static void startNewChat(String docId, int orderId, ImUserIdCallback callback) {
        Log.d("IMLOG", "startNewChat:" + docId + ",orderId:" + orderId);
        sIsActive = true;
        mCallbackList.clear();
        sDoctorId = 0;
        mStrDocId = docId;
        sCurrentStatus = null;
        sZhuiwenCount = null;
        sMessageCount = -1;
        sServiceInterval = 0;
        sNowTime = 0;
        sInService = false;
        sOrderId = orderId;
        sUserIdCallback = callback;
        mMeId = null;
        // Starts the chain: a parsed id calls setDoctorId, then refreshStatus, then the user id
        // callback.
        getDoctorId(true);
    }

    public interface ImUserIdCallback {
        void onUserId(int userId);
    }

    public interface GroupAiRequestCallback {
        void onRequest(long timeStamp);
    }

    /**
     * Stops the tick loop and blocks messageUpdate; requests already in flight still write their
     * results into the static fields.
     */
    public static void destroy() {
        sIsActive = false;
        if (sTimer != null) {
            sTimer.cancel();
        }
    }

    /**
     * Example: the first call after startNewChat with 20 only stores 20 and refreshes. A later
     * call with 21 and a self-sent last message calls sendMessage and then refreshes. A repeat of
     * 21 does nothing.
     */
    public static void messageUpdate(int count, TUIMessageBean lastMessage) {
        Log.d("IMLOG", "MessageAdapter: onDataSourceChanged:" + count);
        if (!sIsActive) {
            return;
        }
        if (count != sMessageCount) {
            if (sMessageCount != -1) {
                if (lastMessage != null && lastMessage.isSelf()) {
                    sendMessage();
                }
            }
            sMessageCount = count;
            refreshStatus();
        }
    }

    /**
     * Spends one Zhuiwen count on the server, but only for consult_type 3 or 4 with status 1 and a
     * limited, non-zero remaining count. It relies on sCurrentStatus and sZhuiwenCount from
     * earlier refreshes; the response replaces the count and listeners refresh.
     */
    private static void sendMessage() {
        Log.d("IMLOG", "sendMessage");
        if (sCurrentStatus == null) {
            return;
        }
        if (sCurrentStatus.consult_type == 3 || sCurrentStatus.consult_type == 4) {
            if (sCurrentStatus.status == 1) {
                if (sZhuiwenCount != null && sZhuiwenCount.is_surplus_limit && sZhuiwenCount.surplus_num > 0) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("performance_id", sCurrentStatus.consulting_performance_id);
                    RetrofitServiceManager.getInstance().create(IMService.class).consumeZhuiwen(jsonObject)
                            .compose(ResponseTransformer.handleResult())
                            .compose(SchedulerProvider.getInstance().applySchedulers())
                            .subscribe(zhuiwenCountResponse -> {
                                sZhuiwenCount = zhuiwenCountResponse;
                                Log.d("IMLOG", "consumeZhuiwen, count:" + sZhuiwenCount.surplus_num
                                        +","+ sZhuiwenCount.is_surplus_limit);
                                notifyRefresh();
                            }, throwable -> {
                            });
                }
            }
        }
    }

    /**
     * Does nothing before the first status arrives. The message must have a V2TIMMessage, because
     * its random value is read for both the key and the body. The result is ignored.
     */
    public static void stopWenzhenNoFix(TUIMessageBean messageBean, String style) {
        if (sCurrentStatus != null) {
            JsonObject jsonObject = new JsonObject();
            // With account "abc", seq 12 and random 345, the key is "C2Cabc-12-345-0".
            String keyStr = "C2C" + mStrDocId + "-" + messageBean.getMsgSeq() + "-" + messageBean.getV2TIMMessage().getRandom() + "-0";
            jsonObject.addProperty("performance_id", sCurrentStatus.consulting_performance_id);
            jsonObject.addProperty("msg_key", keyStr);
            jsonObject.addProperty("status", style);
            jsonObject.addProperty("msg_timestamp", messageBean.getMessageTime());
            jsonObject.addProperty("msg_random", messageBean.getV2TIMMessage().getRandom());
            jsonObject.addProperty("msg_seq", messageBean.getMsgSeq());
            jsonObject.addProperty("to_account", IMDataHelper.mMeId);
            jsonObject.addProperty("from_account", IMDataHelper.mStrDocId);
            RetrofitServiceManager.getInstance().create(IMService.class).finishWenzhenNoFix(jsonObject)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(finishWenzhenResponse -> {
                    }, throwable -> {
                    });
        }
    }

    /**
     * Sends the same message fields as stopWenzhenNoFix, but with refund_type instead of status
     * and without msg_key.
     */
    public static void refund(TUIMessageBean messageBean, String style) {
        if (sCurrentStatus != null) {
            JsonObject jsonObject = new JsonObject();
            String keyStr = "C2C" + mStrDocId + "-" + messageBean.getMsgSeq() + "-" + messageBean.getV2TIMMessage().getRandom() + "-0";
            jsonObject.addProperty("performance_id", sCurrentStatus.consulting_performance_id);
            jsonObject.addProperty("refund_type", style);
            jsonObject.addProperty("msg_timestamp", messageBean.getMessageTime());
            jsonObject.addProperty("msg_random", messageBean.getV2TIMMessage().getRandom());
            jsonObject.addProperty("msg_seq", messageBean.getMsgSeq());
            jsonObject.addProperty("to_account", IMDataHelper.mMeId);
            jsonObject.addProperty("from_account", IMDataHelper.mStrDocId);
            RetrofitServiceManager.getInstance().create(IMService.class).refund(jsonObject)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(finishWenzhenResponse -> {
                    }, throwable -> {
                    });
            // Runs as soon as the request is dispatched, not when it succeeds, so the delegate is
            // called even if the refund fails.
            if (style.equals("2")) {
                IMDataDelegateHolder.sDelegate.refundGotoDoctor();
            }
        }
    }

    public interface GetMessageOperationCallback {
        void onOperation(boolean isOperate);
    }

    /**
     * Unlike the other message requests, this one needs no status. The callback runs only on
     * success; a failed request never calls back.
     */
    public static void getMessageOperation(TUIMessageBean messageBean, GetMessageOperationCallback callback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("msg_timestamp", messageBean.getMessageTime());
        jsonObject.addProperty("msg_random", messageBean.getV2TIMMessage().getRandom());
        jsonObject.addProperty("msg_seq", messageBean.getMsgSeq());
        jsonObject.addProperty("to_account", IMDataHelper.mMeId);
        jsonObject.addProperty("from_account", IMDataHelper.mStrDocId);
        RetrofitServiceManager.getInstance().create(IMService.class).getMsgOperation(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(getMsgOperationResponse -> {
                    if (getMsgOperationResponse.is_operate == 1) {
                        callback.onOperation(true);
                    } else {
                        callback.onOperation(false);
                    }
                }, throwable -> {
                });
    }

    /**
     * Sends a request whose result and errors are ignored; it does nothing until a status has been
     * loaded.
     */
    public static void stopWenzhen() {
        if (sCurrentStatus != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("performance_id", sCurrentStatus.consulting_performance_id);
            RetrofitServiceManager.getInstance().create(IMService.class).finishWenzhen(jsonObject)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(finishWenzhenResponse -> {
                    }, throwable -> {
                    });
        }
    }

    /**
     * Synchronised with notifyRefresh so that a registration cannot interleave a notification
     * pass. A listener added twice is notified twice.
     */
    public static synchronized void addCallback(RefreshCallback callback) {
        mCallbackList.add(callback);
    }

    /**
     * Holds a single slot, so a later call replaces the earlier callback; notifying with none set
     * is a no-op.
     */
    public static void setGroupAiRequestCallback(GroupAiRequestCallback callback) {
        sGroupAiRequestCallback = callback;
    }

    public static void notifyGroupAiRequest(long timeStamp) {
        if (null != sGroupAiRequestCallback) {
            sGroupAiRequestCallback.onRequest(timeStamp);
        }
    }

    /**
     * Calls listeners in registration order.
     */
    private static synchronized void notifyRefresh() {
        for (RefreshCallback callback : mCallbackList) {
            callback.onRefresh();
        }
    }

    /**
     * A network failure reports 0 to the user id callback and leaves sDoctorId unchanged.
     */
    private static void getDoctorId(boolean needRefresh) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("account", mStrDocId);
        RetrofitServiceManager.getInstance().create(IMService.class).getDoctorId(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(getDoctorResponse -> {
                    Log.d("IMLOG", "getDoctorId result");
                    try {
                        // Assigned before refreshStatus, which needs a non-zero id. A null or
                        // non-numeric value throws here and is only logged, so no refresh or user
                        // id callback follows.
                        sDoctorId = Integer.parseInt(getDoctorResponse.relation_value);
                        IMDataDelegateHolder.sDelegate.setDoctorId(sDoctorId, mStrDocId+"");
                        if (needRefresh) {
                            refreshStatus();
                        }
                        if (sUserIdCallback != null) {
                            sUserIdCallback.onUserId(sDoctorId);
                        }
                    } catch (Exception e) {
                        Log.d("IMLOG", "parse relationValue error:" + e.toString());
                    }
                }, throwable -> {
                    if (sUserIdCallback != null) {
                        sUserIdCallback.onUserId(0);
                    }
                });
    }

    /**
     * With no doctor id, it looks the id up first, and that lookup calls back here on success.
     * order_id is sent only when non-zero, so 0 means no order.
     */
    private static void refreshStatus() {
        if (sDoctorId != 0) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("doc_id", sDoctorId);
            jsonObject.addProperty("user_id", IMDataDelegateHolder.sDelegate.getUserId());
            if (sOrderId != 0) {
                jsonObject.addProperty("order_id", sOrderId);
            }
            RetrofitServiceManager.getInstance().create(IMService.class).checkStatus(jsonObject)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(checkStatusResponse -> {
                        sCurrentStatus = checkStatusResponse;
                        Log.d("IMLOG", "RefreshStatus, consult_type:" + sCurrentStatus.consult_type+",status:"+
                                sCurrentStatus.status);
                        // Restarts the timer from the new times before listeners are told, so they
                        // read up-to-date sInService and sNowTime.
                        updateTimer();
                        notifyRefresh();
                        if (sCurrentStatus.consult_type == 3 || sCurrentStatus.consult_type == 4) {
                            if (sCurrentStatus.status == 1) {
                                // The Zhuiwen count response triggers a second notifyRefresh.
                                refreshZhuiwenCount();
                            }
                        }
                    }, throwable -> {
                    });
        } else {
            getDoctorId(true);
        }
    }

    /**
     * Cancels any earlier timer so that only one tick loop runs. Example: current_time 500 and
     * end_time 510 give an interval of 10. Ticks at 0 s through 9 s bring it to 0, and
     * refreshStatus runs. Each later tick repeats the request while the interval stays at or below
     * zero, until a response restarts the timer.
     */
    private static void updateTimer() {
        if (sCurrentStatus == null) {
            return;
        }
        if (sTimer != null) {
            sTimer.cancel();
        }
        checkInService();
        sTimer = new Timer();
        // One is subtracted because the first run happens immediately and adds it back, so
        // sNowTime equals current_time after that run.
        sNowTime = sCurrentStatus.current_time - 1;
        // 每秒推进当前时间，服务时长倒计时结束后重新拉取状态
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                sNowTime++;
                // Runs on the Timer's own background thread, so refreshStatus is started from
                // there.
                if (sInService) {
                    sServiceInterval--;
                    if (sServiceInterval <= 0) {
                        refreshStatus();
                    }
                }
            }
        };

        sTimer.schedule(task, 0, 1000);
    }

    /**
     * A non-numeric start_time or end_time means the chat is not in service. With start 100 and
     * end 400, the interval is 400 minus current_time, when end is later than current_time.
     */
    private static void checkInService() {
        try {
            int startTime = Integer.parseInt(sCurrentStatus.start_time);
            int endTime = Integer.parseInt(sCurrentStatus.end_time);
            // end_time must be later than both start_time and current_time; end 400 with
            // current_time 400 is out of service.
            if (endTime > startTime && endTime > sCurrentStatus.current_time) {
                sServiceInterval = endTime - sCurrentStatus.current_time;
                sInService = true;
            } else {
                sInService = false;
            }
        } catch (Exception e) {
            // Null start_time or end_time also land here, since parseInt rejects null.
            sInService = false;
        }
    }

    /**
     * Reads the remaining count for the current performance. The result replaces sZhuiwenCount,
     * which sendMessage checks before spending a count.
     */
    private static void refreshZhuiwenCount() {
        if (sCurrentStatus != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("performance_id", sCurrentStatus.consulting_performance_id);
            RetrofitServiceManager.getInstance().create(IMService.class).getZhuiwenCount(jsonObject)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(zhuiwenCountResponse -> {
                        sZhuiwenCount = zhuiwenCountResponse;
                        Log.d("IMLOG", "refreshZhuiwenCount, count:" + sZhuiwenCount.surplus_num+","+
                                sZhuiwenCount.is_surplus_limit);
                        notifyRefresh();
                    }, throwable -> {
                    });
        }
    }

    /**
     * Receives no data; implementations read the static fields, such as sCurrentStatus and
     * sZhuiwenCount, on each refresh.
     */
    public interface RefreshCallback {
        void onRefresh();
    }
}
