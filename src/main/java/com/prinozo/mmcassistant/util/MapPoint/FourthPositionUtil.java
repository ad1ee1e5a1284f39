/*
 * Lays out a walking-route map on a RelativeLayout and animates a person image and a small marker
 * along a polyline of six points, updating a FourthPathMovingView with the current segment start
 * and marker position. initPoint must run first: it scales the six points from the screen width
 * and display density and stores each later point's offset from the first. initPointView then
 * builds the child views at those points and, half a second later on the UI thread, calls setPath.
 * setPath adds to a running portion total and starts two ObjectAnimators that feed PathPoints into
 * setImageView and setFab. The marker's update listener keeps a shared step counter that chooses
 * which point the moving line starts from.
 */
package com.prinozo.mmcassistant.util.MapPoint;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.AnimatorPath.AnimatorPath;
import com.prinozo.mmcassistant.util.AnimatorPath.PathEvaluator;
import com.prinozo.mmcassistant.util.AnimatorPath.PathPoint;
import com.prinozo.mmcassistant.util.DensityUtil;
import com.prinozo.mmcassistant.util.MapView.FourthPathMovingView;
import com.prinozo.mmcassistant.util.MapView.FourthPathView;

public class FourthPositionUtil {

    public static final String TAG = "FourthPositionUtil";

    /**
     * Index of the segment the marker is on, from 1 to 5; only the marker's update listener
     * changes it and only ever increments it, so its value carries over into later calls to
     * setPath.
     */
    private int step = 1;
    private Activity getActivity;
    private RelativeLayout mRelBgSecond;
    private FourthPathView pathView;
    private AnimatorPath path;
    private FourthPathMovingView movingView;
    private RelativeLayout mRelBg;
    private ImageView imageView;
    private FloatingActionButton fab;
    /**
     * Offsets of the second to sixth points from the first point, set by initPoint. Path
     * coordinates are built from these because the animators set translations relative to where
     * each moving view was laid out near the first point. They stay 0 until initPoint runs.
     */
    private int LineToFirstX = 0,LineToFirstY = 0;
    private int LineToSecondX = 0,LineToSecondY = 0;
    private int LineToThirdX = 0,LineToThirdY = 0;
    private int LineToForthX = 0,LineToForthY = 0;
    private int LineToFifthX = 0,LineToFifthY = 0;

    /**
     * Sum of every portion passed to setPath; it is kept between calls and removePointView does
     * not clear it.
     */
    double totalPortion = 0;

    /**
     * Defaults used until initPoint overwrites all twelve coordinates with screen-scaled values.
     */
    public int pointFirstX = 520; //初始点x坐标
    public int pointFirstY = 480; //初始点y坐标
    public int pointSecondX = 680; //第2个箭头点x坐标
    public int pointSecondY = 480; //第2个箭头点Y坐标
    public int pointThirdX = 640; //第3个箭头点x坐标
    public int pointThirdY = 360; //第3个箭头点Y坐标
    public int pointFourthX = 630; //第4个箭头点x坐标
    public int pointFourthY = 260; //第4个箭头点Y坐标
    public int pointFifthX = 520; //第5个箭头点x坐标
    public int pointFifthY = 160; //第5个箭头点Y坐标
    public int pointSixthX = 380; //第6个箭头点x坐标
    public int pointSixthY = 100; //第6个箭头点Y坐标

    /**
     * Size and top padding of the week labels, 0 until initPoint sets them.
     */
    public int textWidth;
    public int textHeight;
    public int textPaddingTop;



    public FourthPositionUtil(Activity getActivity, RelativeLayout relativeLayout) {
        this.getActivity = getActivity;
        mRelBg = relativeLayout;
    }

    /**
     * Each point is the origin shifted by Px2Dp3 of a fixed amount. On a 1080 px wide screen the
     * origin is 478; with density 3, Px2Dp3(160) is 480 / 3 = 160, so the second point is (638,
     * 438). Y values fall from the third point on, so later points lie higher on screen.
     */
    public void initPoint() {
        textWidth = Px2Dp3(getActivity, 130);
        textHeight = Px2Dp3(getActivity, 60);
        textPaddingTop = Px2Dp3(getActivity, 2);

        //0.443 * screenWidth px
        int originPosi = (int) (DensityUtil.getScreenWidth(getActivity) * 0.443);

        // The same screen-width value is the base for x and y alike, so vertical positions also
        // scale with screen width, not height.
        pointFirstX = originPosi;
        pointFirstY = originPosi - Px2Dp3(getActivity, 40); //第一个箭头线，设置固定高度

        pointSecondX = originPosi + Px2Dp3(getActivity, 160);
        pointSecondY = originPosi - Px2Dp3(getActivity, 40); //第一个箭头线，设置固定高度

        pointThirdX = originPosi + Px2Dp3(getActivity, 120);
        pointThirdY = originPosi - Px2Dp3(getActivity, 160);

        pointFourthX = originPosi + Px2Dp3(getActivity, 110);
        pointFourthY = originPosi - Px2Dp3(getActivity, 260);

        pointFifthX = originPosi;
        pointFifthY = originPosi - Px2Dp3(getActivity, 360);

        pointSixthX = originPosi - Px2Dp3(getActivity, 140);
        pointSixthY = originPosi - Px2Dp3(getActivity, 420);



        //FourthPathView <-   xy
        //FourthPathMovingView  <- movetoXY
        //路径  箭头-箭尾  xy
        LineToFirstX = pointSecondX - pointFirstX;
        LineToFirstY = pointSecondY - pointFirstY;

        // Every offset is measured from the first point, not from the previous one, so each lineTo
        // in setPath is an absolute position in a translation space that starts at (0, 0). With
        // the example above this offset is (120, -120).
        LineToSecondX = pointThirdX - pointFirstX;
        LineToSecondY = pointThirdY - pointFirstY;

        LineToThirdX = pointFourthX - pointFirstX;
        LineToThirdY = pointFourthY - pointFirstY;

        LineToForthX = pointFifthX - pointFirstX ;
        LineToForthY = pointFifthY - pointFirstY;

        LineToFifthX = pointSixthX - pointFirstX ;
        LineToFifthY = pointSixthY - pointFirstY;
    }

    /**
     * Removes every child of the container, including the labels, the moving-line view and the
     * small circle added outside the inner layout; step and totalPortion keep their values.
     */
    public void removePointView() {
        mRelBg.removeAllViews();
    }

    /**
     * stepThumb is passed unchanged to setPath after the delay, so it becomes the first portion
     * added to the total. Views stack in insertion order: the inner layout with the route, marker
     * and person, then the circle, the moving-line view and the labels on top.
     */
    public void initPointView(int stepThumb) {

        // Inner layout holding the route view and both animated views; it fills the container with
        // no margins, so all children measure their margins from the same origin.
        mRelBgSecond = new RelativeLayout(getActivity);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRelBg.addView(mRelBgSecond, layoutParams3);

        //已画的路线
        pathView = new FourthPathView(getActivity);
        // The route view receives copies of all twelve coordinates and needs them before initView,
        // which is called next.
        pathView.pointFirstX = pointFirstX;
        pathView.pointFirstY = pointFirstY;
        pathView.pointSecondX = pointSecondX;
        pathView.pointSecondY = pointSecondY;
        pathView.pointThirdX = pointThirdX;
        pathView.pointThirdY = pointThirdY;
        pathView.pointFourthX = pointFourthX;
        pathView.pointFourthY = pointFourthY;
        pathView.pointFifthX = pointFifthX;
        pathView.pointFifthY = pointFifthY;
        pathView.pointSixthX = pointSixthX;
        pathView.pointSixthY = pointSixthY;


        pathView.initView();
        RelativeLayout.LayoutParams pathViewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRelBgSecond.addView(pathView, pathViewLp);

        //小眼睛
        fab = new FloatingActionButton(getActivity);
        RelativeLayout.LayoutParams fabLp = new RelativeLayout.LayoutParams(Px2Dp(getActivity, 6), Px2Dp(getActivity, 6));
        // Marker placed just up and left of the first point; its translations from setFab start at
        // (0, 0) here, so the path offsets move it toward the later points.
        fabLp.setMargins(pointFirstX - Px2Dp3(getActivity, 15), pointFirstY - Px2Dp3(getActivity, 14), 0, 0);
        mRelBgSecond.addView(fab, fabLp);

        //小人
        imageView = new ImageView(getActivity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Px2Dp(getActivity, 30), Px2Dp(getActivity, 40));
        // The person image sits far up and left of the first point and receives the same
        // translations as the marker, so it keeps that offset along the route.
        lp.setMargins(pointFirstX - Px2Dp3(getActivity, 110), pointFirstY - Px2Dp3(getActivity, 110), 0, 0);
        imageView.setLayoutParams(lp);
        imageView.setImageResource(R.mipmap.map_person);
        mRelBgSecond.addView(imageView, lp);

        //小圆
        FloatingActionButton fab2 = new FloatingActionButton(getActivity);
        RelativeLayout.LayoutParams fabLp2 = new RelativeLayout.LayoutParams(Px2Dp(getActivity, 6), Px2Dp(getActivity, 6));
        // Fixed circle at the first point, slightly lower than the marker; nothing animates it.
        fabLp2.setMargins(pointFirstX - Px2Dp3(getActivity, 15), pointFirstY - Px2Dp3(getActivity, 10), 0, 0);
        fab2.setLayoutParams(fabLp2);
        mRelBg.addView(fab2, fabLp2);

        // Constructed with the first point's coordinates; the marker's update listener later
        // changes its movetoX/Y and linttoX/Y fields.
        movingView = new FourthPathMovingView(getActivity, pointFirstX, pointFirstY);
        RelativeLayout.LayoutParams movingViewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRelBg.addView(movingView, movingViewLp);


        RelativeLayout.LayoutParams textParam;

        textParam = new RelativeLayout.LayoutParams(textWidth, textHeight);
        // Label margins subtract raw 50 and 30 pixels, not scaled by density, from the second
        // point; the four labels below repeat this for points three to six.
        textParam.setMargins(pointSecondX - 50, pointSecondY - 30, 0, 0);


        TextView textLstW_1 = new TextView(getActivity);
        textLstW_1.setText("第9周");
        textLstW_1.setTextColor(getActivity.getResources().getColor(R.color.color_map));
        textLstW_1.setBackgroundResource(R.drawable.bg_path_text);
        textLstW_1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textLstW_1.setTextSize(12);
        textLstW_1.setPadding(0, textPaddingTop, 0, 0);

        mRelBg.addView(textLstW_1, textParam);

        textParam = new RelativeLayout.LayoutParams(textWidth, textHeight);
        textParam.setMargins(pointThirdX - 50, pointThirdY - 30, 0, 0);
        TextView textHw_3 = new TextView(getActivity);
        textHw_3.setText("第10周");
        textHw_3.setTextColor(getActivity.getResources().getColor(R.color.color_map));
        textHw_3.setBackgroundResource(R.drawable.bg_path_text);
        textHw_3.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textHw_3.setPadding(0, textPaddingTop, 0, 0);
        textHw_3.setTextSize(12);
        mRelBg.addView(textHw_3, textParam);

        textParam = new RelativeLayout.LayoutParams(textWidth, textHeight);
        textParam.setMargins(pointFourthX - 50, pointFourthY - 30, 0, 0);
        TextView textGf_5 = new TextView(getActivity);
        textGf_5.setText("第11周");

        textGf_5.setTextColor(getActivity.getResources().getColor(R.color.color_map));
        textGf_5.setBackgroundResource(R.drawable.bg_path_text);
        textGf_5.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textGf_5.setPadding(0, textPaddingTop, 0, 0);
        textGf_5.setTextSize(12);
        mRelBg.addView(textGf_5, textParam);


        textParam = new RelativeLayout.LayoutParams(textWidth, textHeight);
        textParam.setMargins(pointFifthX - 50, pointFifthY - 30, 0, 0);
        TextView textTw_7 = new TextView(getActivity);
        textTw_7.setText("第12周");

        textTw_7.setTextColor(getActivity.getResources().getColor(R.color.color_map));
        textTw_7.setBackgroundResource(R.drawable.bg_path_text);
        textTw_7.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textTw_7.setPadding(0, textPaddingTop, 0, 0);
        textTw_7.setTextSize(12);
        mRelBg.addView(textTw_7, textParam);

        textParam = new RelativeLayout.LayoutParams(textWidth, textHeight);
        textParam.setMargins(pointSixthX - 50, pointSixthY - 30, 0, 0);
        TextView textZw_7 = new TextView(getActivity);
        textZw_7.setText("第13周");

        textZw_7.setTextColor(getActivity.getResources().getColor(R.color.color_map));
        textZw_7.setBackgroundResource(R.drawable.bg_path_text);
        textZw_7.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textZw_7.setPadding(0, textPaddingTop, 0, 0);
        textZw_7.setTextSize(12);
        mRelBg.addView(textZw_7, textParam);


        // A background thread sleeps 500 ms and then posts setPath to the UI thread, because views
        // and animators must be driven from there; if the sleep is interrupted the stack trace is
        // printed and no animation starts.
        new Thread() {
            public void run() {
                super.run();
                try {
                    Thread.sleep(500);
                    getActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setPath(stepThumb);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * @param portion status  show
     */
    public void setPath(double portion) {

        // A path is chosen only when the running total equals one of the listed values exactly;
        // any other total leaves the path at the single starting point. Example: initPointView(1)
        // and then setPath(1) give a total of 2, so the route covers the first two segments.
        totalPortion = totalPortion + portion;

        // Each call rebuilds the path from (0, 0), so the animation replays from the first point
        // rather than continuing from the last stop.
        path = new AnimatorPath();
        path.moveTo(0, 0);

        if(totalPortion == 1) path.lineTo(LineToFirstX, LineToFirstY);
        if(totalPortion == 2){
            path.lineTo(LineToFirstX, LineToFirstY);
            path.lineTo(LineToSecondX, LineToSecondY);
        }
        if(totalPortion == 2.6){
            path.lineTo(LineToFirstX, LineToFirstY);
            path.lineTo(LineToSecondX, LineToSecondY);
            // Stop 60% along the third segment, interpolated between two offsets. With the offsets
            // above, going from (120, -120) to (110, -220) gives (114, -180).
            path.lineTo((float) (LineToSecondX + 0.6 * (LineToThirdX - LineToSecondX)),
                    (float) (LineToSecondY + 0.6 * (LineToThirdY - LineToSecondY)));
        }
        if(totalPortion == 3.4){
            path.lineTo(LineToFirstX, LineToFirstY);
            path.lineTo(LineToSecondX, LineToSecondY);
            path.lineTo(LineToThirdX, LineToThirdY);
            // Same interpolation: three full segments and then 40% of the fourth.
            path.lineTo((float) (LineToThirdX + 0.4 * (LineToForthX - LineToThirdX)),
                    (float) (LineToThirdY + 0.4 * (LineToForthY - LineToThirdY)));
        }


        if(totalPortion == 3){
            path.lineTo(LineToFirstX, LineToFirstY);
            path.lineTo(LineToSecondX, LineToSecondY);
            path.lineTo(LineToThirdX, LineToThirdY);
        }

        if(totalPortion == 4){
            path.lineTo(LineToFirstX, LineToFirstY);
            path.lineTo(LineToSecondX, LineToSecondY);
            path.lineTo(LineToThirdX, LineToThirdY);
            path.lineTo(LineToForthX, LineToForthY);
        }

        if(totalPortion == 5){
            path.lineTo(LineToFirstX, LineToFirstY);
            path.lineTo(LineToSecondX, LineToSecondY);
            path.lineTo(LineToThirdX, LineToThirdY);
            path.lineTo(LineToForthX, LineToForthY);
            path.lineTo(LineToFifthX, LineToFifthY);
        }

        // Both animators run on the same path with the same 3000 ms duration and decelerate
        // interpolator, so the person and the marker move together; only the marker's animator
        // updates the moving line.
        startAnimatorPathImg(imageView, "imageView", path);
        startAnimatorPath(fab, "fab", path);



    }

    // Called by ObjectAnimator through the "fab" property name
    public void setFab(PathPoint newLoc) {
        // PathPoint coordinates are used directly as translations from the marker's laid-out
        // position.
        fab.setTranslationX(newLoc.mX);
        fab.setTranslationY(newLoc.mY);
    }

    // Called by ObjectAnimator through the "imageView" property name
    public void setImageView(PathPoint newLoc) {
        imageView.setTranslationX(newLoc.mX);
        imageView.setTranslationY(newLoc.mY);
    }


    /**
     * Starts the animation for the person image. Only the property name selects what moves.
     */
    private void startAnimatorPathImg(View tracker, String property, AnimatorPath path) {

        // ObjectAnimator finds setImageView or setFab on this object by the property name, so
        // renaming either setter stops the animation; PathEvaluator interpolates between the
        // PathPoints.
        ObjectAnimator anim = ObjectAnimator.ofObject(this, property, new PathEvaluator(), path.getPoints().toArray());
        anim.setDuration(3000);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }


    /**
     * Same animation as startAnimatorPathImg, plus an update listener that drives the moving-line
     * view from the tracker's on-screen position on each frame.
     */
    private void startAnimatorPath(View tracker, String property, AnimatorPath path) {

        ObjectAnimator anim = ObjectAnimator.ofObject(this, property, new PathEvaluator(), path.getPoints().toArray());
        anim.setDuration(3000);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // The blocks are plain ifs in sequence, so when one advances step the next block
                // also runs in the same frame. In each block linttoX/Y follow the tracker's
                // position plus Px2Dp(5).
                if (step == 1) {
                    movingView.linttoX = tracker.getX() + Px2Dp(getActivity, 5);
                    movingView.linttoY = tracker.getY() + Px2Dp(getActivity, 5);
                    movingView.invalidate();
                    Log.d(TAG, "onAnimationUpdate111: " + tracker.getX());

                    Log.d(TAG, "onAnimationUpdate111pointSecondY: " + pointSecondX);
                    Log.d(TAG, "onAnimationUpdate111pointPx2Dp3(getActivity, 16): " + Px2Dp3(getActivity, 16));
                    // Segment one ends once the marker's x plus Px2Dp3(17) passes the second
                    // point's x, since the route first runs to the right.
                    if (tracker.getX() + Px2Dp3(getActivity, 17) > pointSecondX) {
                        step++;
                    }
                }

                if (step == 2) {
                    Log.d(TAG, "onAnimationUpdate222: " + tracker.getY());
                    Log.d(TAG, "onAnimationUpdate222 Px2Dp3(getActivity,22): " + Px2Dp3(getActivity, 22));
                    // From segment two on, the line start is pinned to that segment's starting
                    // point while its end follows the marker.
                    movingView.movetoX = pointSecondX;
                    movingView.movetoY = pointSecondY;

                    movingView.linttoX = tracker.getX() + Px2Dp(getActivity , 5);
                    movingView.linttoY = tracker.getY() + Px2Dp(getActivity , 5);
                    movingView.invalidate();

                    // Segments two to four end when the marker's y plus Px2Dp3(15) rises above the
                    // next point's y, because from the second point on the route climbs.
                    if (tracker.getY() + Px2Dp3(getActivity, 15) < pointThirdY) {
                        step++;
                    }
                }

                if (step == 3) {
                    Log.d(TAG, "onAnimationUpdate333: " + tracker.getY());
                    movingView.movetoX = pointThirdX;
                    movingView.movetoY = pointThirdY;

                    movingView.linttoX = tracker.getX() + Px2Dp(getActivity, 5);
                    movingView.linttoY = tracker.getY() + Px2Dp(getActivity, 5);
                    movingView.invalidate();

                    if (tracker.getY() + Px2Dp3(getActivity, 15) < pointFourthY) {
                        step++;
                    }
                }

                if (step == 4) {
                    Log.d(TAG, "onAnimationUpdate444: " + tracker.getY());
                    movingView.movetoX = pointFourthX;
                    movingView.movetoY = pointFourthY;

                    movingView.linttoX = tracker.getX() + Px2Dp(getActivity , 5);
                    movingView.linttoY = tracker.getY() + Px2Dp(getActivity , 5);
                    movingView.invalidate();

                    if (tracker.getY() + Px2Dp3(getActivity, 15) < pointFifthY&&step == 4)  step++;
                }

                // Segment five has no exit, so step stays 5 for any later animation.
                if (step == 5) {
                    Log.d(TAG, "onAnimationUpdate555: " + tracker.getY());
                    movingView.movetoX = pointFifthX;
                    movingView.movetoY = pointFifthY;

                    movingView.linttoX = tracker.getX() + Px2Dp(getActivity , 5);
                    movingView.linttoY = tracker.getY() + Px2Dp(getActivity , 5);
                    movingView.invalidate();
                }
            }
        });
    }

    /**
     * Multiplies by display density and rounds half up by adding 0.5 before truncation; density
     * 2.75 and a value of 40 give 110.5, so 110.
     */
    public int Px2Dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }

    /**
     * Divides the rounded result by 3 with integer division, so on density 3 the result is about
     * the input; with density 2.75, a value of 40 gives 110 / 3 = 36.
     */
    public int Px2Dp3(Context context, float pxValue) {
        return Px2Dp(context, pxValue) / 3;
    }
}
