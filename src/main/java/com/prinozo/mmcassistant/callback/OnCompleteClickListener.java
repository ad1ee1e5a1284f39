package com.prinozo.mmcassistant.callback;

/**
 * Callback for a finished duration pick, given as whole minutes plus leftover seconds, so one
 * value arrives split across two ints.
 */
public interface OnCompleteClickListener {
    //mins 分钟   sec 秒数
    void onComplete(int mins, int sec);
}
