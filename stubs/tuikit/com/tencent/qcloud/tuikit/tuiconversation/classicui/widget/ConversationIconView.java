package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

/**
 * Stand-in for TUIConversation's avatar of a row (no registry serves TUIKit): the first icon URL
 * of the conversation, else its icon path, loaded by Glide.
 */
public class ConversationIconView extends AppCompatImageView {
    public ConversationIconView(Context context) {
        super(context);
    }

    public ConversationIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConversation(ConversationInfo conversationInfo) {
        // Only the first URL shows here; TUIConversation combines several URLs into one picture.
        Object icon = conversationInfo.getIconUrlList() != null && !conversationInfo.getIconUrlList().isEmpty()
                ? conversationInfo.getIconUrlList().get(0) : conversationInfo.getIconPath();
        if (icon == null || icon instanceof String && TextUtils.isEmpty((String) icon)) {
            clearImage();
        } else {
            Glide.with(getContext()).load(icon).into(this);
        }
    }

    public void clearImage() {
        Glide.with(getContext()).clear(this);
        setImageDrawable(null);
    }
}
