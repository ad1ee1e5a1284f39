/*
 * Turns a log record into JSON and posts it in the background to the log host chosen by the
 * environment index. init must run once before post, because post hands the work to the log thread
 * pool. Failures are only printed and never reach the caller.
 */
package com.prinozo.mmcassistant.log;

import android.util.Log;

import com.google.gson.Gson;
import com.prinozo.mmcassistant.log.model.OneLog;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;

public class LogHttpUtil {

    public static void init() {
        LogThreadPool.init();
    }

    public static void post(OneLog oneLog) {
        LogThreadPool.run(() -> sendPostRequest(oneLog));
    }

    private static void sendPostRequest(OneLog oneLog) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(oneLog);
        Log.d("LOGTRACKER", jsonString);
        try {
            new LogHttpRequest()
                    .setUrl(GlobalUrl.LOG_HOSTS[GlobalUrl.ENV_INDEX])
                    .setBody(jsonString)
                    .request();
        } catch (LogHttpRequest.HttpRequestException e) {
            e.printStackTrace();
        }

    }

}
