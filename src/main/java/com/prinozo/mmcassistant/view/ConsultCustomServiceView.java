package com.prinozo.mmcassistant.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prinozo.mmcassistant.activity.im.IMJump;
import com.prinozo.mmcassistant.util.ActivityContext;

/**
 * The floating customer-service button: a tap opens the customer service chat for the screen type
 * it shows on; the small cross closes it (the owner decides for how long).
 */
public class ConsultCustomServiceView extends FrameLayout {

    public interface OnCloseListener {
        void onClose();
    }

    /** The screen type it shows on (FloatingConsultWindow.TYPE_*). */
    public int type = FloatingConsultWindow.TYPE_UNKNOWN;
    /** The doctor of the online clinic page it shows on (the page's docId), 0 on other screens. */
    public int docId;
    public OnCloseListener mOnCloseListener;

    public ConsultCustomServiceView(Context context) {
        super(context);
        TextView consult = new TextView(context);
        consult.setText("客服");
        consult.setTextColor(Color.WHITE);
        consult.setGravity(Gravity.CENTER);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.parseColor("#00C381"));
        consult.setBackground(round);
        LayoutParams consultParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A 24 dp top margin keeps the circle below the close cross in the top-end corner.
        consultParams.topMargin = (int) (24 * getResources().getDisplayMetrics().density);
        addView(consult, consultParams);
        consult.setOnClickListener(v -> {
            // The chat opens from the activity in front, not from this view's context; if that
            // activity isn't a FragmentActivity, a tap does nothing.
            Activity activity = ActivityContext.getInstance().getCurrentActivity();
            if (activity instanceof FragmentActivity) {
                // type is read at tap time, so the owner can set it after building the view.
                IMJump.jumpToImService((FragmentActivity) activity, type);
            }
        });

        TextView close = new TextView(context);
        close.setText("×");
        close.setGravity(Gravity.CENTER);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        close.setOnClickListener(v -> {
            // The view doesn't hide itself; without a listener the cross does nothing.
            if (mOnCloseListener != null) {
                mOnCloseListener.onClose();
            }
        });
    }
}
