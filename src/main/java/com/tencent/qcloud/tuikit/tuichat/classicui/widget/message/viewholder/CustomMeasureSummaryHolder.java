/*
 * Renders a measure-summary message as a titled card with four sections, one for each of the keys
 * "water", "walk", "cgm" and "meal_checkin" in businessData.family_data. For each section, a Map
 * value supplies an optional String title and an optional String message. The message view is
 * hidden before the check and shown only when the value is a String. A missing or non-Map entry
 * puts a fixed placeholder title on the water, walk and meal sections, while the cgm section is
 * hidden entirely. Taps route through the shared delegate to the matching data screen.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.network.IMDataDelegateHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomMeasureSummaryMessageBean;

import java.util.Map;

/**
 * Each section pairs a container ViewGroup with a title and a description TextView, and all are
 * looked up once in the constructor.
 */
public class CustomMeasureSummaryHolder extends MessageContentHolder {
    private TextView mTvTitle;

    private ViewGroup mVgXuetang;
    private ViewGroup mVgYinshui;
    private ViewGroup mVgBushu;
    private ViewGroup mVgYinshi;

    private TextView mTvYinshuiTitle;
    private TextView mTvYinshuiDesc;
    private TextView mTvBushuTitle;
    private TextView mTvBushuDesc;
    private TextView mTvXuetangTitle;
    private TextView mTvXuetangDesc;
    private TextView mTvYinshiTitle;
    private TextView mTvYinshiDesc;

    public CustomMeasureSummaryHolder(View itemView) {
        super(itemView);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);

        mVgXuetang = (ViewGroup) itemView.findViewById(R.id.ll_xuetang);
        mVgYinshui = (ViewGroup) itemView.findViewById(R.id.ll_yinshui);
        mVgBushu = (ViewGroup) itemView.findViewById(R.id.ll_bushu);
        mVgYinshi = (ViewGroup) itemView.findViewById(R.id.ll_yinshi);

        mTvYinshuiTitle = (TextView) itemView.findViewById(R.id.tv_yinshui);
        mTvYinshuiDesc = (TextView) itemView.findViewById(R.id.tv_yinshui_desc);
        mTvBushuTitle = (TextView) itemView.findViewById(R.id.tv_bushu);
        mTvBushuDesc = (TextView) itemView.findViewById(R.id.tv_bushu_desc);
        mTvXuetangTitle = (TextView) itemView.findViewById(R.id.tv_xuetang);
        mTvXuetangDesc = (TextView) itemView.findViewById(R.id.tv_xuetang_desc);
        mTvYinshiTitle = (TextView) itemView.findViewById(R.id.tv_yinshi);
        mTvYinshiDesc = (TextView) itemView.findViewById(R.id.tv_yinshi_desc);

    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_holder_custom_measure_summary;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        if (msg instanceof CustomMeasureSummaryMessageBean) {
            CustomMeasureSummaryMessageBean.Bean bean = ((CustomMeasureSummaryMessageBean)msg).bean;
            // Outgoing messages get the right-side white bubble and incoming ones get the left
            // bubble.
            if (msg.isSelf()) {
                setMessageBubbleBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_right_chat_white));
            } else{
                setMessageBubbleBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_left_chat));
            }
            if (bean != null && bean.businessData != null) {
                mTvTitle.setText(bean.businessData.title);

                // Hidden first so a recycled holder does not keep showing the previous message's
                // description when this message has none.
                mTvYinshuiDesc.setVisibility(View.GONE);
                // Values come from a loosely typed map, so each is type-checked before casting
                // rather than assumed.
                Object waterData = bean.businessData.family_data.get("water");
                if (waterData instanceof Map) {
                    Map<String, Object> waterMap = (Map)waterData;
                    Object waterTitle = waterMap.get("title");
                    Object waterMessage = waterMap.get("message");
                    if (waterTitle instanceof String) {
                        mTvYinshuiTitle.setText((String) waterTitle);
                    }
                    if (waterMessage instanceof String) {
                        mTvYinshuiDesc.setVisibility(View.VISIBLE);
                        mTvYinshuiDesc.setText((String) waterMessage);

                    }
                } else {
                    mTvYinshuiTitle.setText("暂未记录");
                }

                // This listener is installed whether or not water data exists, so the section
                // stays tappable even when it shows the placeholder.
                mVgYinshui.setOnClickListener(v -> {
                    // The lambda captures bean, so the tap uses the user_id and group_id of the
                    // message bound when it was set.
                    IMDataDelegateHolder.sDelegate.gotoMeasureData("water", bean.businessData.user_id, bean.businessData.group_id);
                });

                // 步数
                mTvBushuDesc.setVisibility(View.GONE);
                // The data key is "walk", but the type passed to gotoMeasureData below is "step".
                Object stepData = bean.businessData.family_data.get("walk");
                if (stepData instanceof Map) {
                    Map<String, Object> stepMap = (Map)stepData;
                    Object stepTitle = stepMap.get("title");
                    Object stepMessage = stepMap.get("message");
                    if (stepTitle instanceof String) {
                        mTvBushuTitle.setText((String) stepTitle);
                    }

                    if (stepMessage instanceof String) {
                        mTvBushuDesc.setVisibility(View.VISIBLE);
                        mTvBushuDesc.setText((String) stepMessage);
                    }
                } else {
                    mTvBushuTitle.setText("暂未记录");
                }
                mVgBushu.setOnClickListener(v -> {
                    IMDataDelegateHolder.sDelegate.gotoMeasureData("step", bean.businessData.user_id, bean.businessData.group_id);
                });

                Object cgmData = bean.businessData.family_data.get("cgm");
                mTvXuetangDesc.setVisibility(View.GONE);
                if (cgmData instanceof Map) {
                    // Set to visible explicitly because an earlier bind of this recycled holder
                    // may have hidden the section.
                    mVgXuetang.setVisibility(View.VISIBLE);
                    Map<String, Object> cgmMap = (Map)cgmData;
                    Object cgmTitle = cgmMap.get("title");
                    Object cgmMessage = cgmMap.get("message");
                    if (cgmTitle instanceof String) {
                        mTvXuetangTitle.setText((String) cgmTitle);
                    }
                    if (cgmMessage instanceof String) {
                        mTvXuetangDesc.setVisibility(View.VISIBLE);
                        mTvXuetangDesc.setText((String) cgmMessage);
                    }
                    // The cgm click listener is only installed when cgm data is present.
                    mVgXuetang.setOnClickListener(v -> {
                        IMDataDelegateHolder.sDelegate.gotoMeasureData("cgm", bean.businessData.user_id, bean.businessData.group_id);
                    });
                } else {
                    // With no cgm Map the whole section is hidden instead of showing a
                    // placeholder.
                    mVgXuetang.setVisibility(View.GONE);
                }

                Object mealData = bean.businessData.family_data.get("meal_checkin");
                mTvYinshiDesc.setVisibility(View.GONE);
                if (mealData instanceof Map) {
                    Map<String, Object> cgmMap = (Map)mealData;
                    Object mealTitle = cgmMap.get("title");
                    Object mealMessage = cgmMap.get("message");
                    if (mealTitle instanceof String) {
                        mTvYinshiTitle.setText((String) mealTitle);
                    }
                    if (mealMessage instanceof String) {
                        mTvYinshiDesc.setVisibility(View.VISIBLE);
                        mTvYinshiDesc.setText((String) mealMessage);
                    }
                } else {
                    mTvYinshiTitle.setText("暂未记录");
                }
                // Unlike the other sections, this tap uses the delegate's own patient and
                // department ids rather than ids from the message.
                mVgYinshi.setOnClickListener(v -> {
                    // Concatenating with an empty string turns the patient id into a String for
                    // the call.
                    IMDataDelegateHolder.sDelegate.gotoJujiaguanlijilu(IMDataDelegateHolder.sDelegate.getPatientId()+"", IMDataDelegateHolder.sDelegate.getDeptId());
                });
            }
        }
    }
}
