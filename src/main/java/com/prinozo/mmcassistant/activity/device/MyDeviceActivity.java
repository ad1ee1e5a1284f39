/*
 * Menu page whose three entries each open another page. ButterKnife routes all three taps to
 * onClick, which runs only when FastCheckUtil does not report a fast click. The glucose and blood
 * pressure entries share DeviceManagerActivity and differ only in the extra passed.
 */
package com.prinozo.mmcassistant.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.activity.measure.FatDeviceListActivity;
import com.prinozo.mmcassistant.util.FastCheckUtil;

/**
 * 类描述： 我的设备页
 */
public class MyDeviceActivity extends LayoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.text1, R.id.text2,R.id.rlt3})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // A tap too soon after the one before is dropped.
        if (!FastCheckUtil.isFastClick()) {
            switch (view.getId()) {
                case R.id.text1: //血糖仪
                    // With no extras, DeviceManagerActivity falls back to isFromSugar true, which
                    // means deviceType 1, the glucose list.
                    startActivity(DeviceManagerActivity.class);
                    break;
                case R.id.text2: //血压计
                    Intent i = new Intent(MyDeviceActivity.this, DeviceManagerActivity.class);
                    // isFromSugar false becomes deviceType 0, so the blood pressure list opens.
                    i.putExtra("isFromSugar", false);
                    startActivity(i);
                    break;
                case R.id.rlt3:
                    startActivity(FatDeviceListActivity.class);
                    break;
                default:
                    break;
            }
        }
    }
}
