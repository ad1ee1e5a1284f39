/*
 * onViewCreated wires close and the two share rows, and both share rows go through share. share
 * calls onShareClick on the main thread first, then queues the WechatShareUtil work on ThreadPool
 * and dismisses at once without waiting. The same listener is handed to WechatShareUtil, so any
 * later onShareComplete comes from there, after the dialog is already gone.
 */
package com.prinozo.mmcassistant.view.share;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.ThreadPool;
import com.prinozo.mmcassistant.view.BaseDialog;

/**
 * Bottom sheet that shares the data to a WeChat chat or to Moments (WechatShareUtil), or closes.
 * The share runs off the main thread, because WechatShareUtil may load the thumb from its URL.
 */
public class ShareDialog extends BaseDialog {

    /** onShareClick gets SHARE_WECHAT or SHARE_MOMENTS. */
    public static final int SHARE_WECHAT = 1;
    /**
     * share only tests for SHARE_WECHAT, so any other type value goes to Moments.
     */
    public static final int SHARE_MOMENTS = 2;

    public interface OnShareListener {
        void onShareClick(int type);

        void onShareComplete(int result, int type);
    }

    private final ShareData mShareData;
    private final OnShareListener mListener;

    /**
     * Used when the system recreates the dialog; it has neither data nor listener, and
     * onViewCreated closes it.
     */
    public ShareDialog() {
        this(null, null);
    }

    public ShareDialog(ShareData shareData, OnShareListener listener) {
        mShareData = shareData;
        mListener = listener;
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_share;
    }

    @Override
    protected int gravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null && mShareData == null) {
            // Recreated by the system without what it shares; close instead of sharing nothing.
            dismiss();
            return;
        }
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
        });
        view.findViewById(R.id.tv_weixin).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            share(SHARE_WECHAT);
        });
        view.findViewById(R.id.tv_friend).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            share(SHARE_MOMENTS);
        });
    }

    private void share(int type) {
        // The listener is optional; when present it hears the click before the work is queued.
        if (mListener != null) {
            mListener.onShareClick(type);
        }
        // The application context is taken here, on the main thread while the fragment is
        // attached. The task may run after dismiss detaches the fragment, when requireContext
        // would throw.
        Context context = requireContext().getApplicationContext();
        // The task reads the final fields mShareData and mListener, which no one reassigns, so it
        // sees the values given to the constructor.
        ThreadPool.getInstance().execute(() -> {
            WechatShareUtil shareUtil = new WechatShareUtil(context, mShareData, mListener);
            if (type == SHARE_WECHAT) {
                shareUtil.shareToWechat();
            } else {
                shareUtil.shareToFriend();
            }
        });
        // Dismisses without waiting for the share; results arrive only through the listener.
        dismiss();
    }
}
