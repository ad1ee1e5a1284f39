/*
 * Process-wide singleton holding the signed-in user's ids, names, tokens, IM state and last known
 * location. init restores location strings from MMKV and the user id and tokens from SPUtils.
 * updateLocation refreshes the location and writes it back. updateUserWeightAndHeight fetches
 * weight and height asynchronously into userInfo. LogCommon and LogSystem read these public
 * fields, where 0 or "" means unset.
 */
package com.prinozo.mmcassistant.model;

import android.text.TextUtils;

import com.tencent.map.geolocation.TencentLocation;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.user.GetUserWeightAndHeightResponse;
import com.prinozo.mmcassistant.network.user.UserInfo;
import com.prinozo.mmcassistant.network.user.UserService;
import com.prinozo.mmcassistant.preference.PrefMMKV;
import com.prinozo.mmcassistant.util.SPUtils;

//当前用户信息
public class CurrentUserInfo {
    public String oldAccessToken;
    public String newAccessToken;

    /**
     * Returns the eagerly created instance, which is never null and is the same object for the
     * whole process.
     */
    public static CurrentUserInfo get() {
        return sCurrentUserInfo;
    }

    private static final CurrentUserInfo sCurrentUserInfo = new CurrentUserInfo();
    public int userId = 0;

    //特殊的工作室相关
    public int workRoomId = 0;

    public int deptId = 0;
    public String deptName = "";
    public int hospId = 0;
    public String hospName = "";
    public UserInfo userInfo = new UserInfo();
    public int dengbaoOpen=0;
    //是否登陆了容联IM
    public boolean sImLogin = false;
    public String sImId = "";

    //位置信息
    public TencentLocation tencentLocation;
    public String longitude = "";
    public String latitude = "";
    //for log
    public String province = "";
    public String city = "";
    public String district = "";

    public void init() {
        longitude = PrefMMKV.get().getString("log_longitude", "");
        latitude = PrefMMKV.get().getString("log_latitude", "");
        province = PrefMMKV.get().getString("log_province", "");
        city = PrefMMKV.get().getString("log_city", "");
        district = PrefMMKV.get().getString("log_district", "");

        // SPUtils.get returns Object; when the stored value is not an Integer, userId keeps its
        // current value.
        Object object = SPUtils.get("user_id", 0);
        if (object instanceof Integer) {
            userId = (int) object;//只缓存一下必须的
        }
        // The casts need the stored values to be strings, otherwise a ClassCastException is
        // thrown.
        newAccessToken = (String) SPUtils.get("new_access_token", "");
        oldAccessToken = (String) SPUtils.get("access_token", "");

    }

    /**
     * True only when both tokens are non-empty; having only access_token stored, for example,
     * gives false.
     */
    public boolean hasToken() {
        return !TextUtils.isEmpty(newAccessToken) && !TextUtils.isEmpty(oldAccessToken);
    }

    public void updateLocation(TencentLocation pTencentLocation) {
        tencentLocation = pTencentLocation;

        // String concatenation turns the doubles into decimal text, e.g. 121.5 becomes "121.5".
        longitude = "" + pTencentLocation.getLongitude();
        latitude = "" + pTencentLocation.getLatitude();
        province = pTencentLocation.getProvince();
        city = pTencentLocation.getCity();
        district = pTencentLocation.getDistrict();

        PrefMMKV.get().putString("log_longitude", longitude);
        PrefMMKV.get().putString("log_latitude", latitude);
        // Empty or null names are not persisted, so the stored value from an earlier fix survives.
        // The in-memory fields still take the new, possibly empty, value.
        if (!TextUtils.isEmpty(province)) {
            PrefMMKV.get().putString("log_province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            PrefMMKV.get().putString("log_city", city);
        }
        if (!TextUtils.isEmpty(district)) {
            PrefMMKV.get().putString("log_district", district);
        }
    }

    /**
     * 更新用户的体重身高
     */
    public static void updateUserWeightAndHeight() {

        // On success with a non-null body, only weight and height in userInfo are replaced. On
        // failure the error handler does nothing, so the old values remain.
        RetrofitServiceManager.getInstance().create(UserService.class)
                .getUserWeightAndHeight()
                .compose(ResponseTransformer.handleResult())//剥离Result
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe((GetUserWeightAndHeightResponse getUserWeightAndHeightResponse) -> {
                               if (getUserWeightAndHeightResponse != null) {
                                   get().userInfo.weight = getUserWeightAndHeightResponse.weight;
                                   get().userInfo.height = getUserWeightAndHeightResponse.height;
                               }
                           }, throwable -> {
                           }

                );
    }

}
