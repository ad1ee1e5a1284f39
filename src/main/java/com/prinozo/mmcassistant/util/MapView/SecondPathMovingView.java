package com.prinozo.mmcassistant.util.MapView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.prinozo.mmcassistant.R;

/**
 * Draws one segment from the start point to the end point. The start and end begin at the same
 * point, so nothing shows until the end fields change. linttoThirdX/linttoThirdY are not used
 * while drawing.
 */
public class SecondPathMovingView extends View{
    private Context mContext;
    public Canvas mCanvas;//画布
    public Paint paint;
    public Path path;//路径
    public float movetoX, movetoY;//线条起始点
    public float linttoX, linttoY;//线条结束点
    private float legX, legY;//当前线段起始点
    public float linttoThirdX =0,linttoThirdY=0;//线条第三点

    public SecondPathMovingView(Context context, int MovetoX, int MovetoY) {
        super(context);
        mContext = context;
        movetoX = MovetoX;
        movetoY = MovetoY;
        linttoX = MovetoX;
        linttoY = MovetoY;
        initView();
    }

    /**
     * 初始化画笔
     */
    private void initView() {
        paint = new Paint();
        if (path == null) {
            path = new Path();
        }
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(Px2Dp(mContext, 2));
        paint.setColor(getResources().getColor(R.color.color_map));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mCanvas = canvas;
        // A new start point begins a new leg; otherwise only the end of the current leg moves, so
        // the legs already walked stay drawn and the path holds one segment a leg.
        if (path.isEmpty() || movetoX != legX || movetoY != legY) {
            legX = movetoX;
            legY = movetoY;
            path.moveTo(movetoX, movetoY);
            path.lineTo(linttoX, linttoY);//直线
        } else {
            path.setLastPoint(linttoX, linttoY);
        }
        canvas.drawPath(path, paint);
    }

    /**
     * 单位转换
     */
    public int Px2Dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // This multiplies by density, converting dp to px. The added 0.5 rounds, e.g. 2 × 1.5 =
        // 3.0 becomes 3.
        return (int) (pxValue * scale + 0.5f);
    }
}
