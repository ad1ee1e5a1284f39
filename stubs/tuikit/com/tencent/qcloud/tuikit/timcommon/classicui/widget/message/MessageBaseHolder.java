/*
 * Each row here has no avatar and no sending or failed mark, both of which TUIKit's message row
 * shows beside the bubble.
 */
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for TIMCommon's message row (no registry serves TUIKit): the sender and the time of
 * the message above its area, which holds the content frame; the holder's own layout
 * (getVariableLayout) goes into the content frame when the holder is made. A row from the
 * other side sits at the start, one of the logged-in account at the end.
 */
public abstract class MessageBaseHolder extends RecyclerView.ViewHolder {
    private static final String TAG_TIME = "message_time";
    private static final String TAG_NAME = "message_sender";
    private static final String TAG_AREA = "message_area";
    private static final String TAG_CONTENT = "message_content";

    protected TextView chatTimeText;
    protected TextView usernameText;
    protected LinearLayout msgArea;
    protected FrameLayout msgContentFrame;

    public MessageBaseHolder(View itemView) {
        super(itemView);
        chatTimeText = itemView.findViewWithTag(TAG_TIME);
        usernameText = itemView.findViewWithTag(TAG_NAME);
        msgArea = itemView.findViewWithTag(TAG_AREA);
        msgContentFrame = itemView.findViewWithTag(TAG_CONTENT);
        if (getVariableLayout() != 0) {
            LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), msgContentFrame, true);
        }
    }

    /** The empty row that a holder is made with. */
    public static View newItemView(ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        TextView time = new TextView(context);
        time.setTag(TAG_TIME);
        time.setGravity(Gravity.CENTER_HORIZONTAL);
        row.addView(time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(context);
        name.setTag(TAG_NAME);
        row.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout area = new LinearLayout(context);
        area.setTag(TAG_AREA);
        FrameLayout content = new FrameLayout(context);
        content.setTag(TAG_CONTENT);
        area.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(area, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    public abstract int getVariableLayout();

    public void layoutViews(TUIMessageBean msg, int position) {
        // Every row shows its time here, while TUIKit's row hides the time when the message before
        // it came only a short while earlier.
        chatTimeText.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(msg.getMessageTime() * 1000)));
        String nick = msg.getV2TIMMessage().getNickName();
        usernameText.setText(msg.isSelf() ? "" : nick != null ? nick : msg.getSender());
        int gravity = msg.isSelf() ? Gravity.END : Gravity.START;
        ((LinearLayout.LayoutParams) usernameText.getLayoutParams()).gravity = gravity;
        ((LinearLayout.LayoutParams) msgArea.getLayoutParams()).gravity = gravity;
        itemView.requestLayout();
    }
}
