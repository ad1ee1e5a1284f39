/*
 * Base response callback for ViseHttp requests whose reply is a JSON envelope. onSuccess turns the
 * response into text, reads "code" or "status", and passes success to onResponse. Failures go to
 * onMyError with a toast, and expired logins go to the login screen. Subclasses override
 * onResponse and, when needed, onMyError.
 */
package com.prinozo.mmcassistant.util;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.vise.xsnow.http.callback.ACallback;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.activity.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;

public abstract class MyACallBack<T> extends ACallback<T> {
    public void onResponse(T t){}

    @Override
    public void onFail(int errCode, String errMsg) {
        if(errCode==1000)
            ToastUtil.getInstance().showToast("请检查您的网络是否连接");
        else
            ToastUtil.getInstance().showToast(errMsg);
        onMyError(errCode,errMsg);
    }

    public void onMyError(int status,String msg){}

    @Override
    public void onSuccess(T response) {
        // Non-String responses are turned back into JSON with Gson so both kinds can be inspected
        // the same way.
        Gson gson=new Gson();
        String responseText;
        if(response instanceof String){
            responseText=response.toString();
        }else {
            responseText=gson.toJson(response);
        }
        // Text with no "{" is treated as a network error and neither onResponse nor onMyError
        // runs.
        if(responseText.contains("{")){
            JSONObject responseJson=JSONObject.parseObject(responseText);
            // For the "code" envelope, 1 means success and -13000 means the login expired.
            if(responseJson.containsKey("code")){
                int code=responseJson.getIntValue("code");
                if(code==1){
                    onResponse(response);
                }else {
                    if(code==-13000){
                        //登出
                        login();
                    }else {
                        onMyError(code,responseJson.getString("msg"));
                        ToastUtil.getInstance().showToast(responseJson.getString("msg"));
                    }

                }
            }else {
                // For the "status" envelope, 0 means success and 400 or 403 forces re-login. If
                // neither key is present, no callback runs at all.
                if(responseJson.containsKey("status")){
                    int code=responseJson.getIntValue("status");
                    if(code==0){
                        onResponse(response);
                    }else {
                        if(code==400||code==403){
                            login();
                        }else {
                            onMyError(code,responseJson.getString("msg"));
                            // Statuses 301, 302 and 201004 still reach onMyError but show no
                            // toast.
                            if(code!=301&&code!=302&&code!=201004)
                            ToastUtil.getInstance().showToast(responseJson.getString("msg"));
                        }

                    }
                }
            }
        }else {
            ToastUtil.getInstance().showToast("网络错误101");
        }

    }

    /**
     * Clears all stored preferences, which includes the login state, broadcasts "login_nvalid",
     * and opens the login screen from the application context.
     */
    private void login(){
        ToastUtil.getInstance().showToast("登录失效，请重新登录");
        SPUtils.clear(App.sApp);
        EventBus.getDefault().post(new MessageEvent("login_nvalid"));
        Intent intent=new Intent(App.sApp, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isBackHome",true);
        App.sApp.startActivity(intent);
    }
}
