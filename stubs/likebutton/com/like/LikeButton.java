// Stand-in for LikeButton (com.like.LikeButton): a heart, filled when liked and outlined when not;
// a tap switches it and then tells the OnLikeListener.
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class LikeButton extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mHeart = new Path();
    private boolean mLiked;
    private OnLikeListener mListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFE53935);
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        setClickable(true);
    }

    public void setLiked(Boolean liked) {
        mLiked = Boolean.TRUE.equals(liked);
        invalidate();
    }

    public void setOnLikeListener(OnLikeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        mLiked = !mLiked;
        invalidate();
        if (mListener != null) {
            if (mLiked) mListener.liked(this);
            else mListener.unLiked(this);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    /**
     * The heart is a fixed path in red or grey, and a like plays no animation, whereas the library
     * draws icon drawables and plays a burst of circle and dots when liked.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        mHeart.reset();
        mHeart.moveTo(w / 2, h * 0.85f);
        mHeart.cubicTo(-w * 0.2f, h * 0.35f, w * 0.3f, -h * 0.1f, w / 2, h * 0.3f);
        mHeart.cubicTo(w * 0.7f, -h * 0.1f, w * 1.2f, h * 0.35f, w / 2, h * 0.85f);
        mPaint.setStyle(mLiked ? Paint.Style.FILL : Paint.Style.STROKE);
        mPaint.setColor(mLiked ? 0xFFE53935 : Color.GRAY);
        canvas.drawPath(mHeart, mPaint);
    }
}
