/*
 * Builds a title bar in code rather than from a layout: a 44dp back icon at the start, a
 * single-line centred title, and a text at the end, all added to this RelativeLayout in the
 * constructor. XML attributes then set the title, the right text and its colour, and whether the
 * back icon shows. Clicks go through one onViewClick listener set with setOnViewClick. Until a
 * listener is set, the back icon finishes the hosting Activity and the right text does nothing.
 */
package com.prinozo.mmcassistant.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinozo.mmcassistant.R;

/**
 * The title bar of a screen: a back button on the left, the title in the middle and a text
 * (R.id.tv_right) on the right, shown once it has a text. The back button calls the listener's
 * leftClick, or closes the screen when no listener is set; the right text calls rightClick.
 */
public class TitlebarView extends RelativeLayout {

    public ImageView iv_left;
    private final TextView mTitle;
    private final TextView mRight;
    private onViewClick mClick;

    public interface onViewClick {
        void leftClick();

        void rightClick();
    }

    public TitlebarView(Context context) {
        this(context, null);
    }

    public TitlebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and converted to pixels with the screen density; at a density of
        // 3, the 44dp minimum height is 132 pixels.
        float dp = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (44 * dp));
        // A background set in the layout XML is kept; white is only the fallback.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        iv_left = new ImageView(context);
        iv_left.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        iv_left.setColorFilter(0xff333333);
        iv_left.setScaleType(ImageView.ScaleType.CENTER);
        iv_left.setContentDescription("返回");
        LayoutParams leftParams = new LayoutParams((int) (44 * dp), (int) (44 * dp));
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(CENTER_VERTICAL);
        addView(iv_left, leftParams);
        // The listener is read at click time, so setOnViewClick may be called after construction.
        // Without a listener, the bar finishes its Context only when that Context is an Activity;
        // otherwise the click does nothing.
        iv_left.setOnClickListener(v -> {
            if (mClick != null) {
                mClick.leftClick();
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });

        mTitle = new TextView(context);
        mTitle.setTextColor(0xff333333);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // The 60dp margins on both sides keep the centred, ellipsized title from running under the
        // 44dp back icon.
        titleParams.leftMargin = titleParams.rightMargin = (int) (60 * dp);
        addView(mTitle, titleParams);

        mRight = new TextView(context);
        // The fixed id lets other code find the right text with findViewById.
        mRight.setId(R.id.tv_right);
        mRight.setTextColor(0xff333333);
        mRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRight.setGravity(Gravity.CENTER);
        mRight.setPadding((int) (12 * dp), 0, (int) (12 * dp), 0);
        // The right text stays hidden until setRightText gives it a non-empty text or
        // setRightVisibility shows it.
        mRight.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mRight, rightParams);
        mRight.setOnClickListener(v -> {
            if (mClick != null) {
                mClick.rightClick();
            }
        });

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitlebarView);
        // getString gives null when tbv_title is absent, and that leaves the title empty.
        setTitle(a.getString(R.styleable.TitlebarView_tbv_title));
        if (a.hasValue(R.styleable.TitlebarView_tbv_rightText)) {
            setRightText(a.getString(R.styleable.TitlebarView_tbv_rightText));
        }
        if (a.hasValue(R.styleable.TitlebarView_tbv_rightTextColor)) {
            setRightTextColor(a.getColor(R.styleable.TitlebarView_tbv_rightTextColor, 0));
        }
        // The back icon shows unless tbv_showLeft is set to false.
        iv_left.setVisibility(a.getBoolean(R.styleable.TitlebarView_tbv_showLeft, true) ? VISIBLE : GONE);
        // The TypedArray goes back to the pool once every attribute has been read; do not use it
        // after this line.
        a.recycle();
    }

    public void setOnViewClick(onViewClick click) {
        mClick = click;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setRightText(String text) {
        mRight.setText(text);
        // An empty or null text hides the right view, so it takes no space and cannot be clicked.
        mRight.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setRightTextColor(int color) {
        mRight.setTextColor(color);
    }

    /**
     * Shows or hides the right text whatever its content, so this call can make an empty view
     * visible.
     */
    public void setRightVisibility(boolean visible) {
        mRight.setVisibility(visible ? VISIBLE : GONE);
    }
}
