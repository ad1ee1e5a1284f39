/*
 * Keeps one process-wide floating customer-service view and moves it between activities. Lifecycle
 * callbacks registered in the constructor add it to the content root of a MainActivity or
 * WebViewActivity on create and resume, and remove it on every pause. Visibility is set per page
 * type by setType or per web page by checkWebVisible. Both use two maps that the close listener
 * updates, so a closed view stays hidden for that type or web id while the process lives. getWebId
 * hands out the web ids.
 */
package com.prinozo.mmcassistant.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.network.startup.StartupConfigHolder;
import com.prinozo.mmcassistant.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class FloatingConsultWindow {

    /**
     * Only HOME, KESHI, GUANGCHANG, WODE and IM get an mTypeVisible entry. The four WEB_* types
     * are tracked per web id, and any other value, such as ONLINE_SHOP or UNKNOWN, hides the view.
     */
    public static final int TYPE_HOME = 1;
    public static final int TYPE_KESHI = 2;
    public static final int TYPE_WEB_SERVICE = 3;
    public static final int TYPE_WEB_ORDER = 4;
    public static final int TYPE_WEB_DETAIL = 5;
    public static final int TYPE_GUANGCHANG = 6;
    public static final int TYPE_ONLINE_SHOP = 7;
    public static final int TYPE_WODE = 8;
    public static final int TYPE_WEB_SP_ORDER = 9;
    public static final int TYPE_IM = 10;
    public static final int TYPE_UNKNOWN = -1;

    private static FloatingConsultWindow instance;
    private final Context context;
    private ViewGroup rootView;
    /**
     * Entries exist only for the types preset in the constructor, and an entry turns false when
     * the user closes the view on that type.
     */
    private Map<Integer, Boolean> mTypeVisible = new HashMap<>();
    /**
     * Keyed by web id. An entry is added on the first checkWebVisible for that id and turns false
     * when the view is closed while that id is current.
     */
    private Map<Integer, Boolean> mWebActivityVisible = new HashMap<>();
    public ConsultCustomServiceView floatingView;
    private int mWebId = 0;
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;
    private int mCurrentWebId;

    private FloatingConsultWindow(Context context) {
        this.context = context;
        initFloatingView();
        registerActivityLifecycleCallbacks();
        mTypeVisible.put(TYPE_HOME, true);
        mTypeVisible.put(TYPE_KESHI, true);
        mTypeVisible.put(TYPE_GUANGCHANG, true);
        mTypeVisible.put(TYPE_WODE, true);
        mTypeVisible.put(TYPE_IM, true);
    }

    /**
     * The Context from the first call is kept for the life of the process, and later calls ignore
     * their argument.
     */
    public synchronized static FloatingConsultWindow getInstance(Context context) {
        if (instance == null) {
            instance = new FloatingConsultWindow(context);
        }
        return instance;
    }

    private void registerActivityLifecycleCallbacks() {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.d("FloatingWindowManager", "onActivityCreated: " + activity.getLocalClassName());
                // Attaching on both create and resume still adds the view only once, because
                // attachToActivity skips a view that already has a parent.
                attachToActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.d("FloatingWindowManager", "onActivityStarted: " + activity.getLocalClassName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d("FloatingWindowManager", "onActivityResumed: " + activity.getLocalClassName());
                attachToActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Removing the view on every pause frees it from the outgoing activity. The next
                // activity's attach skips a view that still has a parent, so without this it could
                // not be added there.
                detachFromActivity();
                Log.d("FloatingWindowManager", "onActivityPaused: " + activity.getLocalClassName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.d("FloatingWindowManager", "onActivityStopped: " + activity.getLocalClassName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Log.d("FloatingWindowManager", "onActivitySaveInstanceState: " + activity.getLocalClassName());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.d("FloatingWindowManager", "onActivityDestroyed: " + activity.getLocalClassName());
            }
        });
    }

    private void initFloatingView() {
        floatingView = new ConsultCustomServiceView(context);
        int width = UiUtils.dip2px(75);
        int height = UiUtils.dip2px(110);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The bottom margin of 200 is in pixels, while width and height go through dip2px.
        layoutParams.setMargins(0, 0, 0, 200);
        floatingView.setLayoutParams(layoutParams);
        // For preset page types the close is recorded under the type, and for web types under
        // mCurrentWebId. For any other type the listener changes nothing.
        floatingView.mOnCloseListener = () -> {
            if (mTypeVisible.containsKey(floatingView.type)) {
                mTypeVisible.put(floatingView.type, false);
                floatingView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(floatingView, View.GONE);
            } else if (floatingView.type == TYPE_WEB_SERVICE
                    || floatingView.type == TYPE_WEB_DETAIL
                    || floatingView.type == TYPE_WEB_ORDER
                    || floatingView.type == TYPE_WEB_SP_ORDER) {
                mWebActivityVisible.put(mCurrentWebId, false);
                floatingView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(floatingView, View.GONE);
            }
        };
    }

    public void attachToActivity(Activity activity) {
        if (activity == null || floatingView == null) {
            return;
        }
        // Nothing is added while the startup config is missing or while its showCustomerService
        // equals 1.
        if (StartupConfigHolder.sInstance == null || StartupConfigHolder.sInstance.showCustomerService == 1) {
            return;
        }
        String activityCls = activity.getClass().getSimpleName();
        Log.d("FloatingWindowManager", "attachToActivity: " + activityCls);
        // Matching uses the simple class name, so the package of the activity does not matter.
        if (activityCls.equals("MainActivity") || activityCls.equals("WebViewActivity")) {
            // rootView is overwritten on each qualifying attach, and detachFromActivity removes
            // the view from the latest one.
            rootView = activity.findViewById(android.R.id.content);
            if (rootView != null && floatingView.getParent() == null) {
                rootView.addView(floatingView);
            }
        }
    }

    public void detachFromActivity() {
        if (rootView != null && floatingView != null && floatingView.getParent() != null) {
            rootView.removeView(floatingView);
        }
    }

    /**
     * Preset types follow their stored flag, and all other non-web types hide. Web types are
     * always shown here because their per-id state belongs to checkWebVisible. For example,
     * setType(TYPE_HOME) after the user closed the view on the home page keeps it GONE.
     */
    public void setType(int type) {
        floatingView.type = type;
        if (mTypeVisible.containsKey(type)) {
            if (mTypeVisible.get(type)) {
                floatingView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(floatingView, View.VISIBLE);
            } else {
                floatingView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(floatingView, View.GONE);
            }
        } else if (type == TYPE_WEB_SERVICE || type == TYPE_WEB_DETAIL || type == TYPE_WEB_ORDER || type == TYPE_WEB_SP_ORDER) {
            floatingView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(floatingView, View.VISIBLE);
        } else {
            floatingView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(floatingView, View.GONE);
        }
    }

    /**
     * Sets the current web id first so that a later close marks this id. For an id from getWebId
     * that has not been seen, the entry becomes true and the view shows. After a close that id
     * maps to false, so later calls with it keep the view hidden, while a fresh id shows it again.
     */
    public void checkWebVisible(int type, int id) {
        mCurrentWebId = id;
        floatingView.type = type;
        if (type == TYPE_WEB_SERVICE || type == TYPE_WEB_DETAIL || type == TYPE_WEB_ORDER || type == TYPE_WEB_SP_ORDER) {
            if (mWebActivityVisible.containsKey(id)) {
                if (mWebActivityVisible.get(id)) {
                    floatingView.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(floatingView, View.VISIBLE);
                } else {
                    floatingView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(floatingView, View.GONE);
                }
            } else {
                mWebActivityVisible.put(id, true);
                floatingView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(floatingView, View.VISIBLE);
            }
        } else {
            floatingView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(floatingView, View.GONE);
        }
    }

    /**
     * Post-increment returns the counter and then advances it, so the first call yields 0, the
     * next 1, and so on.
     */
    public int getWebId() {
        return mWebId++;
    }

}
