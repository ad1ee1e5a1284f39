/*
 * Pushes measurement data and card order from the app into an H5 page shown in this web view,
 * through the bridge handler zzapp.notifyMeasure. Each message is one JSON string shaped as
 * {"type": code, "body": ...}, and the page tells messages apart by the numeric type.
 * submitCardLayout sends a single type 100 message built from the order CeliangOrderDataHelper
 * reports. submitData starts one CeliangHelper request per measurement kind, and each callback
 * sends its own message. The methods keep no fields, build fresh objects on every call, and only
 * log a JSONException rather than passing it on.
 */
package com.prinozo.mmcassistant.activity.home.celiang;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.prinozo.mmcassistant.webview.DsNestedScrollWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测量H5页面的webview
 */
public class CeliangH5TestWebView extends DsNestedScrollWebView {

    /**
     * Constructor for creating the view in code; all setup is left to the superclass.
     */
    public CeliangH5TestWebView(Context context) {
        super(context);
    }

    /**
     * Constructor used when the view is inflated from a layout, so XML attributes reach the
     * superclass.
     */
    public CeliangH5TestWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 提交卡片顺序到H5
     */
    public void submitCardLayout() {
        // Builds the layout message in one pass: fill the lists, map each item to its mTag, wrap
        // the arrays in a body, then send the message. If any step throws, nothing is sent.
        try {
            JSONObject jsonObject = new JSONObject();
            // Type 100 marks a layout message, set apart from the measurement codes 0 to 15 that
            // submitData uses.
            jsonObject.put("type", 100);

            List<CeliangOrderDataHelper.Item> leftItems = new ArrayList<>();
            List<CeliangOrderDataHelper.Item> rightItems = new ArrayList<>();
            List<CeliangOrderDataHelper.Item> bottomItems = new ArrayList<>();
            // initOrder fills the three lists passed in. They are created empty just above on
            // every call, so repeated calls never pile up tags from earlier runs.
            CeliangOrderDataHelper.initOrder(leftItems, rightItems, bottomItems);

            JSONObject jsonBody = new JSONObject();
            JSONArray leftArray = new JSONArray();
            // Each array keeps the order in which initOrder filled its list, and that order is
            // what the page receives.
            for(CeliangOrderDataHelper.Item item : leftItems){
                leftArray.put(item.mTag);
            }
            JSONArray rightArray = new JSONArray();
            for(CeliangOrderDataHelper.Item item : rightItems){
                rightArray.put(item.mTag);
            }
            JSONArray bottomArray = new JSONArray();
            for(CeliangOrderDataHelper.Item item : bottomItems){
                bottomArray.put(item.mTag);
            }
            // The body gets two keys: "big" from the left list and "small" from the right list.
            // For example, left tags A, B and right tag C give
            // {"type":100,"body":{"big":["A","B"],"small":["C"]}}.
            jsonBody.put("big", leftArray);
            jsonBody.put("small", rightArray);

            // The body goes in as a nested JSONObject, so it serializes as a JSON object and not
            // as a quoted string.
            jsonObject.put("body", jsonBody);
            String jsonString = jsonObject.toString();
            Log.d("DSWebViewJs", "submitCardLayout:" + jsonString);
            // The whole message crosses the bridge as a single string argument, so the page must
            // parse it before reading type and body.
            callHandler("zzapp.notifyMeasure", new Object[]{jsonString});
        } catch (JSONException e){
            // A failure is only logged under the DSWebViewJs tag, and the page keeps whatever
            // layout it had before.
            Log.d("DSWebViewJs", "submitCardLayout:exception:" + e);
        }

    }

    /**
     * 给H5页面传数据
     */
    public void submitData() {
        //血糖
        CeliangHelper.requestXuetang(new CeliangHelper.Callback(){
            // submitData fires every request one after another without waiting. Each callback
            // builds and sends its own message whenever CeliangHelper calls it, and this code does
            // not fix the order in which the page receives them. Type 0 carries the blood glucose
            // result.
            @Override
            public void onResult(String bodyJson, String result) {
                try{
                    // TextUtils.isEmpty is true for both null and "", so a kind with no data sends
                    // no message at all.
                    if(!TextUtils.isEmpty(bodyJson)){
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", 0);
                        // bodyJson is put as a String value, so org.json quotes and escapes it.
                        // For example, {"v":5} arrives as {"type":0,"body":"{\"v\":5}"}, and the
                        // page has to parse body a second time.
                        jsonObject.put("body", bodyJson);
                        String jsonString = jsonObject.toString();
                        Log.d("CeliangH5Data", "onResult:requestXuetang");
                        // Every kind uses the same handler name and is told apart only by its type
                        // code.
                        callHandler("zzapp.notifyMeasure", new Object[]{jsonString});
                    }
                } catch (JSONException e){
                    Log.d("DSWebViewJs", "requestXuetang:exception:" + e);
                }
            }
        });

        //血糖动态
        CeliangHelper.requestDongtaiXuetang(new CeliangHelper.Callback(){
            @Override
            public void onResult(String bodyJson, String result) {
                try{
                    // Unlike the other kinds, this one is gated on result and not on bodyJson. A
                    // message with an empty body can still go out, and a null bodyJson leaves out
                    // the body key entirely, because org.json's put removes the key when the value
                    // is null.
                    if(!TextUtils.isEmpty(result)){
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", 1);
                        jsonObject.put("body", bodyJson);
                        // The result string travels in its own "extra" key next to body.
                        jsonObject.put("extra", result);
                        String jsonString = jsonObject.toString();
                        Log.d("CeliangH5Data", "onResult:requestDongtaiXuetang");
                        callHandler("zzapp.notifyMeasure", new Object[]{jsonString});
                    }
                } catch (JSONException e){
                    Log.d("DSWebViewJs", "requestDongtaiXuetang:exception:" + e);
                }
            }
        });

        //血压
        CeliangHelper.requestXueYa(new CeliangHelper.Callback(){
            @Override
            public void onResult(String bodyJson, String result) {
                try{
                    if(!TextUtils.isEmpty(bodyJson)){
                        JSONObject jsonObject = new JSONObject();
                        // Type 2 is blood pressure, sent only when bodyJson is non-empty.
                        jsonObject.put("type", 2);
                        jsonObject.put("body", bodyJson);
                        String jsonString = jsonObject.toString();
                        Log.d("CeliangH5Data", "onResult:requestXueYa");
                        callHandler("zzapp.notifyMeasure", new Object[]{jsonString});
                    }
                } catch (JSONException e){
                    Log.d("DSWebViewJs", "requestXueYa:exception:" + e);
                }
            }
        });

        //腰围
        CeliangHelper.requestYaowei(new CeliangHelper.Callback(){
            @Override
            public void onResult(String bodyJson, String result) {
                try{
                    if(!TextUtils.isEmpty(bodyJson)){
                        JSONObject jsonObject = new JSONObject();
                        // Waist uses type 4 while the next request, body composition, uses 3. The
                        // codes do not follow call order, so a card is matched by code, not by
                        // arrival position.
                        jsonObject.put("type", 4);
                        jsonObject.put("body", bodyJson);
                        String jsonString = jsonObject.toString();
                        Log.d("CeliangH5Data", "onResult:requestYaowei");
                        callHandler("zzapp.notifyMeasure", new Object[]{jsonString});
                    }
                } catch (JSONException e){
                    Log.d("DSWebViewJs", "requestYaowei:exception:" + e);
                }
            }
        });

        // Body composition is sent as type 3 under the same non-empty rule.
        CeliangHelper.requestTizhi(new CeliangHelper.Callback(){
            @Override
            public void onResult(String bodyJson, String result) {
                try{
                    if(!TextUtils.isEmpty(bodyJson)){
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", 3);
                        jsonObject.put("body", bodyJson);
                        String jsonString = jsonObject.toString();
                        Log.d("CeliangH5Data", "onResult:requestTizhi");
                        callHandler("zzapp.notifyMeasure", new Object[]{jsonString});
                    }
                } catch (JSONException e){
                    Log.d("DSWebViewJs", "requestTizhi:exception:" + e);
                }
            }
        });

        //步数
        CeliangHelper.requestBushu(new CeliangHelper.Callback(){
            @Override
            public void onResult(String bodyJson, String result) {
                try{
                    if(!TextUtils.isEmpty(bodyJson)){
                        JSONObject jsonObject = new JSONObject();
                        // Step count uses type 6.
                        jsonObject.put("type", 6);
                        jsonObject.put("body", bodyJson);
                        String jsonString = jsonObject.toString();
                        Log.d("CeliangH5Data", "onResult:requestBushu");
                        callHandler("zzapp.notifyMeasure", new Object[]{jsonString});
                    }
                } catch (JSONException e){
                    Log.d("DSWebViewJs", "requestBushu:exception:" + e);
                }
            }
        });

        //血氧
        CeliangHelper.requestXueyang(new CeliangHelper.Callback(){
            @Override
            public void onResult(String bodyJson, String result) {
                try{
                    if(!TextUtils.isEmpty(bodyJson)){
                        JSONObject jsonObject = new JSONObject();
                        // Blood oxygen uses type 7.
                        jsonObject.put("type", 7);
                        jsonObject.put("body", bodyJson);
                        String jsonString = jsonObject.toString();
                        Log.d("CeliangH5Data", "onResult:requestXueyang");
                        callHandler("zzapp.notifyMeasure", new Object[]{jsonString});
                    }
                } catch (JSONException e){
                    Log.d("DSWebViewJs", "requestXueyang:exception:" + e);
                }
            }
        });

        //哮鸣音
        CeliangHelper.requestXiaomingyin(new CeliangHelper.Callback(){
            @Override
            public void onResult(String bodyJson, String result) {
                try{
                    if(!TextUtils.isEmpty(bodyJson)){
                        JSONObject jsonObject = new JSONObject();
                        // Wheeze sound uses type 8.
                        jsonObject.put("type", 8);
                        jsonObject.put("body", bodyJson);
                        String jsonString = jsonObject.toString();
                        Log.d("CeliangH5Data", "onResult:requestXiaomingyin");
                        callHandler("zzapp.notifyMeasure", new Object[]{jsonString});
                    }
                } catch (JSONException e){
                    Log.d("DSWebViewJs", "requestXiaomingyin:exception:" + e);
                }
            }
        });

        //雾化用药
        CeliangHelper.requestWuhuayongyao(new CeliangHelper.Callback(){
            @Override
            public void onResult(String bodyJson, String result) {
                try{
                    if(!TextUtils.isEmpty(bodyJson)){
                        JSONObject jsonObject = new JSONObject();
                        // Nebulized medication uses type 9.
                        jsonObject.put("type", 9);
                        jsonObject.put("body", bodyJson);
                        String jsonString = jsonObject.toString();
                        Log.d("CeliangH5Data", "onResult:requestWuhuayongyao");
                        callHandler("zzapp.notifyMeasure", new Object[]{jsonString});
                    }
                } catch (JSONException e){
                    Log.d("DSWebViewJs", "requestWuhuayongyao:exception:" + e);
                }
            }
        });

        //流速峰值
        CeliangHelper.requestLiusufengzhi(new CeliangHelper.Callback(){
            @Override
            public void onResult(String bodyJson, String result) {
                try{
                    if(!TextUtils.isEmpty(bodyJson)){
                        JSONObject jsonObject = new JSONObject();
                        // Peak flow uses type 10.
                        jsonObject.put("type", 10);
                        jsonObject.put("body", bodyJson);
                        String jsonString = jsonObject.toString();
                        Log.d("CeliangH5Data", "onResult:requestLiusufengzhi");
                        callHandler("zzapp.notifyMeasure", new Object[]{jsonString});
                    }
                } catch (JSONException e){
                    Log.d("DSWebViewJs", "requestLiusufengzhi:exception:" + e);
                }
            }
        });

        //体温
        CeliangHelper.requestTiwen(new CeliangHelper.Callback(){
            @Override
            public void onResult(String bodyJson, String result) {
                try{
                    if(!TextUtils.isEmpty(bodyJson)){
                        JSONObject jsonObject = new JSONObject();
                        // Body temperature uses type 11.
                        jsonObject.put("type", 11);
                        jsonObject.put("body", bodyJson);
                        String jsonString = jsonObject.toString();
                        Log.d("CeliangH5Data", "onResult:requestTiwen");
                        callHandler("zzapp.notifyMeasure", new Object[]{jsonString});
                    }
                } catch (JSONException e){
                    Log.d("DSWebViewJs", "requestTiwen:exception:" + e);
                }
            }
        });

        //血脂
        CeliangHelper.requestXueZhi(new CeliangHelper.Callback(){
            @Override
            public void onResult(String bodyJson, String result) {
                try{
                    if(!TextUtils.isEmpty(bodyJson)){
                        JSONObject jsonObject = new JSONObject();
                        // Blood lipids use type 12.
                        jsonObject.put("type", 12);
                        jsonObject.put("body", bodyJson);
                        String jsonString = jsonObject.toString();
                        Log.d("CeliangH5Data", "onResult:requestXueZhi");
                        callHandler("zzapp.notifyMeasure", new Object[]{jsonString});
                    }
                } catch (JSONException e){
                    Log.d("DSWebViewJs", "requestXueZhi:exception:" + e);
                }
            }
        });

        //喝水记录
        CeliangHelper.requestDrink(new CeliangHelper.Callback(){
            @Override
            public void onResult(String bodyJson, String result) {
                try{
                    // The drink record has no emptiness check, so a message is sent on every
                    // callback. When bodyJson is null the message becomes just {"type":13},
                    // because org.json drops a null value.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", 13);
                    jsonObject.put("body", bodyJson);
                    String jsonString = jsonObject.toString();
                    Log.d("CeliangH5Data", "onResult:requestDrink");
                    callHandler("zzapp.notifyMeasure", new Object[]{jsonString});
                } catch (JSONException e){
                    Log.d("DSWebViewJs", "requestDrink:exception:" + e);
                }
            }
        });

        //饮食记录
        CeliangHelper.requestYinshijilu(new CeliangHelper.Callback(){
            @Override
            public void onResult(String bodyJson, String result) {
                try{
                    if(!TextUtils.isEmpty(bodyJson)){
                        JSONObject jsonObject = new JSONObject();
                        // The diet record uses type 15 and is skipped when bodyJson is empty.
                        jsonObject.put("type", 15);
                        jsonObject.put("body", bodyJson);
                        String jsonString = jsonObject.toString();
                        Log.d("CeliangH5Data", "onResult:requestYinshijilu");
                        callHandler("zzapp.notifyMeasure", new Object[]{jsonString});
                    }
                } catch (JSONException e){
                    // As with every kind, a JSONException only logs and sends nothing for this
                    // callback.
                    Log.d("DSWebViewJs", "requestYinshijilu:exception:" + e);
                }
            }
        });
    }
}
