/*
 * Draws a five-point route as a polyline stroked twice: a wide solid white line under a thin red
 * dashed line. The public point fields must be set and initView called before drawing; onDraw then
 * links the points from first to fifth.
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

public class ThirdPathView extends View {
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


    /**
     * Only keeps the context; both paints are set up later by initView.
     */
    public ThirdPathView(Context context) {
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
        // Unlike the other route views, the dashes here use a fixed red instead of the color_map
        // resource.
        paintEffect.setColor(Color.RED);//画笔颜色
        paintEffect.setStrokeWidth(3);//画笔宽度

        // 10-pixel dashes alternate with 10-pixel gaps, starting 1 pixel into the pattern.
        PathEffect effect = new DashPathEffect(new float[]{10, 10}, 1);
        paintEffect.setPathEffect(effect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is kept across draws and not reset, so each draw adds another subpath from the
        // current point fields.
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
        //绘制直线
        canvas.drawPath(path, paint);
        // Drawn after the white pass so the red dashes stay visible over it.
        canvas.drawPath(path, paintEffect);

    }
    /**
     * 单位转换
     */
    public int Px2Dp(Context context, float pxValue) {
        // Scales by display density and rounds to nearest by adding 0.5 before truncating: 5 at
        // density 1.5 becomes 8.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }
}
