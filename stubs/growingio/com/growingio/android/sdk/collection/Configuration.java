package com.growingio.android.sdk.collection;

/** Stand-in for GrowingIO 2.x's start configuration (not served by any registry): keeps the settings. */
public class Configuration {

    boolean trackAllFragments;
    String channel;
    boolean debugMode;
    boolean testMode;

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public Configuration setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public Configuration setTestMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }
}
