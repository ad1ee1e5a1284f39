/*
 * Holds the device, app and location block of a log record. fill stamps it with the current time
 * in seconds, fixed platform and source labels, and identifiers from UserIdUtil and
 * DeviceInfoUtil. It also adds Build values, the channel from App and the cached location from
 * CurrentUserInfo. As in LogCommon, empty strings are stored as null, and idfa is always null
 * here.
 */
package com.prinozo.mmcassistant.log.model;

import android.os.Build;
import android.text.TextUtils;

import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.log.DeviceInfoUtil;
import com.prinozo.mmcassistant.log.UserIdUtil;
import com.prinozo.mmcassistant.model.CurrentUserInfo;

public class LogSystem {
    public long loctime;
    public String os;//操作系统，android or ios
    public String guid;
    public String src;// app
    public String src_mode;// h5 or native
    public String mac;
    public String imei;
    public String idfa;// ios 设备标识
    public String brand;
    public String model;
    public String os_ver;//操作系统版本：android，“6.0.1”，“7.0.1”等
    public String app_ver;//应用版本：app，即版本号
    public String promo_chl;//推广渠道
    public String lng;
    public String lat;
    public String province;
    public String city;
    public String district;

    public static void fill(LogSystem system, boolean isNative) {
        // Integer division truncates to whole seconds, e.g. 1999 ms becomes 1.
        system.loctime = System.currentTimeMillis() / 1000;
        system.os = "Android";
        system.src = "app";
        system.src_mode = isNative ? "native" : "h5";
        // guid, mac and imei each turn an empty or null result into null, so a missing identifier
        // is written as null rather than "".
        String guid = UserIdUtil.getUserId();
        if (TextUtils.isEmpty(guid)) {
            system.guid = null;
        } else {
            system.guid = guid;
        }
        String mac = DeviceInfoUtil.getMac();
        if (TextUtils.isEmpty(mac)) {
            system.mac = null;
        } else {
            system.mac = mac;
        }
        String imei = UserIdUtil.getIMEIDeviceId();
        if (TextUtils.isEmpty(imei)) {
            system.imei = null;
        } else {
            system.imei = imei;
        }
        system.idfa = null;
        system.brand = Build.BRAND;
        system.model = Build.MODEL;
        system.os_ver = Build.VERSION.RELEASE;
        // A fixed literal rather than a value read from the package, so it changes only when this
        // line is edited.
        system.app_ver = "4.8.8";
        system.promo_chl = App.sChannel;

        // These fields come from CurrentUserInfo, which init restores from storage and
        // updateLocation refreshes. They can therefore hold a location saved in an earlier
        // session.
        if (TextUtils.isEmpty(CurrentUserInfo.get().longitude)) {
            system.lng = null;
        } else {
            system.lng = CurrentUserInfo.get().longitude;
        }
        if (TextUtils.isEmpty(CurrentUserInfo.get().latitude)) {
            system.lat = null;
        } else {
            system.lat = CurrentUserInfo.get().latitude;
        }

        if (TextUtils.isEmpty(CurrentUserInfo.get().province)) {
            system.province = null;
        } else {
            system.province = CurrentUserInfo.get().province;
        }

        if (TextUtils.isEmpty(CurrentUserInfo.get().city)) {
            system.city = null;
        } else {
            system.city = CurrentUserInfo.get().city;
        }

        if (TextUtils.isEmpty(CurrentUserInfo.get().district)) {
            system.district = null;
        } else {
            system.district = CurrentUserInfo.get().district;
        }

    }
}
