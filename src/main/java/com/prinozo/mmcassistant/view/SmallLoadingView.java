/*
 * Wraps a ProgressDrawable in an image view so a layout can hold a small spinner. start makes the
 * view visible and then runs the drawable. stop halts the drawable and removes the view from the
 * layout with GONE.
 */
package com.prinozo.mmcassistant.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.scwang.smart.drawable.ProgressDrawable;

/**
 * A small spinner in a layout: start shows it turning, stop hides it.
 */
public class SmallLoadingView extends AppCompatImageView {

    private final ProgressDrawable mProgressDrawable = new ProgressDrawable();

    public SmallLoadingView(Context context) {
        this(context, null);
    }

    public SmallLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressDrawable.setColor(0xff666666);
        setImageDrawable(mProgressDrawable);
    }

    public void start() {
        setVisibility(VISIBLE);
        mProgressDrawable.start();
    }

    public void stop() {
        mProgressDrawable.stop();
        setVisibility(GONE);
    }
}
