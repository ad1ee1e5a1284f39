/*
 * Renders a recommended article message as one blue, underlined link that covers the whole message
 * text. The text is cleared first, so a message with no text or no URL shows nothing. A tap on the
 * link passes businessData.url and a fixed page title to IMDataDelegateHolder.sDelegate.openWeb.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.network.IMDataDelegateHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomUrlLinkMessageBean;

/**
 * 推荐文章
 */
public class CustomUrlLinkMessageHolder extends MessageContentHolder {

    private TextView textView;

    public CustomUrlLinkMessageHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.tv_text);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_holder_custom_message;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        if (msg instanceof CustomUrlLinkMessageBean) {
            // bean must not be null, since its message is read right away.
            CustomUrlLinkMessageBean.Bean bean
                = ((CustomUrlLinkMessageBean) msg).bean;

            // An empty message or URL returns early and leaves the text view empty.
            textView.setText("");
            // Both checks come after the clear, so the view never keeps text from an earlier bind.
            if (TextUtils.isEmpty(bean.message)) {
                return;
            }

            if (bean.businessData == null
                || TextUtils.isEmpty(bean.businessData.url)) {
                return;
            }

            // 文字内容
            String yourString = bean.message;

            // 创建一个SpannableString对象
            SpannableString spannableString = new SpannableString(yourString);

            // The span runs from 0 to the full length; a 12-character message gets a span over [0,
            // 12).
            int length = yourString.length();
            int startIndex = 0;

            // 创建一个ClickableSpan对象
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The span is passed to VdsAgent before the web page is opened with the URL
                    // from this bind's bean.
                    VdsAgent.onClick(this, widget);
                    //打开网页
                    IMDataDelegateHolder.sDelegate.openWeb(bean.businessData.url, "推荐文章");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.BLUE);// 可以设置超链接的颜色
                    ds.setUnderlineText(true);// 设置文本带下划线
                }
            };

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end outside the link; here
            // the text is not edited afterwards.
            spannableString.setSpan(clickableSpan, startIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A ClickableSpan receives taps only while the TextView uses LinkMovementMethod, so it
            // is set before the text.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannableString);

        }

    }

}
