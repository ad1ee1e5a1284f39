/*
 * Draws a white filled right triangle that stretches with the view. The path is laid out in a 200
 * by 100 space and scaled to the view's bounds each time its size changes. Its vertical side runs
 * down the left edge, and its slanted side goes from the top-left corner to 90% of the width along
 * the bottom.
 */
package com.prinozo.mmcassistant.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qcloud.tuicore.util.ScreenUtil;

/**
 * 三角形TrapezoidView
 */

public class TrapezoidView extends View {
	private ShapeDrawable mTrapezoid;

	public TrapezoidView(Context context) {
		super(context);
		init();
	}

	private void init() {
		Path path = new Path();
		path.moveTo(0, 0);
		path.lineTo(180, 100);
		path.lineTo(0, 100);
		path.lineTo(0, 0);
		ScreenUtil.getScreenWidth(getContext());
		// Example: in a 400 by 50 view, the bottom corner at 180 lands at x 360 and the bottom
		// edge at y 50.
		mTrapezoid = new ShapeDrawable(new PathShape(path, 200, 100));
		mTrapezoid.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
		mTrapezoid.getPaint().setStrokeWidth(1);
		mTrapezoid.getPaint().setColor(Color.WHITE);
	}

	public TrapezoidView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TrapezoidView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mTrapezoid.setBounds(0, 0, w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mTrapezoid.draw(canvas);
	}
}
