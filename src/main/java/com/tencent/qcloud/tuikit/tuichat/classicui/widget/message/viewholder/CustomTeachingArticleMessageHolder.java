/*
 * Renders a teaching notice card with a title and a picture with rounded corners.
 * layoutVariableViews picks the bubble by sender and returns only when the bean itself is null.
 * The title and image address come straight from the bean, and an address lacking an http: or
 * https: prefix is given https: in front before GlideEngine loads it. dip2px turns the 4 dp corner
 * radius into pixels.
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
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomTeachingArticlesMessageBean;

/**
 * 教研通知广告
 */
public class CustomTeachingArticleMessageHolder extends MessageContentHolder {

    private TextView tv_content;
    private ImageView iv;
    private View mRootView;

    public CustomTeachingArticleMessageHolder(View itemView) {
        super(itemView);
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
        if (!(msg instanceof CustomTeachingArticlesMessageBean)) {
            return;
        }

        CustomTeachingArticlesMessageBean.Bean bean =
            ((CustomTeachingArticlesMessageBean) msg).bean;

        if (msg.isSelf()) {
            // 右侧气泡
            setMessageBubbleBackground(
                ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_right_chat_white));
        } else {
            // 左侧气泡
            setMessageBubbleBackground(
                ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_left_chat));
        }

        // Only a null bean stops the bind; a null title or image address still goes on to the
        // views and the loader.
        if (bean == null) {
            return;
        }

        // The card's only text is the article title; no heading is set.
        tv_content.setText(bean.articleTitleStr);
        String url = bean.articleImageStr;

        // An address starting with two slashes gains the https: scheme; empty or null addresses
        // and ones already carrying a scheme pass through unchanged.
        if (!TextUtils.isEmpty(url)
            && !url.startsWith("http:")
            && !url.startsWith("https:")) {
            url = "https:" + url;
        }

        // Both callbacks return false, so Glide keeps its default handling of the loaded image or
        // the error.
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
     * Rounds to the nearest pixel by adding 0.5 before truncating; at density 3.0, 4 dp gives 12.0
     * + 0.5 = 12.5, cast to 12.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

}
