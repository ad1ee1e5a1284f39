/*
 * Lets the user pick slot 1 or 2 for the BleDevice passed in as the "device" extra, then forwards
 * the device and the choice to NewBpPlusBindActivity and closes. Clicks on the two slot layouts
 * update selectedNumber and repaint both slots, and the confirm button reads that field. The bound
 * flags feed updateBoundState, which dims and disables a slot.
 */
package com.prinozo.mmcassistant.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.activity.device.model.BleDevice;
import com.prinozo.mmcassistant.activity.measure.bp.NewBpPlusBindActivity;

public class BindChoseDeviceActivity extends LayoutActivity {

    private BleDevice device;

    private boolean isNo1Bound = true; // 控制号1是否已绑定请修改此值
    private boolean isNo2Bound = false; // 控制号2是否已绑定请修改此值

    // Variables for button click states
    private LinearLayout layoutNo1, layoutNo2;
    /**
     * selectedNumber stays -1 only until onCreate preselects slot 1; confirmSelection checks it
     * before navigating.
     */
    private ImageView img1, img2;
    private int selectedNumber = -1; // -1 indicates no selection

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device);

        //获取设备数据
        device = (BleDevice) getIntent().getSerializableExtra("device");

        layoutNo1 = findViewById(R.id.layout_no1);
        layoutNo2 = findViewById(R.id.layout_no2);
        img1 = findViewById(R.id.img1_chose);
        img2 = findViewById(R.id.img2_chose);

        // Set click listeners for buttons
        layoutNo1.setOnClickListener(v -> {
            // The VdsAgent calls report clicks, toasts and dialogs to the GrowingIO analytics SDK
            // alongside the app's own handling.
            VdsAgent.lambdaOnClick(v);
            selectNumber(1);
        });
        layoutNo2.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            selectNumber(2);
        });
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            confirmSelection();
        });
        // Preselecting slot 1 makes confirm work at once and keeps the highlight in step with
        // selectedNumber from the first frame.
        selectNumber(1);
    }

    /**
     * It only ever disables, so a slot stays dimmed and unclickable until the activity is
     * recreated, even if its flag is later cleared.
     */
    private void updateBoundState() {
        // 设备1被绑定时的效果
        if (isNo1Bound) {
            layoutNo1.setAlpha(0.5f); // 半透明效果
            layoutNo1.setEnabled(false); // 禁用点击
        }

        // 设备2被绑定时的效果
        if (isNo2Bound) {
            layoutNo2.setAlpha(0.5f); // 半透明效果
            layoutNo2.setEnabled(false); // 禁用点击
        }

    }

    /**
     * Repaints both slots on every call so exactly one is highlighted; e.g. selectNumber(2) gives
     * slot 1 selector_background and bind_chose_hui_1, and slot 2 selected_background and
     * bind_chose_bai_2.
     */
    private void selectNumber(int number) {
        selectedNumber = number;
        layoutNo1.setBackgroundResource(number == 1 ? R.drawable.selected_background : R.drawable.selector_background);
        img1.setImageDrawable(number == 1 ? getResources().getDrawable(R.drawable.bind_chose_bai_1):
                getResources().getDrawable(R.drawable.bind_chose_hui_1));

        layoutNo2.setBackgroundResource(number == 2 ? R.drawable.selected_background : R.drawable.selector_background);
        img2.setImageDrawable(number == 2 ? getResources().getDrawable(R.drawable.bind_chose_bai_2):
                getResources().getDrawable(R.drawable.bind_chose_hui_2));
    }

    /**
     * Sends the choice as the "chose_num" extra (1 or 2) with the original device, then finishes
     * so Back skips this picker.
     */
    private void confirmSelection() {
        if (selectedNumber != -1) {
            // 继续绑定逻辑
            Intent i = new Intent(this, NewBpPlusBindActivity.class);
            i.putExtra("device", device);
            i.putExtra("chose_num",selectedNumber);
            startActivity(i);
            finish();

        } else {
            Toast toast = Toast.makeText(this, "请选择一个编号", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

}
