/*
 * Shows the logged-in user's phone number, masked, and links to the screens for changing the
 * password, changing the phone number and cancelling the account. The number is read from the
 * in-memory CurrentUserInfo in onCreate and again in onResume. When ChangePhoneActivity writes a
 * new cell into CurrentUserInfo and finishes, the new number therefore appears as soon as this
 * screen comes back to the front.
 */
package com.prinozo.mmcassistant.activity.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.activity.login.ModifyPassActivity;
import com.prinozo.mmcassistant.model.CurrentUserInfo;

public class AccountActivity extends BaseActivity {


    private TextView mTvPhone;

    /**
     * Static entry point that other screens use to open this activity from any Context.
     */
    public static void jump(Context context) {
        context.startActivity(new Intent(context, AccountActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        mTvPhone = (TextView) findViewById(R.id.tv_phone);

        initPhone();
        //修改密码
        findViewById(R.id.tv_modify_pass).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            startActivity(new Intent(AccountActivity.this, ModifyPassActivity.class));
        });

        /// 修改手机号
        findViewById(R.id.textview_changephone).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            startActivity(new Intent(AccountActivity.this, ChangePhoneActivity.class));
        });


        //注销
        findViewById(R.id.textview_logout).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            startActivity(new Intent(AccountActivity.this, CancelActivity.class));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the number so that a change made in ChangePhoneActivity shows here when the user
        // returns.
        initPhone();
    }


    /**
     * Leaves the label as it is when there is no userInfo or its cell is empty. An 11-character
     * number keeps its first 3 and last 4 characters, so "12345678901" becomes "123****8901". A
     * number of any other length is shown in full, without masking.
     */
    private void initPhone() {
        if (CurrentUserInfo.get().userInfo == null || TextUtils.isEmpty(CurrentUserInfo.get().userInfo.cell)) {
            return;
        }
        String phone = CurrentUserInfo.get().userInfo.cell;
        if (phone.length() == 11) {
            String prePhone = phone.substring(0, 3);
            String lastPhone = phone.substring(7, 11);
            mTvPhone.setText("你的登录账号：" + prePhone + "****" + lastPhone);
        } else {
            mTvPhone.setText("你的登录账号：" + phone);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }
}
