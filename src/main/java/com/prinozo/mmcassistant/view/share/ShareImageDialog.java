/*
 * Glide loads the url as a bitmap, which is shown and also stored in the caller's ShareData as
 * sharedImage. Both sharing and saving use that bitmap, and each does nothing until it has
 * arrived. Sharing builds WechatShareUtil on the main thread and runs it on ThreadPool. Saving
 * runs on the main thread and, on success, posts DownloadSharedImageEvent with the url on the
 * default EventBus before closing.
 */
package com.prinozo.mmcassistant.view.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.event.DownloadSharedImageEvent;
import com.prinozo.mmcassistant.util.ImageUtil;
import com.prinozo.mmcassistant.util.ThreadPool;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.BaseDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Shares a picture (ShareData type 3, its url the picture's): shows it, sends it to a WeChat chat
 * or to Moments, or saves it to the gallery, which the page that offered it hears of.
 */
public class ShareImageDialog extends BaseDialog {
    /**
     * Final and shared with WechatShareUtil, which finds the loaded bitmap through sharedImage.
     */
    private final ShareData mShareData;

    public ShareImageDialog() {
        this(null);
    }

    public ShareImageDialog(ShareData shareData) {
        mShareData = shareData;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null && mShareData == null) {
            // Recreated by the system without what it shares; close instead of sharing nothing.
            dismiss();
            return;
        }
        ImageView imageView = view.findViewById(R.id.iv_image);
        // Glide.with(this) ties the load to this fragment's lifecycle. SimpleTarget's no-argument
        // constructor requests the original size, so the full picture is kept in memory.
        Glide.with(this).asBitmap().load(mShareData.url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Written into the caller's object, so the share utility and the save use the same
                // bitmap, and the caller's ShareData keeps it after the dialog closes.
                mShareData.sharedImage = resource;
                imageView.setImageBitmap(resource);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
        });
        view.findViewById(R.id.tv_weixin).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            share(false);
        });
        view.findViewById(R.id.tv_friend).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            share(true);
        });
        view.findViewById(R.id.ll_download).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // A tap before the bitmap arrives is ignored silently, with no toast.
            if (mShareData.sharedImage == null) {
                return;
            }
            // The save runs on the main thread, so a large picture holds up the UI while it is
            // written.
            if (ImageUtil.saveImageToGallery(v.getContext(), mShareData.sharedImage)) {
                ToastUtil.show("保存成功");
                DownloadSharedImageEvent event = new DownloadSharedImageEvent();
                event.imageUrl = mShareData.url;
                EventBus.getDefault().post(event);
                // Closes only on success; after a failure the dialog stays open so the user can
                // try again.
                dismiss();
            } else {
                ToastUtil.show("保存失败");
            }
        });
    }

    private void share(boolean toMoments) {
        // Same guard as the save: nothing is shared and the dialog stays open until the picture
        // has loaded.
        if (mShareData.sharedImage == null) {
            return;
        }
        // getContext here is the dialog's host context, read on the main thread; the queued task
        // keeps it after dismiss.
        WechatShareUtil shareUtil = new WechatShareUtil(getContext(), mShareData, null);
        // true comes from the tv_friend row and picks the Moments share; false picks the chat
        // share.
        ThreadPool.getInstance().execute(toMoments ? shareUtil::shareToFriend : shareUtil::shareToWechat);
        dismiss();
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_share_image;
    }

    @Override
    protected int gravity() {
        return Gravity.BOTTOM;
    }
}
