/*
 * Fetches the newest stored record for each of several measurement kinds and passes the caller a
 * display value plus a short "updated" time label through Callback. Bushu, BloodSugar and Xueya
 * use ViseHttp GET requests with limit 1 against the base URL that GlobalUrl.ENV_INDEX selects
 * from SERVICE_URLS. The other kinds send a JsonObject body to a CeliangService method from
 * RetrofitServiceManager; the response is unwrapped by ResponseTransformer.handleResult and run on
 * SchedulerProvider's schedulers. Each record's timestamp becomes the label through timeToString,
 * convertTime1, convertTime2 or convertTime3, chosen by the timestamp format that endpoint
 * returns. The class keeps no state, so calls are independent and each result arrives
 * asynchronously.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.request.GetRequest;
import com.prinozo.mmcassistant.activity.measure.network.CeliangService;
import com.prinozo.mmcassistant.activity.measure.network.LiusufengzhiListResponse;
import com.prinozo.mmcassistant.activity.measure.network.TiZhongListResponse;
import com.prinozo.mmcassistant.activity.measure.network.WuhuayongyaoListResponse;
import com.prinozo.mmcassistant.activity.measure.network.XiaomingyinListResponse;
import com.prinozo.mmcassistant.activity.measure.network.XueyangListResponse;
import com.prinozo.mmcassistant.activity.measure.network.XuezhiListResponse;
import com.prinozo.mmcassistant.model.HistoryListData;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MySilentCallBack;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.ZZLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CeliangDataHelper {

    /**
     * Receives the outcome of one request; on each path the request methods call at most one of
     * these and then stop.
     */
    public interface Callback {

        /**
         * num is the value as display text and time is the formatted label; requestBushu passes
         * two empty strings when there is nothing to show.
         */
        void onResult(String num, String time);

        /**
         * For ViseHttp failures msg is the server's error text; for missing data and for every
         * Retrofit error it is an empty string.
         */
        void onError(String msg);
    }

    /**
     * Asks V2/Motion/List for one record with an empty last_time. Unlike the other kinds, an empty
     * result is reported through onResult with empty strings rather than through onError.
     */
    public static void requestBushu(Callback callback) {

        GetRequest getRequest = ViseHttp.GET("V2/Motion/List")
                .baseUrl(GlobalUrl.SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("limit", "1")
                .addParam("motion_type", "0")
                .addParam("last_time", "");
        getRequest.request(new MySilentCallBack<BaseModel<HistoryListData>>() {

            @Override
            public void onResponse(BaseModel<HistoryListData> baseModel) {
                ZZLog.log("SplashActivityLog: requestBushu - onResponse");

                // The response nests two lists: groups, each holding records. Only the first
                // record of the first group is read.
                if (baseModel.getData().data != null && baseModel.getData().data.size() > 0) {
                    HistoryListData.DataBeanX dataBeanX = baseModel.getData().data.get(0);
                    if (dataBeanX.data != null && dataBeanX.data.size() > 0) {
                        HistoryListData.DataBeanX.DataBean dataBean = dataBeanX.data.get(0);
                        // An empty num gives a blank value and a blank time, the same result the
                        // caller gets when no record exists.
                        if (TextUtils.isEmpty(dataBean.num)) {
                            callback.onResult("", "");
                        } else {
                            // measure_at is a 14-digit compact timestamp here; timeToString
                            // renders it as an absolute time, not a relative label.
                            callback.onResult(dataBean.num, timeToString(dataBean.measure_at));
                        }
                        return;
                    }
                }
                callback.onResult("", "");
            }

            @Override
            public void onMyError(int errCode, String errMsg) {
                // This is the only path in requestBushu that reaches onError.
                ZZLog.log("SplashActivityLog: requestBushu - onMyError:" + errCode + "," + errMsg);
                callback.onError(errMsg);
            }
        });
    }

    /**
     * Uses the same request shape as requestBushu against V2/Bloodsugar/List; a record counts only
     * when bg is non-empty, and otherwise onError("") is called.
     */
    public static void requestBloodSugar(Callback callback) {

        GetRequest getRequest = ViseHttp.GET("V2/Bloodsugar/List")
                .baseUrl(GlobalUrl.SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("limit", "1")
                .addParam("motion_type", "0")
                .addParam("last_time", "");
        getRequest.request(new MySilentCallBack<BaseModel<HistoryListData>>() {

            @Override
            public void onResponse(BaseModel<HistoryListData> baseModel) {

                if (baseModel.getData().data != null && baseModel.getData().data.size() > 0) {
                    HistoryListData.DataBeanX dataBeanX = baseModel.getData().data.get(0);
                    if (dataBeanX.data != null && dataBeanX.data.size() > 0) {
                        HistoryListData.DataBeanX.DataBean dataBean = dataBeanX.data.get(0);
                        if (!TextUtils.isEmpty(dataBean.bg)) {
                            // convertTime2 parses measure_at as yyyyMMddHHmmss and returns null
                            // when that fails, so time may be null here.
                            callback.onResult(dataBean.bg, convertTime2(dataBean.measure_at));
                            return;
                        }
                    }
                }
                callback.onError("");
            }

            @Override
            public void onMyError(int errCode, String errMsg) {
                callback.onError(errMsg);
            }
        });
    }

    /**
     * Reads V2/Bloodpressure/List; both sbp and dbp must be non-empty, or the method reports
     * onError("").
     */
    public static void requestXueya(Callback callback) {

        GetRequest getRequest = ViseHttp.GET("V2/Bloodpressure/List")
                .baseUrl(GlobalUrl.SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("limit", "1")
                .addParam("motion_type", "0")
                .addParam("last_time", "");
        getRequest.request(new MySilentCallBack<BaseModel<HistoryListData>>() {

            @Override
            public void onResponse(BaseModel<HistoryListData> baseModel) {

                if (baseModel.getData().data != null && baseModel.getData().data.size() > 0) {
                    HistoryListData.DataBeanX dataBeanX = baseModel.getData().data.get(0);
                    if (dataBeanX.data != null && dataBeanX.data.size() > 0) {
                        HistoryListData.DataBeanX.DataBean dataBean = dataBeanX.data.get(0);

                        if (!TextUtils.isEmpty(dataBean.sbp) && !TextUtils.isEmpty(dataBean.dbp)) {
                            // The two parts are joined with a slash, so an sbp of "120" and a dbp
                            // of "80" give "120/80".
                            callback.onResult(dataBean.sbp + "/" + dataBean.dbp, convertTime2(dataBean.measure_at));
                            return;
                        }
                    }
                }

                callback.onError("");
            }

            @Override
            public void onMyError(int errCode, String errMsg) {
                callback.onError(errMsg);
            }
        });
    }


    /**
     * Requests one TiZhong record and reports its weight text as given. The label comes from
     * convertTime3, which combines the record's group_date with its separate time field.
     */
    public static void requestTiZhong(Callback callback) {

        JsonObject requestData = new JsonObject();
        requestData.addProperty("page_no", 1);
        requestData.addProperty("page_size", 1);
        RetrofitServiceManager.getInstance()
                .create(CeliangService.class)
                .TiZhongList(requestData)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        response -> {
                            if (response.measure_data != null && response.measure_data.size() > 0) {
                                TiZhongListResponse.TiZhongItem tiZhongItem = response.measure_data.get(0);
                                callback.onResult(tiZhongItem.weight, convertTime3(tiZhongItem.group_date, tiZhongItem.time));
                                return;
                            }
                            callback.onError("");
                        }
                        , error -> {
                            callback.onError("");
                        }
                );
    }

    /**
     * This service takes page and pageSize instead of page_no and page_size; it asks for two
     * records but reads only the first.
     */
    public static void requestXueZhi(Callback callback) {

        JsonObject params = new JsonObject();
        params.addProperty("page", 1);
        params.addProperty("pageSize", 2);
        RetrofitServiceManager.getInstance()
                .create(CeliangService.class)
                .XuezhiList(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        response -> {
                            if (response.list != null && response.list.size() > 0) {
                                XuezhiListResponse.XuezhiItem baseData = response.list.get(0);
                                // The value is the first non-empty field in the order tc, tg,
                                // ldl_c, hdl_c, un_hdl_c; for example, an empty tc and a tg of
                                // "1.5" give "1.5", and the later fields are not consulted.
                                String value = baseData.tc;
                                if (TextUtils.isEmpty(value)) {
                                    value = baseData.tg;
                                }
                                if (TextUtils.isEmpty(value)) {
                                    value = baseData.ldl_c;
                                }
                                if (TextUtils.isEmpty(value)) {
                                    value = baseData.hdl_c;
                                }
                                if (TextUtils.isEmpty(value)) {
                                    value = baseData.un_hdl_c;
                                }
                                // When all five fields are empty, the record is treated as missing
                                // and onError("") is called.
                                if (!TextUtils.isEmpty(value)) {
                                    callback.onResult(value, convertTime1(baseData.measure_at));
                                    return;
                                }
                            }
                            callback.onError("");
                        }
                        , error -> {
                            callback.onError("");
                        }
                );

    }

    /**
     * Asks for two Xueyang records and reports the spo2 of the first, with a label from
     * convertTime1.
     */
    public static void requestXueyang(Callback callback) {

        JsonObject params = new JsonObject();
        params.addProperty("page_no", 1);
        params.addProperty("page_size", 2);

        RetrofitServiceManager.getInstance()

                .create(CeliangService.class)
                .XueyangList(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        response -> {

                            if (response.measure_data != null && response.measure_data.size() > 0) {
                                XueyangListResponse.XueyangItem item = response.measure_data.get(0);
                                // spo2 is turned into text by concatenating it with an empty
                                // string.
                                callback.onResult(item.spo2 + "", convertTime1(item.measure_at));
                                return;

                            }
                            callback.onError("");
                        }
                        , error -> {
                            callback.onError("");
                        }
                );

    }

    /**
     * The body also carries user_id, read from SPUtils under "user_id" with a default of 0 and
     * cast to int.
     */
    public static void requestLiusufengzhi(Callback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("user_id", (int) SPUtils.get("user_id", 0));
        params.addProperty("page_no", 1);
        params.addProperty("page_size", 2);

        RetrofitServiceManager.getInstance()
                .create(CeliangService.class)
                .LiusufengzhiList(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        response -> {

                            if (response.measure_data != null && response.measure_data.size() > 0) {
                                LiusufengzhiListResponse.LiusufengzhiItem item = response.measure_data.get(0);
                                callback.onResult(item.pef, convertTime1(item.measure_at));
                                return;

                            }
                            callback.onError("");
                        }
                        , error -> {
                            callback.onError("");
                        }
                );


    }

    public static void requestXiaomingyin(Callback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("page_no", 1);
        params.addProperty("page_size", 1);
        RetrofitServiceManager.getInstance()
                .create(CeliangService.class)
                .XiaomingyinResult(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        response -> {
                            // result "0" maps to "No Wheeze" and "1" maps to "Wheeze"; null or any
                            // other code gives onError(""). The label uses measuretimestamp rather
                            // than measure_at.
                            if (response.measure_data != null && response.measure_data.size() > 0) {
                                XiaomingyinListResponse.XiaomingyinItem item = response.measure_data.get(0);
                                if (item.result != null && item.result.equals("0")) {
                                    callback.onResult("No Wheeze", convertTime1(item.measuretimestamp));
                                } else if (item.result != null && item.result.equals("1")) {
                                    callback.onResult("Wheeze", convertTime1(item.measuretimestamp));

                                } else {
                                    callback.onError("");
                                }
                                // Returning here keeps a record with an unknown code from also
                                // reaching the onError call below.
                                return;
                            }
                            callback.onError("");
                        }
                        , error -> {
                            callback.onError("");
                        }
                );
    }

    /**
     * Reads a two-level response: the first day group, then that group's first item, whose
     * nebuTime becomes the value.
     */
    public static void requestWuhuayongyao(Callback callback) {

        JsonObject params = new JsonObject();
        params.addProperty("page_no", 1);
        params.addProperty("page_size", 1);
        RetrofitServiceManager.getInstance()
                .create(CeliangService.class)
                .WuhuayonghyaoResult(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        response -> {
                            if (response.measure_data != null && response.measure_data.size() > 0) {
                                WuhuayongyaoListResponse.WuhuayongyaoDay days = response.measure_data.get(0);
                                // When the first day group has no items, the method returns
                                // without calling either Callback method.
                                if (days.list != null && days.list.size() > 0) {
                                    WuhuayongyaoListResponse.WuhuayongyaoItem item = days.list.get(0);

                                    callback.onResult(item.nebuTime, convertTime1(item.measure_at));
                                }
                                return;
                            }
                            callback.onError("");
                        }
                        , error -> {
                            callback.onError("");
                        }
                );
    }

    /**
     * Only a 14-character string is reformatted; anything else comes back unchanged. A
     * yyyyMMddHHmmss string is sliced into "yyyy-MM-dd HH:mm", and the seconds are dropped.
     */
    private static String timeToString(String time) {

        if (time.length() != 14) {
            return time;
        }
        time = time.substring(0, 4) + "-"
                + time.substring(4, 6) + "-"
                + time.substring(6, 8) + " "
                + time.substring(8, 10) + ":"
                + time.substring(10, 12);
        return time;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss". A time from today becomes "HH:mm" plus the update suffix; any
     * other day uses DateUtils.dayDiff against now. A new SimpleDateFormat is built on each call.
     */
    private static String convertTime1(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date parse = simpleDateFormat.parse(time);
            if (DateUtils.isToday(parse)) {
                int hour;
                int min;
                Calendar cal = Calendar.getInstance();
                cal.setTime(parse);
                hour = cal.get(Calendar.HOUR_OF_DAY);
                String hourStr;
                // The hour and minute are zero-padded separately; hour 7 and minute 5 give
                // "07:05更新".
                if (hour <= 9) {
                    hourStr = "0" + hour;
                } else {
                    hourStr = hour + "";
                }
                min = cal.get(Calendar.MINUTE);
                String minStr;
                if (min <= 9) {
                    minStr = "0" + min;
                } else {
                    minStr = min + "";
                }
                String toShow = hourStr + ":" + minStr + "更新";
                return toShow;
            } else {
                long dds = DateUtils.dayDiff(parse, new Date());
                // A dayDiff of 1 or less gives the yesterday label, and larger counts are prefixed
                // to the suffix; for example, 3 gives "3天前更新".
                if (dds <= 1) {
                    return "昨天更新";
                } else {
                    return dds + "天前更新";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * Uses the same labelling logic as convertTime1 but parses the compact yyyyMMddHHmmss form,
     * and returns null rather than the input when parsing fails.
     */
    private static String convertTime2(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date parse = simpleDateFormat.parse(time);
            if (DateUtils.isToday(parse)) {
                int hour;
                int min;
                Calendar cal = Calendar.getInstance();
                cal.setTime(parse);
                hour = cal.get(Calendar.HOUR_OF_DAY);
                String hourStr;
                if (hour <= 9) {
                    hourStr = "0" + hour;
                } else {
                    hourStr = hour + "";
                }
                min = cal.get(Calendar.MINUTE);
                String minStr;
                if (min <= 9) {
                    minStr = "0" + min;
                } else {
                    minStr = min + "";
                }
                String toShow = hourStr + ":" + minStr + "更新";
                return toShow;
            } else {
                long dds = DateUtils.dayDiff(parse, new Date());
                if (dds <= 1) {
                    return "昨天更新";
                } else {
                    return dds + "天前更新";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Parses only the first 10 characters as yyyy/MM/dd. For today, hourmin is used as given with
     * the update suffix. Strings shorter than 10 characters, or ones that fail to parse, are
     * returned as they are.
     */
    private static String convertTime3(String time, String hourmin) {
        if (time.length() >= 10) {
            String day = time.substring(0, 10);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            try {
                Date parse = simpleDateFormat.parse(day);
                if (parse == null) {
                    return time;
                }

                if (DateUtils.isToday(parse)) {
                    return hourmin + "更新";
                } else {
                    long dds = DateUtils.dayDiff(parse, new Date());
                    // Only a dayDiff of exactly 1 gives the yesterday label; every other count, 0
                    // or negative included, is put in front of the "days ago" suffix.
                    if (dds == 1) {
                        return "昨天更新";
                    } else {
                        return dds + "天前更新";
                    }
                }
            } catch (Exception e) {
            }
        }

        return time;
    }

}
