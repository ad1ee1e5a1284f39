/*
 * Rebinds the account to a new phone number in two steps. The verify button checks the number
 * locally and asks the server whether it is already registered. If it is, CheckPhoneExistDialog is
 * shown. If not, the verify button is disabled, a 60-second countdown starts and CaptchaHelper
 * sends an SMS code using template 31. Submit checks the fields again and posts the new cell with
 * the code. A status of 0 writes the number into CurrentUserInfo and closes the screen. The flag
 * mInCheckPhone, the verify button's enabled state and the countdown timer move together, and
 * cancelCounter resets all three.
 */
package com.prinozo.mmcassistant.activity.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.activity.login.CaptchaHelper;
import com.prinozo.mmcassistant.activity.login.LoginActivity;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyACallBack;
import com.prinozo.mmcassistant.network.user.CheckPhoneExistResponse;
import com.prinozo.mmcassistant.network.user.UserService;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.UiUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneActivity extends BaseActivity {

    private EditText mEditTextPhone;
    private EditText mEditTextCode;

    private TextView mTextViewVerify;
    private TextView mTextViewSubmit;
    private CountDownTimer mCodeCountDownTimer;
    /**
     * Set to true when a check starts and blocks repeated verify taps. It is cleared when the
     * number already exists, when the check fails, when the countdown finishes or when
     * cancelCounter runs. After a successful check it stays true for the whole countdown.
     */
    private boolean mInCheckPhone = false;

    private CaptchaHelper mCaptchaHelper = new CaptchaHelper();

    public static void jump(Context context) {
        context.startActivity(new Intent(context, ChangePhoneActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);

        mEditTextPhone = (EditText) findViewById(R.id.edittext_phone);
        mEditTextCode = (EditText) findViewById(R.id.edittext_verifycode);
        mTextViewVerify = (TextView) findViewById(R.id.textview_verify);
        mTextViewSubmit = (TextView) findViewById(R.id.textview_submit);

        mTextViewVerify.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            UiUtils.hideKeyboard(ChangePhoneActivity.this, mEditTextCode.getWindowToken());

            // This first test only checks that the field is non-empty; the format check comes
            // next.
            if (!isValidPhoneNumber()) {
                ToastUtil.show("手机号不能为空");
                return;
            }

            String phone = mEditTextPhone.getText().toString();
            if (!LoginActivity.isValidChinaMobilePhoneNumber(phone)) {
                ToastUtil.show("请输入正确的手机号");
                return;
            }

            // The comparison reads CurrentUserInfo's userInfo, so it relies on that user info
            // having been loaded.
            if (phone.equals(CurrentUserInfo.get().userInfo.cell)) {
                ToastUtil.show("该手机号与当前绑定的手机号码相同");
                return;
            }

            if (mInCheckPhone) return;

            mInCheckPhone = true;

            JsonObject param = new JsonObject();
            param.addProperty("mobile", phone);
            UserService userService = RetrofitServiceManager.getInstance().create(UserService.class);
            Disposable sub = userService.checkPhoneExist(param)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(response -> {
                        CheckPhoneExistResponse data = (CheckPhoneExistResponse) response;

                        // A true exists means the number already belongs to an account. The flag
                        // is released so that the user can enter another number.
                        if (data.exists) {
                            mInCheckPhone = false;
                            new CheckPhoneExistDialog().showDialog(getSupportFragmentManager());
                        } else {
                            // The button is disabled and the timer started before the captcha is
                            // launched, so a second tap cannot happen while it is open. onSuccess
                            // restarts the timer, which makes the 60 seconds count from the moment
                            // the code is sent.
                            mTextViewVerify.setEnabled(false);
                            startDownTimer();
                            getCaptchaCode(mEditTextPhone.getText().toString());
                        }
                    }, throwable -> {
                        // Releasing the flag allows another try. Only an ApiException produces a
                        // toast; any other error fails silently.
                        mInCheckPhone = false;
                        if (throwable instanceof ApiException)
                            ToastUtil.apiException((ApiException) throwable);
                    });
            mDisposable.add(sub);

        });

        // Both fields' watchers call checkLoginButton, so submit is enabled only while both the
        // phone and the code contain text.
        mEditTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditTextCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Submit repeats the checks because the phone field can be edited after the code was
        // requested. The loading indicator shown here is hidden in both the success and the error
        // callbacks.
        mTextViewSubmit.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            UiUtils.hideKeyboard(ChangePhoneActivity.this, mEditTextCode.getWindowToken());

            String phone = mEditTextPhone.getText().toString();
            String captchaCode = mEditTextCode.getText().toString();
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(captchaCode)) {
                ToastUtil.show("手机号或者验证码不能为空");
                return;
            }

            if (!LoginActivity.isValidChinaMobilePhoneNumber(phone)) {
                ToastUtil.show("请输入正确的手机号");
                return;
            }

            if (phone.equals(CurrentUserInfo.get().userInfo.cell)) {
                ToastUtil.show("该手机号与当前绑定的手机号码相同");
                return;
            }


            showClearLoading();
            submitPhone(phone, captchaCode);
        });
        // Submit starts disabled until both fields contain text.
        mTextViewSubmit.setEnabled(false);
    }

    private void checkLoginButton() {
        if (!TextUtils.isEmpty(mEditTextPhone.getText()) && !TextUtils.isEmpty(mEditTextCode.getText())) {
            mTextViewSubmit.setEnabled(true);
        } else {
            mTextViewSubmit.setEnabled(false);
        }
    }

    /**
     * template_type 31 matches the template passed to CaptchaHelper in getCaptchaCode. The
     * response body is parsed as JSON. A status of 0 updates the in-memory cell, which
     * AccountActivity reads in onResume, and then finishes. Any other status shows the server's
     * msg. If the JSON cannot be parsed, only a stack trace is printed and the user stays on the
     * screen.
     */
    private void submitPhone(String phone, String captchaCode) {
        Map map = new HashMap<>();
        map.put("new_cell", phone);
        map.put("verify_code", captchaCode);
        map.put("scene_id", "c0007");
        map.put("template_type", 31);
        ViseHttp.POST("/api/auth/cell/update")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParams(map)
                .request(new MyACallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        hideLoading();
                        try {
                            JSONObject object = new JSONObject(data);
                            if (object.getInt("status") == 0) {
                                CurrentUserInfo.get().userInfo.cell = phone;
                                ToastUtil.show("手机号更换成功");
                                finish();
                            } else {
                                ToastUtil.show(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(int errCode, String errMsg) {
                        // The base callback handles the error first, then the loading indicator is
                        // hidden so the user can submit again.
                        super.onMyError(errCode, errMsg);
                        hideLoading();
                    }
                });
    }

    private void getCaptchaCode(String phone) {
        // Both failure and cancellation call cancelCounter, which stops the timer and re-enables
        // the verify button straight away.
        mCaptchaHelper.launch(this, phone, new CaptchaHelper.OnCallback() {
            @Override
            public void onSuccess() {
                startDownTimer();
                ToastUtil.show("验证码发送成功");
            }

            @Override
            public void onFailed(String errorMsg) {
                cancelCounter();
                if (TextUtils.isEmpty(errorMsg)) {
                    ToastUtil.show("验证码加载失败，请稍后重试");
                } else ToastUtil.show(errorMsg);
            }

            @Override
            public void onCancel() {
                cancelCounter();
            }
        }, 31);
    }

    private boolean isValidPhoneNumber() {
        return !TextUtils.isEmpty(mEditTextPhone.getText().toString());
    }

    /**
     * The timer is cancelled here so that it does not keep calling onTick on the views of a
     * finished activity.
     */
    @Override
    public void finish() {
        super.finish();

        // finish的时候取消countDownTimer
        cancelCounter();
    }

    /**
     * Any running timer is cancelled first, so a second call restarts the countdown instead of
     * running two timers.
     */
    private void startDownTimer() {
        if (mCodeCountDownTimer != null)
            mCodeCountDownTimer.cancel();

        mCodeCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time, so 45300 ms left shows
                // "45s后重新获取".
                mTextViewVerify.setText((millisUntilFinished / 1000) + "s后重新获取");
            }

            @Override
            public void onFinish() {
                mTextViewVerify.setText("获取验证码");
                mTextViewVerify.setEnabled(true);
                mInCheckPhone = false;
            }
        };
        mCodeCountDownTimer.start();
    }

    /**
     * Works even when no timer exists. It always returns the verify button to its idle label,
     * enabled state and unlocked flag.
     */
    private void cancelCounter() {
        if (mCodeCountDownTimer != null) {
            mCodeCountDownTimer.cancel();
            mCodeCountDownTimer = null;
        }
        mTextViewVerify.setText("获取验证码");
        mTextViewVerify.setEnabled(true);
        mInCheckPhone = false;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }
}
