/*
 * Bottom dialog in which the user marks the reasons for an abnormal blood-sugar reading and may
 * add free text. It then submits the selection against the record id it was created with. Nine
 * option views and their selected flags are kept in two parallel lists that share the same index.
 * Tapping an option toggles its flag and style, and both the options and the text box refresh the
 * look of the OK button. Submitting joins the 1-based indexes of the selected options, plus the
 * code 15 when there is text, into one comma-separated string.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.measure.network.CeliangService;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class BloodSugarAbnormalDialog extends BaseDialog {

    /**
     * These two lists grow together in onViewCreated, so index i of each refers to the same
     * option.
     */
    private List<TextView> mTextViews = new ArrayList<>();
    private List<Boolean> mTextViewSelect = new ArrayList<>();
    private TextView mTextViewOK;
    private EditText mEditText;
    /**
     * Sent as "id" in the request, so the server links the reasons to this record.
     */
    private int mRecordId;

    public BloodSugarAbnormalDialog(int recordId) {
        mRecordId = recordId;
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_bloodsugar_abnormal;
    }

    @Override
    protected int gravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTextViewOK = (TextView) view.findViewById(R.id.button_ok);
        mTextViewOK.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            //1-饮食，2-运动，3-睡眠，4-喝酒，5-抽烟，6-情绪，7-用药，8-胰岛素，9-其他
            String reason = "";
            // Each selected index i adds i+1. For example, with options 0 and 2 selected and some
            // text entered, the reason list is "1,3,15".
            for (int i = 0; i < mTextViewSelect.size(); i++) {
                if (mTextViewSelect.get(i)) {
                    if (!TextUtils.isEmpty(reason)) {
                        reason += ",";
                    }
                    reason += (i + 1);
                }
            }
            // The text is sent as "reason" even when empty. It only decides whether 15 is added to
            // the code list.
            String comment = mEditText.getText().toString();
            if (!TextUtils.isEmpty(comment)) {
                if (!TextUtils.isEmpty(reason)) {
                    reason += ",";
                }
                reason += "15";
            }
            // No request is made with nothing selected and no text. A toast is shown instead.
            if (!TextUtils.isEmpty(reason)) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("id", mRecordId);
                jsonObject.addProperty("type", 1); // 用户测量血糖结果异常原因填写 = 1
                jsonObject.addProperty("reason_type", reason);
                jsonObject.addProperty("reason", comment);
                // On success, the dialog shows a toast and closes. On failure it stays open with
                // the user's choices intact, so the user can retry.
                RetrofitServiceManager.getInstance().create(CeliangService.class).BloodSugarAbnormalReason(jsonObject)
                        .compose(ResponseTransformer.handleResult())
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .subscribe(emptyResponse -> {
                            ToastUtil.show("提交成功");
                            dismiss();
                        }, throwable -> {
                            ToastUtil.show("提交失败");
                        });
            } else {
                ToastUtil.show("您还没有选择任意一项诱因");
            }
        });

        setCancelable(true);
        View dialogClose = view.findViewById(R.id.dialog_close);
        dialogClose.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
        });
        TextView textView = null;
        // The order of these adds fixes each option's index and therefore its submitted code:
        // tv_yinshi is 1 and tv_qita is 9.
        textView = (TextView) view.findViewById(R.id.tv_yinshi);
        mTextViews.add(textView);
        mTextViewSelect.add(false);
        textView = (TextView) view.findViewById(R.id.tv_yundong);
        mTextViews.add(textView);
        mTextViewSelect.add(false);
        textView = (TextView) view.findViewById(R.id.tv_shuimian);
        mTextViews.add(textView);
        mTextViewSelect.add(false);
        textView = (TextView) view.findViewById(R.id.tv_hejiu);
        mTextViews.add(textView);
        mTextViewSelect.add(false);
        textView = (TextView) view.findViewById(R.id.tv_chouyan);
        mTextViews.add(textView);
        mTextViewSelect.add(false);
        textView = (TextView) view.findViewById(R.id.tv_qingxu);
        mTextViews.add(textView);
        mTextViewSelect.add(false);
        textView = (TextView) view.findViewById(R.id.tv_yongyao);
        mTextViews.add(textView);
        mTextViewSelect.add(false);
        textView = (TextView) view.findViewById(R.id.tv_yidaosu);
        mTextViews.add(textView);
        mTextViewSelect.add(false);
        textView = (TextView) view.findViewById(R.id.tv_qita);
        mTextViews.add(textView);
        mTextViewSelect.add(false);

        for (int i = 0; i < mTextViews.size(); i++) {
            TextView textView1 = mTextViews.get(i);
            // Every option goes through clickTextView, which finds its index by looking up the
            // view in mTextViews.
            textView1.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                clickTextView(v);
            });
        }

        // The OK listener reads this field only when clicked, so assigning it after the listener
        // was set up works.
        mEditText = (EditText) view.findViewById(R.id.et_comment);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmit();
                // A toast appears at 50 characters or more. The button state is refreshed first on
                // every change.
                if (s.length() >= 50) {
                    ToastUtil.show("已经达到字数上限，无法再输入");
                }
            }
        });
        // Sets the initial look of the button: grey, because nothing is selected yet.
        updateSubmit();
    }

    private void clickTextView(View v) {
        // A view that is not in the list gives -1, and the toggle is skipped. The button still
        // refreshes.
        int i = mTextViews.indexOf(v);
        if (i != -1) {
            boolean select = mTextViewSelect.get(i);
            updateTextView((TextView) v, !select);
            mTextViewSelect.set(i, (!select));
        }
        updateSubmit();
    }

    private void updateTextView(TextView textView, boolean isSelect) {
        if (isSelect) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FC9547));
            textView.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.shape_fff0e5_6));
        } else {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
            textView.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.shape_f9f9f9f_6));
        }
    }

    /**
     * Changes only the look of the OK button. It stays clickable, and an empty submission is
     * handled in the click handler.
     */
    private void updateSubmit() {
        boolean select = false;
        for (int i = 0; i < mTextViewSelect.size(); i++) {
            if (mTextViewSelect.get(i)) {
                select = true;
                break;
            }
        }
        // 选中了选项或者输入了评论
        if (select || !TextUtils.isEmpty(mEditText.getText().toString())) {
            select = true;
        }
        if (select) {
            mTextViewOK.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mTextViewOK.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.shape_fc9547_27));
        } else {
            mTextViewOK.setTextColor(ContextCompat.getColor(getContext(), R.color.color_A9A9A9));
            mTextViewOK.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.shape_ebebeb_27));
        }
    }
}
