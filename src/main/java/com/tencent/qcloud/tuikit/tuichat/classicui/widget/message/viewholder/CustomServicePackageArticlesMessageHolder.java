/*
 * Shows an article card: a heading from bean.message, the article title, and a picture with
 * rounded corners loaded through GlideEngine. layoutVariableViews picks the bubble by sender, then
 * returns before touching any text or image when the bean or its business data is null. A picture
 * address without an http: or https: prefix is given https: in front. dip2px turns the 4 dp corner
 * radius into pixels for the image loader.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomServicePackageArticlesMessageBean;

/**
 * 定制服务包文章广告
 */
public class CustomServicePackageArticlesMessageHolder extends MessageContentHolder {

    private TextView tv_title;
    private TextView tv_content;
    private ImageView iv;
    private View mRootView;

    public CustomServicePackageArticlesMessageHolder(View itemView) {
        super(itemView);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_content = itemView.findViewById(R.id.tv_content);
        iv = itemView.findViewById(R.id.iv);
        mRootView = itemView.findViewById(R.id.rootview);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_holder_custom_teaching_article;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        if (!(msg instanceof CustomServicePackageArticlesMessageBean)) {
            return;
        }

        CustomServicePackageArticlesMessageBean.Bean bean =
            ((CustomServicePackageArticlesMessageBean) msg).bean;

        if (msg.isSelf()) {
            // 右侧气泡
            setMessageBubbleBackground(
                ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_right_chat_white));
        } else {
            // 左侧气泡
            setMessageBubbleBackground(
                ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_left_chat));
        }

        // Both the bean and its business data must be present; otherwise the card keeps whatever
        // its views held from an earlier bind.
        if (bean == null || bean.businessData == null) {
            return;
        }

        tv_title.setText(bean.message);
        tv_content.setText(bean.businessData.article_title);

        String url = bean.businessData.article_picture;

        // An address starting with two slashes gains the https: scheme in front; empty or null
        // addresses, and ones already carrying a scheme, pass through unchanged.
        if (!TextUtils.isEmpty(url)
            && !url.startsWith("http:")
            && !url.startsWith("https:")) {
            url = "https:" + url;
        }

        // Both callbacks return false, so Glide carries on with its default handling and puts the
        // result or error on the view itself.
        GlideEngine.loadCornerImageWithoutPlaceHolder(iv, url, new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }, dip2px(TUILogin.getAppContext(), 4));
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; at density 2.75, 4 dp gives
     * 11.0 + 0.5 = 11.5, cast to 11.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

}
