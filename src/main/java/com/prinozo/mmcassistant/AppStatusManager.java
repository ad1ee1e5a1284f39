package com.prinozo.mmcassistant;

/**
 * Whether the app went through its start in this process: 0 until SplashActivity sets 1. A
 * screen created with status 0 belongs to a process that Android recreated, and the app starts
 * again from the splash screen (ActivityContext).
 */
public class AppStatusManager {
    /**
     * Made when the class loads, so getInstance() needs no lock.
     */
    private static final AppStatusManager sInstance = new AppStatusManager();

    /**
     * Every new process starts at 0, a recreated one too.
     */
    private int mAppStatus = 0;

    public static AppStatusManager getInstance() {
        return sInstance;
    }

    public int getAppStatus() {
        return mAppStatus;
    }

    public void setAppStatus(int appStatus) {
        mAppStatus = appStatus;
    }
}
