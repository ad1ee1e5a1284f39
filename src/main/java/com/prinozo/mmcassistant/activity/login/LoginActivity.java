/*
 * Runs the login screen: the user enters a phone number plus an SMS code or a password, depending
 * on the mode, and login() hands them to LoginUtil with a callback. The code path sends the SMS
 * through CaptchaHelper and then runs a 60-second CountDownTimer that keeps the send button
 * disabled; cancelCounter resets both on failure or when the screen finishes. A failure flagged as
 * userLogout opens UserRecoverDialog, whose OK recovers the account with the same secret and calls
 * login() again. The phone number is prefilled from PrefMMKV under USER_PHONE and saved there
 * after a successful login.
 */
package com.prinozo.mmcassistant.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.user.UserService;
import com.prinozo.mmcassistant.preference.PrefKeys;
import com.prinozo.mmcassistant.preference.PrefMMKV;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.UiUtils;

import java.util.regex.Pattern;

/**
 * Login with the phone number and an SMS code, or with the password. A written-off account
 * (error 201004) is offered its recovery first. On success the main screen opens.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more digits.
     */
    private static final String CHINA_MOBILE_PHONE_REGEX = "^1[3-9]\\d{9}$";

    private EditText mEditTextPhone, mEditTextCode, mEditTextPass;
    private TextView mTextViewVerify, mTextViewLogin, mTextViewSwitch, mTextViewOneKey;
    private View mLayoutCode, mLayoutPass;
    private ImageView mIvPassword;
    /** True in password mode, false in SMS-code mode. */
    private boolean mPasswordMode = false;
    /**
     * Starts true because onCreate calls togglePasswordVisibility once, which flips it to false
     * and masks the password, so the field starts hidden and shows the hide icon.
     */
    private boolean mIsPasswordVisible = true;
    /**
     * Null when no countdown is running; startDownTimer and cancelCounter cancel any old timer
     * before replacing or dropping it.
     */
    private CountDownTimer mCodeCountDownTimer;
    private final CaptchaHelper mCaptchaHelper = new CaptchaHelper();

    /**
     * Opens the login screen. oneKeyAvailable: the user came from the one-tap page by choice, so
     * the screen offers to go back to it; false when one-tap login failed or is not possible.
     */
    public static void jump(Context context, boolean oneKeyAvailable) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("oneKeyAvailable", oneKeyAvailable);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isValidChinaMobilePhoneNumber(String phoneNumber) {
        // The pattern is compiled on each call. For example, "13812345678" matches, "12812345678"
        // fails on its second digit, and any 10-digit number fails on length.
        return Pattern.compile(CHINA_MOBILE_PHONE_REGEX).matcher(phoneNumber).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mEditTextPhone = findViewById(R.id.edittext_phone);
        mEditTextCode = findViewById(R.id.edittext_verifycode);
        mTextViewVerify = findViewById(R.id.textview_verify);
        mEditTextPass = findViewById(R.id.edittext_pass);
        mIvPassword = findViewById(R.id.iv_show_hide);
        mTextViewLogin = findViewById(R.id.textview_login);
        mTextViewSwitch = findViewById(R.id.textview_switch);
        mTextViewOneKey = findViewById(R.id.textview_onekey);
        mLayoutCode = findViewById(R.id.layout_code);
        mLayoutPass = findViewById(R.id.layout_pass);

        // Prefills the last number that logged in successfully; login() stores it under the same
        // key.
        String phone = PrefMMKV.get().getString(PrefKeys.USER_PHONE, null);
        if (!TextUtils.isEmpty(phone)) {
            mEditTextPhone.setText(phone);
        }

        // Any edit to the phone, code or password re-evaluates the login button. Only emptiness is
        // checked here; the phone format is checked on tap.
        TextWatcher watcher = new TextWatcher() {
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
        };
        mEditTextPhone.addTextChangedListener(watcher);
        mEditTextCode.addTextChangedListener(watcher);
        mEditTextPass.addTextChangedListener(watcher);

        mTextViewVerify.setOnClickListener(view -> {
            UiUtils.hideKeyboard(this, mEditTextPhone.getWindowToken());
            // An invalid number stops here before the button is disabled, so the button stays
            // usable.
            if (!isValidChinaMobilePhoneNumber(mEditTextPhone.getText().toString())) {
                ToastUtil.show("请输入正确的手机号");
                return;
            }
            // Enabled again by the countdown's end or a failure, so repeated taps send one code.
            mTextViewVerify.setEnabled(false);
            sendCode(mEditTextPhone.getText().toString());
        });
        mIvPassword.setOnClickListener(view -> togglePasswordVisibility());
        mTextViewSwitch.setOnClickListener(view -> setPasswordMode(!mPasswordMode));
        mTextViewLogin.setOnClickListener(view -> login());
        // Without the extra, the default false hides the one-tap entry entirely.
        if (getIntent().getBooleanExtra("oneKeyAvailable", false)) {
            mTextViewOneKey.setOnClickListener(view -> {
                LoginUtil.login(this);
                finish();
            });
        } else {
            mTextViewOneKey.setVisibility(View.GONE);
        }

        // Called once while mIsPasswordVisible is true, so the password starts masked; then code
        // mode is set, which also sets the first button state.
        togglePasswordVisibility();
        setPasswordMode(false);
    }

    private void setPasswordMode(boolean passwordMode) {
        mPasswordMode = passwordMode;
        mLayoutCode.setVisibility(passwordMode ? View.GONE : View.VISIBLE);
        mLayoutPass.setVisibility(passwordMode ? View.VISIBLE : View.GONE);
        mTextViewSwitch.setText(passwordMode ? "验证码登录" : "密码登录");
        checkLoginButton();
    }

    private void checkLoginButton() {
        // Only the current mode's field counts: in code mode an empty password is ignored, and in
        // password mode an empty code is ignored.
        EditText secret = mPasswordMode ? mEditTextPass : mEditTextCode;
        mTextViewLogin.setEnabled(!TextUtils.isEmpty(mEditTextPhone.getText()) && !TextUtils.isEmpty(secret.getText()));
    }

    private void togglePasswordVisibility() {
        if (mIsPasswordVisible) {
            mEditTextPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mIvPassword.setImageResource(R.drawable.input_hide);
        } else {
            mEditTextPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvPassword.setImageResource(R.drawable.input_show);
        }
        // After this flip, the flag matches what the field shows, which is false while the
        // password is masked.
        mIsPasswordVisible = !mIsPasswordVisible;
        // Keeps the cursor at the end of the text after the transformation change.
        mEditTextPass.setSelection(mEditTextPass.getText().length());
    }

    private void login() {
        UiUtils.hideKeyboard(this, mEditTextPhone.getWindowToken());
        String phone = mEditTextPhone.getText().toString();
        // Checked again here because the button is enabled on emptiness alone.
        if (!isValidChinaMobilePhoneNumber(phone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        showClearLoading();
        LoginUtil.ResultCallback callback = new LoginUtil.ResultCallback() {
            @Override
            public void onSuccess() {
                hideLoading();
                // Saved only on success, so the next launch prefills a number that worked.
                PrefMMKV.get().putString(PrefKeys.USER_PHONE, phone);
                MainActivity.jump(LoginActivity.this);
                finish();
            }

            @Override
            public void onFailed(boolean userLogout) {
                hideLoading();
                if (userLogout) {
                    askRecover(phone);
                }
            }
        };
        // The mode at tap time picks both the endpoint and the field that is sent as the secret.
        if (mPasswordMode) {
            mDisposable.add(LoginUtil.logInWithPasse(phone, mEditTextPass.getText().toString(), callback));
        } else {
            mDisposable.add(LoginUtil.logInWithVerifyCode(phone, mEditTextCode.getText().toString(), callback));
        }
    }

    /** The account was written off: recover it with the same code or password, then log in. */
    private void askRecover(String phone) {
        new UserRecoverDialog(new UserRecoverDialog.ClickListener() {
            @Override
            public void onClickOK() {
                JsonObject body = new JsonObject();
                body.addProperty("cell", phone);
                // Reads the mode and fields when OK is tapped, not when the dialog opened, so they
                // match the failed login unless they were edited in between.
                if (mPasswordMode) {
                    body.addProperty("password", mEditTextPass.getText().toString());
                } else {
                    body.addProperty("verify_code", mEditTextCode.getText().toString());
                }
                showClearLoading();
                mDisposable.add(RetrofitServiceManager.getInstance().create(UserService.class)
                        .recover(body)
                        .compose(ResponseTransformer.handleResult())
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .subscribe(response -> {
                            hideLoading();
                            // Retries the full login with the current fields: it re-validates the
                            // phone and, on success, saves it and opens the main screen.
                            login();
                        }, throwable -> {
                            hideLoading();
                            if (throwable instanceof ApiException) {
                                ToastUtil.apiException((ApiException) throwable);
                            }
                        }));
            }

            @Override
            public void onClickCancel() {
            }
        }).showDialog(getSupportFragmentManager());
    }

    /**
     * The caller has already disabled the button. Every path here either starts the countdown,
     * which re-enables the button when it ends, or resets the button at once.
     */
    private void sendCode(String phone) {
        mCaptchaHelper.launch(this, phone, new CaptchaHelper.OnCallback() {
            @Override
            public void onSuccess() {
                startDownTimer();
                ToastUtil.show("验证码发送成功");
            }

            @Override
            public void onFailed(String errMsg) {
                cancelCounter();
                // CaptchaHelper passes null for errors that are not ApiException, and passes the
                // decision's reason when a captcha is required; a null or empty message falls back
                // to the generic text.
                ToastUtil.show(TextUtils.isEmpty(errMsg) ? "验证码加载失败，请稍后重试" : errMsg);
            }

            @Override
            public void onCancel() {
                cancelCounter();
            }
        }, 101);
    }

    private void startDownTimer() {
        // Cancels any running timer first, so two countdowns never write to the button at the same
        // time.
        if (mCodeCountDownTimer != null) {
            mCodeCountDownTimer.cancel();
        }
        // Runs for 60 seconds with one tick per second. With 30500 ms left, the label reads
        // "30s后重新获取" because the division truncates.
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

    private void cancelCounter() {
        // Leaves the timer alone when none is running; the button's label and enabled state are
        // reset either way.
        if (mCodeCountDownTimer != null) {
            mCodeCountDownTimer.cancel();
            mCodeCountDownTimer = null;
        }
        if (mTextViewVerify != null) {
            mTextViewVerify.setText("获取验证码");
            mTextViewVerify.setEnabled(true);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Stops the countdown when the screen closes, so its ticks no longer update this screen's
        // button.
        cancelCounter();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }
}
