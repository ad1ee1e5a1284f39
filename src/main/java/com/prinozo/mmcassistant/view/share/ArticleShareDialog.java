/*
 * Wires four rows in onViewCreated: the two WeChat rows each build a WechatShareUtil with no
 * listener and run it at once on the main thread, the copy row writes to the clipboard, and all
 * four then dismiss. No share result comes back to the caller.
 */
package com.prinozo.mmcassistant.view.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.BaseDialog;

/**
 * Bottom sheet to share an article: to a WeChat chat, to WeChat Moments, or by copying its link.
 */
public class ArticleShareDialog extends BaseDialog {

    /**
     * Not final, because the no-argument constructor leaves it null; onViewCreated checks for that
     * on recreation.
     */
    private ShareData mShareData;

    /**
     * Lets the system recreate the dialog; such an instance has no data and closes itself.
     */
    public ArticleShareDialog() {
    }

    public ArticleShareDialog(ShareData shareData) {
        mShareData = shareData;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null && mShareData == null) {
            // Recreated by the system without what it shares; close instead of sharing nothing.
            dismiss();
            return;
        }
        view.findViewById(R.id.ll_weixin).setOnClickListener(v -> {
            // VdsAgent.lambdaOnClick hands the click to GrowingIO's tracking before the action
            // runs, as in every listener here.
            VdsAgent.lambdaOnClick(v);
            // Passing null as the listener means no one hears whether the share succeeded.
            new WechatShareUtil(getContext(), mShareData, null).shareToWechat();
            dismiss();
        });
        view.findViewById(R.id.ll_circle).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            new WechatShareUtil(getContext(), mShareData, null).shareToFriend();
            dismiss();
        });
        view.findViewById(R.id.ll_download).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The title becomes only the clip's label; pasting yields just the url.
            clipboard.setPrimaryClip(ClipData.newPlainText(mShareData.title, mShareData.url));
            ToastUtil.show("复制成功");
            dismiss();
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
        });
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_share_article;
    }

    @Override
    protected int gravity() {
        return Gravity.BOTTOM;
    }
}
