/*
 * Draws a white filled trapezoid scaled from a 200 by 100 path space to the view's size. The
 * bottom edge spans 0 to 140 units and the top edge 20 to 120, so the shape fills the left 70% of
 * the width and leaves the rest empty.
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

/**
 * 梯形TrapezoidView
 */

public class TrapezoidView3 extends View {
	private ShapeDrawable mTrapezoid;

	public TrapezoidView3(Context context) {
		super(context);
		init();
	}

	private void init() {
		Path path = new Path();
		path.moveTo(0, 100);
		path.lineTo(20, 0);
		path.lineTo(120, 0);
		path.lineTo(140, 100);
		path.lineTo(0, 100);
		// In a 400 by 80 view, the top edge runs from x 40 to 240 and the bottom edge from 0 to
		// 280.
		mTrapezoid = new ShapeDrawable(new PathShape(path, 200, 100));
		mTrapezoid.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
		mTrapezoid.getPaint().setStrokeWidth(1);
		mTrapezoid.getPaint().setColor(Color.WHITE);
	}

	public TrapezoidView3(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TrapezoidView3(Context context, AttributeSet attrs, int defStyleAttr) {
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
