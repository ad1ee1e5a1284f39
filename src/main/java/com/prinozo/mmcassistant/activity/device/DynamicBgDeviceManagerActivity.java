/*
 * Lists two CGM devices and shows per row whether the user has authorised it, with a button to
 * authorise when not. Auth status is fetched through CeliangDataHelper on every onResume, after a
 * RESULT_OK from the wenlian auth page, and on a new intent with isBood true. Each fetch stores
 * the flags in fields and rebinds the whole list. Until the first fetch succeeds the row buttons
 * stay hidden. Tapping an unauthorised wenlian row opens a web auth page for a result; the sisen
 * row opens a hint dialog that leads to an H5 page.
 */
package com.prinozo.mmcassistant.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.activity.device.model.BleDevice;
import com.prinozo.mmcassistant.activity.measure.main.CeliangDataHelper;
import com.prinozo.mmcassistant.activity.measure.main.ItemDataUpdater;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.util.FastCheckUtil;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;
import com.prinozo.mmcassistant.webview.WebViewActivity;
import com.prinozo.mmcassistant.webview.WenlianAuthWebViewActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

public class DynamicBgDeviceManagerActivity extends LayoutActivity {

    /**
     * Marks stored in each BleDevice; convert and clickAction compare them to pick which auth flag
     * and which action a row uses.
     */
    private static final String DEVICE_MARK_WENLIAN = "wenlian";
    private static final String DEVICE_MARK_SISEN = "sisen";
    //是否获取了设备授权信息的标志
    private boolean hasGetAuthInfo = false;
    /**
     * Status cached from the last fetch. The click lambdas read these fields when tapped, not when
     * the row was bound, so they always see the latest fetch.
     */
    private boolean isSisensingAuth = false;
    private boolean isStomedAuth = false;
    /**
     * Auth page address that comes with the status; null until the first successful fetch, and
     * passed unchanged to the wenlian auth page.
     */
    private String stomedAuthUrl;

    /**
     * Tags the wenlian auth page so onActivityResult can recognise its result.
     */
    private static final int REQUEST_CODE_WENLIAN_AUTH = 1002;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tbv)
    TitlebarView tbv;

    private CommonAdapter<BleDevice> adapter;
    private ArrayList<BleDevice> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);
        ButterKnife.bind(this);
        setAdapter();
        tbv.setTitle("动态血糖仪管理");
        tbv.setOnViewClick(new TitlebarView.onViewClick() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                openIntroPage();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Rows are added after the adapter is attached, hence the explicit notify; buttons stay
        // hidden at this point because no status has been fetched yet.
        list.add(new BleDevice("硅基动感", DEVICE_MARK_SISEN, R.drawable.device_dynamic_xuetang));
        list.add(new BleDevice("稳联CGM", DEVICE_MARK_WENLIAN, R.drawable.device_dynamic_xuetang_2));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume picks up authorisations finished on other screens, at the cost
        // of one request each time the page returns.
        refreshCgmAuthStatus();
    }

    private void refreshCgmAuthStatus() {
        CeliangDataHelper.requestCgmAuthStatus(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(Object result) {
                // The cast relies on this request delivering a CgmAuthStatusData through the
                // untyped callback.
                ItemDataUpdater.CgmAuthStatusData data = (ItemDataUpdater.CgmAuthStatusData) result;

                // Must be set before the notify so that convert shows the buttons on this rebind.
                hasGetAuthInfo = true;
                isSisensingAuth = data.isSisensingAuth;
                isStomedAuth = data.isStomedAuth;
                stomedAuthUrl = data.stomedAuthUrl;
                adapter.notifyDataSetChanged();
            }

            // On error the previous state is kept, so before any success the buttons stay hidden.
            @Override
            public void onError(String errMsg) {
                //do nothing
            }
        });
    }

    private void setAdapter() {
        adapter = new CommonAdapter<BleDevice>(this, R.layout.item_dynamic_bg_device, list) {
            @Override
            protected void convert(ViewHolder holder, final BleDevice device, int position) {
                // Any row that is not wenlian takes the sisen path below; there is no third
                // branch.
                boolean isWenlian = DEVICE_MARK_WENLIAN.equals(device.getMark());

                holder.setImageResource(R.id.img, device.getDrawable())
                        .setText(R.id.text, device.getName());

                View layoutTip = holder.getView(R.id.layout_intro);
                // The intro link shows only on non-wenlian rows and opens the same page as the
                // title bar's right button.
                int tipVisibility = isWenlian ? View.GONE : View.VISIBLE;
                layoutTip.setVisibility(tipVisibility);
                VdsAgent.onSetViewVisibility(layoutTip, tipVisibility);
                layoutTip.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    openIntroPage();
                });

                CommonShapeButton btn = holder.getView(R.id.btn);

                // Hides the button until status has loaded, so an unknown state is never shown as
                // authorised or unauthorised.
                if (!hasGetAuthInfo) {
                    btn.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(btn, View.GONE);
                    return;
                }

                if (isWenlian) {
                    btn.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(btn, View.VISIBLE);
                    setBtn(btn, isStomedAuth);

                    btn.setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        // Drops taps that FastCheckUtil judges too close to the previous one, so a
                        // double tap cannot open two auth pages.
                        if (FastCheckUtil.isFastClick()) {
                            return;
                        }

                        clickAction(isStomedAuth, device);
                    });
                    return;
                }

                btn.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(btn, View.VISIBLE);
                setBtn(btn, isSisensingAuth);

                btn.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    if (FastCheckUtil.isFastClick()) {
                        return;
                    }

                    clickAction(isSisensingAuth, device);
                });
            }
        };

    }

    private void openIntroPage() {
        WebViewActivity.jump(DynamicBgDeviceManagerActivity.this, ServerUrl.getH5Url("/cgm/index"), "硅基介绍说明", true);
    }

    /**
     * Already authorised means nothing to do; setBtn also disables such buttons, so this is a
     * second guard.
     */
    private void clickAction(boolean isDeviceBonded, BleDevice device) {
        if (isDeviceBonded) {
            return;
        }

        if (DEVICE_MARK_WENLIAN.equals(device.getMark())) {
            // Started for a result so that onActivityResult can refresh status when the page
            // returns RESULT_OK.
            WenlianAuthWebViewActivity.jump(this, stomedAuthUrl, REQUEST_CODE_WENLIAN_AUTH);
            return;
        }

        showHintDialog();
    }

    /**
     * Confirming cancels the dialog and opens the H5 binding page; because it is cancelable, Back
     * just dismisses it.
     */
    private void showHintDialog() {
        View view = View.inflate(this, R.layout.dialog_cgm_hint, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(true).create();

        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dialog.cancel();

            WebViewActivity.jump(DynamicBgDeviceManagerActivity.this, ServerUrl.getH5Url("/cgm/index"), "硅基动感绑定", true);
        });

        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * Only two styles: authorised shows a disabled "已授权" label in color_CCCCCC on white, otherwise
     * an enabled "去授权" button filled with color_FF8E00. redraw() applies the fill colours set just
     * before it.
     */
    private void setBtn(CommonShapeButton btn, Boolean isBondDevice) {
        if (isBondDevice) {
            btn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn, View.VISIBLE);
            btn.setText("已授权");
            btn.setTextColor(getResources().getColor(R.color.color_CCCCCC));
            btn.setFillColor(getResources().getColor(R.color.white), getResources().getColor(R.color.color_CCCCCC));
            btn.setEnabled(false);
        } else {
            btn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn, View.VISIBLE);
            btn.setText("去授权");
            btn.setTextColor(getResources().getColor(R.color.white));
            btn.setFillColor(getResources().getColor(R.color.color_FF8E00), getResources().getColor(R.color.color_FF8E00));
            btn.setEnabled(true);
        }
        btn.redraw();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Only a new intent to this instance with isBood true triggers a refresh; other new
        // intents get just the base handling.
        boolean isBood = intent.getBooleanExtra("isBood", false);
        if (isBood) {
            refreshCgmAuthStatus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the wenlian page refreshes here; onResume, which runs
        // after this, fetches again in any case.
        if (requestCode == REQUEST_CODE_WENLIAN_AUTH && resultCode == RESULT_OK) {
            refreshCgmAuthStatus();
        }
    }
}
