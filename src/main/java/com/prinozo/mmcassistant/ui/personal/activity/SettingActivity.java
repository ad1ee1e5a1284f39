/*
 * Settings screen that shows a fixed version label, prefetches the user's push-message settings
 * and loads a server-driven list of agreements into a RecyclerView. One click handler routes each
 * row to the account screen, the reminder settings, web pages, the phone dialer, the version check
 * or logout. Network results are cached in pushRemind and updateInfo so later clicks can skip the
 * request. When a click arrives before its cache is filled, the request runs first and then
 * continues to the same destination. Reminder edits come back through onActivityResult under
 * request code 4097 and replace the cached settings.
 */
package com.prinozo.mmcassistant.ui.personal.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.collection.GrowingIO;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.view.ConfirmDialog;
import com.prinozo.mmcassistant.model.AgreementListInfo;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.model.PushRemind;
import com.prinozo.mmcassistant.model.UpdateInfo;
import com.prinozo.mmcassistant.service.SoftwareService;
import com.prinozo.mmcassistant.util.DeviceConfig;
import com.prinozo.mmcassistant.util.DeviceIdUtil;
import com.prinozo.mmcassistant.util.FastCheckUtil;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends LayoutActivity {

    @BindView(R.id.text4)//版本号
    TextView text4;
    @BindView(R.id.rcv_agreement_list)
    RecyclerView rcvAgreementList;

    /**
     * Set when the user taps the update button in the dialog. The forced-update dismiss path reads
     * it to decide whether to send the user back to the main screen with the exit flag. It is
     * reset only in the optional-update dismiss branch.
     */
    private Boolean isClickConfirm = false;
    /**
     * Cached push settings from getMsgSet. It is null until the first response arrives and is
     * replaced by the edited copy returned from RemindActivity.
     */
    private PushRemind pushRemind;
    /**
     * Cached result of checkVersion; while it is null, tapping the version row fires a new request
     * instead of showing the dialog.
     */
    private UpdateInfo updateInfo;
    /**
     * Built on the first update() call that finds a newer version and reused afterwards. Its
     * title, message and button texts are fixed from updateInfo when it is created.
     */
    private ConfirmDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Binding must happen before text4 is used below; it also wires every row's click to
        // onClick.
        ButterKnife.bind(this);
        text4.setText("版本号Ver 3.12.4");
        // Prefetch without a progress dialog, so the reminder row can usually open immediately
        // later.
        getMsgSet(false);
        getAgreementList();
    }

    @OnClick({R.id.text1, R.id.text2, R.id.text3, R.id.text4,R.id.text5,R.id.text6,R.id.text7, R.id.btn})
    public void onClick(View v) {
        // Rapid repeated taps are dropped here, on top of the debouncing already done by the bound
        // click listeners.
        if (FastCheckUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.text1:
                    startActivity(AccountActivity.class);
                    break;
                case R.id.text2:

                    // If the prefetch from onCreate has not filled the cache, fetch again with the
                    // progress dialog and let the response open RemindActivity; otherwise open it
                    // directly with the cached settings.
                    if (pushRemind == null) {
                        getMsgSet(true);
                    } else {
                        Intent intent = new Intent(SettingActivity.this, RemindActivity.class);
                        intent.putExtra("pushRemind", pushRemind);
                        startActivityForResult(intent, 4097);
                    }
                    break;
                case R.id.text3:
                    goWeb("关于示例公司", GlobalUrl.OLD_H5_HOSTS[GlobalUrl.ENV_INDEX] + "/app/about.html");
                    break;
                case R.id.text4:
                    // First tap fetches the version info, and the response calls update() itself;
                    // later taps reuse the cached answer without asking the server again.
                    if (updateInfo == null) {
                        checkVersion();
                    } else {
                        update();
                    }
                    break;
                case R.id.text5:
                    goWeb("MMC服务-用户使用协议", GlobalUrl.OLD_H5_HOSTS[GlobalUrl.ENV_INDEX] + "/mmc/consent_form.html");
                    break;
                case R.id.text6:
                    // ACTION_DIAL only opens the dialer with the number filled in; it does not
                    // place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL,  Uri.parse("tel:" + "400-000-0000"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case R.id.text7:
                    goWeb("MMC服务-隐私保护政策", "https://assets.example/mmc/private_consent_form.html");
                    break;
                case R.id.btn:

                    // Logout: blank the auth headers on the shared HTTP config so later requests
                    // from any screen go out without credentials. Then clear the share
                    // authorization, the analytics user id, the push tags and all stored
                    // preferences, and post exit_login so subscribed screens can react.
                    Map<String, String> headers = ViseHttp.CONFIG().getGlobalHeaders();
                    headers.put("Access-Token", "");
                    headers.put("Authorization", "");
                    ViseHttp.CONFIG().globalHeaders(headers);
                    UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
                    GrowingIO.getInstance().clearUserId();
                    JPushInterface.cleanTags(this, 1);
                    SPUtils.clear(SettingActivity.this);
                    EventBus.getDefault().post(new MessageEvent("exit_login"));
                    if (TUIKit.isUserLogined())  //已经登录才需要退出
                    {
                        TUIKit.logout(new V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                                Log.e("TAG", "IM退出登录成功");
                            }

                            @Override
                            public void onError(int i, String s) {
                                Log.e("TAG", "IM退出登录失败  i=" + i + ",s=" + s);
                            }
                        });
                    }

                    // Closes the screen without waiting for the IM logout; that callback may
                    // arrive afterwards and only writes a log line.
                    finish();
                    break;
            }
        }
    }

    /**
     * Fetches push-message settings into pushRemind. With isShow true it shows the progress dialog
     * and, on success, opens RemindActivity for request 4097; with false it only fills the cache.
     * The dialog is dismissed in both callbacks even when it was never shown.
     */
    private void getMsgSet(boolean isShow) {
        if (isShow)
            progressDialog.show();


        // Adds the device token to the shared global headers only when it is absent or empty, so
        // an existing value is never overwritten.
        if (TextUtils.isEmpty(ViseHttp.CONFIG().getGlobalHeaders().get("deviceToken"))) {
            ViseHttp.CONFIG().getGlobalHeaders().put("deviceToken", DeviceConfig.getInstance().getDeviceToken());
        }

        ViseHttp.GET("/api/v4/user/msg/set/list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .request(new MyCallBack<BaseModel<PushRemind>>() {
                    @Override
                    public void onResponse(BaseModel<PushRemind> data) {
                        // This can be null if the response carries no data, in which case the next
                        // tap on the reminder row retries the request.
                        pushRemind = data.getData();
                        progressDialog.dismiss();
                        if (isShow) {
                            Intent intent = new Intent(SettingActivity.this, RemindActivity.class);
                            intent.putExtra("pushRemind", pushRemind);
                            startActivityForResult(intent, 4097);
                        }
                    }

                    @Override
                    public void onMyError(int i, String s) {
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Asks the server which agreements to show, keyed by the setting scene and the device id. A
     * non-empty list makes the RecyclerView visible with one title row per entry. An empty list
     * hides it, and a null payload leaves its visibility unchanged.
     */
    private void getAgreementList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("scene", "setting");
        params.put("device_id", DeviceIdUtil.getDeviceId(this));

        ViseHttp.GET("/api/agreement/v1/list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParams(params)
                .request(new MyCallBack<BaseModel<AgreementListInfo>>() {
                    @Override
                    public void onResponse(BaseModel<AgreementListInfo> data) {
                        if (data.getData() != null) {
                            if (data.getData().getList().size() > 0) {
                                rcvAgreementList.setVisibility(View.VISIBLE);
                                CommonAdapter commonAdapter = new CommonAdapter<AgreementListInfo.AgreementInfo>(SettingActivity.this, R.layout.item_agreement_content, data.getData().getList()) {
                                    @Override
                                    protected void convert(ViewHolder holder, AgreementListInfo.AgreementInfo s, int position) {
                                        holder.setText(R.id.tv_agreement_name, s.getTitle());
                                    }
                                };

                                rcvAgreementList.setLayoutManager(new LinearLayoutManager(SettingActivity.this));
                                rcvAgreementList.setAdapter(commonAdapter);
                                // Item clicks look up the entry by position in the adapter's own
                                // data and open its URL under its title. Long clicks return false,
                                // so they are not consumed.
                                commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                        AgreementListInfo.AgreementInfo content = (AgreementListInfo.AgreementInfo) commonAdapter.getDatas().get(position);
                                        goWeb(content.getTitle(), content.getUrl());
                                    }

                                    @Override
                                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                        return false;
                                    }
                                });
                            } else {
                                rcvAgreementList.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Takes the possibly edited settings back from RemindActivity; if the extra is absent, the
     * previous cache is kept.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4097) {
            if (resultCode == RemindActivity.RESULT_OK) {
                if (data.getSerializableExtra("pushRemind") != null)
                    pushRemind = (PushRemind) data.getSerializableExtra("pushRemind");
            }
        }

    }

    /**
     * Expects updateInfo to be non-null. When hasnew is 1, a newer version exists and the confirm
     * dialog is shown; any other value only shows the up-to-date toast. For example, hasnew 0
     * shows the toast, and hasnew 1 with updatetype 1 shows a dialog that never closes.
     */
    private void update() {
        if (updateInfo.hasnew != 1) {
            showToast("当前版本已是最新版本");
        } else {
            if (dialog == null) {
                (dialog = new ConfirmDialog(this) {
                    @Override
                    public void dismiss() {
                        // 强制更新：弹窗不关闭，未点击更新时带 exit 标记回到主页
                        if (updateInfo.updatetype == 1) {
                            // After the user has tapped update, the dialog simply stays open while
                            // the download service runs.
                            if (!isClickConfirm) {
                                Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                                intent.putExtra("exit", true);
                                startActivity(intent);
                            }

                        } else {
                            // Optional update: clear the confirm flag and really close the dialog,
                            // leaving the user on the settings screen.
                            isClickConfirm = false;
                            super.dismiss();
                        }
                    }
                }).setStyle("发现新版本", updateInfo.message, "", "去更新", "取消");
                // The flag is set before the download service starts with the update URL, so the
                // forced branch of dismiss no longer redirects to the main screen.
                dialog.setClicklistener(() -> {
                    isClickConfirm = true;
                    Intent intent = new Intent();
                    intent.setClass(SettingActivity.this, SoftwareService.class);
                    intent.putExtra("url", updateInfo.url);
                    startService(intent);
                });
            }
            dialog.show();

        }
    }

    /**
     * Posts a version check and caches the answer. A non-null result goes straight into update();
     * a null result leaves updateInfo null, so the next tap asks again. Request errors are shown
     * to the user as "already the latest version".
     */
    void checkVersion() {

        ViseHttp.POST("/api/auth/system/check_version")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyCallBack<BaseModel<UpdateInfo>>() {
                    @Override
                    public void onResponse(BaseModel<UpdateInfo> data) {
                        updateInfo = data.getData();
                        if (updateInfo != null) {
                            update();
                        }
                    }

                    @Override
                    public void onMyError(int code, String message) {
                        showToast("当前版本已是最新版本");
                    }
                });
    }
}
