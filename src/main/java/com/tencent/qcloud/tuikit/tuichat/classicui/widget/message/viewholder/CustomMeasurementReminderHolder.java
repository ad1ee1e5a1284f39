/*
 * Renders a measurement-reminder message as a bubble with an icon and a line of text. The
 * background is chosen by sender. Tapping the root view asks the shared delegate to jump to the
 * measurement screen, using the type, dept_id and date carried in the message.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.network.IMDataDelegateHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomMeasurementReminderMessageBean;

public class CustomMeasurementReminderHolder extends MessageContentHolder {

    private TextView mTvName;
    private ImageView mIvIcon;
    private View mRootView;

    public CustomMeasurementReminderHolder(View itemView) {
        super(itemView);

        mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        mRootView = (View) itemView.findViewById(R.id.rootview);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_holder_custom_measurement_reminder;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        // Messages of any other bean type leave the views untouched.
        if (msg instanceof CustomMeasurementReminderMessageBean) {
            CustomMeasurementReminderMessageBean.Bean bean = ((CustomMeasurementReminderMessageBean)msg).bean;
            if (msg.isSelf()) {
                setMessageBubbleBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_right_chat_white));
            } else{
                setMessageBubbleBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_left_chat));
            }
            // When bean or businessData is null, the text, icon and click listener all keep
            // whatever this holder showed before.
            if (bean != null && bean.businessData != null) {
                mTvName.setText(bean.businessData.text);
                // The icon is loaded from the message's icon value into mIvIcon through the shared
                // image loader.
                GlideEngine.loadImage(mIvIcon, bean.businessData.icon);
                // The lambda captures bean, so a tap uses the values of the message bound at that
                // time.
                mRootView.setOnClickListener(v -> {
                    IMDataDelegateHolder.sDelegate.jumpToMeasure(bean.businessData.type,
                            bean.businessData.dept_id, bean.businessData.date);
                });
            }
        }
    }
}
