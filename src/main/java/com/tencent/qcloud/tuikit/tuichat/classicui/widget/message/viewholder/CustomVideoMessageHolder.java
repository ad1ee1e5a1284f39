/*
 * Renders a custom video message as a fixed-size poster image with rounded corners and no bubble
 * background. The framework inflates the layout named by getVariableLayout, the constructor looks
 * up the image view, and layoutVariableViews sizes that view and starts an asynchronous load of
 * the poster URL into it.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomVideoMessageBean;

public class CustomVideoMessageHolder extends MessageContentHolder {

    private ImageView iv;

    /**
     * Corner radius in dp, converted to pixels by dip2px before it is passed to the image loader.
     */
    private static final int DEFAULT_RADIUS = 10;

    /**
     * Poster width in pixels; the height is derived from it at a 3:4 width-to-height ratio.
     */
    private static final int DEFAULT_MAX_SIZE = 540;

    private View mRootView;

    public CustomVideoMessageHolder(View itemView) {
        super(itemView);
        iv = itemView.findViewById(R.id.content_image_iv);
        mRootView = itemView.findViewById(R.id.rootview);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_holder_custom_video;
    }

    /**
     * Rounds dp to the nearest pixel by adding 0.5 before truncation; for 10dp at density 2.75,
     * 27.5 + 0.5 truncates to 28.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        if(msg instanceof CustomVideoMessageBean) {
            CustomVideoMessageBean.Bean bean = ((CustomVideoMessageBean) msg).bean;
            // Without business data there is no poster URL, so the view keeps whatever an earlier
            // bind set.
            if(bean==null||bean.businessData==null) return;
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            layoutParams.width = DEFAULT_MAX_SIZE;
            // Divides before multiplying: 540 / 3 = 180, times 4 gives 720, so the poster is 540
            // by 720 pixels.
            layoutParams.height = DEFAULT_MAX_SIZE / 3 * 4;
            iv.setLayoutParams(layoutParams);
            // Clearing the bubble background and its padding lets the poster fill the whole
            // message area.
            setMessageBubbleBackground(null);
            setMessageBubbleZeroPadding();
            // Both callbacks return false, so Glide goes on with its default handling of the
            // loaded image or the failure.
            GlideEngine.loadCornerImageWithoutPlaceHolder(iv, bean.businessData.poster, new RequestListener() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }, dip2px(TUILogin.getAppContext(), DEFAULT_RADIUS));
        }
    }
}
