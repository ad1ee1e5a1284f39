/*
 * Builds a chat header bar in one of two forms. groupInit inflates the group layout with an
 * end-time title, an optional notice entry and a hidden weight panel, which updateGroupAIPlan
 * later fills in. c2cInit inflates the one-to-one layout, and onRefresh, as the
 * IMDataHelper.RefreshCallback, redraws it from the static IMDataHelper.sCurrentStatus and
 * sZhuiwenCount. Each init method must run before its matching update method, because the view
 * fields are only looked up there and are null until then. Clicks are forwarded to
 * IMDataDelegateHolder.sDelegate or IMDataHelper.
 */
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.network.CheckStatusResponse;
import com.tencent.qcloud.tuikit.timcommon.network.IMDataDelegateHolder;
import com.tencent.qcloud.tuikit.timcommon.network.IMDataHelper;

import java.util.Locale;

public class ChatStatusLayout extends LinearLayout implements IMDataHelper.RefreshCallback {
    private TextView mGroupTvTitle;

    /**
     * Views of the one-to-one layout, assigned only by c2cInit.
     */
    private LinearLayout mllTwoLine;
    private LinearLayout mllOneLine;
    private LinearLayout mllService;
    private TextView mTvTitle;
    private TextView mTvDesc1;
    private TextView mTvDesc2;
    private ImageView mIvDot;
    private TextView mTvCount;
    private TextView mTvStatus;
    private ImageView mIvFinishWenzhen;
    private ImageView mIvGoWenzhen;
    private TextView mTvTime;
    /**
     * Views of the group weight panel, assigned only by groupInit and used by updateGroupAIPlan.
     */
    private View mVgWeightInfo;
    private PercentageBarView mPercentageView;
    private TextView mTvWeightLose;
    private TextView mTvWeightStart;
    private TextView mTvWeightTarget;
    private TextView mTvWeightDay;
    private TextView mTvCheckPlan;

    public ChatStatusLayout(Context context) {
        super(context);
    }

    public ChatStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the group layout into this view and appends time to a fixed title prefix; a null
     * time appends the text "null". The notice entry appears, opening groupId's notice, only when
     * hasNotice is true.
     */
    public void groupInit(String title, String time, boolean hasNotice, String groupId) {
        inflate(getContext(), R.layout.group_chat_top_layout, this);
        mGroupTvTitle = (TextView) findViewById(R.id.tv_title);
        mGroupTvTitle.setText("\u670d\u52a1\u7fa4\u7ed3\u675f\u65f6\u95f4\uff1a " + time);
        View fl_notice = findViewById(R.id.fl_notice);
        if (hasNotice) {
            fl_notice.setVisibility(VISIBLE);
            fl_notice.setOnClickListener(v -> IMDataDelegateHolder.sDelegate.gotoGroupNotice(groupId));
        } else {
            fl_notice.setVisibility(GONE);
        }
        mVgWeightInfo = findViewById(R.id.fl_weight_info);
        mTvWeightLose = (TextView) findViewById(R.id.tv_weight_lose);
        mTvWeightStart = (TextView) findViewById(R.id.tv_weight_start);
        mTvWeightTarget = (TextView) findViewById(R.id.tv_weight_target);
        mTvWeightDay = (TextView) findViewById(R.id.tv_weight_day);
        mPercentageView = (PercentageBarView) findViewById(R.id.percentage_view);
        mTvCheckPlan = (TextView) findViewById(R.id.tv_weight_check_plan);
        mVgWeightInfo.setVisibility(GONE);
    }

    /**
     * Requires groupInit to have run first. Locale.US keeps the decimal separator a dot whatever
     * the device locale is.
     */
    public void updateGroupAIPlan(boolean show, float feistStartWeight, float weightTarget, float weightHasLose, int losePlan, String weightUrl) {
        if (show) {
            mVgWeightInfo.setVisibility(VISIBLE);
            mTvWeightStart.setText(String.format(Locale.US, "\u521d\u59cb %.2f", feistStartWeight));
            mTvWeightTarget.setText(String.format(Locale.US, "\u76ee\u6807 %.2f", weightTarget));
            mTvWeightDay.setText("\u51cf\u91cd\u7b2c" + losePlan + "\u5929");

            // Progress is the share of the planned loss already reached. For example, start 80,
            // target 70 and 5 lost gives 5*100/10 = 50. A target at or above the start shows 0
            // instead of dividing by zero or going negative, and results past 100 are clamped by
            // setProgress.
            if (feistStartWeight > weightTarget) {
                float p = weightHasLose * 100 / (feistStartWeight - weightTarget);
                mPercentageView.setProgress(p);
            } else {
                mPercentageView.setProgress(0);
            }

            String content = String.format(Locale.US, "\u7d2f\u8ba1\u51cf\u91cd%.2f\u516c\u65a4", weightHasLose);
            SpannableString sp = new SpannableString(String.format(Locale.US, content));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
            // The first four characters, which are the fixed prefix, keep the dark colour, and
            // everything from index 4 to the end is orange.
            sp.setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#FF7F0E"));
            sp.setSpan(colorSpan2, 4, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvWeightLose.setText(sp);
            // The listener is replaced on every call, so the latest weightUrl is the one opened.
            mTvCheckPlan.setOnClickListener(v -> IMDataDelegateHolder.sDelegate.openWeb(weightUrl, "\u51cf\u91cd\u65b9\u6848"));
        } else {
            mVgWeightInfo.setVisibility(GONE);
        }
    }

    /**
     * Ends with onRefresh so the bar shows any status already cached before the next refresh
     * callback arrives.
     */
    public void c2cInit() {
        inflate(getContext(), R.layout.chat_status_layout, this);
        mllTwoLine = findViewById(R.id.ll_two_line);
        mllOneLine = findViewById(R.id.ll_one_line);
        mllService = findViewById(R.id.ll_service);
        mTvTitle = findViewById(R.id.tv_title);
        mTvDesc1 = findViewById(R.id.tv_desc1);
        mTvDesc2 = findViewById(R.id.tv_desc2);
        mIvDot = findViewById(R.id.iv_dot);
        mTvCount = findViewById(R.id.tv_count);
        mTvStatus = findViewById(R.id.tv_status);
        mIvFinishWenzhen = findViewById(R.id.iv_finish_wenzhen);
        mIvGoWenzhen = findViewById(R.id.iv_go_wenzhen);
        mTvTime = findViewById(R.id.tv_time);
        mIvFinishWenzhen.setOnClickListener(v -> IMDataHelper.stopWenzhen());
        mIvGoWenzhen.setOnClickListener(v -> IMDataDelegateHolder.sDelegate.startWenzhen());
        onRefresh();
    }

    /**
     * All three rows are hidden and the count cleared first, so each branch only turns on what it
     * needs and nothing from a previous status lingers.
     */
    @Override
    public void onRefresh() {
        CheckStatusResponse status = IMDataHelper.sCurrentStatus;
        mllTwoLine.setVisibility(GONE);
        mllOneLine.setVisibility(GONE);
        mllService.setVisibility(GONE);
        mTvCount.setText("");
        if (status != null) {
            // If start_time is missing or not numeric, the exception is swallowed and startTime
            // stays 0, which selects the no-start-time text in the type 3 branch.
            int startTime = 0;
            try {
                startTime = Integer.parseInt(status.start_time);
                Integer.parseInt(status.end_time);
            } catch (Exception e) {
            }

            // consult_type 100 shows the service row with validDate. Types 5, 1 and 2 show a
            // single status line with no dot, and only 2 offers the start button. Type 3 depends
            // on status. Any other value shows the red dot and the start button.
            if (status.consult_type == 100) {
                mllService.setVisibility(VISIBLE);
                mTvTime.setText(status.validDate);
            } else if (status.consult_type == 5) {
                mllOneLine.setVisibility(VISIBLE);
                mTvStatus.setText("\u533b\u751f\u672a\u5f00\u542f\u804a\u5929");
                mIvDot.setVisibility(GONE);
                mIvGoWenzhen.setVisibility(GONE);
                mIvFinishWenzhen.setVisibility(GONE);
            } else if (status.consult_type == 1) {
                mllOneLine.setVisibility(VISIBLE);
                mTvStatus.setText("\u6b64\u804a\u5929\u975e\u7597\u8bca\u884c\u4e3a");
                mIvDot.setVisibility(GONE);
                mIvGoWenzhen.setVisibility(GONE);
                mIvFinishWenzhen.setVisibility(GONE);
            } else if (status.consult_type == 2) {
                mllOneLine.setVisibility(VISIBLE);
                mTvStatus.setText("\u6b64\u804a\u5929\u975e\u8bca\u7597\u884c\u4e3a\uff0c\u82e5\u6709\u5065\u5eb7\u95ee\u9898");
                mIvDot.setVisibility(GONE);
                mIvGoWenzhen.setVisibility(VISIBLE);
                mIvFinishWenzhen.setVisibility(GONE);
            } else if (status.consult_type == 3) {
                // Status 0 uses the two-line row and status 1 the one-line row; any other status
                // leaves every row hidden.
                if (status.status == 0) {
                    mllTwoLine.setVisibility(VISIBLE);
                    // The description views are shown when a start time is known and hidden
                    // otherwise.
                    if (startTime > 0) {
                        mTvTitle.setText("\u7b49\u5f85\u533b\u751f\u56de\u590d");
                        mTvDesc1.setVisibility(VISIBLE);
                        mTvDesc2.setVisibility(VISIBLE);
                        mTvDesc1.setText(status.doc_un_reply_title_first);
                        mTvDesc2.setText(status.doc_un_reply_title_last);
                    } else {
                        mTvTitle.setText("\u60a8\u5df2\u8d2d\u4e70\u533b\u751f\u95ee\u8bca\u670d\u52a1\uff0c\u73b0\u5728\u53ef\u4ee5\u63d0\u95ee\u4e86");
                        mTvDesc1.setVisibility(GONE);
                        mTvDesc2.setVisibility(GONE);
                    }
                } else if (status.status == 1) {
                    mllOneLine.setVisibility(VISIBLE);
                    mTvStatus.setText("\u54a8\u8be2\u4e2d");
                    mIvDot.setVisibility(VISIBLE);
                    mIvDot.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.green_dot));
                    mIvGoWenzhen.setVisibility(GONE);
                    mIvFinishWenzhen.setVisibility(GONE);
                    // The count and the finish button appear only when sZhuiwenCount is loaded
                    // with is_surplus_limit set. Otherwise the count stays empty from the reset
                    // above.
                    if (IMDataHelper.sZhuiwenCount != null && IMDataHelper.sZhuiwenCount.is_surplus_limit) {
                        mTvCount.setText("\uff08\u4f60\u8fd8\u80fd\u8ffd\u95ee" + IMDataHelper.sZhuiwenCount.surplus_num + "\u6b21\uff09");
                        mIvFinishWenzhen.setVisibility(VISIBLE);
                    }
                }
            } else {
                mllOneLine.setVisibility(VISIBLE);
                mTvStatus.setText("\u54a8\u8be2\u5df2\u7ed3\u675f");
                mIvDot.setVisibility(VISIBLE);
                mIvDot.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.red_dot));
                mIvGoWenzhen.setVisibility(VISIBLE);
                mIvFinishWenzhen.setVisibility(GONE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the one-line row's space in the layout while no
            // status is cached.
            mllOneLine.setVisibility(INVISIBLE);
        }
    }
}
