package com.prinozo.mmcassistant;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.lifecycle.ProcessLifecycleOwner;

import cn.jpush.android.api.JPushInterface;

import com.prinozo.mmcassistant.activity.measure.bp.utils.AppTagInfoUtil;
import com.prinozo.mmcassistant.log.LogHttpUtil;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.preference.PrefKeys;
import com.prinozo.mmcassistant.preference.PrefMMKV;
import com.prinozo.mmcassistant.push.impush.PrivateConstants;
import com.prinozo.mmcassistant.util.ActivityContext;
import com.prinozo.mmcassistant.view.FloatingConsultWindow;

/**
 * The Application. The SDKs that collect data start only once the user has agreed to the privacy
 * terms (StartAgreeDialog): at once on a later start, else from SplashActivity after the
 * agreement.
 */
public class App extends Application {
    public static App sApp;
    /** The distribution channel, from the manifest's UMENG_CHANNEL meta-data. */
    public static String sChannel;

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        // Before userHasAgree() below, which reads through PrefMMKV.get().
        PrefMMKV.init(this);
        // the saved login (user id and tokens) back into memory
        CurrentUserInfo.get().init();
        sChannel = readChannel();
        registerActivityLifecycleCallbacks(ActivityContext.getInstance());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(ActivityContext.getInstance());
        // the floating customer-service button follows the activities from the first one on
        FloatingConsultWindow.getInstance(this);
        LogHttpUtil.init();
        // the blood pressure module's stored medicine and device info, seeded on the first run
        new AppTagInfoUtil(this).initAppTagInfo();
        // The startup config is fetched before the agreement, with the headers of the saved login.
        RetrofitServiceManager.init(DelaySdkInit.INSTANCE.makeHttpHeader());
        // Without the agreement no SDK starts here; initSdks() then runs from SplashActivity once
        // the user agrees.
        if (userHasAgree()) {
            initSdks();
        }
    }

    /**
     * A missing PREF_START_AGREE counts as not agreed.
     */
    public static boolean userHasAgree() {
        return PrefMMKV.get().getBoolean(PrefKeys.PREF_START_AGREE, false);
    }

    public void initSdks() {
        DelaySdkInit.INSTANCE.initSdk(this);
        JPushInterface.init(this);
        // the phone makers' push keys of the environment, which PushSetting reads after the IM login
        PrivateConstants.initOutlinePush(new String[]{"dev", "stg", "pro"}[GlobalUrl.ENV_INDEX]);
    }

    /**
     * The channel, or null when there is no meta-data, no UMENG_CHANNEL key, or the package can't
     * be found.
     */
    private String readChannel() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getString("UMENG_CHANNEL") : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
