/*
 * Resets an account password by SMS verification: the user enters a phone number, requests a code
 * through CaptchaHelper, then submits phone, code and new password to UserService.forgetPass, and
 * the screen closes on success. The phone field is prefilled from the stored "user_phone"
 * preference when that value is non-empty. The verify button is disabled when a code request
 * starts and is re-enabled only by the countdown's onFinish or by cancelCounter, which runs on
 * captcha failure, captcha cancel and finish(). The submit button stays disabled until all three
 * fields are non-empty, rechecked on every text change.
 */
package com.prinozo.mmcassistant.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.user.UserService;
import com.prinozo.mmcassistant.preference.PrefMMKV;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.UiUtils;

import io.reactivex.disposables.Disposable;

import java.util.regex.Pattern;

public class ModifyPassActivity extends BaseActivity {
    /**
     * Eleven digits: a leading 1, a second digit from 3 to 9, then nine more; e.g. 13000000000
     * matches, while 12000000000 (second digit 2) and 1300000000 (ten digits) do not.
     */
    private static final String CHINA_MOBILE_PHONE_REGEX = "^1[3-9]\\d{9}$";

    private EditText mEditTextPhone, mEditTextCode, mEditTextPass;
    private TextView mTextViewVerify;
    private ImageView mIvPassword;
    private TextView mTextViewLogin;
    /**
     * Starts true so that the togglePasswordVisibility call at the end of onCreate flips it to
     * false and masks the password on first display.
     */
    private boolean mIsPasswordVisible = true;
    /**
     * Non-null only while a resend countdown runs; cancelCounter sets it back to null and
     * startDownTimer cancels any earlier one before replacing it.
     */
    private CountDownTimer mCodeCountDownTimer;
    private CaptchaHelper mCaptchaHelper = new CaptchaHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pass);
        mEditTextPhone = findViewById(R.id.edittext_phone);
        mEditTextCode = findViewById(R.id.edittext_verifycode);
        mTextViewVerify = findViewById(R.id.textview_verify);
        mEditTextPass = findViewById(R.id.edittext_pass);
        mIvPassword = findViewById(R.id.iv_show_hide);
        mTextViewLogin = findViewById(R.id.textview_login);

        String phone = PrefMMKV.get().getString("user_phone", null);
        if (!TextUtils.isEmpty(phone)) {
            mEditTextPhone.setText(phone);
        }

        mIvPassword.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            togglePasswordVisibility();
        });
        // Both checks run before the button is disabled, so an empty or malformed number leaves it
        // clickable; once disabled it stays so until a captcha callback or the countdown
        // re-enables it.
        mTextViewVerify.setOnClickListener(view->{
            VdsAgent.lambdaOnClick(view);
            UiUtils.hideKeyboard(this, mEditTextCode.getWindowToken());
            if(TextUtils.isEmpty(mEditTextPhone.getText().toString())) {
                ToastUtil.show("手机号不能为空");
                return;
            }
            if(!isValidPhoneNumber()) {
                ToastUtil.show("请输入正确的手机号");
                return;
            }
            mTextViewVerify.setEnabled(false);
            getCaptchaCode(mEditTextPhone.getText().toString());
        });

        // The three watchers are added after the prefill above, so the prefilled phone does not
        // trigger checkLoginButton; the submit button is disabled explicitly at the end of
        // onCreate instead.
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
        mEditTextPass.addTextChangedListener(new TextWatcher() {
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

        mTextViewLogin.setOnClickListener((view)->{
            VdsAgent.lambdaOnClick(view);
            UiUtils.hideKeyboard(this, mEditTextCode.getWindowToken());
            String phoneNumber = mEditTextPhone.getText().toString();
            String verifyCode = mEditTextCode.getText().toString();
            String password = mEditTextPass.getText().toString();
            // Repeats the emptiness check and adds the phone format check, which checkLoginButton
            // does not perform, so an enabled button can still be rejected here.
            if(TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verifyCode)  || TextUtils.isEmpty(password)) {
                ToastUtil.show("手机号、验证码、密码不能为空");
                return;
            }
            if(!isValidPhoneNumber()) {
                ToastUtil.show("请输入正确的手机号");
                return;
            }
            // The loading shown here is hidden in both the success and error handlers of
            // forgetPass.
            showClearLoading();
            forgetPass(phoneNumber, verifyCode, password);

        });
        mTextViewLogin.setEnabled(false);
        // Runs with the flag still true, so the field is masked, the hide icon is shown and the
        // flag ends up false.
        togglePasswordVisibility();
    }

    /**
     * Checks presence only, not format; called from every text watcher so the button tracks the
     * current field contents.
     */
    private void checkLoginButton() {
        if(!TextUtils.isEmpty(mEditTextPhone.getText()) &&
                !TextUtils.isEmpty(mEditTextCode.getText()) &&
                !TextUtils.isEmpty(mEditTextPass.getText())) {
            mTextViewLogin.setEnabled(true);
        }else{
            mTextViewLogin.setEnabled(false);
        }
    }
    /**
     * Sends the reset request with the area code fixed to 86, matching the mainland format checked
     * by isValidPhoneNumber. ResponseTransformer.handleResult is composed before the scheduler
     * transform; on success the activity toasts and finishes, and on error only an ApiException
     * produces a message, while any other failure just hides the loading. The subscription is
     * added to mDisposable from BaseActivity.
     */
    private void forgetPass(String cell, String verifyCode, String newPass) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cell", cell);
        jsonObject.addProperty("cell_area", "86");
        jsonObject.addProperty("verify_code", verifyCode);
        jsonObject.addProperty("new_pass", newPass);
        UserService userService = RetrofitServiceManager.getInstance().create(UserService.class);
        Disposable disposable = userService.forgetPass(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    hideLoading();
                    ToastUtil.show("密码设置成功");
                    finish();
                }, throwable -> {
                    hideLoading();
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        ToastUtil.apiException(apiException);
                    }
                });
        mDisposable.add(disposable);
    }
    /**
     * Chooses masked or plain text from the current flag, then inverts the flag; the icon shows
     * the state after the change, input_hide while masked. Setting the selection to the text
     * length puts the cursor at the end after the switch.
     */
    private void togglePasswordVisibility() {
        if (mIsPasswordVisible) {
            mEditTextPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mIvPassword.setImageResource(R.drawable.input_hide);
        }else {
            mEditTextPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvPassword.setImageResource(R.drawable.input_show);
        }
        mIsPasswordVisible = !mIsPasswordVisible;
        mEditTextPass.setSelection(mEditTextPass.getText().length());
    }

    /**
     * onSuccess starts the countdown; onFailed and onCancel call cancelCounter, which re-enables
     * the verify button that the click handler disabled. An empty error message falls back to a
     * generic toast.
     */
    private void getCaptchaCode(String phone) {
        mCaptchaHelper.launch(this, phone, new CaptchaHelper.OnCallback() {
            @Override
            public void onSuccess() {
                startDownTimer();
                ToastUtil.show("验证码发送成功");
            }

            @Override
            public void onFailed(String errMsg) {
                cancelCounter();
                if (TextUtils.isEmpty(errMsg)) {
                    ToastUtil.show("验证码加载失败，请稍后重试");
                } else {
                    ToastUtil.show(errMsg);
                }
            }

            @Override
            public void onCancel() {
                cancelCounter();
            }
        }, 201);
    }
    private boolean isValidPhoneNumber() {
        String phoneNumber = mEditTextPhone.getText().toString();
        return isValidChinaMobilePhoneNumber(phoneNumber);
    }


    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }
    /**
     * Compiles the pattern on every call; matches() requires the whole string to fit, so a number
     * with spaces or a +86 prefix fails.
     */
    public static boolean isValidChinaMobilePhoneNumber(String phoneNumber) {
        return Pattern.compile(CHINA_MOBILE_PHONE_REGEX).matcher(phoneNumber).matches();
    }

    /**
     * Cancels the countdown whenever the activity finishes, including after a successful reset, so
     * the timer stops updating the verify view.
     */
    @Override
    public void finish() {
        super.finish();
        cancelCounter();
    }
    /**
     * Any running timer is cancelled first so repeated successes never leave two timers writing to
     * the same view. Ticks every second for 60 seconds, and the label uses integer division, e.g.
     * 42,700 ms remaining shows "42s后重新获取"; onFinish restores the label and re-enables the button.
     */
    private void startDownTimer() {
        if (mCodeCountDownTimer != null) {
            mCodeCountDownTimer.cancel();
        }
        mCodeCountDownTimer = new CountDownTimer(60_000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTextViewVerify.setText((millisUntilFinished / 1000) + "s后重新获取");
            }

            @Override
            public void onFinish() {
                mTextViewVerify.setText("获取验证码");
                mTextViewVerify.setEnabled(true);
            }
        }.start();
    }
    /**
     * Stops the timer if one exists and restores the verify button; the null check on the view
     * lets it run even when views were never bound.
     */
    private void cancelCounter() {
        if (mCodeCountDownTimer != null) {
            mCodeCountDownTimer.cancel();
            mCodeCountDownTimer = null;
        }
        if (mTextViewVerify != null){
            mTextViewVerify.setText("获取验证码");
            mTextViewVerify.setEnabled(true);
        }
    }
}
