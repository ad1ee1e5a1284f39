/*
 * Builds analytics events and sends each one two ways: to the GrowingIO tracker and, as a full log
 * record, to the app's own log server through LogHttpUtil. Every entry point first checks that the
 * user has agreed and drops the event otherwise. The named helpers only assemble a parameter map
 * with fixed keys and pass it to log. log then wraps the map with system and common fields filled
 * from the device and session.
 */
package com.prinozo.mmcassistant.log;

import android.text.TextUtils;
import android.util.Log;

import com.growingio.android.sdk.collection.GrowingIO;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.log.model.LogCommon;
import com.prinozo.mmcassistant.log.model.LogData;
import com.prinozo.mmcassistant.log.model.LogSystem;
import com.prinozo.mmcassistant.log.model.OneLog;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.article.Article;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogTracker {

    public static void logCheckPack(String page, int docId, int packId, int docPackId) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("doc_id", docId);
        params.put("pack_id", packId);
        params.put("doc_pack_id", docPackId);
        log("check_pack", params);
    }

    public static void logClickConsul(String page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        log("click_consul", params);
    }

    public static void logGoConsul(String page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        log("go_consul", params);
    }

    public static void logDoctorFollow(int followDoctorId, String page, boolean follow) {
        Map<String, Object> params = new HashMap<>();
        params.put("doc_id", followDoctorId);
        params.put("page", page);
        // Follow status is sent as 1 for follow and 2 for unfollow.
        params.put("fol_status", follow ? 1 : 2);
        log("follow", params);

    }

    /**
     * Page and position come from the article itself. The two tag fields are added only when
     * non-empty, so missing tags leave the keys out rather than sending blanks.
     */
    public static void logArticleEvent(String event, String articleType, Article article) {
        Map<String, Object> params = new HashMap<>();
        // Ids are sent as strings here, unlike the integer ids in logCheckPack.
        params.put("cont_id", "" + article.post_id);
        params.put("cont_type", articleType);
        params.put("page", article.logPage);
        params.put("position", article.logPosition);
        params.put("depart_id", "" + CurrentUserInfo.get().deptId);
        params.put("doc_id", "" + article.user_info.user_id);
        if (!TextUtils.isEmpty(article.contentTagName)) {
            params.put("recom_type", article.contentTagName);
        }
        if (!TextUtils.isEmpty(article.interestTagNames)) {
            params.put("interests_tag", article.interestTagNames);
        }
        log(event, params);
    }

    /**
     * Sends the same fields as the other overload, except that the caller supplies the page and
     * the tag fields are never sent.
     */
    public static void logArticleEvent(String event, String articleType, String page, Article article) {
        Map<String, Object> params = new HashMap<>();
        params.put("cont_id", "" + article.post_id);
        params.put("cont_type", articleType);
        params.put("page", page);
        params.put("position", article.logPosition);
        params.put("depart_id", "" + CurrentUserInfo.get().deptId);
        params.put("doc_id", "" + article.user_info.user_id);
        log(event, params);
    }

    public static void log(String event, Map<String, ?> params) {
        if (!App.userHasAgree()) return;
        Log.d("LogTrackerLog", "event:" + event);
        OneLog oneLog = new OneLog();
        oneLog.system = new LogSystem();
        LogSystem.fill(oneLog.system, true);
        oneLog.common = new LogCommon();
        LogCommon.fill(oneLog.common);
        oneLog.data = new LogData();
        oneLog.data.event = event;
        oneLog.data.params = params;
        // The same map feeds both destinations, so GrowingIO and the log server receive identical
        // keys.
        GrowingIO.getInstance().track(event, new JSONObject(params));
        LogHttpUtil.post(oneLog);
    }

    /**
     * Works like log with parameters, except that the system block is filled with false instead of
     * true.
     */
    public static void logH5(String event, Map<String, Object> params) {
        if (!App.userHasAgree()) return;
        Log.d("LogTrackerLog", "H5 event:" + event);
        OneLog oneLog = new OneLog();
        oneLog.system = new LogSystem();
        LogSystem.fill(oneLog.system, false);
        oneLog.common = new LogCommon();
        LogCommon.fill(oneLog.common);
        oneLog.data = new LogData();
        oneLog.data.event = event;
        oneLog.data.params = params;
        GrowingIO.getInstance().track(event, new JSONObject(params));
        LogHttpUtil.post(oneLog);
    }

    /**
     * Parameterless variant: the server record carries no params and GrowingIO gets the bare event
     * name. Here the server post is queued before GrowingIO is called.
     */
    public static void log(String event) {
        if (!App.userHasAgree()) return;
        Log.d("LogTrackerLog", "event:" + event);
        OneLog oneLog = new OneLog();
        oneLog.system = new LogSystem();
        LogSystem.fill(oneLog.system, true);
        oneLog.common = new LogCommon();
        LogCommon.fill(oneLog.common);
        oneLog.data = new LogData();
        oneLog.data.event = event;
        LogHttpUtil.post(oneLog);
        GrowingIO.getInstance().track(event);
    }
}
