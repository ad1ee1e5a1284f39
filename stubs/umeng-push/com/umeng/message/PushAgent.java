package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.api.UPushRegisterCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng push (com.umeng.message). The served push 6.0.1 lacks the
 * com.umeng.message.api.UPushRegisterCallback that the app registers with, and push needs Umeng's
 * servers. There is no push service here: the calls are recorded and a registration fails, so
 * no device token is handed out and no notification arrives.
 */
public class PushAgent {

    private static PushAgent instance;

    private final List<String> recorded = new ArrayList<>();
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(UPushRegisterCallback callback) {
        record("register");
        callback.onFailure("-1", "no push service in this build");
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        record("setNotificationClickHandler " + handler.getClass().getName());
        notificationClickHandler = handler;
    }

    private synchronized void record(String call) {
        recorded.add(call);
        Log.d("PushAgent", call);
    }

    public synchronized List<String> recorded() {
        return new ArrayList<>(recorded);
    }
}
