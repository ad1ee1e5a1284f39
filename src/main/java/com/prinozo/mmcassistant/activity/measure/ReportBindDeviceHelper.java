/*
 * Sends the current user's id and the device names held in DeviceConfig to the server in one
 * request. The result is ignored.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.model.DeviceConfig;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.user.UserService;

public class ReportBindDeviceHelper {

    public static void report() {
        JsonObject body = new JsonObject();
        body.addProperty("userId", CurrentUserInfo.get().userId);

        JsonArray array = new JsonArray();
        DeviceConfig config = DeviceConfig.getInstance();
        String bsName = config.getBsDeviceName();
        String bpName = config.getBpDeviceName();
        String fatName = config.getFatDeviceName();
        // Null or empty names are skipped, so the array can be empty and is still sent.
        if (!TextUtils.isEmpty(bsName)) {
            array.add(bsName);
        }
        if (!TextUtils.isEmpty(bpName)) {
            array.add(bpName);
        }
        if (!TextUtils.isEmpty(fatName)) {
            array.add(fatName);
        }
        body.add("devices", array);

        RetrofitServiceManager.getInstance()
                .create(UserService.class)
                .reportBindDevice(body)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                }, throwable -> {
                });
    }
}
