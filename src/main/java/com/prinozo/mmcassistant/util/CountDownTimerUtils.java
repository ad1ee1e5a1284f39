/*
 * Counts down on a verification-code TextView. While ticking, it shows the remaining whole seconds
 * and blocks clicks. Finishing or a manual stop restores the "获取验证码" label and clickability, and
 * then notifies the optional listener.
 */
package com.prinozo.mmcassistant.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;
    private OnItemClickListener listener;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division drops the fraction: 59999 ms shows "59s".
        mTextView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setText("获取验证码");
        mTextView.setClickable(true);
        if(listener!=null){
            listener.onItemClick();
        }
    }

    /**
     * 手动停止倒计时
     */
    public void onStop() {
        // Cancelling first stops any later onTick from overwriting the restored label.
        cancel();
        mTextView.setText("获取验证码");
        mTextView.setClickable(true);
        if(listener!=null){
            listener.onItemClick();
        }
    }

    public interface OnItemClickListener {
        void onItemClick();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
