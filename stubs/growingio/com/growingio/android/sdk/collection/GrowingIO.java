package com.growingio.android.sdk.collection;

import android.app.Application;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GrowingIO 2.x's tracker (not served by any registry). Nothing is sent anywhere:
 * each call the app makes is recorded, one line each, and can be read back with recorded().
 */
public class GrowingIO {

    private static final String TAG = "GrowingIO";
    private static final GrowingIO INSTANCE = new GrowingIO();

    private final List<String> recorded = new ArrayList<>();
    private Configuration configuration;

    /**
     * Ignores the application, which GrowingIO uses to follow the app's activities. Starting here
     * only stores the configuration, which any later call replaces, and records its channel.
     */
    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        INSTANCE.configuration = configuration;
        INSTANCE.record("start channel=" + configuration.channel);
        return INSTANCE;
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO track(String event) {
        record("track " + event);
        return this;
    }

    public GrowingIO track(String event, JSONObject variables) {
        record("track " + event + " " + variables);
        return this;
    }

    public GrowingIO setUserId(String userId) {
        record("setUserId " + userId);
        return this;
    }

    public GrowingIO clearUserId() {
        record("clearUserId");
        return this;
    }

    public GrowingIO setPeopleVariable(String key, String value) {
        record("setPeopleVariable " + key + "=" + value);
        return this;
    }

    public GrowingIO setPeopleVariable(JSONObject variables) {
        record("setPeopleVariable " + variables);
        return this;
    }

    public GrowingIO setVisitor(JSONObject visitor) {
        record("setVisitor " + visitor);
        return this;
    }

    public void markViewImpression(ImpressionMark mark) {
        record("markViewImpression " + mark.eventId + " " + mark.globalId + " " + mark.variable);
    }

    public synchronized void record(String call) {
        recorded.add(call);
        if (configuration != null && configuration.debugMode) {
            Log.d(TAG, call);
        }
    }

    public synchronized List<String> recorded() {
        return new ArrayList<>(recorded);
    }
}
