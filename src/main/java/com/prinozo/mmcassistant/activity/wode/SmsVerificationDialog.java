/*
 * Runs an SMS check of the signed-in user's bound mobile number inside a dialog. onCreateView
 * shows the number from CurrentUserInfo, or a placeholder, and wires three buttons. Send goes
 * through CaptchaHelper and, once it succeeds, starts a 60-second countdown on the send button.
 * Confirm posts the number and the typed code to the verify endpoint, reports success through
 * Callback and dismisses. The phone label's text is the only source of the number for both send
 * and verify, so each first rejects the placeholder.
 */
package com.prinozo.mmcassistant.activity.wode;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.login.CaptchaHelper;
import com.prinozo.mmcassistant.activity.login.LoginActivity;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyCallBack;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.UiUtils;
import com.prinozo.mmcassistant.view.BaseDialog;

public class SmsVerificationDialog extends BaseDialog {
    
    /**
     * onVerificationSuccess fires only after the server accepts the code; onCancel fires only from
     * the cancel button, at most once per dialog because the callback is cleared afterwards.
     */
    public interface Callback {
        void onVerificationSuccess();
        void onCancel();
    }
    
    private TextView mTextViewPhone;
    private EditText mEditTextCode;
    private TextView mTextViewSendCode;
    private TextView mTextViewCancel;
    private TextView mTextViewConfirm;
    /**
     * True from the moment a send starts until CaptchaHelper reports success, failure or cancel,
     * so repeated taps during that window are ignored.
     */
    private boolean mInSendingSms = false;
    private CaptchaHelper mCaptchaHelper = new CaptchaHelper();
    private CountDownTimer mCodeCountDownTimer;
    private Callback mCallback;
    
    /**
     * The callback may be null; every use below checks for null first.
     */
    public SmsVerificationDialog(Callback callback) {
        mCallback = callback;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        
        mTextViewPhone = (TextView) rootView.findViewById(R.id.textview_phone);
        mEditTextCode = (EditText) rootView.findViewById(R.id.edittext_code);
        mTextViewSendCode = (TextView) rootView.findViewById(R.id.textview_send_code);
        mTextViewCancel = (TextView) rootView.findViewById(R.id.textview_cancel);
        mTextViewConfirm = (TextView) rootView.findViewById(R.id.textview_confirm);
        
        // 设置手机号
        if (CurrentUserInfo.get().userInfo != null && !TextUtils.isEmpty(CurrentUserInfo.get().userInfo.cell)) {
            mTextViewPhone.setText(CurrentUserInfo.get().userInfo.cell);
        } else {
            mTextViewPhone.setText("未绑定手机号");
        }
        
        initClickListeners();
        setCancelable(false); // 不允许点击外部关闭
        
        return rootView;
    }
    
    private void initClickListeners() {
        mTextViewSendCode.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            sendSmsCode();
        });
        
        // Clearing mCallback after onCancel means a second tap before dismissal completes does not
        // report the cancel twice.
        mTextViewCancel.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (mCallback != null) {
                mCallback.onCancel();
                mCallback = null;
            }
            dismiss();
        });
        
        mTextViewConfirm.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Hides the keyboard using the code field's window token before validation and the
            // request start.
            UiUtils.hideKeyboard(getActivity(), mEditTextCode.getWindowToken());
            verifySmsCode();
        });
    }
    
    private void sendSmsCode() {
        // Reading the number back from the label means an unbound user yields the placeholder
        // text, which the check below treats like an empty number.
        String phoneNumber = mTextViewPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.equals("未绑定手机号")) {
            ToastUtil.show("请先绑定手机号");
            return;
        }
        
        if (!LoginActivity.isValidChinaMobilePhoneNumber(phoneNumber)) {
            ToastUtil.show("手机号格式不正确");
            return;
        }
        
        // The guard comes after validation, so a bad or missing number still shows its toast even
        // while a send is in flight; otherwise a second tap returns silently.
        if (mInSendingSms) {
            return;
        }
        
        mInSendingSms = true;
        mTextViewSendCode.setText("发送中...");
        mTextViewSendCode.setEnabled(false);
        
        // On success the button stays disabled and only the countdown re-enables it; on failure or
        // cancel the label and button are restored at once, and an empty failure message falls
        // back to a generic toast.
        mCaptchaHelper.launch(getActivity(), phoneNumber, new CaptchaHelper.OnCallback() {
            @Override
            public void onSuccess() {
                mInSendingSms = false;
                ToastUtil.show("验证码发送成功");
                startCountDown();
            }
            
            @Override
            public void onFailed(String msg) {
                mInSendingSms = false;
                mTextViewSendCode.setText("获取验证码");
                mTextViewSendCode.setEnabled(true);
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil.show("验证码加载失败，请稍后重试");
                } else {
                    ToastUtil.show(msg);
                }
            }
            
            @Override
            public void onCancel() {
                mInSendingSms = false;
                mTextViewSendCode.setText("获取验证码");
                mTextViewSendCode.setEnabled(true);
            }
        }, 201);
    }
    
    private void verifySmsCode() {
        String phoneNumber = mTextViewPhone.getText().toString().trim();
        String code = mEditTextCode.getText().toString().trim();
        
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.equals("未绑定手机号")) {
            ToastUtil.show("请先绑定手机号");
            return;
        }
        
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("验证码不能为空");
            return;
        }
        
        if (!LoginActivity.isValidChinaMobilePhoneNumber(phoneNumber)) {
            ToastUtil.show("手机号格式不正确");
            return;
        }
        
        // Codes shorter than four characters are rejected locally; there is no upper length check,
        // so longer codes go to the server.
        if (code.length() < 4) {
            ToastUtil.show("请输入正确的验证码");
            return;
        }
        
        // 禁用确认按钮，防止重复点击
        mTextViewConfirm.setEnabled(false);
        mTextViewConfirm.setText("验证中...");
        
        // 调用短信验证码校验接口
        Log.d("SmsVerification", "开始验证，手机号: " + phoneNumber);
        
        // The form sends the number, the code and a fixed area code of 86 to the base URL that
        // GlobalUrl.ENV_INDEX selects.
        ViseHttp.POST("/api/v1/auth/verify_code")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addForm("cell", phoneNumber)
                .addForm("verify_code", code)
                .addForm("cell_area", "86")
                .request(new MyCallBack<BaseModel<Object>>() {
                    @Override
                    public void onResponse(BaseModel<Object> response) {
                        Log.d("SmsVerification", "验证成功，返回数据: " + response.toString());
                        ToastUtil.show("验证成功");
                        if (mCallback != null) {
                            mCallback.onVerificationSuccess();
                        }
                        dismiss();
                    }
                    
                    @Override
                    public void onMyError(int errCode, String msg) {
                        Log.d("SmsVerification", "验证失败，错误码: " + errCode + ", 错误信息: " + msg);
                        // 恢复确认按钮
                        mTextViewConfirm.setEnabled(true);
                        mTextViewConfirm.setText("确认");
                        // The server's message is shown after the fixed prefix, so a null message
                        // appears as the text "null".
                        ToastUtil.show("验证码错误：" + msg);
                    }
                });
    }
    
    private void startCountDown() {
        // Any earlier timer is cancelled first so two timers never write the send button's label
        // at once.
        if (mCodeCountDownTimer != null) {
            mCodeCountDownTimer.cancel();
        }
        
        // Counts 60 seconds in 1-second ticks; integer division truncates, so 59,400 ms remaining
        // shows "59s后重新获取".
        mCodeCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mTextViewSendCode != null) {
                    mTextViewSendCode.setText((millisUntilFinished / 1000) + "s后重新获取");
                }
            }
            
            @Override
            public void onFinish() {
                // Finishing the countdown is what re-enables sending after a successful send.
                if (mTextViewSendCode != null) {
                    mTextViewSendCode.setText("获取验证码");
                    mTextViewSendCode.setEnabled(true);
                }
                mInSendingSms = false;
            }
        };
        mCodeCountDownTimer.start();
    }
    
    /**
     * Cancelling here stops ticks from touching the button after the dialog is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCodeCountDownTimer != null) {
            mCodeCountDownTimer.cancel();
        }
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_sms_verification;
    }

    @Override
    protected int gravity() {
        return Gravity.CENTER;
    }


}
