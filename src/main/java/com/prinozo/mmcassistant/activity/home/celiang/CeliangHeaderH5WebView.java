/*
 * Shows the measurement page's header card as an H5 page and pushes data into it through the JS
 * bridge. After a page is loaded with loadPage, submitCardLayout reads the user's saved big-card
 * choice into mCurrentBigCard and tells the page which card to lay out. submitData then uses that
 * same field to pick one CeliangHelper request and forwards its result to the page. Every message
 * goes through the single handler "zzapp.notifyMeasure" as a JSON string whose "type" says what it
 * carries: 100 for the layout, otherwise the card number. submitData therefore depends on
 * submitCardLayout having run first; until then the field holds -1 and submitData does nothing.
 */
package com.prinozo.mmcassistant.activity.home.celiang;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.preference.PrefMMKV;
import com.prinozo.mmcassistant.webview.H5WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测量页面-头部卡片
 */
public class CeliangHeaderH5WebView extends H5WebView {

    //当前选中的大卡片类型，-1 表示未选择
    private int mCurrentBigCard = -1;

    /**
     * All three constructors only forward to H5WebView, so any setup lives in the parent and in
     * the initWebviewJs override below.
     */
    public CeliangHeaderH5WebView(Context context) {
        super(context);
    }

    public CeliangHeaderH5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CeliangHeaderH5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initWebviewJs() {
        // Replaces the parent's bridge object with a CeliangWebviewJs bound to the same activity
        // and web view; loadPage below casts mDSWebviewJs to this type, so a different bridge type
        // here would make that cast throw ClassCastException.
        mDSWebviewJs = new CeliangWebviewJs(mActivity, mWebView);
    }

    /**
     * 加载页面
     *
     * @param url 地址
     */
    @Override
    public void loadPage(String url, FragmentActivity activity) {
        // The parent starts loading the URL first; after that the bridge's load-complete flag is
        // reset to false, so a newly requested page counts as not yet loaded even if the previous
        // page had finished.
        super.loadPage(url, activity);
        Log.d("H5PageFragment", "loadPage:" + url);
        ((CeliangWebviewJs) mDSWebviewJs).mIsLoadComplete = false;
    }

    /**
     * 提交大卡片布局数据
     */
    public void submitCardLayout() {
        //读取用户选择的大卡片类型
        mCurrentBigCard = PrefMMKV.get().getInt("celiang_choose_big" + CurrentUserInfo.get().userId, -1);
        // The preference key joins a fixed prefix with the current user's id, so each user keeps a
        // separate choice; with no stored value the default -1 comes back and the method sends
        // nothing. The value is kept in mCurrentBigCard even when it is -1, which also turns
        // submitData into a no-op.
        if (mCurrentBigCard == -1) return;
        try {
            // Builds the layout message: for a stored choice of 2 the string sent is
            // {"type":100,"body":{"big":[2]}}, with the single chosen card wrapped in a
            // one-element array under "big".
            JSONObject jsonObject = new JSONObject();
            // 100 lies outside the card numbers 0 to 14 used as "type" in submitData, so the
            // layout message cannot share a type with a data message.
            jsonObject.put("type", 100);
            JSONObject bodyObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(mCurrentBigCard);
            bodyObject.put("big", jsonArray);
            jsonObject.put("body", bodyObject);
            String result = jsonObject.toString();
            Log.d("DSWebViewJs", "submitHeaderCardLayout:" + result);
            // The same handler name is used for the layout and for every data message; the
            // messages differ only in their "type" value and body.
            mWebView.callHandler("zzapp.notifyMeasure", new Object[]{result});
        } catch (JSONException e) {
            // A JSON failure is only logged, so the page then gets no layout message.
            Log.d("DSWebViewJs", "submitHeaderCardLayout:exception:" + e);
        }
    }

    /**
     * 提交数据
     */
    public void submitData() {
        // Reads the field set by the last submitCardLayout call rather than the preference, so a
        // choice saved after that call is not seen until submitCardLayout runs again. No branch
        // exists for 13 or for numbers outside 0 to 14, so those values send nothing, just like
        // -1.
        if (mCurrentBigCard == -1) return;
        if (mCurrentBigCard == 0) {
            //0（血糖）
            CeliangHelper.requestXuetang(new CeliangHelper.Callback() {
                // Each callback wraps the helper's result the same way: "type" is the branch's
                // card number and "body" is dataObject.
                @Override
                public void onResult(String dataObject, String extra) {
                    try {
                        // With an empty or null dataObject this callback sends no message at all
                        // for the card.
                        if (!TextUtils.isEmpty(dataObject)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", 0);
                            // dataObject is stored as a JSON string value, not as a nested object,
                            // so its quotes are escaped in the output: a dataObject of {"v":5}
                            // becomes {"type":0,"body":"{\"v\":5}"}, and the receiving page has to
                            // parse the body a second time.
                            jsonObject.put("body", dataObject);
                            String result = jsonObject.toString();
                            Log.d("CeliangH5Data", "onResult:requestXuetang");
                            // The Object array carries exactly one argument, the finished JSON
                            // text, in the same form as the layout call.
                            mWebView.callHandler("zzapp.notifyMeasure", new Object[]{result});
                        }
                    } catch (JSONException e) {
                        // As in submitCardLayout, a JSON failure is only logged and no data
                        // reaches the page.
                        Log.d("DSWebViewJs", "requestXuetang:exception:" + e);
                    }
                }
            });
        } else if (mCurrentBigCard == 1) {
            //1（动态血糖）
            CeliangHelper.requestDongtaiXuetang(new CeliangHelper.Callback() {
                @Override
                public void onResult(String dataObject, String extra) {
                    try {
                        // Unlike the other guarded branches, this one tests extra instead of
                        // dataObject, so a result with a non-empty extra is sent even when
                        // dataObject is empty or null.
                        if (!TextUtils.isEmpty(extra)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", 1);
                            // If dataObject is null, org.json's put removes the key instead of
                            // storing it, so the message then holds only "type" and "extra".
                            jsonObject.put("body", dataObject);
                            // "extra" is added as a separate top-level string field beside "body";
                            // this is the only branch whose message carries it.
                            jsonObject.put("extra", extra);
                            String result = jsonObject.toString();
                            Log.d("CeliangH5Data", "onResult:requestDongtaiXuetang");
                            mWebView.callHandler("zzapp.notifyMeasure", new Object[]{result});
                        }
                    } catch (JSONException e) {
                        Log.d("DSWebViewJs", "requestDongtaiXuetang:exception:" + e);
                    }
                }
            });
        } else if (mCurrentBigCard == 2) {
            //2（血压）
            CeliangHelper.requestXueYa(new CeliangHelper.Callback() {
                @Override
                public void onResult(String dataObject, String extra) {
                    try {
                        if (!TextUtils.isEmpty(dataObject)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", 2);
                            jsonObject.put("body", dataObject);
                            String result = jsonObject.toString();
                            Log.d("CeliangH5Data", "onResult:requestXueYa");
                            mWebView.callHandler("zzapp.notifyMeasure", new Object[]{result});
                        }
                    } catch (JSONException e) {
                        Log.d("DSWebViewJs", "requestXueYa:exception:" + e);
                    }
                }
            });
        } else if (mCurrentBigCard == 3) {
            //3（体重）
            CeliangHelper.requestTizhi(new CeliangHelper.Callback() {
                @Override
                public void onResult(String dataObject, String extra) {
                    try {
                        if (!TextUtils.isEmpty(dataObject)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", 3);
                            jsonObject.put("body", dataObject);
                            String result = jsonObject.toString();
                            Log.d("CeliangH5Data", "onResult:requestTiZhong");
                            mWebView.callHandler("zzapp.notifyMeasure", new Object[]{result});
                        }
                    } catch (JSONException e) {
                        Log.d("DSWebViewJs", "requestTizhong:exception:" + e);
                    }
                }
            });
        } else if (mCurrentBigCard == 4) {
            //4（腰围）
            CeliangHelper.requestYaowei(new CeliangHelper.Callback() {
                @Override
                public void onResult(String dataObject, String extra) {
                    try {
                        if (!TextUtils.isEmpty(dataObject)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", 4);
                            jsonObject.put("body", dataObject);
                            String result = jsonObject.toString();
                            Log.d("CeliangH5Data", "onResult:requestYaowei");
                            mWebView.callHandler("zzapp.notifyMeasure", new Object[]{result});
                        }
                    } catch (JSONException e) {
                        Log.d("DSWebViewJs", "requestYaowei:exception:" + e);
                    }
                }
            });
        } else if (mCurrentBigCard == 5) {
            //5（体脂）
            CeliangHelper.requestTizhi(new CeliangHelper.Callback() {
                // This branch and the one for card 3 call the same helper method; their messages
                // differ only in "type", 3 there and 5 here.
                @Override
                public void onResult(String dataObject, String extra) {
                    try {
                        if (!TextUtils.isEmpty(dataObject)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", 5);
                            jsonObject.put("body", dataObject);
                            String result = jsonObject.toString();
                            Log.d("CeliangH5Data", "onResult:requestTizhi");
                            mWebView.callHandler("zzapp.notifyMeasure", new Object[]{result});
                        }
                    } catch (JSONException e) {
                        Log.d("DSWebViewJs", "requestTizhi:exception:" + e);
                    }
                }
            });
        } else if (mCurrentBigCard == 6) {
            //6（步数）
            CeliangHelper.requestBushu(new CeliangHelper.Callback() {
                @Override
                public void onResult(String dataObject, String extra) {
                    try {
                        if (!TextUtils.isEmpty(dataObject)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", 6);
                            jsonObject.put("body", dataObject);
                            String result = jsonObject.toString();
                            Log.d("CeliangH5Data", "onResult:requestBushu");
                            mWebView.callHandler("zzapp.notifyMeasure", new Object[]{result});
                        }
                    } catch (JSONException e) {
                        Log.d("DSWebViewJs", "requestBushu:exception:" + e);
                    }
                }
            });
        } else if (mCurrentBigCard == 7) {
            //7（血氧）
            CeliangHelper.requestXueyang(new CeliangHelper.Callback() {
                @Override
                public void onResult(String dataObject, String extra) {
                    try {
                        if (!TextUtils.isEmpty(dataObject)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", 7);
                            jsonObject.put("body", dataObject);
                            String result = jsonObject.toString();
                            Log.d("CeliangH5Data", "onResult:requestXueyang");
                            mWebView.callHandler("zzapp.notifyMeasure", new Object[]{result});
                        }
                    } catch (JSONException e) {
                        Log.d("DSWebViewJs", "requestXueyang:exception:" + e);
                    }
                }
            });
        } else if (mCurrentBigCard == 8) {
            // Card 8 follows the common pattern: sent only when dataObject is non-empty, with
            // "type" 8.
            CeliangHelper.requestXiaomingyin(new CeliangHelper.Callback() {
                @Override
                public void onResult(String dataObject, String extra) {
                    try {
                        if (!TextUtils.isEmpty(dataObject)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", 8);
                            jsonObject.put("body", dataObject);
                            String result = jsonObject.toString();
                            Log.d("CeliangH5Data", "onResult:requestXiaomingyin");
                            mWebView.callHandler("zzapp.notifyMeasure", new Object[]{result});
                        }
                    } catch (JSONException e) {
                        Log.d("DSWebViewJs", "requestXiaomingyin:exception:" + e);
                    }
                }
            });
        } else if (mCurrentBigCard == 9) {
            //9（雾化用药）
            CeliangHelper.requestWuhuayongyao(new CeliangHelper.Callback() {
                @Override
                public void onResult(String dataObject, String extra) {
                    try {
                        if (!TextUtils.isEmpty(dataObject)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", 9);
                            jsonObject.put("body", dataObject);
                            String result = jsonObject.toString();
                            Log.d("CeliangH5Data", "onResult:requestWuhuayongyao");
                            mWebView.callHandler("zzapp.notifyMeasure", new Object[]{result});
                        }
                    } catch (JSONException e) {
                        Log.d("DSWebViewJs", "requestWuhuayongyao:exception:" + e);
                    }
                }
            });
        } else if (mCurrentBigCard == 10) {
            //10（流速峰值）
            CeliangHelper.requestLiusufengzhi(new CeliangHelper.Callback() {
                @Override
                public void onResult(String dataObject, String extra) {
                    try {
                        if (!TextUtils.isEmpty(dataObject)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", 10);
                            jsonObject.put("body", dataObject);
                            String result = jsonObject.toString();
                            Log.d("CeliangH5Data", "onResult:requestLiusufengzhi");
                            mWebView.callHandler("zzapp.notifyMeasure", new Object[]{result});
                        }
                    } catch (JSONException e) {
                        Log.d("DSWebViewJs", "requestLiusufengzhi:exception:" + e);
                    }
                }
            });
        } else if (mCurrentBigCard == 11) {
            //11（体温）
            CeliangHelper.requestTiwen(new CeliangHelper.Callback() {
                @Override
                public void onResult(String dataObject, String extra) {
                    try {
                        if (!TextUtils.isEmpty(dataObject)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", 11);
                            jsonObject.put("body", dataObject);
                            String result = jsonObject.toString();
                            Log.d("CeliangH5Data", "onResult:requestTiwen");
                            mWebView.callHandler("zzapp.notifyMeasure", new Object[]{result});
                        }
                    } catch (JSONException e) {
                        Log.d("DSWebViewJs", "requestTiwen:exception:" + e);
                    }
                }
            });
        } else if (mCurrentBigCard == 12) {
            //12（血脂）
            CeliangHelper.requestXueZhi(new CeliangHelper.Callback() {
                @Override
                public void onResult(String dataObject, String extra) {
                    try {
                        if (!TextUtils.isEmpty(dataObject)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", 12);
                            jsonObject.put("body", dataObject);
                            String result = jsonObject.toString();
                            Log.d("CeliangH5Data", "onResult:requestXueZhi");
                            mWebView.callHandler("zzapp.notifyMeasure", new Object[]{result});
                        }
                    } catch (JSONException e) {
                        Log.d("DSWebViewJs", "requestXueZhi:exception:" + e);
                    }
                }
            });
        } else if (mCurrentBigCard == 14) {
            //14（智能戒指）
            CeliangHelper.requestSmartRing(new CeliangHelper.Callback() {
                @Override
                public void onResult(String dataObject, String extra) {
                    try {
                        // No empty check here, so a message is sent for every result; a null
                        // dataObject leaves out "body" and the page receives just {"type":14}.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", 14);
                        jsonObject.put("body", dataObject);
                        String result = jsonObject.toString();
                        // Unlike the other branches, the whole message is written to the log, not
                        // only the request name.
                        Log.d("CeliangH5Data", "onResult:requestSmartRing:" + result);
                        mWebView.callHandler("zzapp.notifyMeasure", new Object[]{result});
                    } catch (JSONException e) {
                        Log.d("DSWebViewJs", "requestSmartRing:exception:" + e);
                    }
                }
            });
        }
    }
}
