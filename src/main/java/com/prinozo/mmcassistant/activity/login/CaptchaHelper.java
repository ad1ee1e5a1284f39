package com.prinozo.mmcassistant.activity.login;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.user.UserService;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Sends an SMS code to a phone: asks the server whether a captcha must be solved first
 * (captcha/decision), then requests the code (sms/code/get) with the decision's captcha key.
 * This build has no captcha screen, so a decision that asks for one fails with its reason.
 */
public class CaptchaHelper {

    public interface OnCallback {
        void onSuccess();

        void onFailed(String errMsg);

        void onCancel();
    }

    /**
     * Holds both the decision request and the nested code request.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    /** requestCode is the code of the captcha screen's result, for the screens that show one. */
    public void launch(Activity activity, String phone, OnCallback callback, int requestCode) {
        UserService service = RetrofitServiceManager.getInstance().create(UserService.class);
        JsonObject decisionBody = new JsonObject();
        decisionBody.addProperty("cell", phone);
        mDisposable.add(service.getCaptchaDecision(decisionBody)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(decision -> {
                    // No code is requested while a captcha is needed; the reason is passed on as
                    // the error text.
                    if (decision.needCaptcha) {
                        callback.onFailed(decision.reason);
                        return;
                    }
                    JsonObject body = new JsonObject();
                    body.addProperty("cell", phone);
                    // The key from the decision is sent back with the code request.
                    body.addProperty("captcha_key", decision.captcha_key);
                    mDisposable.add(service.sendCaptcha(body)
                            .compose(ResponseTransformer.handleResult())
                            .compose(SchedulerProvider.getInstance().applySchedulers())
                            .subscribe(response -> callback.onSuccess(),
                                    throwable -> callback.onFailed(message(throwable))));
                }, throwable -> callback.onFailed(message(throwable))));
    }

    /**
     * Only server errors carry a message; network and other failures give null, which the caller
     * must replace with its own text.
     */
    private static String message(Throwable throwable) {
        return throwable instanceof ApiException ? ((ApiException) throwable).serverResponseError : null;
    }
}
