/*
 * Last step of the profile setup flow: the user types two values into et1 and et2, and csb_kq
 * sends them as height and weight in a PUT to V2/User/Info, then opens MainActivity on success. On
 * failure only the progress dialog is dismissed, and the typed text stays for a retry. tv_0 and
 * the back key skip to MainActivity, and tv_0 also posts "fresh_user_info". Tapping ll_1 hides the
 * soft keyboard, and two text watchers log each edit of the fields.
 */
package com.prinozo.mmcassistant.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.databinding.ActivityPerfect3Binding;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.view.CommonShapeButton;

import org.greenrobot.eventbus.EventBus;

public class Perfect3Activity extends ModelActivity<ActivityPerfect3Binding> {


    @BindView(R.id.tv_0)
    TextView tv0;
    @BindView(R.id.et_1)
    EditText et1;
    @BindView(R.id.et_2)
    EditText et2;
    @BindView(R.id.csb_kq)
    CommonShapeButton csbKq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Perfect2Activity, this method sets no layout; the only layout id in this class is
        // the one returned by getContentView.
        ButterKnife.bind(this);
    }

    @Override
    public void initEventAndData() {
        // Both fields must already be bound when this runs, because the watchers are attached to
        // et1 and et2 directly.
        et1.addTextChangedListener(watcher);
        et2.addTextChangedListener(watcher1);
    }


    @Override
    public int getContentView() {
        return R.layout.activity_perfect3;
    }


    @OnClick({R.id.tv_0, R.id.et_1, R.id.et_2, R.id.csb_kq,R.id.ll_1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_0:
                EventBus.getDefault().post(new MessageEvent("fresh_user_info"));
                startActivity(new Intent(Perfect3Activity.this, MainActivity.class));
                break;
            case R.id.csb_kq:
                progressDialog.show();
                VdsAgent.showDialog((Dialog) progressDialog);
                // The field text is sent exactly as typed, with no checks or conversion. Empty
                // fields go out as empty strings, and "170" stays the string "170".
                ViseHttp.PUT("V2/User/Info")
                        .addParam("height", et1.getText().toString())
                        .addParam("weight", et2.getText().toString())
                        .request(new MyACallBack<Object>() {
                            @Override
                            public void onResponse(Object result) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }

                                // Unlike the Perfect2Activity success path, no "fresh_user_info"
                                // event is posted here.
                                startActivity(new Intent(Perfect3Activity.this, MainActivity.class));
                            }

                            @Override
                            public void onMyError(int code, String errorMsg) {
                                // The typed text stays in both fields, so tapping csb_kq again
                                // resends it.
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                break;
            case R.id.ll_1:
                // ll_1 has no field and only a click binding, so this case is the only thing it
                // does.
                closeKeyboard();
                break;
            // Taps on either field reach this switch only through their click bindings and do
            // nothing here.
            case R.id.et_1:
                break;
            case R.id.et_2:
                break;
        }
    }

    /**
     * Logs the whole current text of et1 at error level on every change: pan3 before the change,
     * pan1 during it and pan2 after it. Nothing else reads the text here.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.e("pan3", charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.e("pan2", editable.toString());
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.e("pan1", charSequence.toString());
        }
    };

    /**
     * Same logging for et2 with the same tags, so log lines from the two fields differ only by
     * their content.
     */
    private TextWatcher watcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.e("pan3", charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.e("pan2", editable.toString());
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.e("pan1", charSequence.toString());
        }
    };

    @Override
    public void onBackPressed() {
        // MainActivity is started before super.onBackPressed() finishes this screen, so the back
        // key leads to the main screen.
        startActivity(new Intent(Perfect3Activity.this, MainActivity.class));
        super.onBackPressed();
    }

    private void closeKeyboard() {
        //关闭软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        if (imm.isActive()) {
            // With no focused view there is no window token to hide from, so the call is skipped.
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            if(this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null){
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
