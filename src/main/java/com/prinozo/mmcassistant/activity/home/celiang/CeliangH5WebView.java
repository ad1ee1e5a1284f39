/*
 * Feeds measurement results and card order to an H5 page loaded in this dsbridge web view, calling
 * the JavaScript handler zzapp.notifyMeasure. Each message is a single JSON string {"type": code,
 * "body": ...}, and the numeric type tells the page which card or action it is for.
 * submitCardLayout sends one type 100 message holding tag arrays taken from
 * CeliangOrderDataHelper's order. submitData starts a CeliangHelper request for each measurement
 * kind, and each callback sends its own message when it fires. Neither method keeps fields, and
 * both swallow JSONException after logging it.
 */
package com.prinozo.mmcassistant.activity.home.celiang;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DSystemWebView;

/**
 * 测量H5页面的webview
 */
public class CeliangH5WebView extends DSystemWebView {

    /**
     * Creates the view from code, leaving all configuration to DSystemWebView.
     */
    public CeliangH5WebView(Context context) {
        super(context);
    }

    /**
     * Layout-inflation constructor; attrs is handed straight to the superclass.
     */
    public CeliangH5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 提交卡片顺序到H5
     */
    public void submitCardLayout() {
        // The whole build-and-send sequence sits in one try block, so a JSONException at any step
        // means no layout message reaches the page.
        try {
            JSONObject jsonObject = new JSONObject();
            // Type 100 is the layout message; the measurement messages from submitData use codes 0
            // to 15.
            jsonObject.put("type", 100);

            List<CeliangOrderDataHelper.Item> leftItems = new ArrayList<>();
            List<CeliangOrderDataHelper.Item> rightItems = new ArrayList<>();
            List<CeliangOrderDataHelper.Item> bottomItems = new ArrayList<>();
            // initOrder writes into the three lists it is given. Because they are new and empty on
            // each call, calling this twice sends the same tags twice and never a doubled list.
            CeliangOrderDataHelper.initOrder(leftItems, rightItems, bottomItems);

            JSONObject jsonBody = new JSONObject();
            JSONArray leftArray = new JSONArray();
            // The mTag values are copied in list order, so the array order is the card order the
            // page gets.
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
            // The left list becomes "big" and the right list becomes "small". With left tags X, Y
            // and right tags Z, W the message is
            // {"type":100,"body":{"big":["X","Y"],"small":["Z","W"]}}.
            jsonBody.put("big", leftArray);
            jsonBody.put("small", rightArray);

            // Here body is a real nested object, while submitData puts body in as a string.
            jsonObject.put("body", jsonBody);
            String jsonString = jsonObject.toString();
            Log.d("DSWebViewJs", "submitCardLayout:" + jsonString);
            // The same payload is logged under a second tag, so it appears when filtering logs by
            // either name.
            Log.d("H5PageFragment", "submitCardLayout:" + jsonString);
            // The message is passed as a one-element argument array, the form callHandler takes
            // for JavaScript arguments.
            callHandler("zzapp.notifyMeasure", new Object[]{jsonString});
        } catch (JSONException e){
            // On failure the page gets nothing and keeps its previous layout; only this log line
            // shows what went wrong.
            Log.d("DSWebViewJs", "submitCardLayout:exception:" + e);
        }
    }

    /**
     * 给H5页面传数据
     */
    public void submitData() {
        //血糖
        CeliangHelper.requestXuetang(new CeliangHelper.Callback(){
            // submitData issues all requests back to back and never waits on one. Each callback
            // builds a message on its own whenever CeliangHelper calls it, so the page may receive
            // kinds in any order and must not depend on it. Type 0 is blood glucose.
            @Override
            public void onResult(String bodyJson, String result) {
                try{
                    // isEmpty treats null and "" alike, so a kind with no data produces no
                    // message.
                    if(!TextUtils.isEmpty(bodyJson)){
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", 0);
                        // Putting a String makes org.json quote and escape it. A bodyJson of
                        // {"n":1} arrives as {"type":0,"body":"{\"n\":1}"}, so the page parses
                        // body again.
                        jsonObject.put("body", bodyJson);
                        String jsonString = jsonObject.toString();
                        Log.d("CeliangH5Data", "onResult:requestXuetang");
                        // All kinds share this handler name, and the type code is the only
                        // discriminator.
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
                    // The check is on result, not bodyJson, so this message can go out with an
                    // empty body. A null bodyJson drops the body key, since org.json's put removes
                    // a key whose value is null.
                    if(!TextUtils.isEmpty(result)){
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", 1);
                        jsonObject.put("body", bodyJson);
                        // result is carried separately under "extra" so the page gets both
                        // strings.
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
                        // Blood pressure is type 2 and is skipped on empty data.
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
                        // Waist is type 4 even though it is requested before body composition
                        // (type 3). The codes are fixed per kind and do not reflect call order.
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

        CeliangHelper.requestTizhi(new CeliangHelper.Callback(){
            @Override
            public void onResult(String bodyJson, String result) {
                try{
                    if(!TextUtils.isEmpty(bodyJson)){
                        JSONObject jsonObject = new JSONObject();
                        // Body composition sends type 3 under the same non-empty rule.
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
                        // Step count is type 6.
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
                        // Blood oxygen is type 7.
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
                        // Wheeze sound is type 8.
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
                        // Nebulized medication is type 9.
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
                        // Peak flow is type 10.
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
                        // Body temperature is type 11.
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
                        // Blood lipids are type 12.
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
                    // No emptiness check here: every drink callback sends a message. A null
                    // bodyJson yields {"type":13} with no body key.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", 13);
                    jsonObject.put("body", bodyJson);
                    String jsonString = jsonObject.toString();
                    // This log prints the whole message, body included, not just the kind name.
                    Log.d("CeliangH5Data", "onResult:requestDrink:" + jsonString);
                    callHandler("zzapp.notifyMeasure", new Object[]{jsonString});
                } catch (JSONException e){
                    Log.d("DSWebViewJs", "requestDrink:exception:" + e);
                }
            }
        });

        //智能指环
        CeliangHelper.requestSmartRing(new CeliangHelper.Callback(){
            @Override
            public void onResult(String bodyJson, String result) {
                try{
                    JSONObject jsonObject = new JSONObject();
                    // The smart ring sends type 14 on every callback, like the drink record, and
                    // its full message is logged on the next line.
                    jsonObject.put("type", 14);
                    jsonObject.put("body", bodyJson);
                    String jsonString = jsonObject.toString();
                    Log.d("CeliangH5Data", "onResult:requestSmartRing:" + jsonString);
                    callHandler("zzapp.notifyMeasure", new Object[]{jsonString});
                } catch (JSONException e){
                    Log.d("DSWebViewJs", "requestSmartRing:exception:" + e);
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
                        // The diet record is type 15 and is dropped when bodyJson is empty.
                        jsonObject.put("type", 15);
                        jsonObject.put("body", bodyJson);
                        String jsonString = jsonObject.toString();
                        Log.d("CeliangH5Data", "onResult:requestYinshijilu");
                        callHandler("zzapp.notifyMeasure", new Object[]{jsonString});
                    }
                } catch (JSONException e){
                    // A JSONException here affects only this kind; messages from the other
                    // callbacks are built separately and still go out.
                    Log.d("DSWebViewJs", "requestYinshijilu:exception:" + e);
                }
            }
        });
    }
}
