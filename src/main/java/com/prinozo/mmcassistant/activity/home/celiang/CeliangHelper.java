/*
 * Fetches the current user's latest measurement records from backend endpoints and hands each
 * result to a caller-supplied Callback as JSON text for a WebView page. Most request methods build
 * a JsonObject body, call a CeliangNewService endpoint through RetrofitServiceManager, unwrap the
 * payload with ResponseTransformer, apply SchedulerProvider's schedulers and subscribe. List
 * results are cut to at most five entries by getFirst5, and single records are wrapped in
 * one-element arrays; a few endpoints instead pass their whole payload through as serialized by
 * Gson. requestSmartRing takes a separate route through ViseHttp and parses the raw JSON itself.
 * Methods that need the user id read it from CurrentUserInfo when they are called, so the user
 * must be set before any request starts.
 */
package com.prinozo.mmcassistant.activity.home.celiang;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.model.event.DongtaixuetangHasDataEvent;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 测量页面 WebView JS 注入数据请求帮助类
 */
public class CeliangHelper {

    /**
     * Receives each request's result in its success handler. jsonData holds the JSON text for the
     * page. extraData is an empty string except in requestDongtaiXuetang, where it carries the
     * serialized device lookup response. Several methods skip the call entirely on empty data or
     * on errors, so a caller cannot count on one callback per request.
     */
    public interface Callback {
        void onResult(String jsonData, String extraData);
    }

    public static String height;

    public CeliangHelper() {
    }

    /**
     * Requests page 1 of the xuetang list with no page size, so the five-entry limit comes only
     * from getFirst5 on the client. The callback fires only when measure_data has at least one
     * entry; a null or empty list and any request error are only logged.
     */
    public static void requestXuetang(final Callback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("page", 1);

        Log.d("DSWebViewJs", "requestXuetang:start");
        // ResponseTransformer.handleResult is composed before subscribe, so the handlers receive
        // the payload inside BaseResponse rather than the envelope, which the field accesses below
        // depend on.
        RetrofitServiceManager.getInstance()
                .create(CeliangNewService.class)
                .xuetangList(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        response -> {
                            Log.d("DSWebViewJs", "requestXuetang:return");
                            if (response.measure_data != null && response.measure_data.size() > 0) {
                                // Wrapping the Gson-parsed List in an org.json JSONArray lets
                                // getFirst5 copy entries and toString emit JSON text; a 12-entry
                                // list reaches the callback as a 5-element array.
                                JSONArray first5Array = getFirst5(new JSONArray(response.measure_data));
                                callback.onResult(first5Array.toString(), "");
                            } else {
                                // No callback on this path, so callers get no signal that the list
                                // was empty.
                                Log.d("DSWebViewJs", "requestXuetang:0");
                            }
                        },
                        error -> Log.d("DSWebViewJs", "requestXuetang:" + error.toString())
                );
    }

    /**
     * Chains two requests: the first looks up the user's device, and only when it returns a
     * non-empty device_id does the second fetch that device's data. Failures in either step are
     * logged under distinct tags and do not reach the callback.
     */
    public static void requestDongtaiXuetang(final Callback callback) {
        JsonObject params = new JsonObject();
        // The id goes under z_user_id in this body but under user_id in the follow-up body, so
        // each key stays with its own endpoint.
        params.addProperty("z_user_id", CurrentUserInfo.get().userId);

        Log.d("DSWebViewJs", "requestDongtaiXuetang:start");
        RetrofitServiceManager.getInstance()
                .create(CeliangNewService.class)
                .dongtaixuetangItem(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        response -> {
                            // TextUtils.isEmpty treats both null and an empty string as missing,
                            // so either one ends the chain with a log line and no callback.
                            if (!TextUtils.isEmpty(response.device_id)) {
                                JsonObject listParams = new JsonObject();
                                listParams.addProperty("user_id", CurrentUserInfo.get().userId);
                                listParams.addProperty("device_id", response.device_id);
                                listParams.addProperty("current_data_range", 1);

                                // This subscription starts inside the first response handler, so
                                // the second request is sent only after the lookup has succeeded.
                                RetrofitServiceManager.getInstance()
                                        .create(CeliangNewService.class)
                                        .dongtaixuetangList(listParams)
                                        .compose(ResponseTransformer.handleResult())
                                        .compose(SchedulerProvider.getInstance().applySchedulers())
                                        .subscribe(
                                                listResponse -> {
                                                    // The list payload becomes jsonData and the device
                                                    // lookup response becomes extraData, both serialized
                                                    // with Gson; the list is passed through whole,
                                                    // without the five-entry trim the other list methods
                                                    // use.
                                                    callback.onResult(new Gson().toJson(listResponse), new Gson().toJson(response));
                                                    // The event is posted after the callback returns and
                                                    // only on this fully successful path, so subscribers
                                                    // hear of the data once the page already has it.
                                                    EventBus.getDefault().post(new DongtaixuetangHasDataEvent());
                                                },
                                                error -> Log.d("DSWebViewJs", "requestDongtaiXuetang:3:" + error.toString())
                                        );
                            } else {
                                Log.d("DSWebViewJs", "requestDongtaiXuetang:0:");
                            }
                        },
                        error -> Log.d("DSWebViewJs", "requestDongtaiXuetang:2:" + error.toString())
                );
    }

    /**
     * Asks the server for page 1 with five entries for the current user, and getFirst5 trims again
     * on the client; as in requestXuetang, empty data and errors never reach the callback.
     */
    public static void requestXueYa(final Callback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("page_no", 1);
        params.addProperty("page_size", 5);
        params.addProperty("is_patient_platform", 1);
        params.addProperty("user_id", CurrentUserInfo.get().userId);

        Log.d("DSWebViewJs", "requestXueYa:start");
        RetrofitServiceManager.getInstance()
                .create(CeliangNewService.class)
                .xueyaList(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        response -> {
                            Log.d("DSWebViewJs", "requestXueYa:return");
                            if (response.measure_data != null && response.measure_data.size() > 0) {
                                JSONArray first5Array = getFirst5(new JSONArray(response.measure_data));
                                callback.onResult(first5Array.toString(), "");
                            } else {
                                Log.d("DSWebViewJs", "requestXueYa:0");
                            }
                        },
                        error -> Log.d("DSWebViewJs", "requestXueYa:" + error.toString())
                );
    }

    /**
     * Sends an empty body and expects a single latest record rather than a list.
     */
    public static void requestYaowei(final Callback callback) {
        JsonObject params = new JsonObject();

        Log.d("DSWebViewJs", "requestYaowei:start");
        RetrofitServiceManager.getInstance()
                .create(CeliangNewService.class)
                .yaoweiItem(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        response -> {
                            Log.d("DSWebViewJs", "requestYaowei:return");
                            // An id of 0, the numeric default Gson leaves when the field is
                            // absent, is read as no record, so the callback is skipped.
                            if (response.id != 0) {
                                JSONArray jsonArray = new JSONArray();
                                // Serializing with Gson and reparsing as an org.json object gives
                                // the same one-element array shape as the list methods. If the
                                // JSONObject constructor throws, RxJava routes the exception from
                                // this handler to the error handler, which only logs it.
                                JSONObject jsonObject = new JSONObject(new Gson().toJson(response));
                                jsonArray.put(jsonObject);
                                callback.onResult(jsonArray.toString(), "");
                            } else {
                                Log.d("DSWebViewJs", "requestYaowei:0");
                            }
                        },
                        error -> Log.d("DSWebViewJs", "requestYaowei:" + error.toString())
                );
    }

    /**
     * Same flow as requestXueYa against the tizhi list endpoint, with the same page 1, size 5 body
     * for the current user.
     */
    public static void requestTizhi(final Callback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("page_no", 1);
        params.addProperty("page_size", 5);
        params.addProperty("is_patient_platform", 1);
        params.addProperty("user_id", CurrentUserInfo.get().userId);

        Log.d("DSWebViewJs", "requestTizhi:start");
        RetrofitServiceManager.getInstance()
                .create(CeliangNewService.class)
                .tizhiList(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        response -> {
                            Log.d("DSWebViewJs", "requestTizhi:return");
                            if (response.measure_data != null && response.measure_data.size() > 0) {
                                JSONArray first5Array = getFirst5(new JSONArray(response.measure_data));
                                callback.onResult(first5Array.toString(), "");
                            } else {
                                Log.d("DSWebViewJs", "requestTizhi:0");
                            }
                        },
                        error -> Log.d("DSWebViewJs", "requestTizhi:" + error.toString())
                );
    }

    /**
     * Calls a GET endpoint with no parameters and forwards the whole payload without checking for
     * empty data.
     */
    public static void requestBushu(final Callback callback) {
        Log.d("DSWebViewJs", "requestBushu:start");
        RetrofitServiceManager.getInstance()
                .create(CeliangNewService.class)
                .bushuList()
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        response -> {
                            Log.d("DSWebViewJs", "requestBushu:return");
                            // Gson serializes whatever the untyped payload holds, so jsonData can
                            // be any JSON shape the server returns, not necessarily an array.
                            callback.onResult(new Gson().toJson(response), "");
                        },
                        error -> Log.d("DSWebViewJs", "requestBushu:" + error.toString())
                );
    }

    /**
     * Same list flow as requestXueYa but without is_patient_platform in the body.
     */
    public static void requestXueyang(final Callback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("page_no", 1);
        params.addProperty("page_size", 5);
        params.addProperty("user_id", CurrentUserInfo.get().userId);

        Log.d("DSWebViewJs", "requestXueyang:start");
        RetrofitServiceManager.getInstance()
                .create(CeliangNewService.class)
                .xueyangList(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        response -> {
                            Log.d("DSWebViewJs", "requestXueyang:return");
                            if (response.measure_data != null && response.measure_data.size() > 0) {
                                JSONArray first5Array = getFirst5(new JSONArray(response.measure_data));
                                callback.onResult(first5Array.toString(), "");
                            } else {
                                Log.d("DSWebViewJs", "requestXueyang:0");
                            }
                        },
                        error -> Log.d("DSWebViewJs", "requestXueyang:" + error.toString())
                );
    }

    /**
     * Sends only paging values, with no user id, and otherwise follows the same trim-and-forward
     * flow.
     */
    public static void requestXiaomingyin(final Callback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("page_no", 1);
        params.addProperty("page_size", 5);

        Log.d("DSWebViewJs", "requestXiaomingyin:start");
        RetrofitServiceManager.getInstance()
                .create(CeliangNewService.class)
                .xiaomingyinList(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        response -> {
                            Log.d("DSWebViewJs", "requestXiaomingyin:return");
                            if (response.measure_data != null && response.measure_data.size() > 0) {
                                JSONArray first5Array = getFirst5(new JSONArray(response.measure_data));
                                callback.onResult(first5Array.toString(), "");
                            } else {
                                Log.d("DSWebViewJs", "requestXiaomingyin:0");
                            }
                        },
                        error -> Log.d("DSWebViewJs", "requestXiaomingyin:" + error.toString())
                );
    }

    /**
     * Same paging-only body as requestXiaomingyin, sent through the method declared as
     * wuhuayonghyaoList.
     */
    public static void requestWuhuayongyao(final Callback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("page_no", 1);
        params.addProperty("page_size", 5);

        Log.d("DSWebViewJs", "requestWuhuayongyao:start");
        RetrofitServiceManager.getInstance()
                .create(CeliangNewService.class)
                .wuhuayonghyaoList(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        response -> {
                            Log.d("DSWebViewJs", "requestWuhuayongyao:return");
                            if (response.measure_data != null && response.measure_data.size() > 0) {
                                JSONArray first5Array = getFirst5(new JSONArray(response.measure_data));
                                callback.onResult(first5Array.toString(), "");
                            } else {
                                Log.d("DSWebViewJs", "requestWuhuayongyao:0");
                            }
                        },
                        error -> Log.d("DSWebViewJs", "requestWuhuayongyao:" + error.toString())
                );
    }

    /**
     * Same list flow with the user id, page 1 and page size 5.
     */
    public static void requestLiusufengzhi(final Callback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("user_id", CurrentUserInfo.get().userId);
        params.addProperty("page_no", 1);
        params.addProperty("page_size", 5);

        Log.d("DSWebViewJs", "requestLiusufengzhi:start");
        RetrofitServiceManager.getInstance()
                .create(CeliangNewService.class)
                .liusufengzhiList(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        response -> {
                            Log.d("DSWebViewJs", "requestLiusufengzhi:return");
                            if (response.measure_data != null && response.measure_data.size() > 0) {
                                JSONArray first5Array = getFirst5(new JSONArray(response.measure_data));
                                callback.onResult(first5Array.toString(), "");
                            } else {
                                Log.d("DSWebViewJs", "requestLiusufengzhi:0");
                            }
                        },
                        error -> Log.d("DSWebViewJs", "requestLiusufengzhi:" + error.toString())
                );
    }

    /**
     * Fetches a single latest record for the current user and, like requestYaowei, treats an id of
     * 0 as no data and wraps a found record in a one-element array.
     */
    public static void requestTiwen(final Callback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("user_id", CurrentUserInfo.get().userId);
        params.addProperty("is_patient_platform", 1);

        Log.d("DSWebViewJs", "requestTiwen:start");
        RetrofitServiceManager.getInstance()
                .create(CeliangNewService.class)
                .tiwenItem(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        response -> {
                            Log.d("DSWebViewJs", "requestTiwen:return");
                            if (response.id != 0) {
                                JSONArray jsonArray = new JSONArray();
                                JSONObject jsonObject = new JSONObject(new Gson().toJson(response));
                                jsonArray.put(jsonObject);
                                callback.onResult(jsonArray.toString(), "");
                            } else {
                                Log.d("DSWebViewJs", "requestTiwen:0");
                            }
                        },
                        error -> Log.d("DSWebViewJs", "requestTiwen:" + error.toString())
                );
    }

    /**
     * Uses page and size keys rather than page_no and page_size, and reads entries from the
     * response's list field instead of measure_data.
     */
    public static void requestXueZhi(final Callback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("page", 1);
        params.addProperty("size", 5);

        Log.d("DSWebViewJs", "requestXueZhi:start");
        RetrofitServiceManager.getInstance()
                .create(CeliangNewService.class)
                .xuezhiList(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        response -> {
                            Log.d("DSWebViewJs", "requestXueZhi:return");
                            // For example, a list of 7 entries reaches the callback as its first
                            // 5, and a list of 2 as both.
                            if (response.list != null && response.list.size() > 0) {
                                JSONArray first5Array = getFirst5(new JSONArray(response.list));
                                callback.onResult(first5Array.toString(), "");
                            } else {
                                Log.d("DSWebViewJs", "requestXueZhi:0");
                            }
                        },
                        error -> Log.d("DSWebViewJs", "requestXueZhi:" + error.toString())
                );
    }

    /**
     * Unlike the other list methods, it forwards measure_data untrimmed and without a size check,
     * and it calls back even when the request fails.
     */
    public static void requestDrink(final Callback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("page_no", 1);
        params.addProperty("page_size", 5);
        params.addProperty("user_id", CurrentUserInfo.get().userId);

        Log.d("DSWebViewJs", "requestDrink:start");
        RetrofitServiceManager.getInstance()
                .create(CeliangNewService.class)
                .drinkList(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        response -> {
                            Log.d("DSWebViewJs", "requestDrink:return");
                            // measure_data is typed as a plain Object, so only null is tested; an
                            // empty list still goes to the callback, serialized as an empty JSON
                            // array.
                            if (response.measure_data != null) {
                                callback.onResult(new Gson().toJson(response.measure_data), "");
                            } else {
                                Log.d("DSWebViewJs", "requestDrink:0");
                            }
                        },
                        error -> {
                            // On failure the page receives a one-element array holding an empty
                            // object rather than no call at all.
                            callback.onResult("[{}]", "");
                            Log.d("DSWebViewJs", "requestDrink:" + error.toString());
                        }
                );
    }

    // 请求智能戒指测量详情
    public static void requestSmartRing(final Callback callback) {
        // The values are strings in a map because ViseHttp's addParams takes a String map rather
        // than a JSON body.
        Map<String, String> params = new HashMap<>();
        params.put("is_patient_platform", "1");
        params.put("user_id", String.valueOf(CurrentUserInfo.get().userId));

        Log.d("DSWebViewJs", "requestSmartRing:start");
        // The base URL is taken from GlobalUrl.NEW_SERVICE_URLS at GlobalUrl.ENV_INDEX, so this
        // request follows whichever index is set when it runs.
        ViseHttp.GET("/api/v2/wechat/zhg_data/last/detail")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParams(params)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Each path through onSuccess and onFail calls the callback, so unlike the
                        // Retrofit-based methods the page gets either the converted record or an
                        // empty array.
                        try {
                            Log.d("DSWebViewJs", "requestSmartRing:return:" + data);
                            // getInt on the next line throws when status is missing or cannot be
                            // read as an int; that lands in the catch below and yields an empty
                            // array.
                            JSONObject jsonObject = new JSONObject(data);

                            // 解析 status 字段
                            if (jsonObject.getInt("status") == 0) {
                                // optJSONObject returns null instead of throwing when data is
                                // absent or not an object, which the next check handles.
                                JSONObject dataObject = jsonObject.optJSONObject("data");

                                // A data object without an id counts as no record and gives the
                                // same empty array as a failed request.
                                if (dataObject != null && dataObject.has("id")) {
                                    // 构建 JS 注入数据对象
                                    JSONObject resultJson = new JSONObject();

                                    // 1. 原样复制全部字段
                                    Iterator<String> keys = dataObject.keys();
                                    // Copying every key first keeps all original fields for the
                                    // page, including the Ring_ fields that are then duplicated
                                    // under new names.
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        Object value = dataObject.get(key);
                                        resultJson.put(key, value);
                                    }

                                    // 2. 添加字段：将 Ring_xxx 映射为 xxx_heart_rate
                                    if (dataObject.has("Ring_maxPr")) {
                                        // Each alias is added only when its source key exists. For
                                        // example, data {id: 7, Ring_maxPr: 92, Ring_minPr: 58}
                                        // becomes [{id: 7, Ring_maxPr: 92, Ring_minPr: 58,
                                        // max_heart_rate: 92, min_heart_rate: 58}], with no
                                        // avg_heart_rate.
                                        resultJson.put("max_heart_rate", dataObject.get("Ring_maxPr"));
                                    }
                                    if (dataObject.has("Ring_avgPr")) {
                                        resultJson.put("avg_heart_rate", dataObject.get("Ring_avgPr"));
                                    }
                                    if (dataObject.has("Ring_minPr")) {
                                        resultJson.put("min_heart_rate", dataObject.get("Ring_minPr"));
                                    }

                                    // 数组形式传递（与其他接口保持一致）
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(resultJson);

                                    Log.d("DSWebViewJs", "requestSmartRing:converted:" + jsonArray.toString());
                                    callback.onResult(jsonArray.toString(), "");
                                } else {
                                    Log.d("DSWebViewJs", "requestSmartRing:data is null or no id");
                                    callback.onResult("[]", "");
                                }
                            } else {
                                Log.d("DSWebViewJs", "requestSmartRing:status not 0");
                                // Any status other than 0 is handled like a missing record.
                                callback.onResult("[]", "");
                            }
                        } catch (Exception e) {
                            // Exceptions thrown by the callback on the success path are caught
                            // here too, in which case the callback runs a second time with an
                            // empty array.
                            Log.d("DSWebViewJs", "requestSmartRing:parse error:" + e.toString());
                            callback.onResult("[]", "");
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        Log.d("DSWebViewJs", "requestSmartRing:error:" + errMsg);
                        callback.onResult("[]", "");
                    }
                });
    }

    /**
     * Posts with no body and, like requestBushu, forwards the whole payload as Gson JSON on any
     * successful response.
     */
    public static void requestYinshijilu(final Callback callback) {
        Log.d("DSWebViewJs", "requestYinshijilu:start");
        RetrofitServiceManager.getInstance()
                .create(CeliangNewService.class)
                .yishijilu()
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        response -> {
                            Log.d("DSWebViewJs", "requestYinshijilu:return");
                            callback.onResult(new Gson().toJson(response), "");
                        },
                        error -> Log.d("DSWebViewJs", "requestYinshijilu:" + error.toString())
                );
    }

    /**
     * Copies at most the first five elements, in order, into a new array and leaves the input
     * unchanged: a 3-element input gives 3 elements, an 8-element input gives the first 5, and an
     * empty input gives an empty array.
     */
    private static JSONArray getFirst5(JSONArray array) {
        JSONArray result = new JSONArray();
        int count = Math.min(5, array.length());
        for (int i = 0; i < count; i++) {
            try {
                // An element that get cannot return is skipped after its stack trace is printed,
                // so the result can hold fewer elements than count.
                result.put(array.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
