/*
 * Renders a health-measurement notification: a title, an optional measurement time, a per-metric
 * detail panel and a history-data link. layoutVariableViews picks the bubble by sender side, fills
 * the title and time, clears and re-shows the detail frame, then dispatches on metric_type to a
 * handler that inflates its own layout into that frame. The sleep type has no panel and hides the
 * frame and its divider instead, and an unrecognised type leaves the frame empty but visible.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.measure;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.network.IMDataDelegateHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomMeasurementNotificationMessageBean;

public class CustomMeasurementNotificationHolder extends MessageContentHolder {

    private TextView mTvTitle;
    private TextView mTvTime;

    private TextView mTvHistoryData;

    private FrameLayout mFlMessage;

    private View mViewBottomLine;

    public CustomMeasurementNotificationHolder(View itemView) {
        super(itemView);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvTime = itemView.findViewById(R.id.tv_time);
        mTvHistoryData = itemView.findViewById(R.id.tv_history_data);
        mFlMessage = itemView.findViewById(R.id.fl_message_content);
        mViewBottomLine = itemView.findViewById(R.id.view_bottom_line);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_holder_custom_measure_notification;
    }

    /**
     * Rounds dp to whole pixels by adding 0.5 before truncating; at density 3, 10dp gives 30.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        if (msg instanceof CustomMeasurementNotificationMessageBean) {
            CustomMeasurementNotificationMessageBean.Bean bean = ((CustomMeasurementNotificationMessageBean) msg).bean;

            if (msg.isSelf()) {
                setMessageBubbleBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.shape_right_chat_white));
            } else {
                setMessageBubbleBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.shape_left_chat));
            }

            // The bubble is styled before this check, so a message without business data still
            // shows the correct side.
            if(bean==null||bean.businessData==null) return;

            mTvTitle.setText(bean.businessData.title);

            // An empty or null measure_at hides the time line; otherwise the timestamp is
            // formatted by MeasureUtil and prefixed with a fixed label.
            if(!TextUtils.isEmpty(bean.businessData.measure_at)){
                mTvTime.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mTvTime, View.VISIBLE);
                mTvTime.setText("测量时间：" + MeasureUtil.formatMeasureDate(bean.businessData.measure_at));
            }else{
                mTvTime.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTvTime, View.GONE);
            }

            // Handlers inflate into this frame with attachToRoot true, so earlier content must be
            // removed first or panels from a previous bind would stack up.
            mFlMessage.removeAllViews();
            // Visibility is reset to VISIBLE on every bind because the sleep branch hides the
            // frame and divider, and a reused view would otherwise stay hidden.
            mFlMessage.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mFlMessage, View.VISIBLE);
            mViewBottomLine.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mViewBottomLine, View.VISIBLE);

            // The history link passes the metric type together with the user and group ids to the
            // shared delegate.
            mTvHistoryData.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                IMDataDelegateHolder.sDelegate.gotoMeasureData(bean.businessData.metric_type,bean.businessData.user_id,bean.businessData.group_id);
            });

            // A new handler is created on each bind and reads its values from the indicator map;
            // matching on metric_type is exact and case-sensitive.
            if(bean.businessData.metric_type.equals("weight")){
                new MeasureTizhongHandler().handle(itemView.getContext(),mFlMessage,bean.businessData.indicator);
            }else if(bean.businessData.metric_type.equals("exercise")){
                new MeasureYundongHandler().handle(itemView.getContext(),mFlMessage,bean.businessData.indicator);
            }else if(bean.businessData.metric_type.equals("bg")){
                new MeasureXuetangHandler().handle(itemView.getContext(),mFlMessage,bean.businessData.indicator);
            }else if(bean.businessData.metric_type.equals("blood_fat")){
                new MeasureXuezhiHandler().handle(itemView.getContext(),mFlMessage,bean.businessData.indicator);
            }else if(bean.businessData.metric_type.equals("body_sign")){
                new MeasureYaoweiHandler().handle(itemView.getContext(),mFlMessage,bean.businessData.indicator);
            }else if(bean.businessData.metric_type.equals("bp")){
                new MeasureXueYaHandler().handle(itemView.getContext(),mFlMessage,bean.businessData.indicator);
            }else if(bean.businessData.metric_type.equals("sleep")){
                // Sleep has no detail panel, so both the frame and the divider below it are
                // hidden.
                mFlMessage.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mFlMessage, View.GONE);
                mViewBottomLine.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mViewBottomLine, View.GONE);
            }else if(bean.businessData.metric_type.equals("urine_ketone")){
                new MeasureNiaotongHandler().handle(itemView.getContext(),mFlMessage,bean.businessData.indicator);
            }else if(bean.businessData.metric_type.equals("posture")){
                new MeasureTitaiHandler().handle(itemView.getContext(),mFlMessage,bean.businessData.indicator);
            }


        }
    }
}
