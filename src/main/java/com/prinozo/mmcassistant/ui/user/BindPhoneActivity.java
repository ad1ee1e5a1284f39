/*
 * Lets a user who arrived with a social-login profile bind a phone number and register. Two text
 * fields are mirrored into username and password by watchers, one button requests an SMS code, and
 * another submits the profile together with the phone number and code. initEventAndData creates
 * the BindPhoneViewModel that both network actions go through and attaches the watchers. The
 * profile comes from the "map" extra of the launching intent, and the shared progressDialog shown
 * here is dismissed by the view model's callbacks.
 */
package com.prinozo.mmcassistant.ui.user;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.databinding.ActivityBindPhoneBinding;
import com.prinozo.mmcassistant.util.CountDownTimerUtils;
import com.prinozo.mmcassistant.util.FastCheckUtil;
import com.prinozo.mmcassistant.util.SerializableMap;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.util.HashMap;

public class BindPhoneActivity extends ModelActivity<ActivityBindPhoneBinding> {
    /**
     * Built with this activity's progressDialog, so the requests it sends can close the dialog
     * that this screen opens.
     */
    BindPhoneViewModel bindPhoneViewModel;
    @BindView(R.id.csb_bang)
    CommonShapeButton csbBang;
    @BindView(R.id.et_0)
    EditText et0;
    @BindView(R.id.et_1)
    EditText et1;
    @BindView(R.id.et_2)
    EditText et2;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.iv_clear2)
    ImageView ivClear2;
    @BindView(R.id.tbv)
    TitlebarView tbv;
    @BindView(R.id.tv_0)
    TextView tv0;
    @BindView(R.id.tv_verification)
    TextView tvVerification;
    /**
     * Phone number typed in et1, kept current by watcher and sent as "cell". It starts empty, so
     * the length check on the code button never meets null.
     */
    String username = "";
    /**
     * Verification code typed in et2, kept current by watcher2 and sent as "verify_code".
     */
    String password = "";
    /**
     * Copies every change of et1 into username and shows ivClear only while the field holds text.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            Log.e("pan2", editable.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            Log.e("pan3", charSequence.toString());
        }

        // onTextChanged receives the whole new text, so the assignment replaces username rather
        // than appending; deleting the last digit of "138" leaves "13".
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            Log.e("pan1", charSequence.toString());
            BindPhoneActivity.this.username = charSequence.toString();
            if (charSequence.length() > 0) {
                BindPhoneActivity.this.ivClear.setVisibility(View.VISIBLE);
            } else {
                BindPhoneActivity.this.ivClear.setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * Same pattern as watcher, applied to et2, password and ivClear2.
     */
    private TextWatcher watcher2 = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            Log.e("pan2", editable.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            Log.e("pan3", charSequence.toString());
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            Log.e("pan1", charSequence.toString());
            BindPhoneActivity.this.password = charSequence.toString();
            if (charSequence.length() > 0) {
                BindPhoneActivity.this.ivClear2.setVisibility(View.VISIBLE);
            } else {
                BindPhoneActivity.this.ivClear2.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void initEventAndData() {
        this.bindPhoneViewModel = new BindPhoneViewModel(this, this.progressDialog);
        // These watchers are the only writers of username and password, so both stay empty until
        // the user types.
        this.et1.addTextChangedListener(this.watcher);
        this.et2.addTextChangedListener(this.watcher2);
    }

    @OnClick({2131296566, 2131298053, 2131296942, 2131296943})
    public void onViewClicked(View view) {
        // A click is handled only when FastCheckUtil.isFastClick() returns true; otherwise it is
        // ignored entirely.
        if (FastCheckUtil.isFastClick()) {
            switch (view.getId()) {
                case R.id.csb_bang:
                    // Shown here and dismissed by the view model in both the response and error
                    // callbacks of the registration request.
                    this.progressDialog.show();
                    VdsAgent.showDialog((Dialog) this.progressDialog);
                    // Every profile value sent below is read from this map.
                    SerializableMap serializableMap = (SerializableMap) getIntent().getExtras().get("map");
                    HashMap params = new HashMap();
                    params.put("type", "wechat");
                    params.put("openid", serializableMap.getMap().get("openid"));
                    params.put("social_app_id", GlobalUrl.WECHAT_ID);
                    params.put("cell", this.username);
                    params.put("verify_code", this.password);
                    // Map the profile's gender text to the server's sex code: 1 male, 2 female, 0 unknown
                    if (serializableMap.getMap().get("gender") != null && (serializableMap.getMap().get("gender").equals("男") || serializableMap.getMap().get("gender").equals("女"))) {
                        // Worked cases: "男" gives "1" and "女" gives "2", while null or any other
                        // text, such as "unknown", falls to the else branch and gives "0". The
                        // outer check guarantees that one of these two inner branches matches.
                        if (serializableMap.getMap().get("gender").equals("男")) {
                            params.put("sex", "1");
                        } else if (serializableMap.getMap().get("gender").equals("女")) {
                            params.put("sex", "2");
                        }
                    } else {
                        params.put("sex", "0");
                    }
                    // Remaining profile values are copied as they are, so a key absent from the
                    // map is put into params as null.
                    params.put("avatar", serializableMap.getMap().get("iconurl"));
                    params.put("nickname", serializableMap.getMap().get("name"));
                    params.put("city", serializableMap.getMap().get("city"));
                    params.put("province", serializableMap.getMap().get("province"));
                    params.put("country", serializableMap.getMap().get("country"));
                    params.put("language", serializableMap.getMap().get("language"));
                    // Logs the serialized params under the tag pan123 just before the request is
                    // sent.
                    Log.e("pan123", new Gson().toJson(params));
                    this.bindPhoneViewModel.Put_User_OpenId(params);
                    return;
                case R.id.iv_clear:
                    this.et1.setText("");
                    return;
                case R.id.iv_clear2:
                    this.et2.setText("");
                    return;
                case R.id.tv_verification:
                    // Only an exactly 11-character number is accepted: "13800000000" passes, while
                    // "1380000000" (10 characters) shows the error toast. No check is made that
                    // the characters are digits.
                    if (this.username.length() == 11) {
                        this.progressDialog.show();
                        VdsAgent.showDialog((Dialog) this.progressDialog);
                        // Disabled so the code cannot be requested again during the countdown;
                        // only the countdown listener below turns it back on.
                        this.tvVerification.setEnabled(false);
                        // Counts 60000 ms in steps of 1000 ms, that is 60 one-second ticks shown
                        // on tvVerification.
                        CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(this.tvVerification, 60000L, 1000L);
                        // Re-enable the button once the countdown has finished
                        countDownTimerUtils.setOnItemClickListener(() -> {
                            if (this.tvVerification != null) {
                                this.tvVerification.setEnabled(true);
                            }
                        });
                        // The countdown starts before the request and does not depend on its
                        // outcome, so the button stays disabled for the full minute even if
                        // sending fails.
                        countDownTimerUtils.start();
                        this.bindPhoneViewModel.Post_Sms_Code(this.username);
                        return;
                    }
                    // Reached only when the length check fails: no request is sent and the button
                    // stays enabled.
                    ToastUtil.getInstance().showToast("输入的手机号不正确");
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public int getContentView() {
        // Layout for this screen; every id bound above with @BindView must exist in it.
        return R.layout.activity_bind_phone;
    }
}
