/*
 * Renders a consultation-ending prompt as a message line plus a list of selectable options, with
 * an optional live countdown. layoutVariableViews works out the remaining time from the message
 * time, the bean's expire_in and IMDataHelper's shared status and clock, then starts a one-second
 * Timer. ItemAdapter enables the options only while the countdown is positive, the service check
 * passes and the performance id matches. Timer ticks decrement mRemainTime on the timer thread and
 * post text and option updates to the UI thread. A refresh callback registered with IMDataHelper
 * repeats the same checks when shared state changes, and a click on an enabled option goes to
 * IMDataHelper.stopWenzhenNoFix.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.network.IMDataHelper;
import com.tencent.qcloud.tuikit.timcommon.util.ThreadUtils;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomFinishConsultationBoxMessageBean;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CustomFinishConsultationBoxMessageHolder extends MessageContentHolder {
    private TextView message;
    private RecyclerView mRecyclerView;
    private ItemAdapter adapter;
    private String strMessage;
    private CustomFinishConsultationBoxMessageBean.Bean mBean;
    /**
     * Drives the countdown; it is cancelled and cleared on rebind, on reaching zero and when a
     * refresh fails the enabling rule, and the field holds one timer at a time.
     */
    private Timer mTimer;
    /**
     * Countdown value shared by the timer thread, the posted UI updates and the refresh callback;
     * it drops by one per timer tick, and only a positive value enables the options and the
     * suffix.
     */
    private int mRemainTime;
    /**
     * Message bound most recently; the refresh callback and option clicks read it instead of a
     * captured parameter.
     */
    private TUIMessageBean imMessage;
    /**
     * Set on the first bind so the IMDataHelper callback is registered just once for this holder
     * instance.
     */
    private boolean mCallbackAdded;

    public CustomFinishConsultationBoxMessageHolder(View itemView) {
        super(itemView);
        message = itemView.findViewById(R.id.tv_message);
        mRecyclerView = itemView.findViewById(R.id.recyclerview);
        // One layout manager and adapter are created per holder and reused across binds; each bind
        // only swaps the adapter's data.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(TUIChatService.getAppContext()));
        adapter = new ItemAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_holder_custom_finish_consultation_box;
    }

    @Override
    public void layoutVariableViews(final TUIMessageBean msg, final int position) {
        // Other message types are ignored and the views are left as they are.
        if (!(msg instanceof CustomFinishConsultationBoxMessageBean)) return;

        // Own messages get the right-side white bubble, others the left-side bubble.
        if (msg.isSelf()) {
            setMessageBubbleBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_right_chat_white));
        } else {
            setMessageBubbleBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_left_chat));
        }

        imMessage = msg;
        mBean = ((CustomFinishConsultationBoxMessageBean)msg).bean;
        // Reset before the check so a recycled holder never carries a countdown over from the
        // previous message.
        mRemainTime = 0;
        strMessage = mBean.message;

        if (mBean.businessData != null) {
            // Computed only when businessData exists and the shared status has consult_type 3 and
            // status 1; otherwise it stays 0 and no timer starts. Example: message time 1000,
            // expire_in 300 and sNowTime 1200 give 1000 + 300 - 1200 = 100, while a result of zero
            // or less starts nothing.
            if (IMDataHelper.sCurrentStatus != null && IMDataHelper.sCurrentStatus.consult_type == 3 && IMDataHelper.sCurrentStatus.status == 1) {
                mRemainTime = (int)(msg.getMessageTime() + mBean.businessData.expire_in - IMDataHelper.sNowTime);
            }
        }

        // Stops a timer left from an earlier bind of this recycled holder, otherwise its ticks
        // would keep rewriting the text and options.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mRemainTime > 0) {

            // Runs on the Timer's background thread; only the decrement happens there, and view
            // work is posted through ThreadUtils.runOnUiThread.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // 定时器调用的代码
                    mRemainTime--;
                    ThreadUtils.runOnUiThread(() -> {
                        makeMessage();
                        // At zero the timer stops itself and the options are redrawn disabled;
                        // makeMessage has already dropped the suffix because it needs a positive
                        // value.
                        if (mRemainTime == 0) {
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            adapter.updateData(mBean.option, false);
                        }
                    });
                }
            };
            mTimer = new Timer();
            // 延迟0毫秒后每隔1000毫秒执行一次
            mTimer.schedule(timerTask, 0, 1000);
        }

        // Draws the text at once instead of waiting for the first posted tick.
        makeMessage();

        // Options become clickable only when all three conditions hold, the same rule makeMessage
        // uses for the countdown suffix.
        if (isInService() && isSamePerformanceId() && mRemainTime > 0) {
            adapter.updateData(mBean.option, true);
        } else {
            adapter.updateData(mBean.option, false);
        }

        // A callback is registered once per holder and is never removed here. It keeps this
        // holder and reads the message bound most recently.
        if (mCallbackAdded) return;
        mCallbackAdded = true;
        IMDataHelper.addCallback(new IMDataHelper.RefreshCallback() {
            @Override
            public void onRefresh() {

                // Recomputes only when mRemainTime is exactly 0, so a running countdown is not
                // restarted by every refresh.
                if (mRemainTime == 0 && mBean.businessData != null) {

                    if (IMDataHelper.sCurrentStatus != null && IMDataHelper.sCurrentStatus.consult_type == 3 && IMDataHelper.sCurrentStatus.status == 1) {

                        // Same formula as at bind time, read through imMessage and mBean so it
                        // uses the message currently bound.
                        mRemainTime = (int)(imMessage.getMessageTime() + mBean.businessData.expire_in - IMDataHelper.sNowTime);

                        if (mRemainTime > 0) {

                            // Clears any stale timer before the new one is started.
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }

                            TimerTask timerTask2 = new TimerTask() {
                                @Override
                                public void run() {
                                    // 定时器调用的代码
                                    mRemainTime--;
                                    ThreadUtils.runOnUiThread(() -> {
                                        makeMessage();
                                        if (mRemainTime == 0) {
                                            if (mTimer != null) {
                                                mTimer.cancel();
                                                mTimer = null;
                                            }
                                            adapter.updateData(mBean.option, false);
                                        }
                                    });
                                }
                            };
                            mTimer = new Timer();
                            // 延迟0毫秒后每隔1000毫秒执行一次
                            mTimer.schedule(timerTask2, 0, 1000);
                        }
                    }
                }

                // Re-checks the enabling rule after any recompute; if it fails, the countdown is
                // forced to 0, the timer stopped and text and options redrawn disabled, so a
                // status change ends a running countdown at once.
                if (isSamePerformanceId() && isInService() && mRemainTime > 0) {
                    adapter.updateData(mBean.option, true);
                } else {
                    mRemainTime = 0;
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    makeMessage();
                    adapter.updateData(mBean.option, false);
                }
            }
        });
    }

    /**
     * Reads only static IMDataHelper state, never the bound message: true when the status has
     * consult_type 3 and status 1 and sZhuiwenCount is either null or has is_surplus_limit false.
     */
    private boolean isInService() {
        int inServiceConsult = 0;
        int withinFollowUpLimit = 0;
        if (IMDataHelper.sCurrentStatus != null && IMDataHelper.sCurrentStatus.consult_type == 3 && IMDataHelper.sCurrentStatus.status == 1) {
            inServiceConsult = 1;
        }

        if ((IMDataHelper.sZhuiwenCount != null && IMDataHelper.sZhuiwenCount.is_surplus_limit == false) ||
            IMDataHelper.sZhuiwenCount == null) {
            withinFollowUpLimit = 1;
        }
        if (inServiceConsult == 0 || withinFollowUpLimit == 0) return false;
        return true;
    }

    /**
     * Compares the message's id with the current consulting id as strings. A null id on either
     * side counts as different. Missing businessData also counts as different.
     */
    private boolean isSamePerformanceId() {
        // consulting_performance_id is turned into its string form by concatenation, so a numeric
        // value 42 becomes "42" and matches a bean id "42".
        if (mBean.businessData != null && mBean.businessData.service_performance_id != null && IMDataHelper.sCurrentStatus != null && mBean.businessData.service_performance_id.equals("" + IMDataHelper.sCurrentStatus.consulting_performance_id)) return true;
        return false;
    }

    /**
     * Called on bind, on each tick and on refresh; it shows the countdown suffix only under the
     * rule that also enables the options.
     */
    private void makeMessage() {
        String msg = strMessage;
        if (mRemainTime > 0 && isInService() && isSamePerformanceId()) {
            // Example: message "abc" with 5 remaining gives suffix "（5秒）" of 4 characters, so the
            // span runs from 3 to 7 and colours only the suffix.
            String strTime = "（"+mRemainTime+"秒）";
            SpannableString spannableString = new SpannableString(msg + strTime);
            int startIndex = msg.length();
            int endIndex = msg.length()+strTime.length();
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(itemView.getResources().getColor(R.color.enable_blue));
            spannableString.setSpan(foregroundColorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            message.setText(spannableString);
        } else {
            message.setText(msg);
        }
    }

    /**
     * Row holder for one option: its text and the separator drawn under it.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView tv;
        public ImageView separator;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            tv = itemView.findViewById(R.id.tv_text);
            separator = itemView.findViewById(R.id.iv_separator);
        }

        public void setString(String text) {
            tv.setText(text);
        }
    }

    /**
     * A non-static inner class, so rows read the outer holder's mBean and imMessage and take
     * colours from its itemView resources.
     */
    class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<CustomFinishConsultationBoxMessageBean.Option> mItems;
        private boolean mIsEnable;

        /**
         * Keeps the given list itself, not a copy, and redraws every row.
         */
        public void updateData(List<CustomFinishConsultationBoxMessageBean.Option> items, boolean isEnable) {
            mItems = items;
            mIsEnable = isEnable;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

                CustomFinishConsultationBoxMessageBean.Option option = mItems.get(position);

                // Option type "1" with businessData.is_surplus_limit true gets a two-colour label
                // with surplus_num in the suffix; equals is called on option.type, so the type
                // must be non-null.
                if (option.type.equals("1")) {
                    if (mBean.businessData != null && mBean.businessData.is_surplus_limit) {
                        String strMessage = option.value;
                        // Example: value "ab" gives a blue span from 0 to 2 and a red span from 2
                        // to the end of the suffix; mIsEnable picks the enabled or disabled colour
                        // pair.
                        String strSufix = "（您还能追问"+mBean.businessData.surplus_num+"次）";
                        SpannableString sContent = new SpannableString(strMessage + strSufix);
                        int startBlue = 0;
                        int endBlue = strMessage.length();
                        int startRed = strMessage.length();
                        int endRed = strMessage.length() + strSufix.length();
                        if (mIsEnable) {
                            ForegroundColorSpan blue = new ForegroundColorSpan(itemView.getResources().getColor(R.color.enable_blue));
                            sContent.setSpan(blue, startBlue, endBlue, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ForegroundColorSpan red = new ForegroundColorSpan(itemView.getResources().getColor(R.color.enable_red));
                            sContent.setSpan(red, startRed, endRed, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        else {
                            ForegroundColorSpan blue = new ForegroundColorSpan(itemView.getResources().getColor(R.color.disable_blue));
                            sContent.setSpan(blue, startBlue, endBlue, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ForegroundColorSpan red = new ForegroundColorSpan(itemView.getResources().getColor(R.color.disable_red));
                            sContent.setSpan(red, startRed, endRed, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        itemViewHolder.tv.setText(sContent);
                    }
                    else {
                        // Without the surplus limit, the plain value is shown in a single colour.
                        itemViewHolder.setString(option.value);
                        if (mIsEnable) {
                            itemViewHolder.tv.setTextColor(itemView.getResources().getColor(R.color.enable_blue));
                        }
                        else {
                            itemViewHolder.tv.setTextColor(itemView.getResources().getColor(R.color.disable_blue));
                        }
                    }
                }
                else {
                    // Options of other types always show the plain value in enabled or disabled
                    // blue.
                    itemViewHolder.setString(option.value);
                    if (mIsEnable) {
                        itemViewHolder.tv.setTextColor(itemView.getResources().getColor(R.color.enable_blue));
                    }
                    else {
                        itemViewHolder.tv.setTextColor(itemView.getResources().getColor(R.color.disable_blue));
                    }
                }

                // The last row hides its separator; both branches set visibility because row views
                // are recycled.
                if (position == mItems.size()-1) {
                    itemViewHolder.separator.setVisibility(View.GONE);
                }
                else {
                    itemViewHolder.separator.setVisibility(View.VISIBLE);
                }

                // A listener is set in both branches so a reused row never keeps an old one; a
                // disabled row only reports the click to VdsAgent, while an enabled row also sends
                // the bound message and option type to IMDataHelper.stopWenzhenNoFix.
                if (!mIsEnable) {
                    itemViewHolder.itemView.setOnClickListener((v) -> {
                        VdsAgent.lambdaOnClick(v);
                    });
                }
                else {
                    itemViewHolder.itemView.setOnClickListener((v) -> {
                        VdsAgent.lambdaOnClick(v);
                        IMDataHelper.stopWenzhenNoFix(imMessage, option.type);
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // Zero before the first updateData call or when it was given null.
            if (mItems == null) return 0;
            return mItems.size();
        }
    }

}
