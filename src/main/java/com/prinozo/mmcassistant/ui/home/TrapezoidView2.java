/*
 * Draws a white filled right triangle scaled from a 200 by 100 path space to the view's size in
 * onSizeChanged. Its slanted side rises from the bottom-left corner to the top at 180 units, so
 * its vertical side stands at 90% of the width and the right tenth stays empty.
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
 * 三角形TrapezoidView
 */

public class TrapezoidView2 extends View {
	private ShapeDrawable mTrapezoid;

	public TrapezoidView2(Context context) {
		super(context);
		init();
	}

	private void init() {
		Path path = new Path();
		path.moveTo(0, 100);
		path.lineTo(180, 0);
		path.lineTo(180, 100);
		path.lineTo(0, 100);
		// With a view width of 100 pixels, the vertical side sits at x 90.
		mTrapezoid = new ShapeDrawable(new PathShape(path, 200, 100));
		mTrapezoid.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
		mTrapezoid.getPaint().setStrokeWidth(1);
		mTrapezoid.getPaint().setColor(Color.WHITE);
	}

	public TrapezoidView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TrapezoidView2(Context context, AttributeSet attrs, int defStyleAttr) {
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
