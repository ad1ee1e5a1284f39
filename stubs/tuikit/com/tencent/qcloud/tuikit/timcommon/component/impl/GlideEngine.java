package com.tencent.qcloud.tuikit.timcommon.component.impl;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;

/**
 * Stand-in for TIMCommon's image loader (no registry serves TUIKit), handing on to Glide.
 */
public class GlideEngine {
    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void loadCornerImageWithoutPlaceHolder(ImageView imageView, String url, RequestListener listener, int radius) {
        Glide.with(imageView.getContext()).load(url)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1)))
                .listener(listener)
                .into(imageView);
    }
}
