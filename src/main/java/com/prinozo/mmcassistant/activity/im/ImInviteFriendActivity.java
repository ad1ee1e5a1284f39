package com.prinozo.mmcassistant.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tuikit.timcommon.network.IMService;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.util.ToastUtil;

/**
 * Invites a relative, by the phone number, into the user's care group (the IM group), so that the
 * relative follows the user's health; the relative is asked on the main screen.
 */
public class ImInviteFriendActivity extends BaseActivity {
    private String mGroupId;

    public static void jump(FragmentActivity activity, String imGroupId) {
        Intent intent = new Intent(activity, ImInviteFriendActivity.class);
        intent.putExtra("imGroupId", imGroupId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_invite_friend);
        initBackView();
        mGroupId = getIntent().getStringExtra("imGroupId");
        EditText phone = findViewById(R.id.edittext_phone);
        findViewById(R.id.textview_invite).setOnClickListener(v -> invite(phone.getText().toString().trim()));
    }

    private void invite(String phone) {
        if (!phone.matches("^1\\d{10}$")) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        JsonObject object = new JsonObject();
        object.addProperty("zz_app_id", "130001");
        object.addProperty("groupId", mGroupId);
        object.addProperty("phone", phone);
        mDisposable.add(RetrofitServiceManager.getInstance().create(IMService.class)
                .inviteRelative(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    ToastUtil.show("邀请已发送");
                    finish();
                }, throwable -> {
                    if (throwable instanceof ApiException) {
                        ToastUtil.apiException((ApiException) throwable);
                    }
                }));
    }
}
