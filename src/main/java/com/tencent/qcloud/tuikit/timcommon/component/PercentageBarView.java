/*
 * Draws a rounded progress track with a pill-shaped percentage label riding on the fill. Sizes are
 * converted from dp once in the constructor. setProgress stores a clamped value and redraws only
 * on change. onMeasure derives the height from text size, padding and border. onDraw paints the
 * track, the fill and the label from the current view size, reusing paints, rects and the path
 * across draws.
 */
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义进度条：
 * <p>
 * 1. 圆角细条，底色与填充色使用默认颜色。
 * <p>
 * 2. 进度文字标签的<b>中心点沿进度向右移动</b>，中心点被限制在控件左右边界之内。
 * <p>
 * 3. 文字水平/垂直居中，标签带白色描边。
 * <p>
 */
public class PercentageBarView extends View {

  // 默认颜色
  private static final String DEFAULT_FILL_COLOR = "#F7830D";
  private static final String DEFAULT_EMPTY_COLOR = "#E8E8E8";
  private static final String DEFAULT_LABEL_BG_COLOR = "#F7830D";
  private static final String DEFAULT_LABEL_BORDER_COLOR = "#FFFFFF";

  // 进度 0~100
  private float progressPercent = 0f;

  // 绘制用复用对象
  private final RectF barRectF = new RectF();
  private final Path clipPath = new Path();
  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint labelBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Rect textBounds = new Rect();
  private final RectF labelRectF = new RectF();

  // 颜色
  private int fillColor;
  private int emptyColor;
  private int labelBgColor;
  private int labelBorderColor;

  // 尺寸（px）缓存
  private final float barHeightPx;
  private final float textBorderWidthPx;
  private final float textSizePx;
  private final float labelPaddingH;
  private final float labelPaddingV;

  public PercentageBarView(Context context) {
    this(context, null);
  }

  public PercentageBarView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * density converts dp to pixels; at density 2 the bar is 16 px, the text 24 px, the border 3 px
   * and the vertical padding 12 px.
   */
  public PercentageBarView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    float density = getResources().getDisplayMetrics().density;

    barHeightPx = 8f * density;
    textBorderWidthPx = 1.5f * density;
    textSizePx = 12f * density;
    labelPaddingH = barHeightPx; // 横向 padding 使用细条高度
    labelPaddingV = 6f * density; // 纵向 padding

    fillColor = Color.parseColor(DEFAULT_FILL_COLOR);
    emptyColor = Color.parseColor(DEFAULT_EMPTY_COLOR);
    labelBgColor = Color.parseColor(DEFAULT_LABEL_BG_COLOR);
    labelBorderColor = Color.parseColor(DEFAULT_LABEL_BORDER_COLOR);

    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(fillColor);

    emptyPaint.setStyle(Paint.Style.FILL);
    emptyPaint.setColor(emptyColor);

    labelBgPaint.setStyle(Paint.Style.FILL);
    labelBgPaint.setColor(labelBgColor);

    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(textBorderWidthPx);
    borderPaint.setColor(labelBorderColor);

    // Centre alignment makes drawText treat x as the middle of the string, which onDraw relies on
    // when it passes the label's centre.
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setTypeface(Typeface.DEFAULT);
    textPaint.setTextSize(textSizePx);
    textPaint.setColor(Color.WHITE);
  }

  /**
   * 设置进度（0~100）。
   */
  public void setProgress(float percent) {
    // For example, 130 becomes 100 and -5 becomes 0; an unchanged value skips invalidate.
    percent = clamp(percent, 0f, 100f);
    if (Float.compare(percent, progressPercent) != 0) {
      progressPercent = percent;
      invalidate();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 宽度交给父容器，高度按文字大小+内边距+描边
    int desiredHeight = (int) Math.ceil(textSizePx + labelPaddingV * 2f + textBorderWidthPx * 2f);
    // At density 2 the height is 24 + 24 + 6 = 54 px; an exact or smaller at-most spec from the
    // parent overrides it.
    setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
        resolveSize(desiredHeight, heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    final float width = getWidth();
    final float height = getHeight();

    // 1) 画细条
    final float barHeight = barHeightPx;
    final float barRadius = barHeight / 2f;
    final float top = (height - barHeight) / 2f;
    final float bottom = top + barHeight;

    barRectF.set(0f, top, width, bottom);
    clipPath.reset();
    clipPath.addRoundRect(barRectF, barRadius, barRadius, Path.Direction.CW);

    canvas.save();
    // Clipping to the rounded path lets both fills be plain rectangles with rounded ends;
    // save/restore keeps the clip off the label.
    canvas.clipPath(clipPath);
    canvas.drawRect(barRectF, emptyPaint);
    // For example, 40% of 300 px fills 120 px; at 0 only the grey track shows.
    float fillWidth = width * (progressPercent / 100f);
    if (fillWidth > 0f) {
      canvas.drawRect(0f, top, fillWidth, bottom, fillPaint);
    }
    canvas.restore();

    // 2) 文字与标签位置
    String label = String.format("%.1f%%", progressPercent);
    textPaint.getTextBounds(label, 0, label.length(), textBounds);

    // 标签尺寸（内边距使用细条高度横向、固定值纵向）
    float labelWidth = textBounds.width() + labelPaddingH * 2f;
    float labelHeight = textBounds.height() + labelPaddingV * 2f;
    float labelRadius = labelHeight / 2f;

    // 标签中心介于 [labelWidth/2, width - labelWidth/2]，保证不画出控件
    float half = labelWidth / 2f;
    // For example, with width 300 and a label 60 wide, 0% puts the centre at 30 and 100% at 270.
    // If the view is narrower than the label, clamp returns half and the label overflows to the
    // right.
    float centerX = clamp(fillWidth, half, width - half);

    float left = centerX - half;
    float labelTop = (height - labelHeight) / 2f;
    labelRectF.set(left, labelTop, left + labelWidth, labelTop + labelHeight);

    // The stroke is drawn after the fill so the white border sits on top of the pill's edge.
    canvas.drawRoundRect(labelRectF, labelRadius, labelRadius, labelBgPaint);
    canvas.drawRoundRect(labelRectF, labelRadius, labelRadius, borderPaint);

    float textX = labelRectF.centerX();
    // Subtracting the average of the negative ascent and the positive descent centres the glyphs;
    // ascent -22 and descent 6 put the baseline 8 px below the centre.
    float textY = labelRectF.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
    canvas.drawText(label, textX, textY, textPaint);
  }

  /**
   * When min exceeds max, the outer max makes min win.
   */
  private static float clamp(float value, float min, float max) {
    return Math.max(min, Math.min(max, value));
  }
}
