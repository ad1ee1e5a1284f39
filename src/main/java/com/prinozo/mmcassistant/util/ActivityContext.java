/*
 * Tracks which activity is in front and whether the app is in the foreground, using the
 * per-activity callbacks and the owner-level onStart/onStop it implements, and forwards each event
 * to every listener in a shared static list. Activities are kept as weak references in a stack:
 * added on create and resume, and removed on pause, stop and destroy, so the stack normally holds
 * only resumed activities. getCurrentActivity reads that stack from the top and otherwise falls
 * back to the last activity that was recorded. Creating any activity other than the splash one
 * first checks the app status and may restart the task at the splash screen.
 */
package com.prinozo.mmcassistant.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.prinozo.mmcassistant.AppStatusManager;
import com.prinozo.mmcassistant.activity.splash.SplashActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityContext implements Application.ActivityLifecycleCallbacks,
        DefaultLifecycleObserver {

    private static final String TAG = "ActivityContext";

    /**
     * Eager singleton; the constructor is private, so getInstance is the only way to reach it.
     */
    private static ActivityContext sActivityContext = new ActivityContext();

    /**
     * Copy-on-write, so a listener can register or unregister while an event is being dispatched
     * without breaking the loops below.
     */
    private static final List<LifecycleListener> mLifecycleListeners = new CopyOnWriteArrayList<>();

    public static void registerLifecycleListener(LifecycleListener lifecycleListener) {
        mLifecycleListeners.add(lifecycleListener);
    }

    public static void unRegisterLifecycleListener(LifecycleListener lifecycleListener) {
        mLifecycleListeners.remove(lifecycleListener);
    }

    public static ActivityContext getInstance() {
        return sActivityContext;
    }

    private ActivityContext() {

    }

    /**
     * Last activity recorded on create or resume; pause does not clear it, so it stays available
     * as a fallback once the stack empties.
     */
    private WeakReference<Activity> mCurrentActivityReference;

    /**
     * Weak references, so the stack never keeps a finished activity alive; entries whose activity
     * was collected are pruned on the next removal.
     */
    private List<WeakReference<Activity>> mActivityStack = new ArrayList<>();

    /**
     * Starts true and only turns false on the first onStart.
     */
    private boolean mIsInBackground = true;

    /**
     * Taken from elapsedRealtime, so changes to the wall clock don't affect it.
     */
    private long mLastBackgroundTimeStamp;

    /**
     * Returns the newest live entry; e.g. stack [A, B] with B already collected returns A, and an
     * empty stack returns the last recorded activity or null.
     */
    public synchronized Activity getCurrentActivity() {
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            WeakReference<Activity> activityReference = mActivityStack.get(i);
            if (activityReference.get() != null) {
                return activityReference.get();
            }
        }
        if (mCurrentActivityReference == null) {
            return null;
        }
        return mCurrentActivityReference.get();
    }

    /**
     * Returns the internal list itself, so changes made through it change the tracked stack.
     */
    public List<WeakReference<Activity>> getActivityStack() {
        return mActivityStack;
    }

    public boolean isAppOnForeground() {
        return !mIsInBackground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d("ActivityContextApp", "onActivityCreated:" + activity.getLocalClassName());

        // Matches on the class name, so every activity whose local name contains "SplashActivity"
        // skips the check, and the splash screen does not relaunch itself.
        if (!activity.getLocalClassName().contains("SplashActivity")) {
            checkAppStatus(activity);
        }


        // Runs even when checkAppStatus has just restarted the task, so the activity being created
        // is still recorded.
        checkAndCreateActivityReference(activity);
        for (LifecycleListener lifecycleListener : mLifecycleListeners) {
            lifecycleListener.onActivityCreate(activity, savedInstanceState);
        }
    }

    private void checkAppStatus(Activity activity) {
        if (AppStatusManager.getInstance().getAppStatus() == 0) {
            //应用状态为 0 时，从启动页重新进入
            Intent intent = new Intent(activity, SplashActivity.class);
            // CLEAR_TASK together with NEW_TASK discards the whole existing task, so the app comes
            // back with only the splash screen on it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        checkAndCreateActivityReference(activity);
        for (LifecycleListener lifecycleListener : mLifecycleListeners) {
            lifecycleListener.onActivityResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The activity leaves the stack as soon as it pauses, but mCurrentActivityReference still
        // points to it.
        removeActivityReference(activity);
        for (LifecycleListener lifecycleListener : mLifecycleListeners) {
            lifecycleListener.onActivityPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Usually already removed on pause; calling again only prunes collected entries.
        removeActivityReference(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivityReference(activity);
        for (LifecycleListener lifecycleListener : mLifecycleListeners) {
            lifecycleListener.onActivityDestroy(activity);
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // Owner-level start, not a single activity, marks the foreground and notifies listeners.
        mIsInBackground = false;
        for (LifecycleListener lifecycleListener : mLifecycleListeners) {
            lifecycleListener.onForeground();
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        mIsInBackground = true;
        mLastBackgroundTimeStamp = SystemClock.elapsedRealtime();
        for (LifecycleListener lifecycleListener : mLifecycleListeners) {
            lifecycleListener.onBackground();
        }
    }

    private synchronized void checkAndCreateActivityReference(Activity activity) {
        // Replaces the reference only when it holds a different activity.
        if (mCurrentActivityReference == null || mCurrentActivityReference.get() != activity) {
            mCurrentActivityReference = new WeakReference<>(activity);
        }

        // Compares by identity, so the same activity is never on the stack twice.
        for (WeakReference<Activity> activityWeakReference : mActivityStack) {
            if (activityWeakReference.get() == activity) {
                //已经有该reference了，不需要重复add
                return;
            }
        }
        mActivityStack.add(new WeakReference<>(activity));
    }

    private synchronized void removeActivityReference(Activity aty) {
        // Null entries are skipped; entries whose activity was collected are removed along with
        // the given one.
        if (aty == null) return;
        Iterator<WeakReference<Activity>> iterator = mActivityStack.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> reference = iterator.next();
            if (reference == null) {
                continue;
            }
            Activity activity = reference.get();
            if (activity == aty || activity == null) {
                iterator.remove();
            }
        }
    }


    /**
     * Every method has an empty default body, so listeners override only the events they need.
     */
    public interface LifecycleListener {

        default void onActivityCreate(Activity activity, Bundle savedInstanceState) {

        }

        default void onActivityResume(Activity activity) {

        }

        default void onActivityPause(Activity activity) {

        }

        default void onActivityDestroy(Activity activity) {

        }

        default void onForeground() {

        }

        default void onBackground() {

        }
    }
}
