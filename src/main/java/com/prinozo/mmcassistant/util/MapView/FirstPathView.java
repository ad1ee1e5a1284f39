/*
 * Draws a seven-point route as one polyline stroked twice: a wide solid white line, then a thin
 * dashed line in the color_map color laid on top. Callers set the public point fields and call
 * initView, and onDraw then joins the points in order from first to seventh.
 */
package com.prinozo.mmcassistant.util.MapView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.View;

import com.prinozo.mmcassistant.R;

public class FirstPathView extends View {
    //两个画笔，声明全局变量
    private Paint paint;//画笔
    private Paint paintEffect;//画笔
    private Path path;//路径
    private Context mContext;
    //1
    public int pointFirstX;
    public int pointFirstY;
    //2
    public int pointSecondX;
    public int pointSecondY;
    //3
    public int pointThirdX;
    public int pointThirdY;
    //4
    public int pointFourthX;
    public int pointFourthY;
    //5
    public int pointFifthX;
    public int pointFifthY;
    //6
    public int pointSixthX;
    public int pointSixthY;
    //7
    public int pointSeventhX;
    public int pointSeventhY;

    /**
     * Only stores the context; the paints stay null until initView runs, so initView must be
     * called before the view draws.
     */
    public FirstPathView(Context context) {
        super(context);
        mContext = context;
    }

    public void initView(){
        //画笔指向
        paint = new Paint();
        paint.setAntiAlias(true);//防锯齿
        paint.setDither(true);//防抖动
        paint.setStyle(Paint.Style.STROKE);//空心
        paint.setColor(Color.WHITE);//画笔颜色
        paint.setStrokeWidth(Px2Dp(mContext, 5));//画笔宽度

        //画笔指向
        paintEffect = new Paint();
        paintEffect.setAntiAlias(true);//防锯齿
        paintEffect.setDither(true);//防抖动
        paintEffect.setStyle(Paint.Style.STROKE);//空心
        paintEffect.setColor(getResources().getColor(R.color.color_map));//画笔颜色
        paintEffect.setStrokeWidth(3);//画笔宽度

        // Dashes of 10 pixels alternate with 10-pixel gaps, starting 1 pixel into the pattern, so
        // the white line underneath shows through the gaps.
        PathEffect effect = new DashPathEffect(new float[]{10, 10}, 1);
        paintEffect.setPathEffect(effect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is created once and kept between draws, and each draw appends another subpath
        // built from the current point fields.
        if(path==null){
            path = new Path();
        }
        //设置起点
        path.moveTo(pointFirstX, pointFirstY);
        //连接点
        path.lineTo(pointSecondX, pointSecondY);
        path.lineTo(pointThirdX, pointThirdY);
        path.lineTo(pointFourthX, pointFourthY);
        path.lineTo(pointFifthX, pointFifthY);
        path.lineTo(pointSixthX, pointSixthY);
        path.lineTo(pointSeventhX, pointSeventhY);
        //绘制直线
        canvas.drawPath(path, paint);
        canvas.drawPath(path, paintEffect);
    }
    /**
     * 单位转换
     */
    public int Px2Dp(Context context, float pxValue) {
        // Multiplies by density and adds 0.5 before truncating, which rounds to the nearest pixel:
        // 5 at density 1.5 gives 7.5 + 0.5 = 8.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }
}
