/*
 * Fetches the newest reading of each measurement type from the backend, turns it into the display
 * objects defined in ItemDataUpdater (and ItemZhihuan), and hands them to a Callback. Most request
 * methods build a Gson JsonObject body, call a CeliangService method created by
 * RetrofitServiceManager, pass the Observable through ResponseTransformer.handleResult and
 * SchedulerProvider's schedulers, and then read only the first record; requestBushu and
 * requestZhihuan go through ViseHttp instead, with a base URL taken from GlobalUrl. Abnormal
 * entries sent by the server become colour constants, up/down arrow flags and alarm flags, either
 * inline or through fillAbnormal and getAbnormalColor. Server timestamps become relative "updated"
 * labels through the convertTime helpers and timeToString. The only shared state is the static
 * height, which requestTiZhong writes, and the CGM methods chain: requestCgmAuth builds on
 * requestCgmAuthStatus, while requestCgmData marks its result as authorised.
 */
package com.prinozo.mmcassistant.activity.measure.main;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.prinozo.mmcassistant.activity.measure.main.ItemDataUpdater.CgmAuthStatusData;
import com.prinozo.mmcassistant.activity.measure.main.ItemDataUpdater.CommonData;
import com.prinozo.mmcassistant.activity.measure.main.ItemDataUpdater.DongtaixuetangData;
import com.prinozo.mmcassistant.activity.measure.main.ItemDataUpdater.LiusufengzhiData;
import com.prinozo.mmcassistant.activity.measure.main.ItemDataUpdater.TizhiData;
import com.prinozo.mmcassistant.activity.measure.main.ItemDataUpdater.WaistHipData;
import com.prinozo.mmcassistant.activity.measure.main.ItemDataUpdater.XueyaData;
import com.prinozo.mmcassistant.activity.measure.network.AbnormalInfo;
import com.prinozo.mmcassistant.activity.measure.network.AbnormalInfoHip;
import com.prinozo.mmcassistant.activity.measure.network.BgListResponse;
import com.prinozo.mmcassistant.activity.measure.network.BpListResponse;
import com.prinozo.mmcassistant.activity.measure.network.CeliangService;
import com.prinozo.mmcassistant.activity.measure.network.CgmAuthInfoResponse;
import com.prinozo.mmcassistant.activity.measure.network.LiusufengzhiListResponse;
import com.prinozo.mmcassistant.activity.measure.network.SisenLatestDataResponse;
import com.prinozo.mmcassistant.activity.measure.network.TiZhiResponse;
import com.prinozo.mmcassistant.activity.measure.network.TiZhongListResponse;
import com.prinozo.mmcassistant.activity.measure.network.TiwenResponse;
import com.prinozo.mmcassistant.activity.measure.network.WuhuayongyaoListResponse;
import com.prinozo.mmcassistant.activity.measure.network.XiaomingyinListResponse;
import com.prinozo.mmcassistant.activity.measure.network.XueyangListResponse;
import com.prinozo.mmcassistant.activity.measure.network.XuezhiListResponse;
import com.prinozo.mmcassistant.activity.measure.network.YaoweiListResponse;
import com.prinozo.mmcassistant.adapter.article.ArticleTimeHelper;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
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
import java.util.List;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

/**
 * Keeps no per-instance state: every member is static, so callers use it without creating an
 * instance, and the only value shared between calls is height.
 */
public class CeliangDataHelper {
    /**
     * Written only by requestTiZhong. It takes the height of the newest weight record on success
     * and is reset to "" when that request finds no record or fails. It stays null until the first
     * such request completes, and readers see whatever the most recent weight request left behind.
     */
    public static String height;

    /**
     * Receives the outcome of one request. In the shown code a result goes to onResult, while an
     * empty response or a failure usually goes to onError.
     */
    public interface Callback {
        /**
         * The runtime type depends on the request method, so callers cast it. It can be
         * CommonData, XueyaData, TizhiData, LiusufengzhiData, WaistHipData, DongtaixuetangData,
         * CgmAuthStatusData, ItemZhihuan.ZhihuanData, or the raw value emitted by the auth-code
         * upload. requestBushu can also pass null when no step count exists.
         */
        void onResult(Object dataObject);

        /**
         * The Retrofit-based requests pass "" for both "no data" and network or server failure, so
         * the message cannot tell the two apart. requestBushu and requestZhihuan forward the HTTP
         * layer's message, and requestZhihuan also sends its own fixed texts.
         */
        void onError(String errMsg);
    }

    /**
     * Asks the legacy motion-list endpoint for a single record (limit 1, motion_type 0, empty
     * last_time) and reports its step number with a formatted time.
     */
    public static void requestBushu(final Callback callback) {
        ViseHttp.GET("V2/Motion/List").baseUrl(GlobalUrl.SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("limit", "1")
                .addParam("motion_type", "0")
                .addParam("last_time", "")
                .request(new MySilentCallBack<BaseModel<HistoryListData>>() {
                    @Override
                    public void onResponse(BaseModel<HistoryListData> data) {
                        ZZLog.log("SplashActivityLog: requestBushu - onResponse");
                        HistoryListData.DataBeanX dataBeanX;
                        // The assignment to dataBeanX inside the condition runs only after the
                        // outer list has been checked as non-null and non-empty, so the inner list
                        // is never read from a missing first day.
                        if (data.getData().data != null &&
                                data.getData().data.size() > 0 &&
                                (dataBeanX = data.getData().data.get(0)).data != null &&
                                dataBeanX.data.size() > 0) {
                            HistoryListData.DataBeanX.DataBean dataBean = dataBeanX.data.get(0);
                            // An empty num is treated as "no record" and falls through to
                            // onResult(null) rather than onError, so callers must handle a null
                            // result as a normal outcome.
                            if (!TextUtils.isEmpty(dataBean.num)) {
                                CommonData result = new CommonData();
                                result.result = dataBean.num;
                                // measure_at arrives in the compact 14-digit form that
                                // timeToString expects. Any other length is shown as it arrives.
                                result.time = timeToString(dataBean.measure_at);
                                callback.onResult(result);
                                return;
                            }
                        }
                        // Reached both when the lists are empty and when num is empty. The
                        // callback still succeeds, but with null.
                        callback.onResult(null);
                    }

                    @Override
                    public void onMyError(int errCode, String errMsg) {
                        ZZLog.log("SplashActivityLog: requestBushu - onMyError:" + errCode + "," + errMsg);
                        callback.onError(errMsg);
                    }
                });
    }

    /**
     * Requests page 1 of the blood glucose list and shows entry 0 of measure_data. No page size is
     * sent, so the server's default page length applies.
     */
    public static void requestBloodSugar(final Callback callback) {
        JsonObject jo = new JsonObject();
        jo.addProperty("page", 1);
        RetrofitServiceManager.getInstance().create(CeliangService.class)
                .BgList(jo)
                .compose(ResponseTransformer.<BgListResponse>handleResult())
                .compose(SchedulerProvider.getInstance().<BgListResponse>applySchedulers())
                .subscribe(new Consumer<BgListResponse>() {
                    @Override
                    public void accept(BgListResponse bgListResponse) throws Exception {
                        if (bgListResponse.measure_data != null && bgListResponse.measure_data.size() > 0) {
                            BgListResponse.BgItem bgItem = bgListResponse.measure_data.get(0);
                            CommonData commonData = new CommonData();
                            // Concatenating with "" turns bg into its string form whatever its
                            // declared type, so a missing value cannot produce a null result
                            // string here.
                            commonData.result = bgItem.bg + "";
                            // group_date carries the day and time carries the clock text shown
                            // verbatim when the day is today. See convertTime3.
                            commonData.time = convertTime3(bgItem.group_date, bgItem.time);
                            // The desc text, the colours and the arrow and alarm flags all come
                            // from the record's abnormal flag and the first abnormal_info entry.
                            fillAbnormal(commonData, bgItem.abnormal, bgItem.abnormal_info);
                            callback.onResult(commonData);
                        } else {
                            // An empty list is reported exactly like a failed request: onError
                            // with an empty message.
                            callback.onError("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError("");
                    }
                });
    }

    /**
     * Fetches the single newest blood pressure record for the current user. It fills systolic
     * (high) and diastolic (low) values, the time, and per-value colours with arrows derived from
     * the sbp and dbp abnormal entries.
     */
    public static void requestXueya(final Callback callback) {
        JsonObject jo = new JsonObject();
        jo.addProperty("page_no", 1);
        jo.addProperty("page_size", 1);
        jo.addProperty("is_patient_platform", 1);//是否查询患者平台
        // userId must be a decimal integer string. Otherwise Integer.valueOf throws on the calling
        // thread before any request is sent, and neither callback runs.
        jo.addProperty("user_id", Integer.valueOf(CurrentUserInfo.get().userId));
        RetrofitServiceManager.getInstance().create(CeliangService.class)
                .BpList(jo)
                .compose(ResponseTransformer.<BpListResponse>handleResult())
                .compose(SchedulerProvider.getInstance().<BpListResponse>applySchedulers())
                .subscribe(new Consumer<BpListResponse>() {
                    @Override
                    public void accept(BpListResponse bpListResponse) throws Exception {
                        if (bpListResponse.measure_data != null && bpListResponse.measure_data.size() > 0) {
                            BpListResponse.BpItem bpItem = bpListResponse.measure_data.get(0);

                            XueyaData xueyaData = new XueyaData();
                            xueyaData.high = bpItem.sbp + "";
                            xueyaData.low = bpItem.dbp + "";
                            xueyaData.time = convertTime3(bpItem.group_date, bpItem.time);

                            // With abnormal 0 only desc is set. The colour fields keep whatever
                            // defaults XueyaData gives them, and the abnormal list is not read.
                            if (bpItem.abnormal == 0) {
                                xueyaData.desc = "正常";
                            } else {
                                if (bpItem.abnormal_info != null && bpItem.abnormal_info.size() > 0) {
                                    // Every entry is visited, and entries whose code is neither
                                    // sbp nor dbp are ignored. If both codes are present, desc
                                    // ends up holding the status_display_group of whichever comes
                                    // later in the list.
                                    for (BpListResponse.AbnormalInfo abnormalInfo : bpItem.abnormal_info) {
                                        if (abnormalInfo.code != null && abnormalInfo.code.equals("sbp")) {
                                            //High pressure
                                            xueyaData.desc = abnormalInfo.status_display_group;
                                            // Deflection 1 sets descColor only while it still
                                            // equals TEXT_COLOR_NORMAL, but deflection 2 always
                                            // overwrites it. So TEXT_COLOR_HIGH wins whatever
                                            // order the sbp and dbp entries arrive in; for
                                            // example, sbp with 2 and then dbp with 1 leaves
                                            // descColor at TEXT_COLOR_HIGH.
                                            if (abnormalInfo.deflection == 1) {//1 high,2 low
                                                xueyaData.highColor = ItemDataUpdater.TEXT_COLOR_LOW;
                                                if (xueyaData.descColor == ItemDataUpdater.TEXT_COLOR_NORMAL) {
                                                    xueyaData.descColor = ItemDataUpdater.TEXT_COLOR_LOW;
                                                }
                                            } else if (abnormalInfo.deflection == 2) {
                                                xueyaData.highColor = ItemDataUpdater.TEXT_COLOR_HIGH;
                                                xueyaData.descColor = ItemDataUpdater.TEXT_COLOR_HIGH;
                                            }
                                            // The arrow flag is set for any sbp entry, including
                                            // one whose deflection is neither 1 nor 2 and so
                                            // leaves highColor unchanged. The dbp branch below
                                            // behaves the same way for showLowUpOrDown.
                                            xueyaData.showHighUpOrDown = true;
                                        } else if (abnormalInfo.code != null && abnormalInfo.code.equals("dbp")) {
                                            //Low pressure
                                            xueyaData.desc = abnormalInfo.status_display_group;
                                            if (abnormalInfo.deflection == 1) {//1 high,2 low
                                                xueyaData.lowColor = ItemDataUpdater.TEXT_COLOR_LOW;
                                                if (xueyaData.descColor == ItemDataUpdater.TEXT_COLOR_NORMAL) {
                                                    xueyaData.descColor = ItemDataUpdater.TEXT_COLOR_LOW;
                                                }
                                            } else if (abnormalInfo.deflection == 2) {
                                                xueyaData.lowColor = ItemDataUpdater.TEXT_COLOR_HIGH;
                                                xueyaData.descColor = ItemDataUpdater.TEXT_COLOR_HIGH;
                                            }
                                            xueyaData.showLowUpOrDown = true;
                                        }
                                    }
                                }
                            }

                            // An abnormal record with no abnormal_info entries is still delivered,
                            // with desc and the colours left at their defaults.
                            callback.onResult(xueyaData);
                        } else {
                            callback.onError("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError("");
                    }
                });
    }

    /**
     * Fetches the newest weight record, shows its weight, and stores its height in the static
     * height field before the callback runs. That order lets onResult handlers read height
     * immediately.
     */
    public static void requestTiZhong(final Callback callback) {
        JsonObject jo = new JsonObject();
        jo.addProperty("page_no", 1);
        jo.addProperty("page_size", 1);
        RetrofitServiceManager.getInstance().create(CeliangService.class)
                .TiZhongList(jo)
                .compose(ResponseTransformer.<TiZhongListResponse>handleResult())
                .compose(SchedulerProvider.getInstance().<TiZhongListResponse>applySchedulers())
                .subscribe(new Consumer<TiZhongListResponse>() {
                    @Override
                    public void accept(TiZhongListResponse tiZhongListResponse) throws Exception {
                        if (tiZhongListResponse.measure_data != null && tiZhongListResponse.measure_data.size() > 0) {
                            TiZhongListResponse.TiZhongItem tiZhongItem = tiZhongListResponse.measure_data.get(0);

                            CommonData commonData = new CommonData();
                            // The height is copied as it arrives and may be null if the record has
                            // none.
                            height = tiZhongItem.height;
                            commonData.result = tiZhongItem.weight;
                            commonData.time = convertTime3(tiZhongItem.group_date, tiZhongItem.time);
                            fillAbnormal(commonData, tiZhongItem.abnormal, tiZhongItem.abnormal_info);

                            callback.onResult(commonData);
                        } else {
                            // Clearing height on an empty list, and likewise on failure, stops a
                            // height left over from an earlier successful call from being read
                            // alongside this failure.
                            height = "";
                            callback.onError("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        height = "";
                        callback.onError("");
                    }
                });
    }

    /**
     * Fetches the newest blood lipid record and shows only one of its five values. That value is
     * chosen by chooseDataCode, labelled by getDataPreText and coloured from that code's own
     * abnormal entry. This endpoint pages with "page" and "size" rather than page_no and
     * page_size.
     */
    public static void requestXueZhi(final Callback callback) {
        JsonObject jo = new JsonObject();
        jo.addProperty("page", 1);
        jo.addProperty("size", 1);
        RetrofitServiceManager.getInstance().create(CeliangService.class)
                .XuezhiList(jo)
                .compose(ResponseTransformer.<XuezhiListResponse>handleResult())
                .compose(SchedulerProvider.getInstance().<XuezhiListResponse>applySchedulers())
                .subscribe(new Consumer<XuezhiListResponse>() {
                    @Override
                    public void accept(XuezhiListResponse xuezhiListResponse) throws Exception {

                        if (xuezhiListResponse.list != null && xuezhiListResponse.list.size() > 0) {
                            XuezhiListResponse.XuezhiItem xuezhiItem = xuezhiListResponse.list.get(0);

                            //选择展示哪个数据
                            String dataCode = chooseDataCode(xuezhiItem);//当多个有任一高低危，则选最高优先级的
                            // Looks up the entry for the chosen code only. It is null when the
                            // code was picked because of its value alone, or when dataCode is "",
                            // and in either case the card gets no desc or colours.
                            AbnormalInfo abnormalInfo = getXuezhiAbnormalInfo(dataCode, xuezhiItem.abnormal_info);
                            String dataPreText = getDataPreText(dataCode);
                            // When dataCode is "" this is "" too, so a record with no usable code
                            // ends in the empty-result error just below.
                            String result = getXuezhiData(dataCode, xuezhiItem);
                            //没有值的数据，不展示
                            if (TextUtils.isEmpty(result)) {
                                // A chosen code whose value is empty is reported as "no data". No
                                // other code is tried in its place.
                                callback.onError("");
                                return;
                            }

                            CommonData commonData = new CommonData();
                            commonData.result = result;
                            // measure_at must match "yyyy-MM-dd HH:mm:ss" for convertTime1 to
                            // produce a relative label. Otherwise the raw text is shown.
                            commonData.time = convertTime1(xuezhiItem.measure_at);

                            if (abnormalInfo != null) {
                                // The lipid name is joined directly to the status text with no
                                // separator; for code "TG-B" the desc becomes "甘油三酯" followed by
                                // status_display.
                                commonData.desc = dataPreText + abnormalInfo.status_display;
                                // Deflections 3 and 4 use the same colours as 1 and 2 and also
                                // raise showAlarm. A deflection of 0 or any other value sets desc
                                // only.
                                if (abnormalInfo.deflection == 1) {//1 high,2 low,3 hd high,4 hd low
                                    //偏高
                                    commonData.descColor = ItemDataUpdater.TEXT_COLOR_LOW;
                                    commonData.resultColor = ItemDataUpdater.TEXT_COLOR_LOW;
                                    commonData.showUpOrDown = true;
                                } else if (abnormalInfo.deflection == 2) {
                                    //偏低
                                    commonData.descColor = ItemDataUpdater.TEXT_COLOR_HIGH;
                                    commonData.resultColor = ItemDataUpdater.TEXT_COLOR_HIGH;
                                    commonData.showUpOrDown = true;
                                } else if (abnormalInfo.deflection == 3) {
                                    //很高
                                    commonData.descColor = ItemDataUpdater.TEXT_COLOR_LOW;
                                    commonData.resultColor = ItemDataUpdater.TEXT_COLOR_LOW;
                                    commonData.showUpOrDown = true;
                                    commonData.showAlarm = true;
                                } else if (abnormalInfo.deflection == 4) {
                                    //很低
                                    commonData.descColor = ItemDataUpdater.TEXT_COLOR_HIGH;
                                    commonData.resultColor = ItemDataUpdater.TEXT_COLOR_HIGH;
                                    commonData.showUpOrDown = true;
                                    commonData.showAlarm = true;
                                }
                            }

                            callback.onResult(commonData);
                        } else {
                            callback.onError("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError("");
                    }
                });
    }

    /**
     * Fetches the current user's latest body composition summary, which arrives as one data object
     * rather than a list. It maps weight, fat and muscle with their units, plus per-value colours
     * and arrows from the matching abnormal entries.
     */
    public static void requestTizhi(final Callback callback) {
        JsonObject jo = new JsonObject();
        jo.addProperty("is_patient_platform", 1);
        jo.addProperty("user_id", Integer.valueOf(CurrentUserInfo.get().userId));
        RetrofitServiceManager.getInstance().create(CeliangService.class)
                .TizhiList(jo)
                .compose(ResponseTransformer.<TiZhiResponse>handleResult())
                .compose(SchedulerProvider.getInstance().<TiZhiResponse>applySchedulers())
                .subscribe(new Consumer<TiZhiResponse>() {
                    @Override
                    public void accept(TiZhiResponse tiZhiResponse) throws Exception {
                        // A null data object means no record and goes to onError.
                        if (tiZhiResponse.data != null) {
                            TizhiData tizhiData = new TizhiData();
                            tizhiData.weight = tiZhiResponse.data.ppWeightKg;
                            tizhiData.weightUnit = tiZhiResponse.data.ppWeightKg_unit;
                            // Only a ppWeightKg entry fills weightDesc, so weightDesc stays ""
                            // when there is no such entry. Fat and muscle get a colour but never a
                            // description.
                            tizhiData.weightDesc = "";//后面填充
                            tizhiData.fat = tiZhiResponse.data.ppFat;
                            tizhiData.fatUnit = tiZhiResponse.data.ppFat_unit;
                            tizhiData.muscle = tiZhiResponse.data.ppMusclePercentage;
                            tizhiData.muscleUnit = tiZhiResponse.data.ppMusclePercentage_unit;
                            tizhiData.time = convertTime1(tiZhiResponse.data.measure_at);

                            if (tiZhiResponse.data.abnormal_info != null && tiZhiResponse.data.abnormal_info.size() > 0) {
                                for (AbnormalInfoHip abnormalInfo : tiZhiResponse.data.abnormal_info) {
                                    Log.d("AbnormalInfo", "code:" + abnormalInfo.code);
                                    if ("ppWeightKg".equals(abnormalInfo.code)) {
                                        tizhiData.weightDesc = abnormalInfo.status_display;
                                        // getAbnormalColor maps only deflections 1 and 2 to a
                                        // non-normal colour. So the arrow appears for those two
                                        // values, while 0, 3, 4 and anything else leave the value
                                        // normal with no arrow.
                                        tizhiData.weightColor = getAbnormalColor(abnormalInfo.deflection);
                                        if (tizhiData.weightColor != ItemDataUpdater.TEXT_COLOR_NORMAL) {
                                            tizhiData.showWeightUpOrDown = true;
                                        }
                                    } else if ("ppFat".equals(abnormalInfo.code)) {
                                        tizhiData.fatColor = getAbnormalColor(abnormalInfo.deflection);
                                        if (tizhiData.fatColor != ItemDataUpdater.TEXT_COLOR_NORMAL) {
                                            tizhiData.showFatUpOrDown = true;
                                        }
                                    } else if ("ppMusclePercentage".equals(abnormalInfo.code)) {
                                        tizhiData.muscleColor = getAbnormalColor(abnormalInfo.deflection);
                                        if (tizhiData.muscleColor != ItemDataUpdater.TEXT_COLOR_NORMAL) {
                                            tizhiData.showMuscleUpOrDown = true;
                                        }
                                    }
                                }
                            }

                            // The card is dropped only when all three values are empty. One
                            // non-empty value, such as fat alone, is enough to deliver the result.
                            if (TextUtils.isEmpty(tizhiData.weight) && TextUtils.isEmpty(tizhiData.fat) && TextUtils.isEmpty(tizhiData.muscle)) {
                                callback.onError("");
                            } else {
                                callback.onResult(tizhiData);
                            }
                        } else {
                            callback.onError("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError("");
                    }
                });
    }

    /**
     * Maps a lipid code to its value field on the item. Note that "UHDL" reads hdl_c and "ULDL"
     * reads ldl_c. An empty or unknown code gives "", which requestXueZhi treats as "nothing to
     * show".
     */
    private static String getXuezhiData(String dataCode, XuezhiListResponse.XuezhiItem xuezhiItem) {
        if (TextUtils.isEmpty(dataCode)) {
            return "";
        }
        if (dataCode.equals("CHOL")) {
            return xuezhiItem.tc;
        } else if (dataCode.equals("TG-B")) {
            return xuezhiItem.tg;
        } else if (dataCode.equals("UHDL")) {
            return xuezhiItem.hdl_c;
        } else if (dataCode.equals("ULDL")) {
            return xuezhiItem.ldl_c;
        } else if (dataCode.equals("non-HDL-C")) {
            return xuezhiItem.un_hdl_c;
        }
        return "";
    }

    /**
     * Gives the display label for the same five codes as getXuezhiData. Both methods and the code
     * list in chooseDataCode have to stay in step, or a code would show a value with no label, or
     * the reverse.
     */
    private static String getDataPreText(String dataCode) {
        if (TextUtils.isEmpty(dataCode)) {
            return "";
        }
        if (dataCode.equals("CHOL")) {
            return "总胆固醇";
        } else if (dataCode.equals("TG-B")) {
            return "甘油三酯";
        } else if (dataCode.equals("UHDL")) {
            return "高密度脂蛋白胆固醇";
        } else if (dataCode.equals("ULDL")) {
            return "低密度脂蛋白胆固醇";
        } else if (dataCode.equals("non-HDL-C")) {
            return "非高密度脂蛋白胆固醇";
        }
        return "";
    }

    /**
     * Picks which blood lipid value the card shows. The first pass returns the first code whose
     * entry has a nonzero deflection, in the order CHOL, TG-B, ULDL, UHDL, non-HDL-C. The second
     * pass falls back to the first code present at all, in the same order. When none of the five
     * codes appear, it takes the first code with a non-empty value in the same order, or returns
     * "" if there is none. For example, if CHOL has deflection 0 and UHDL has deflection 1,
     * the result is "UHDL".
     */
    private static String chooseDataCode(XuezhiListResponse.XuezhiItem xuezhiItem) {
        // All five lookups run up front against the same list, and entries with an empty code
        // never match, so a record whose codes are all empty ends up in the value-only fallback at
        // the bottom.
        AbnormalInfo cho = getXuezhiAbnormalInfo("CHOL", xuezhiItem.abnormal_info);
        AbnormalInfo tg = getXuezhiAbnormalInfo("TG-B", xuezhiItem.abnormal_info);
        AbnormalInfo uldl = getXuezhiAbnormalInfo("ULDL", xuezhiItem.abnormal_info);
        AbnormalInfo uhdl = getXuezhiAbnormalInfo("UHDL", xuezhiItem.abnormal_info);
        AbnormalInfo nonHdlC = getXuezhiAbnormalInfo("non-HDL-C", xuezhiItem.abnormal_info);

        String chooseValue = "";
        if (cho != null) {
            if (cho.deflection != 0) {
                chooseValue = "CHOL";
                return chooseValue;
            }
        }
        if (tg != null) {
            if (tg.deflection != 0) {
                chooseValue = "TG-B";
                return chooseValue;
            }
        }

        if (uldl != null) {
            if (uldl.deflection != 0) {
                chooseValue = "ULDL";
                return chooseValue;
            }
        }
        if (uhdl != null) {
            if (uhdl.deflection != 0) {
                chooseValue = "UHDL";
                return chooseValue;
            }
        }
        if (nonHdlC != null) {
            if (nonHdlC.deflection != 0) {
                chooseValue = "non-HDL-C";
                return chooseValue;
            }
        }

        // Reached when every present entry has deflection 0. The first present code in priority
        // order is returned even if its value is empty, and requestXueZhi then reports an error
        // instead of trying a later code.
        if (cho != null) {
            chooseValue = "CHOL";
            return chooseValue;
        }
        if (tg != null) {
            chooseValue = "TG-B";
            return chooseValue;
        }
        if (uldl != null) {
            chooseValue = "ULDL";
            return chooseValue;
        }
        if (uhdl != null) {
            chooseValue = "UHDL";
            return chooseValue;
        }
        if (nonHdlC != null) {
            chooseValue = "non-HDL-C";
            return chooseValue;
        }
        // A code returned from this loop has no abnormal entry. requestXueZhi therefore shows its
        // value with no desc and no colour change.
        for (String code : new String[]{"CHOL", "TG-B", "ULDL", "UHDL", "non-HDL-C"}) {
            if (!TextUtils.isEmpty(getXuezhiData(code, xuezhiItem))) {
                return code;
            }
        }
        return "";
    }

    /**
     * Returns the first entry whose code equals the given code, or null if there is none. Entries
     * with an empty code are skipped, so they never match. A null list gives null, so callers
     * pass the item's abnormal_info as is.
     */
    private static AbnormalInfo getXuezhiAbnormalInfo(String code, List<AbnormalInfo> abnormalInfos) {
        if (abnormalInfos == null) {
            return null;
        }
        for (AbnormalInfo abnormalInfo : abnormalInfos) {
            if (TextUtils.isEmpty(abnormalInfo.code)) {
                continue;
            }
            if (abnormalInfo.code.equals(code)) {
                return abnormalInfo;
            }
        }
        return null;
    }

    /**
     * Fetches the newest blood oxygen record for the current user and shows spo2, with the desc
     * and colours set by fillAbnormal.
     */
    public static void requestXueyang(final Callback callback) {
        JsonObject jo = new JsonObject();
        jo.addProperty("page_no", 1);
        jo.addProperty("page_size", 1);
        jo.addProperty("user_id", Integer.valueOf(CurrentUserInfo.get().userId));
        RetrofitServiceManager.getInstance().create(CeliangService.class)
                .XueyangList(jo)
                .compose(ResponseTransformer.<XueyangListResponse>handleResult())
                .compose(SchedulerProvider.getInstance().<XueyangListResponse>applySchedulers())
                .subscribe(new Consumer<XueyangListResponse>() {
                    @Override
                    public void accept(XueyangListResponse xueyangListResponse) throws Exception {
                        if (xueyangListResponse.measure_data != null && xueyangListResponse.measure_data.size() > 0) {
                            XueyangListResponse.XueyangItem xueyangItem = xueyangListResponse.measure_data.get(0);

                            CommonData commonData = new CommonData();
                            // Like bg above, spo2 is turned into a string by concatenation, and
                            // measure_at goes through convertTime1, so it needs the "yyyy-MM-dd
                            // HH:mm:ss" form to become a relative label.
                            commonData.result = xueyangItem.spo2 + "";
                            commonData.time = convertTime1(xueyangItem.measure_at);
                            fillAbnormal(commonData, xueyangItem.abnormal, xueyangItem.abnormal_info);

                            callback.onResult(commonData);
                        } else {
                            callback.onError("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError("");
                    }
                });
    }

    /**
     * Fetches the newest peak expiratory flow record and shows pef together with pef_pefpred,
     * which is carried in pefPred.
     */
    public static void requestLiusufengzhi(final Callback callback) {
        JsonObject jo = new JsonObject();
        // Unlike the other requests, the user id comes from SPUtils with a default of 0 rather
        // than from CurrentUserInfo. The cast requires the stored value to be an Integer.
        jo.addProperty("user_id", (Integer) SPUtils.get("user_id", 0));
        jo.addProperty("page_no", 1);
        jo.addProperty("page_size", 1);
        RetrofitServiceManager.getInstance().create(CeliangService.class)
                .LiusufengzhiList(jo)
                .compose(ResponseTransformer.<LiusufengzhiListResponse>handleResult())
                .compose(SchedulerProvider.getInstance().<LiusufengzhiListResponse>applySchedulers())
                .subscribe(new Consumer<LiusufengzhiListResponse>() {
                    @Override
                    public void accept(LiusufengzhiListResponse liusufengzhiListResponse) throws Exception {
                        if (liusufengzhiListResponse.measure_data != null && liusufengzhiListResponse.measure_data.size() > 0) {
                            LiusufengzhiListResponse.LiusufengzhiItem liusufengzhiItem = liusufengzhiListResponse.measure_data.get(0);

                            LiusufengzhiData liusufengzhiData = new LiusufengzhiData();
                            liusufengzhiData.result = liusufengzhiItem.pef;
                            liusufengzhiData.pefPred = liusufengzhiItem.pef_pefpred;
                            liusufengzhiData.time = convertTime1(liusufengzhiItem.measure_at);
                            // Passing LiusufengzhiData to fillAbnormal works because it is typed
                            // as a CommonData, so the shared abnormal mapping fills its desc,
                            // colours and flags.
                            fillAbnormal(liusufengzhiData, liusufengzhiItem.abnormal, liusufengzhiItem.abnormal_info);

                            callback.onResult(liusufengzhiData);
                        } else {
                            callback.onError("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError("");
                    }
                });
    }

    /**
     * Fetches the newest wheeze detection record. Its result code decides the text shown, and the
     * abnormal data decides the desc.
     */
    public static void requestXiaomingyin(final Callback callback) {
        JsonObject jo = new JsonObject();
        jo.addProperty("page_no", 1);
        jo.addProperty("page_size", 1);
        RetrofitServiceManager.getInstance().create(CeliangService.class)
                .XiaomingyinResult(jo)
                .compose(ResponseTransformer.<XiaomingyinListResponse>handleResult())
                .compose(SchedulerProvider.getInstance().<XiaomingyinListResponse>applySchedulers())
                .subscribe(new Consumer<XiaomingyinListResponse>() {
                    @Override
                    public void accept(XiaomingyinListResponse xiaomingyinListResponse) throws Exception {
                        if (xiaomingyinListResponse.measure_data != null && xiaomingyinListResponse.measure_data.size() > 0) {
                            XiaomingyinListResponse.XiaomingyinItem xiaomingyinItem = xiaomingyinListResponse.measure_data.get(0);

                            CommonData commonData = new CommonData();
                            // This endpoint's time field is measuretimestamp, but it is still
                            // parsed with convertTime1's "yyyy-MM-dd HH:mm:ss" pattern, and the
                            // raw text is returned when parsing fails.
                            commonData.time = convertTime1(xiaomingyinItem.measuretimestamp);
                            // Only the strings "0" and "1" are accepted. A null result or any
                            // other value ends the request with onError before the desc is worked
                            // out.
                            if (xiaomingyinItem.result != null && xiaomingyinItem.result.equals("0")) {
                                commonData.result = "No Wheeze";
                            } else if (xiaomingyinItem.result != null && xiaomingyinItem.result.equals("1")) {
                                commonData.result = "Wheeze";
                                commonData.resultColor = ItemDataUpdater.TEXT_COLOR_HIGH;
                            } else {
                                callback.onError("");
                                return;
                            }
                            // With abnormal 0 the desc is the fixed normal text. Otherwise only
                            // the first abnormal entry's status_display is used, coloured
                            // TEXT_COLOR_HIGH whatever its deflection.
                            if (xiaomingyinItem.abnormal == 0) {
                                commonData.desc = "正常";
                            } else {
                                if (xiaomingyinItem.abnormal_info != null && xiaomingyinItem.abnormal_info.size() > 0) {
                                    // If abnormal is nonzero but the list is null or empty, desc
                                    // and descColor keep their defaults.
                                    commonData.desc = xiaomingyinItem.abnormal_info.get(0).status_display;
                                    commonData.descColor = ItemDataUpdater.TEXT_COLOR_HIGH;
                                }
                            }

                            callback.onResult(commonData);
                        } else {
                            callback.onError("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError("");
                    }
                });
    }

    /**
     * Fetches the latest waist and hip record. This endpoint yields a single item after
     * handleResult rather than a list, so there is no "first record" step.
     */
    public static void requestYaowei(final Callback callback) {
        JsonObject jo = new JsonObject();
        jo.addProperty("page_no", 1);
        jo.addProperty("page_size", 1);
        RetrofitServiceManager.getInstance().create(CeliangService.class)
                .YaoweiResult(jo)
                .compose(ResponseTransformer.<YaoweiListResponse.YaoweiItem>handleResult())
                .compose(SchedulerProvider.getInstance().<YaoweiListResponse.YaoweiItem>applySchedulers())
                .subscribe(new Consumer<YaoweiListResponse.YaoweiItem>() {
                    @Override
                    public void accept(YaoweiListResponse.YaoweiItem yaoweiItem) throws Exception {
                        // A null item counts as no data. Any non-null item is delivered, even if
                        // its fields are empty.
                        if (yaoweiItem != null) {
                            WaistHipData data = new WaistHipData();
                            data.waist = yaoweiItem.waistline;
                            data.hip = yaoweiItem.hips;
                            data.whr = yaoweiItem.whr;
                            data.time = convertTime3(yaoweiItem.group_date, yaoweiItem.time);
                            // The raw abnormal list is handed over too, so the view can read
                            // entries that the loop below does not map, for example one for hips.
                            data.abnormal_info = yaoweiItem.abnormal_info;

                            // The normal branch resets only the waist and hip colours. whrColor
                            // keeps its default, and the abnormal list is not read.
                            if (yaoweiItem.abnormal == 0) {
                                //正常
                                data.desc = "正常";
                                data.waistColor = ItemDataUpdater.TEXT_COLOR_NORMAL;
                                data.hipColor = ItemDataUpdater.TEXT_COLOR_NORMAL;
                            } else {
                                if (yaoweiItem.abnormal_info != null && yaoweiItem.abnormal_info.size() > 0) {
                                    for (AbnormalInfoHip abnormalInfo : yaoweiItem.abnormal_info) {
                                        // Only waistline and whr entries count, and the loop stops
                                        // at the first one found. That entry alone sets desc,
                                        // descColor and its own value colour; a later entry for
                                        // the other code is never read.
                                        if ("waistline".equals(abnormalInfo.code) || "whr".equals(abnormalInfo.code)) {
                                            data.desc = abnormalInfo.status_display;
                                            data.descColor = getAbnormalColor(abnormalInfo.deflection);

                                            if ("waistline".equals(abnormalInfo.code)) {
                                                data.waistColor = getAbnormalColor(abnormalInfo.deflection);
                                            }
                                            if ("whr".equals(abnormalInfo.code)) {
                                                data.whrColor = getAbnormalColor(abnormalInfo.deflection);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            callback.onResult(data);
                        } else {
                            callback.onError("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError("");
                    }
                });
    }

    /**
     * Fetches the current user's latest body temperature. It colours the value from fixed
     * thresholds, then lets the server's abnormal data decide the desc and possibly override the
     * colour.
     */
    public static void requestTiwen(final Callback callback) {
        JsonObject jo = new JsonObject();
        jo.addProperty("user_id", Integer.valueOf(CurrentUserInfo.get().userId));
        jo.addProperty("is_patient_platform", 1);
        RetrofitServiceManager.getInstance().create(CeliangService.class)
                .TiwenResult(jo)
                .compose(ResponseTransformer.<TiwenResponse>handleResult())
                .compose(SchedulerProvider.getInstance().<TiwenResponse>applySchedulers())
                .subscribe(new Consumer<TiwenResponse>() {
                    @Override
                    public void accept(TiwenResponse tiwenResponse) throws Exception {
                        if (tiwenResponse != null) {

                            CommonData commonData = new CommonData();
                            commonData.result = tiwenResponse.temperature;
                            commonData.time = convertTime3(tiwenResponse.group_date, tiwenResponse.time);

                            double temper = 0;
                            try {
                                // If the text does not parse as a float, temper stays 0, which
                                // falls into the below-35 branch. For example "abc" ends up with
                                // TEXT_COLOR_LOW and an arrow.
                                temper = Float.parseFloat(tiwenResponse.temperature);
                            } catch (NumberFormatException e) {

                            }
                            // The bounds are exclusive: 37.5 counts as normal and 37.6 as high,
                            // while 35.0 is normal and 34.9 is low.
                            if (temper > 37.5) {
                                commonData.resultColor = ItemDataUpdater.TEXT_COLOR_HIGH;
                                commonData.showUpOrDown = true;
                            } else if (temper < 35) {
                                commonData.resultColor = ItemDataUpdater.TEXT_COLOR_LOW;
                                commonData.showUpOrDown = true;
                            } else {
                                commonData.resultColor = ItemDataUpdater.TEXT_COLOR_NORMAL;
                                commonData.showUpOrDown = false;
                            }

                            // The measuring site name is copied only when non-empty, so partName
                            // otherwise keeps its default.
                            if (!TextUtils.isEmpty(tiwenResponse.body_temperature_part_name)) {
                                commonData.partName = tiwenResponse.body_temperature_part_name;
                            }

                            // abnormal 0 forces a normal desc but keeps the threshold colour set
                            // above. A reading of 38 flagged normal by the server therefore keeps
                            // TEXT_COLOR_HIGH and its arrow.
                            if (tiwenResponse.abnormal == 0) {
                                commonData.desc = "正常";
                                commonData.descColor = ItemDataUpdater.TEXT_COLOR_NORMAL;
                            } else {
                                if (tiwenResponse.abnormal_info != null && tiwenResponse.abnormal_info.size() > 0) {
                                    for (AbnormalInfoHip abnormalInfo : tiwenResponse.abnormal_info) {
                                        // The first temperature or body_temperature entry sets
                                        // desc and its colour, and then the loop ends. Deflection
                                        // 1 or 2 also replaces the threshold resultColor, while
                                        // any other deflection keeps it.
                                        if ("temperature".equals(abnormalInfo.code) || "body_temperature".equals(abnormalInfo.code)) {
                                            //偏离:
                                            //1 高
                                            //2 低
                                            commonData.desc = abnormalInfo.status_display;
                                            commonData.descColor = getAbnormalColor(abnormalInfo.deflection);
                                            if (abnormalInfo.deflection == 1) {
                                                commonData.resultColor = ItemDataUpdater.TEXT_COLOR_LOW;
                                                commonData.showUpOrDown = true;
                                                break;
                                            } else if (abnormalInfo.deflection == 2) {
                                                commonData.resultColor = ItemDataUpdater.TEXT_COLOR_HIGH;
                                                commonData.showUpOrDown = true;
                                            }
                                            break;
                                        }
                                    }
                                } else {
                                    // When the record is flagged abnormal but carries no entries,
                                    // the desc comes from the same 37.5 and 35 thresholds used for
                                    // the value colour.
                                    if (temper > 37.5) {
                                        commonData.desc = "过高";
                                        commonData.descColor = ItemDataUpdater.TEXT_COLOR_HIGH;
                                    } else if (temper < 35) {
                                        commonData.desc = "过低";
                                        commonData.descColor = ItemDataUpdater.TEXT_COLOR_LOW;
                                    } else {
                                        commonData.desc = "正常";
                                        commonData.descColor = ItemDataUpdater.TEXT_COLOR_NORMAL;
                                    }
                                }
                            }

                            callback.onResult(commonData);
                        } else {
                            callback.onError("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError("");
                    }
                });
    }

    /**
     * Fetches nebulizer medication records, which are grouped by day, and shows the first item of
     * the first day.
     */
    public static void requestWuhuayongyao(final Callback callback) {
        JsonObject jo = new JsonObject();
        jo.addProperty("page_no", 1);
        jo.addProperty("page_size", 1);
        RetrofitServiceManager.getInstance().create(CeliangService.class)
                .WuhuayonghyaoResult(jo)
                .compose(ResponseTransformer.<WuhuayongyaoListResponse>handleResult())
                .compose(SchedulerProvider.getInstance().<WuhuayongyaoListResponse>applySchedulers())
                .subscribe(new Consumer<WuhuayongyaoListResponse>() {
                    @Override
                    public void accept(WuhuayongyaoListResponse wuhuayongyaoListResponse) throws Exception {
                        if (wuhuayongyaoListResponse.measure_data != null && wuhuayongyaoListResponse.measure_data.size() > 0) {
                            // Only day 0 is read. Items in later days are never considered, even
                            // when day 0 is empty.
                            WuhuayongyaoListResponse.WuhuayongyaoDay wuhuayongyaoDay = wuhuayongyaoListResponse.measure_data.get(0);
                            // When day 0's list is null or empty, neither onResult nor onError is
                            // called.
                            if (wuhuayongyaoDay.list != null && wuhuayongyaoDay.list.size() > 0) {
                                WuhuayongyaoListResponse.WuhuayongyaoItem wuhuayongyaoItem = wuhuayongyaoDay.list.get(0);

                                CommonData commonData = new CommonData();
                                commonData.result = wuhuayongyaoItem.nebuTime;
                                commonData.time = convertTime1(wuhuayongyaoItem.measure_at);

                                callback.onResult(commonData);
                            }
                        } else {
                            callback.onError("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError("");
                    }
                });
    }

    /**
     * Reduces the auth status to a single flag: the CGM card counts as authorised if either of the
     * two platforms is.
     */
    public static void requestCgmAuth(final Callback callback) {
        requestCgmAuthStatus(new Callback() {
            @Override
            public void onResult(Object dataObject) {
                // The cast holds because requestCgmAuthStatus only ever passes a CgmAuthStatusData
                // to onResult.
                CgmAuthStatusData cgmAuthStatusData = (CgmAuthStatusData) dataObject;
                DongtaixuetangData data = new DongtaixuetangData();
                data.isAuth = cgmAuthStatusData.isSisensingAuth || cgmAuthStatusData.isStomedAuth;
                callback.onResult(data);
            }

            @Override
            public void onError(String errMsg) {
                callback.onError(errMsg);
            }
        });
    }

    /**
     * Queries the authorisation state of both CGM platforms for the current user. It also keeps
     * the second platform's auth_url, which the caller needs to start authorisation there.
     */
    public static void requestCgmAuthStatus(final Callback callback) {
        JsonObject jo = new JsonObject();
        jo.addProperty("z_user_id", Integer.valueOf(CurrentUserInfo.get().userId));
        RetrofitServiceManager.getInstance().create(CeliangService.class)
                .CgmAuthInfo(jo)
                .compose(ResponseTransformer.<CgmAuthInfoResponse>handleResult())
                .compose(SchedulerProvider.getInstance().<CgmAuthInfoResponse>applySchedulers())
                .subscribe(new Consumer<CgmAuthInfoResponse>() {
                    @Override
                    public void accept(CgmAuthInfoResponse cgmAuthInfoResponse) throws Exception {

                        CgmAuthStatusData cgmAuthStatusData = new CgmAuthStatusData();
                        // A null response or a missing platform entry counts as not authorised
                        // rather than as an error, so onResult still fires with both flags false.
                        cgmAuthStatusData.isSisensingAuth = isPlatformAuthed(cgmAuthInfoResponse == null ? null : cgmAuthInfoResponse.sisensing);
                        cgmAuthStatusData.isStomedAuth = isPlatformAuthed(cgmAuthInfoResponse == null ? null : cgmAuthInfoResponse.stomed);
                        // Only the second platform supplies an auth URL. It is null when the
                        // response or that entry is missing.
                        cgmAuthStatusData.stomedAuthUrl = cgmAuthInfoResponse == null || cgmAuthInfoResponse.stomed == null
                                ? null
                                : cgmAuthInfoResponse.stomed.auth_url;
                        callback.onResult(cgmAuthStatusData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError("");
                    }
                });
    }

    /**
     * Sends an authorisation code along with the current user id. Whatever handleResult emits is
     * passed on unchanged, and any failure becomes onError("").
     */
    public static void uploadStomedAuthCode(String code, final Callback callback) {
        JsonObject jo = new JsonObject();
        jo.addProperty("z_user_id", Integer.valueOf(CurrentUserInfo.get().userId));
        jo.addProperty("code", code);
        RetrofitServiceManager.getInstance().create(CeliangService.class)
                .uploadStomedAuthCode(jo)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        data -> callback.onResult(data),
                        throwable -> callback.onError("")
                );
    }

    /**
     * Only a present entry with is_auth true counts as authorised.
     */
    private static boolean isPlatformAuthed(CgmAuthInfoResponse.AuthPlatformInfo platformInfo) {
        return platformInfo != null && platformInfo.is_auth;
    }

    /**
     * Fetches the latest CGM summary and shows its maximum and minimum glucose with colours,
     * arrows and alarms. A successful response means the user is authorised, so isAuth is set to
     * true without checking the auth status.
     */
    public static void requestCgmData(final Callback callback) {
        JsonObject jo = new JsonObject();
        jo.addProperty("z_user_id", Integer.valueOf(CurrentUserInfo.get().userId));
        RetrofitServiceManager.getInstance().create(CeliangService.class)
                .SisenLatestData(jo)
                .compose(ResponseTransformer.<SisenLatestDataResponse>handleResult())
                .compose(SchedulerProvider.getInstance().<SisenLatestDataResponse>applySchedulers())
                .subscribe(new Consumer<SisenLatestDataResponse>() {
                    @Override
                    public void accept(SisenLatestDataResponse sisenLatestDataResponse) throws Exception {

                        DongtaixuetangData dongtaixuetangData = new DongtaixuetangData();
                        dongtaixuetangData.isAuth = true;
                        dongtaixuetangData.high = sisenLatestDataResponse.max_bg;
                        dongtaixuetangData.low = sisenLatestDataResponse.min_bg;
                        dongtaixuetangData.time = convertTime1(sisenLatestDataResponse.update_time);

                        // Only the max_bg and min_bg codes are read. Deflections 1 and 3 use
                        // TEXT_COLOR_LOW and 2 and 4 use TEXT_COLOR_HIGH, with 3 and 4 also
                        // raising the alarm. A later entry with the same code overwrites the
                        // colour, but a flag already set to true stays true.
                        if (sisenLatestDataResponse.abnormal_info != null && sisenLatestDataResponse.abnormal_info.size() > 0) {
                            for (AbnormalInfo abnormalInfo : sisenLatestDataResponse.abnormal_info) {
                                if (abnormalInfo.code.equals("max_bg")) {
                                    //1 high,2 low,3 hd high,4 hd low
                                    if (abnormalInfo.deflection == 1) {//偏高
                                        dongtaixuetangData.highColor = ItemDataUpdater.TEXT_COLOR_LOW;
                                        dongtaixuetangData.showHighUpOrDown = true;
                                    } else if (abnormalInfo.deflection == 2) {
                                        dongtaixuetangData.highColor = ItemDataUpdater.TEXT_COLOR_HIGH;
                                        dongtaixuetangData.showHighUpOrDown = true;
                                    } else if (abnormalInfo.deflection == 3) {//很高
                                        dongtaixuetangData.highColor = ItemDataUpdater.TEXT_COLOR_LOW;
                                        dongtaixuetangData.showHighUpOrDown = true;
                                        dongtaixuetangData.showHighAlarm = true;
                                    } else if (abnormalInfo.deflection == 4) {
                                        dongtaixuetangData.highColor = ItemDataUpdater.TEXT_COLOR_HIGH;
                                        dongtaixuetangData.showHighUpOrDown = true;
                                        dongtaixuetangData.showHighAlarm = true;
                                    }
                                } else if (abnormalInfo.code.equals("min_bg")) {
                                    //1 high,2 low,3 hd high,4 hd low
                                    if (abnormalInfo.deflection == 1) {
                                        dongtaixuetangData.lowColor = ItemDataUpdater.TEXT_COLOR_LOW;
                                        dongtaixuetangData.showLowUpOrDown = true;
                                    } else if (abnormalInfo.deflection == 2) {
                                        dongtaixuetangData.lowColor = ItemDataUpdater.TEXT_COLOR_HIGH;
                                        dongtaixuetangData.showLowUpOrDown = true;
                                    } else if (abnormalInfo.deflection == 3) {
                                        dongtaixuetangData.lowColor = ItemDataUpdater.TEXT_COLOR_LOW;
                                        dongtaixuetangData.showLowUpOrDown = true;
                                        dongtaixuetangData.showLowAlarm = true;
                                    } else if (abnormalInfo.deflection == 4) {
                                        dongtaixuetangData.lowColor = ItemDataUpdater.TEXT_COLOR_HIGH;
                                        dongtaixuetangData.showLowUpOrDown = true;
                                        dongtaixuetangData.showLowAlarm = true;
                                    }
                                }
                            }
                        }

                        callback.onResult(dongtaixuetangData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError("");
                    }
                });
    }

    /**
     * Shared mapping from a record's abnormal flag and list to desc, colours and flags. Only the
     * first list entry is used, whatever its code.
     */
    private static void fillAbnormal(CommonData commonData, int abnormal, List<AbnormalInfo> abnormal_info) {
        if (abnormal == 0) {
            commonData.desc = "正常";
        } else {
            if (abnormal_info != null && abnormal_info.size() > 0) {
                // When abnormal is nonzero but the list is null or empty, nothing is changed, so
                // desc keeps whatever the caller's CommonData held.
                AbnormalInfo abnormalInfo = abnormal_info.get(0);
                commonData.desc = abnormalInfo.status_display;

                // Deflections 1 and 3 map to TEXT_COLOR_LOW and 2 and 4 to TEXT_COLOR_HIGH, and 3
                // and 4 also set showAlarm. Deflection 0 or any other value leaves desc as the
                // only change.
                if (abnormalInfo.deflection != 0) {//1 high,2 low,3 hd high,4 hd low
                    if (abnormalInfo.deflection == 1) {
                        //高危
                        commonData.descColor = ItemDataUpdater.TEXT_COLOR_LOW;
                        commonData.resultColor = ItemDataUpdater.TEXT_COLOR_LOW;
                        commonData.showUpOrDown = true;
                    } else if (abnormalInfo.deflection == 2) {
                        //低危
                        commonData.descColor = ItemDataUpdater.TEXT_COLOR_HIGH;
                        commonData.resultColor = ItemDataUpdater.TEXT_COLOR_HIGH;
                        commonData.showUpOrDown = true;
                    } else if (abnormalInfo.deflection == 3) {
                        //紧急高危
                        commonData.descColor = ItemDataUpdater.TEXT_COLOR_LOW;
                        commonData.resultColor = ItemDataUpdater.TEXT_COLOR_LOW;
                        commonData.showUpOrDown = true;
                        commonData.showAlarm = true;
                    } else if (abnormalInfo.deflection == 4) {
                        //紧急低危
                        commonData.descColor = ItemDataUpdater.TEXT_COLOR_HIGH;
                        commonData.resultColor = ItemDataUpdater.TEXT_COLOR_HIGH;
                        commonData.showUpOrDown = true;
                        commonData.showAlarm = true;
                    }
                }
            }
        }
    }

    /**
     * Reformats a compact timestamp by slicing fixed positions. A value of the form yyyyMMddHHmmss
     * becomes "yyyy-MM-dd HH:mm", so the seconds are dropped and "…083015" ends as "08:30". Any
     * other length is returned unchanged.
     */
    private static String timeToString(String timeString) {
        if (timeString.length() != 14) {
            return timeString;
        }
        //yyyymmddhhmmss
        return timeString.substring(0, 4) + "-" + timeString.substring(4, 6) + "-" + timeString.substring(6, 8) + " " + timeString.substring(8, 10) + ":" + timeString.substring(10, 12);
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a relative label. If it is today the label is
     * the clock time followed by "更新"; otherwise the day count from DateUtils.dayDiff decides the
     * text. Any parse failure returns the input unchanged.
     */
    private static String convertTime1(String time) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // the threads these callbacks may run on.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date d = sdf.parse(time);
            if (DateUtils.isToday(d)) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(d);
                int hr = calendar.get(Calendar.HOUR_OF_DAY);
                String hrS;
                // Zero-pads by hand: hour 8 becomes "08" and 12 stays "12". Minutes are padded the
                // same way, so 8:05 gives "08:05更新".
                if (hr <= 9) {
                    hrS = "0" + hr;
                } else {
                    hrS = hr + "";
                }
                int min = calendar.get(Calendar.MINUTE);
                String minS;
                if (min <= 9) {
                    minS = "0" + min;
                } else {
                    minS = min + "";
                }
                return hrS + ":" + minS + "更新";
            }
            // A difference of 1 gives the yesterday label and 3 gives "3天前更新". Zero or a negative
            // value gives an empty string, so nothing is shown.
            long diff = DateUtils.dayDiff(d, new Date());
            if (diff <= 0) {
                return "";
            } else if (diff <= 1) {
                return "昨天更新";
            } else {
                return diff + "天前更新";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a parse error, which is printed. The original text is then shown as
        // is.
        return time;
    }

    /**
     * Same logic as convertTime1, but for the compact "yyyyMMddHHmmss" form, and on a parse error
     * it returns null instead of the input.
     */
    private static String convertTime2(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        try {
            Date d = sdf.parse(time);
            if (DateUtils.isToday(d)) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(d);
                int hr = calendar.get(Calendar.HOUR_OF_DAY);
                String hrS;
                if (hr <= 9) {
                    hrS = "0" + hr;
                } else {
                    hrS = hr + "";
                }
                int min = calendar.get(Calendar.MINUTE);
                String minS;
                if (min <= 9) {
                    minS = "0" + min;
                } else {
                    minS = min + "";
                }
                return hrS + ":" + minS + "更新";
            }
            long diff = DateUtils.dayDiff(d, new Date());
            if (diff <= 0) {
                return "";
            } else if (diff <= 1) {
                return "昨天更新";
            } else {
                return diff + "天前更新";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Labels a day given as "yyyy/MM/dd" in the first ten characters of time. Today is labelled
     * with the caller's hourmin text verbatim, and earlier days with the day-count labels.
     */
    private static String convertTime3(String time, String hourmin) {
        // Inputs shorter than ten characters skip parsing and come back unchanged, as do values
        // that fail to parse. Anything after the tenth character is ignored when working out the
        // day.
        if (time.length() >= 10) {
            String day = time.substring(0, 10);//yyyy/MM/dd
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

            try {
                Date d = sdf.parse(day);
                if (d == null) {
                    return time;
                } else {
                    if (DateUtils.isToday(d)) {
                        // hourmin is used exactly as the server sent it, so its format is whatever
                        // that field holds.
                        return hourmin + "更新";
                    }
                    long diff = DateUtils.dayDiff(d, new Date());
                    if (diff <= 0) {
                        return "";
                    } else if (diff <= 1) {
                        return "昨天更新";
                    } else {
                        return diff + "天前更新";
                    }
                }
            } catch (Exception e) {
            }
        }
        // Shared fallback for short input and for parse failures, which are swallowed without
        // logging.
        return time;
    }

    /**
     * Day-only variant for a full "yyyy/MM/dd" string. Today gives "今天更新" rather than a clock
     * time, and past days get the same day-count labels.
     */
    private static String convertTime4(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

        try {
            Date d = sdf.parse(time);
            if (d == null) {
                return time;
            } else {
                if (DateUtils.isToday(d)) {
                    return "今天更新";
                }
                long diff = DateUtils.dayDiff(d, new Date());
                if (diff <= 0) {
                    return "";
                } else if (diff <= 1) {
                    return "昨天更新";
                } else {
                    return diff + "天前更新";
                }
            }
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * Fetches the latest ring measurement from the newer service base URL and parses the raw JSON
     * string with org.json instead of Retrofit models. It reports the maximum, average and minimum
     * Pr values with a formatted time.
     */
    public static void requestZhihuan(final Callback callback) {
        ViseHttp.GET("/api/v2/wechat/zhg_data/last/detail")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            // 解析JSON数据
                            JSONObject jsonObject = new JSONObject(data);
                            // getInt throws when status is missing or not numeric. The catch below
                            // turns that into the parse-failure message.
                            int status = jsonObject.getInt("status");

                            if (status == 0) {
                                // optJSONObject gives null for a missing or non-object data field,
                                // which is reported as "no data" rather than as a parse failure.
                                JSONObject dataObj = jsonObject.optJSONObject("data");
                                if (dataObj != null) {
                                    ItemZhihuan.ZhihuanData zhihuanData = new ItemZhihuan.ZhihuanData();

                                    // 解析各个字段
                                    String maxPr = dataObj.optString("Ring_maxPr", "--");
                                    String avgPr = dataObj.optString("Ring_avgPr", "--");
                                    String minPr = dataObj.optString("Ring_minPr", "--");
                                    // A missing Pr field shows as "--", while a missing measure_at
                                    // becomes "" before it is formatted.
                                    String measureAt = dataObj.optString("measure_at", "");

                                    zhihuanData.maxPr = maxPr;
                                    zhihuanData.avgPr = avgPr;
                                    zhihuanData.minPr = minPr;
                                    // This uses ArticleTimeHelper rather than the convertTime
                                    // helpers, so the label follows that helper's format.
                                    zhihuanData.time = ArticleTimeHelper.formatTime(measureAt);

                                    callback.onResult(zhihuanData);
                                    return;
                                } else {
                                    callback.onError("暂无数据");
                                    return;
                                }
                            } else {
                                // Any nonzero status ends here with a fixed message. The server's
                                // own message is not read.
                                callback.onError("获取失败");
                            }

                        } catch (Exception e) {
                            // Catches JSON errors from anywhere in the try block, including
                            // exceptions thrown by the callback itself, and reports them all with
                            // the same fixed message.
                            callback.onError("解析失败");
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        callback.onError(errMsg);
                    }
                });
    }

    /**
     * Maps deflection 1 to TEXT_COLOR_LOW and 2 to TEXT_COLOR_HIGH. Every other value, including 3
     * and 4, gives TEXT_COLOR_NORMAL, unlike fillAbnormal, which colours 3 and 4 too.
     */
    private static int getAbnormalColor(int abnormalValue) {
        if (abnormalValue == 1) {//1 high,2 low,3 hd high,4 hd low
            return ItemDataUpdater.TEXT_COLOR_LOW;
        } else if (abnormalValue == 2) {
            return ItemDataUpdater.TEXT_COLOR_HIGH;
        }
        return ItemDataUpdater.TEXT_COLOR_NORMAL;
    }

}
