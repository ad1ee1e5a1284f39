/*
 * Signs the user in by one-key token, verify code or password, stores the returned tokens, loads
 * the profile, and then logs into the IM SDK. A successful login response flows through
 * handleLoginResponse (preferences, CurrentUserInfo, HTTP headers), then getUserInfo, then
 * getImConfig and imLogin. The caller's onSuccess runs only after the first IM attempt finishes,
 * whether that attempt worked or not; the login event, push binding, device report and analytics
 * tags follow it. Two static fields hold state across calls: the IM connection listener, added
 * only once, and the guid reused by verify-code logins. Failed IM steps retry on a timer without
 * blocking the caller, and an IM kick-out or expired signature sends the user back to login().
 */
package com.prinozo.mmcassistant.activity.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.growingio.android.sdk.collection.GrowingIO;
import com.dornenex.ppbase.vo.PPUnitType;
import com.dornenex.ppbase.vo.PPUserGender;
import com.dornenex.ppbase.vo.PPUserModel;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuikit.timcommon.network.IMService;
import com.vise.xsnow.common.GsonUtil;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.request.GetRequest;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.DelaySdkInit;
import com.prinozo.mmcassistant.activity.im.IMChatConfig;
import com.prinozo.mmcassistant.activity.im.IMMessageRegister;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.activity.measure.ReportBindDeviceHelper;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.AuthUserInfo;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.model.event.IMLoginEvent;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyLoginCallBack;
import com.prinozo.mmcassistant.network.legacy.MySilentCallBack;
import com.prinozo.mmcassistant.network.user.LoginResponse;
import com.prinozo.mmcassistant.network.user.UserService;
import com.prinozo.mmcassistant.push.impush.PushSetting;
import com.prinozo.mmcassistant.push.impush.ThirdPushTokenMgr;
import com.prinozo.mmcassistant.util.ActivityContext;
import com.prinozo.mmcassistant.util.DataUtil;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.ZZLog;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {
    /**
     * Created and added to V2TIMManager on the first successful IM config response; the null check
     * stops retries and later logins from registering a second listener.
     */
    private static V2TIMSDKListener sImListener;
    /**
     * Set on the first verify-code login and then reused as the "guid" for every later verify-code
     * login while the class stays loaded, even when the credentials differ.
     */
    private static String sRandomUserId;
    /**
     * failedLogin passes true only for API code 201004; every other failure path in this class
     * passes false.
     */
    public interface ResultCallback {
        void onSuccess();
        void onFailed(boolean userLogout);
    }

    /**
     * Writes the current call stack to the debug log under "CallerInfo", then tries one-key login.
     * An error opens LoginActivity with false, a switch request opens it with true, and success
     * goes straight to MainActivity. The IM listener below also calls this when the IM session
     * ends.
     */
    public static void login(Context activity) {
        // 添加日志语句来输出当前的调用栈
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stackTrace) {
            Log.d("CallerInfo", element.toString());
        }
        OneKeyLogin.tryLogin(new OneKeyLogin.LoginCallback() {
            @Override
            public void onError(String msg) {
                LoginActivity.jump(activity, false);
            }

            @Override
            public void onSwitch() {
                LoginActivity.jump(activity, true);
            }

            @Override
            public void onSuccess() {
                MainActivity.jump(activity);
            }
        });
    }

    /**
     * Posts the one-key token to the user service. The returned Disposable lets the caller cancel
     * the request. A parsed success goes to successLogin with login type 4, and any error goes to
     * failedLogin.
     */
    public static Disposable logInWithOneKey(String oneKeyToken, ResultCallback loginCallback) {
        JsonObject body = new JsonObject();
        body.addProperty("token", oneKeyToken);
        return RetrofitServiceManager.getInstance()
                .create(UserService.class)
                .userOneKeyLogin(body)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(loginResponse -> {
                    ZZLog.log("LoginUtil:userOneKeyLogin success：");
                    successLogin(loginCallback, loginResponse, 4);
                }, throwable -> {
                    ZZLog.log("LoginUtil:userOneKeyLogin failed：");
                    failedLogin(loginCallback, throwable);
                });
    }

    /**
     * Logs in with a phone-style user name and verify code using grant_type "password". Success
     * reports login type 2, the same type as password login.
     */
    public static Disposable logInWithVerifyCode(String userName, String verifyCode, ResultCallback loginCallback) {
        JsonObject body = new JsonObject();
        body.addProperty("cell", userName);
        body.addProperty("grant_type", "password");
        body.addProperty("verify_code", verifyCode);
        // The guid is built only when none exists yet. For example, a first call with "abc" and
        // "123" stores "abc123", and a later call with "def" and "456" still sends "abc123".
        if (TextUtils.isEmpty(sRandomUserId)) {
            sRandomUserId = userName + verifyCode;
        }
        body.addProperty("guid", sRandomUserId);
        return RetrofitServiceManager.getInstance()
                .create(UserService.class)
                .login(body)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(loginResponse -> {
                    successLogin(loginCallback, loginResponse, 2);
                }, throwable -> {
                    failedLogin(loginCallback, throwable);
                });
    }

    /**
     * Sends only the cell and password fields. Success and failure go through the same handlers as
     * the verify-code login.
     */
    public static Disposable logInWithPasse(String userName, String password, ResultCallback loginCallback) {
        JsonObject body = new JsonObject();
        body.addProperty("cell", userName);
        body.addProperty("password", password);
        return RetrofitServiceManager.getInstance()
                .create(UserService.class)
                .loginWithPass(body)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(loginResponse -> {
                    successLogin(loginCallback, loginResponse, 2);
                }, throwable -> {
                    failedLogin(loginCallback, throwable);
                });
    }

    /**
     * Order matters here: handleLoginResponse runs first so that the new tokens are already in the
     * global headers before the profile and IM config requests are sent. Profile loading is asked
     * to retry on error, and a final profile failure shows a toast and reports onFailed(false).
     */
    private static void successLogin(ResultCallback loginCallback, LoginResponse loginResponse, int loginType) {
        handleLoginResponse(loginResponse);
        CurrentUserInfo.get().init();
        LoginUtil.getUserInfo(new ResultCallback() {
            @Override
            public void onSuccess() {
                // getImConfig calls this callback after IM login succeeds, or right away when the
                // config request or the first IM attempt fails. The caller therefore sees
                // onSuccess in either case, and the event logging and reports run only after it.
                getImConfig(() -> {
                    Log.e("IMLOG", "LoginUtil.getImConfig success");
                    loginCallback.onSuccess();
                    logLoginEvent(loginType);
                    GetUserInfoTag();
                });
            }

            @Override
            public void onFailed(boolean userLogout) {
                ToastUtil.show("获取用户信息失败，需要重新登录");
                loginCallback.onFailed(false);
            }
        }, true);
    }

    /**
     * Code 201004 reports onFailed(true) without a toast. Any other ApiException is shown as a
     * toast first. Errors that are not ApiException reach onFailed(false) with no toast from here.
     */
    private static void failedLogin(ResultCallback loginCallback, Throwable throwable) {
        if (throwable instanceof ApiException) {
            if (((ApiException) throwable).code == 201004) {
                loginCallback.onFailed(true);
                return;
            } else {
                ToastUtil.apiException((ApiException) throwable);
            }
        }
        loginCallback.onFailed(false);
    }

    /**
     * Sends a "login" tracking event. The login_type values in this class are 4 for one-key login
     * and 2 for verify-code or password login.
     */
    public static void logLoginEvent(int loginType) {
        Map<String, Object> params = new HashMap<>();
        params.put("login_type", loginType);
        LogTracker.log("login", params);
    }

    /**
     * Two tokens are kept. auth.access_token is sent as "Authorization: Bearer …", and
     * jalravo_auth.access_token is sent as "Access-Token". Workroom, hospital and department are
     * reset to 0 or "", so no values from a previous user remain.
     */
    public static void handleLoginResponse(LoginResponse loginResponse) {
        // The same values go both to persistent preferences and to the in-memory CurrentUserInfo.
        // read_agree is true only when is_informed equals 1.
        SPUtils.put("user_id", loginResponse.auth.user_id);
        SPUtils.put("new_access_token", loginResponse.auth.access_token);
        SPUtils.put("access_token", loginResponse.jalravo_auth.access_token);
        SPUtils.put("read_agree", loginResponse.auth.app_user.is_informed == 1);
        SPUtils.put("is_login", true);
        CurrentUserInfo.get().userId = loginResponse.auth.user_id;
        CurrentUserInfo.get().newAccessToken = loginResponse.auth.access_token;
        CurrentUserInfo.get().oldAccessToken = loginResponse.jalravo_auth.access_token;
        CurrentUserInfo.get().workRoomId = 0;

        CurrentUserInfo.get().hospId = 0;
        CurrentUserInfo.get().hospName = "";
        CurrentUserInfo.get().deptId = 0;
        CurrentUserInfo.get().deptName = "";

        // The two HTTP stacks are set up separately. The ViseHttp global header map is updated in
        // place and set back, and the Retrofit manager is re-initialised with the header set built
        // by DelaySdkInit.
        Map<String, String> headerMap = ViseHttp.CONFIG().getGlobalHeaders();
        headerMap.put("Access-Token", loginResponse.jalravo_auth.access_token);
        headerMap.put("Authorization", "Bearer " + loginResponse.auth.access_token);
        ViseHttp.CONFIG().globalHeaders(headerMap);
        RetrofitServiceManager.init(DelaySdkInit.INSTANCE.makeHttpHeader());
    }

    /**
     * Links this device's JPush registration ID to the current user. A null ID is sent as an empty
     * string. Both the response and any error are ignored, and nothing is returned to cancel the
     * request.
     */
    static public void bindJPushId() {
        String id = JPushInterface.getRegistrationID(App.sApp);
        Log.d("JPUSH", "Id:" + id);
        if (id == null) {
            id = "";
        }
        JsonObject body = new JsonObject();
        body.addProperty("userId", CurrentUserInfo.get().userId);
        body.addProperty("registrationId", id);
        RetrofitServiceManager.getInstance()
                .create(UserService.class)
                .bindJPushId(body)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                }, throwable -> {
                });
    }

    /**
     * Runs three separate reports after a login completes. None of them reports a result back to
     * the caller.
     */
    public static void GetUserInfoTag() {
        bindJPushId();
        ReportBindDeviceHelper.report();
        reportGIOTags();
    }

    /**
     * Fetches the user's analytics tags. The response data is written back to JSON with Gson and
     * parsed with org.json to reach the nested "tag" object. Its user_id becomes the analytics
     * user ID as a string, and its "external" object becomes the people variables.
     */
    public static void reportGIOTags() {
        ((GetRequest) ViseHttp.GET("/api/health/v1/user/gio-tag")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]))
                .request(new MySilentCallBack<BaseModel<Object>>() {
                    @Override
                    public void onResponse(BaseModel<Object> response) {
                        Log.d("TAG", "=====" + response.getData());
                        // A missing "tag", "user_id" or "external" key throws JSONException, which
                        // is only printed. In that case the analytics calls that follow it in the
                        // try block are skipped.
                        try {
                            String jsonStr = GsonUtil.gson().toJson(response.getData());
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            JSONObject tagObject = jsonObject.getJSONObject("tag");
                            Log.d("TAG", "=====" + tagObject);
                            GrowingIO.getInstance().setUserId("" + tagObject.getInt("user_id"));
                            GrowingIO.getInstance().setPeopleVariable(tagObject.getJSONObject("external"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the profile with scene_id "c0007", copies it into CurrentUserInfo.userInfo, and builds
     * the scale user model kept in DataUtil. retryWhenError is handed to MyLoginCallBack
     * unchanged. loginCallback may be null, and then the result is only stored.
     */
    public static void getUserInfo(ResultCallback loginCallback, boolean retryWhenError) {
        Log.e("IMLOG", "getUserInfo");
        Map<String, String> params = new HashMap<>();
        params.put("scene_id", "c0007");
        ((GetRequest) ViseHttp.GET("api/auth/user/info")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]))
                .addParams(params)
                .request(new MyLoginCallBack<BaseModel<AuthUserInfo>>(retryWhenError) {
                    @Override
                    public void onMyError(int code, String errorMsg) {
                        Log.e("IMLOG", "getUserInfo-onMyError");
                        if (loginCallback != null) {
                            loginCallback.onFailed(false);
                        }
                    }

                    @Override
                    public void onResponse(BaseModel<AuthUserInfo> myUseInfo) {
                        Log.e("IMLOG", "getUserInfo-onResponse");
                        CurrentUserInfo.get().userInfo.headimg = myUseInfo.getData().info.photo;
                        CurrentUserInfo.get().userInfo.cell = myUseInfo.getData().info.cell;
                        CurrentUserInfo.get().userInfo.barcode = myUseInfo.getData().info.barcode;
                        CurrentUserInfo.get().userInfo.sex = myUseInfo.getData().info.sex;
                        CurrentUserInfo.get().userInfo.sfzid = myUseInfo.getData().info.sfzid;
                        CurrentUserInfo.get().userInfo.scene_level = myUseInfo.getData().info.scene_level;
                        CurrentUserInfo.get().userInfo.user_scene_level = myUseInfo.getData().info.user_scene_level;
                        CurrentUserInfo.get().userInfo.name = myUseInfo.getData().info.name;
                        CurrentUserInfo.get().userInfo.bday = myUseInfo.getData().info.bday;
                        CurrentUserInfo.get().userInfo.calorie_url = myUseInfo.getData().other.calorie_url;
                        CurrentUserInfo.get().userInfo.height = myUseInfo.getData().info.height;
                        CurrentUserInfo.get().userInfo.weight = myUseInfo.getData().info.weight;
                        CurrentUserInfo.get().userInfo.age = myUseInfo.getData().info.age;
                        CurrentUserInfo.get().dengbaoOpen = myUseInfo.getData().dengbao_open;
                        // A zero date from the server is stored as an empty birthday, so later
                        // code sees an empty string instead of "0000-00-00".
                        if (CurrentUserInfo.get().userInfo.bday.equals("0000-00-00")) {
                            CurrentUserInfo.get().userInfo.bday = "";
                        }

                        // Age is taken directly from the server, not derived from the birthday.
                        // Height is parsed from a string: "170" gives 170, while an empty value or
                        // "170.5" leaves it at 0.
                        int age = myUseInfo.getData().info.age;
                        int height = 0;
                        try {
                            if (!TextUtils.isEmpty(myUseInfo.getData().info.height)) {
                                height = Integer.parseInt(myUseInfo.getData().info.height);
                            }
                        } catch (NumberFormatException ignore) { }
                        // sex 2 leaves the gender null, sex 0 maps to male, and any other value,
                        // such as 1, maps to female.
                        PPUserGender gender = null;
                        if (myUseInfo.getData().info.sex == 2) {
                            gender = null;
                        } else if(myUseInfo.getData().info.sex == 0) {
                            gender = PPUserGender.PPUserGenderMale;
                        } else {
                            gender = PPUserGender.PPUserGenderFemale;
                        }
                        // The unit is always kilograms and the group number is always 0. Both the
                        // user ID and the member ID are the current userId as a string.
                        PPUnitType unit = PPUnitType.Unit_KG;
                        PPUserModel user = new PPUserModel.Builder()
                                .setAge(age)
                                .setHeight(height)
                                .setSex(gender)
                                .setGroupNum(0)
                                .setUserID(String.valueOf(CurrentUserInfo.get().userId))
                                .setMemberId(String.valueOf(CurrentUserInfo.get().userId))
                                .build();
                        DataUtil.INSTANCE.setUserModel(user);
                        DataUtil.INSTANCE.setUnit(unit);
                        if (loginCallback != null) {
                            loginCallback.onSuccess();
                        }
                    }
                });
    }

    /**
     * An empty or all-zero birth date returns 25, and so does any parse failure. The age is the
     * difference in years, minus one when today's day of the year is still before the birth day of
     * the year. It is never below 1, so a birth date later this year or in the future gives 1.
     */
    private static int calculateAge(String birthDate) {
        if (TextUtils.isEmpty(birthDate) || birthDate.equals("0000-00-00")) {
            return 25;
        }
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = formatter.parse(birthDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            Calendar calendarNow = Calendar.getInstance();
            int year = calendarNow.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
            int dayOfYear1 = calendarNow.get(Calendar.DAY_OF_YEAR);
            int dayOfYear2 = calendar.get(Calendar.DAY_OF_YEAR);
            if (dayOfYear1 < dayOfYear2)
                year -= 1;
            return Math.max(year, 1);
        } catch (Exception e) {
            return 25;
        }
    }

    /**
     * Notified once when the IM step ends, whether it succeeded or failed.
     */
    public interface FinishCallback {
        void onFinish();
    }

    /**
     * Fetches the IM account and signature, saves the IM avatar as "imPhoto" when one is present,
     * registers the connection listener if it is not already registered, and then calls imLogin.
     * On failure it notifies finishCallback at once and retries after 5000 ms with a null
     * callback. The retries therefore repeat until they succeed, without notifying the original
     * caller again.
     */
    public static void getImConfig(FinishCallback finishCallback) {
        Log.d("IMLOG", "getImConfig");
        RetrofitServiceManager.getInstance().create(IMService.class)
                .getImInfo()
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    Log.d("IMLOG", "getImConfig-response");
                    if (response.user_info != null && !TextUtils.isEmpty(response.user_info.avatar)) {
                        SPUtils.put("imPhoto", response.user_info.avatar);
                    }
                    if (sImListener == null) {
                        sImListener = new V2TIMSDKListener() {
                            @Override
                            public void onConnecting() {
                                Log.e("IMLOG", "Listener: onConnecting");
                            }

                            @Override
                            public void onConnectSuccess() {
                                Log.e("IMLOG", "Listener: onConnectSuccess");
                            }

                            @Override
                            public void onConnectFailed(int code, String error) {
                                Log.e("IMLOG", "Listener: onConnectFailed:" + code + "," + error);
                            }

                            // This handler and onUserSigExpired act only when an activity is in
                            // front. The toast is posted to the UI thread, but login() runs on
                            // whatever thread the SDK uses to call the listener. With no current
                            // activity, the event is only logged.
                            @Override
                            public void onKickedOffline() {
                                Log.e("IMLOG", "Listener: onKickedOffline");
                                Activity topActivity = ActivityContext.getInstance().getCurrentActivity();
                                if (topActivity != null) {
                                    HandlerUtil.runOnUiThread(() -> {
                                        ToastUtil.show("登录已经过期，需要重新登录");
                                    });
                                    login(topActivity);
                                }
                            }

                            @Override
                            public void onUserSigExpired() {
                                Log.e("IMLOG", "Listener: onUserSigExpired");
                                Activity topActivity = ActivityContext.getInstance().getCurrentActivity();
                                if (topActivity != null) {
                                    HandlerUtil.runOnUiThread(() -> {
                                        ToastUtil.show("登录已经过期，需要重新登录");
                                    });
                                    login(topActivity);
                                }
                            }

                            // Only delegates to the default listener behaviour; self-info updates
                            // are not used here.
                            @Override
                            public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
                                super.onSelfInfoUpdated(info);
                            }
                        };
                        Log.d("IMLOG", "Add listener");
                        V2TIMManager.getInstance().addIMSDKListener(sImListener);
                    }
                    Log.e("IMLOG", "call TUILogin login");
                    imLogin(finishCallback, response.im_info.account, response.im_info.user_sig);
                }, throwable -> {
                    Log.d("IMLOG", "getImConfig failed");
                    if(finishCallback != null) finishCallback.onFinish();
                    HandlerUtil.runOnUiThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            getImConfig(null);
                        }
                    }, 5*1000);
                });
    }

    /**
     * Logs into the IM SDK with the app ID for the current environment. On success all the work
     * runs on the UI thread, in this order: persist isIMLogin, set the IM flags and ID, register
     * message handling, set up push, hand over the third-party push token, configure chat, notify
     * finishCallback, and finally post IMLoginEvent. Because of this order, subscribers see the IM
     * state already set.
     */
    private static void imLogin(FinishCallback finishCallback, final String account, final String userSig) {
        Log.d("IMLOG", "call TUILogin.login:" + account);
        TUILogin.login(App.sApp, GlobalUrl.IMAPPID[GlobalUrl.ENV_INDEX], account, userSig, new TUICallback() {
            @Override
            public void onSuccess() {
                HandlerUtil.runOnUiThread(() -> {
                    Log.d("IMLOG", "IM登录成功:" + account);
                    SPUtils.put("isIMLogin", true);
                    CurrentUserInfo.get().sImLogin = true;
                    CurrentUserInfo.get().sImId = account;
                    IMMessageRegister.init();
                    new PushSetting().init();
                    ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                    IMChatConfig.init();
                    if(finishCallback != null) finishCallback.onFinish();
                    EventBus.getDefault().post(new IMLoginEvent());
                });
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Log.d("IMLOG", "IM登录失败" + errorCode + errorMessage);
                // The caller is released at once on failure. Retries then run every 10000 ms with
                // the same account and signature and a null callback, and they keep running until
                // a login succeeds.
                if(finishCallback != null) finishCallback.onFinish();
                HandlerUtil.runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        imLogin(null, account, userSig);
                    }
                }, 10*1000);
            }
        });
    }
}
