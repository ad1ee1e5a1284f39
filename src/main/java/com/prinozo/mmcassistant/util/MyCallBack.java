/*
 * Response callback for requests parsed into BaseModel. The model's status and code decide whether
 * onResponse, onMyError or the re-login flow runs, and subclasses must implement onResponse.
 */
package com.prinozo.mmcassistant.util;

import android.content.Intent;

import com.vise.xsnow.http.callback.ACallback;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.activity.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;

public abstract class MyCallBack<T extends BaseModel> extends ACallback<T> {
    public abstract void onResponse(T model);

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
    public void onSuccess(T model) {
        // A status of -100 means the outcome is in the code field: 1 is success and -13000 forces
        // re-login.
        if(model.getStatus() == -100){
            if(model.getCode()==1){
                onResponse(model);
            }else {
                if(model.getCode()==-13000){
                    //登出
                    login();
                }else {
                    onMyError(model.getCode(),model.getMsg());
                    ToastUtil.getInstance().showToast(model.getMsg());
                }

            }
        }else {
            // Otherwise status 0 is success and 400 or 403 force re-login. Unlike MyACallBack,
            // every other status shows a toast.
            if(model.getStatus()==0){
                onResponse(model);
            }else {
                if(model.getStatus()==400||model.getStatus()==403){
                    login();
                }else {
                    onMyError(model.getStatus(),model.getMsg());
                    ToastUtil.getInstance().showToast(model.getMsg());
                }

            }
        }

    }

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
