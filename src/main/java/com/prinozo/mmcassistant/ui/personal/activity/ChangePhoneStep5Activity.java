/*
 * Shows the outcome of a phone-number change, which arrives as a JSON string in the "response"
 * intent extra, with the new number in "cell". A "status" of 0 counts as success, and that choice
 * sets the icon, title, tip text and button label. On success, the bottom button posts a
 * FinishChangePhonePageEvent carrying the new number before closing. On failure it only closes the
 * screen. The back arrow always just closes.
 */
package com.prinozo.mmcassistant.ui.personal.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.databinding.ActivityChangePhoneStep5Binding;
import com.prinozo.mmcassistant.model.FinishChangePhonePageEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneStep5Activity extends LayoutActivity {
    /**
     * Stays false unless parsing reaches the status check, so a failed parse means the button
     * never posts the event.
     */
    private boolean status = false;
    private ActivityChangePhoneStep5Binding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_change_phone_step5);
        binding.ivLeft.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            finish();
        });
        String cell = getIntent().getStringExtra("cell");
        String response = getIntent().getStringExtra("response");
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Set before "msg" is read, so if "msg" is missing the JSONException skips every view
            // update but status keeps its value; the views then show their layout defaults.
            status = jsonObject.getInt("status") == 0;
            String msg = jsonObject.getString("msg");
            binding.ivStatus.setImageResource(status ? R.mipmap.ic_change_right : R.mipmap.ic_change_error);
            binding.tvStatus.setText(status ? "更换成功" : "更换失败");
            // On failure, the server's msg is shown when present; an empty msg falls back to the
            // fixed text.
            binding.tvTips.setText(status ? "你的手机号" + cell : TextUtils.isEmpty(msg) ? "注册失败" : msg);
            binding.tvComplete.setText(status ? "完成" : "重新绑定");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reads status at click time, after parsing has finished, and the captured cell is the
        // same value that was shown in the tip.
        binding.tvComplete.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (status) {
                EventBus.getDefault().post(new FinishChangePhonePageEvent(cell));
            }
            finish();
        });
    }
}
