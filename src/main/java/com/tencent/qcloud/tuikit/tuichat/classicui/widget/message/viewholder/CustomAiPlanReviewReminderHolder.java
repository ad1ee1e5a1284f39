/*
 * Binding a CustomAiPlanReviewReminderBean here draws nothing and passes the bean's
 * plan_review_timestamp to IMDataHelper.notifyGroupAiRequest. The class extends a plain
 * RecyclerView.ViewHolder, so binding goes through its own single-argument layoutViews and not
 * through the MessageBaseHolder flow.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.network.IMDataHelper;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomAiPlanReviewReminderBean;

public class CustomAiPlanReviewReminderHolder extends RecyclerView.ViewHolder {
    public CustomAiPlanReviewReminderHolder(View itemView) {
        super(itemView);
        // Zero-sized: this message is never shown, it only triggers a request
        itemView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }


    public void layoutViews(TUIMessageBean msg) {
        if (msg instanceof CustomAiPlanReviewReminderBean){
            CustomAiPlanReviewReminderBean reviewTemplateMsg = (CustomAiPlanReviewReminderBean)msg;
            CustomAiPlanReviewReminderBean.Bean bean = reviewTemplateMsg.bean;
            // This runs on each layoutViews call, so rebinding the same message repeats the
            // request with the same timestamp.
            IMDataHelper.notifyGroupAiRequest(bean.businessData.plan_review_timestamp);
        }

    }
}
