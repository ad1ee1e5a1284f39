/*
 * Builds and animates a route map with five points inside a caller-supplied RelativeLayout:
 * `initPoint` computes the point coordinates, `initPointView` adds the path view, the marker, the
 * avatar, the trail view and four text labels, and then `setPath` animates along the route. Point
 * coordinates must exist before views are built, so `initPoint` has to run before `initPointView`.
 * `setPath` builds a path of offsets from the first point and hands it to two ObjectAnimators.
 * Those animators call back into `setFab` and `setImageView` by reflection, and an update listener
 * advances the shared `step` counter so the trail view follows the marker one segment at a time.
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
import com.prinozo.mmcassistant.util.MapView.SecondPathMovingView;
import com.prinozo.mmcassistant.util.MapView.SecondPathView;

public class SecondPositionUtil {

    private AnimatorPath path;
    private ImageView imageView;
    private FloatingActionButton fab;
    /**
     * Activity used as the Context for every created view, for density lookups and for posting
     * work back to the UI thread.
     */
    private Activity getActivity;
    /**
     * Root container supplied by the caller; the trail view, a second dot and the labels are added
     * directly to it.
     */
    private RelativeLayout mRelBg;
    private SecondPathMovingView movingView;
    private SecondPathView pathView;
    /**
     * Inner full-size layer created in `initPointView`, holding the path view, the animated marker
     * `fab` and the avatar.
     */
    private RelativeLayout mRelBgSecond;
    public int textWidth;
    public int textHeight;
    public int textPaddingTop;
    public SecondPositionUtil(Activity activity, RelativeLayout rel) {
        getActivity = activity;
        mRelBg = rel;
    }

    public final static String TAG = "SecondPositionUtil";
    /**
     * Running sum of every portion passed to `setPath`; the route drawn depends on this sum, not
     * on the latest argument.
     */
    double totalPortion = 0;
    /**
     * Index of the route segment the trail view is currently drawing, from 1 to 4; this class only
     * ever increments it.
     */
    private int step = 1;
    public void initPoint() {
        textWidth = Px2Dp3(getActivity, 130);
        textHeight = Px2Dp3(getActivity, 60);
        textPaddingTop = Px2Dp3(getActivity, 3);
        // Base coordinate at 34.1% of screen width, used for both X and Y of the first point; e.g.
        // a 1080 px wide screen gives (int) 368.28 = 368.
        int transformX = (int) (DensityUtil.getScreenWidth(getActivity)*0.341);
        Log.d(TAG, "initPointView: "+transformX);
        pointFirstX = transformX;
        // Each later point is the base plus or minus a `Px2Dp3` offset; at density 3.0,
        // `Px2Dp3(v)` returns v, so pointSecondX = 368 + 160 = 528 in the example above.
        pointFirstY = transformX + Px2Dp3(getActivity,20);
        pointSecondX = transformX + Px2Dp3(getActivity,160);
        pointSecondY = transformX + Px2Dp3(getActivity,100);
        pointThirdX = transformX + Px2Dp3(getActivity,280);
        pointThirdY = transformX - Px2Dp3(getActivity,20);
        pointFourthX = transformX + Px2Dp3(getActivity,330);
        pointFourthY = transformX - Px2Dp3(getActivity,140);
        pointFifthX = transformX + Px2Dp3(getActivity,140);
        pointFifthY = transformX - Px2Dp3(getActivity,260);

        // Offsets of points two to five relative to point one; animated views start out laid out
        // at point one, so translating them by these offsets moves them onto the later points.
        LineToFirstX = pointSecondX - pointFirstX;
        LineToFirstY = pointSecondY - pointFirstY;
        LineToSecondX = pointThirdX - pointFirstX;
        LineToSecondY = pointThirdY - pointFirstY;
        LineToThirdX = pointFourthX - pointFirstX;
        LineToThirdY = pointFourthY - pointFirstY;
        LineToForthX = pointFifthX - pointFirstX;
        LineToForthY = pointFifthY - pointFirstY;
    }

    /**
     * Removes every child of the root, including the inner layer and everything inside it.
     */
    public void removePointView(){
        mRelBg.removeAllViews();
    }
    public int pointFirstX;
    public int pointFirstY;
    public int pointSecondX;
    public int pointSecondY;
    public int pointThirdX;
    public int pointThirdY;
    public int pointFourthX;
    public int pointFourthY;
    public int pointFifthX;
    public int pointFifthY;

    private int LineToFirstX = 0;
    private int LineToFirstY = 0;
    private int LineToSecondX = 0;
    private int LineToSecondY = 0;
    private int LineToThirdX = 0;
    private int LineToThirdY = 0;
    private int LineToForthX = 0;
    private int LineToForthY = 0;

    /**
     * Relies on the coordinates and text sizes set by `initPoint`, which are zero until it runs;
     * `stepThumb` becomes the first portion passed to `setPath`.
     */
    public void initPointView(final int stepThumb) {
        mRelBgSecond = new RelativeLayout(getActivity);
        RelativeLayout.LayoutParams mlayoutParamsmRelBgSecond = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mRelBg.addView(mRelBgSecond, mlayoutParamsmRelBgSecond);

        pathView = new SecondPathView(getActivity);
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
        pathView.initView();
        RelativeLayout.LayoutParams mlayoutParamsmPathView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mRelBgSecond.addView(pathView, mlayoutParamsmPathView);
        //第一个点的背景圈
        fab = new FloatingActionButton(getActivity);
        // The marker's margins put its top-left 15 scaled units above and left of point one,
        // matching the second dot below so the two start stacked.
        RelativeLayout.LayoutParams mlayoutParamsfab = new RelativeLayout.LayoutParams(Px2Dp(getActivity, 6),
                Px2Dp(getActivity, 6));
        mlayoutParamsfab.setMargins(pointFirstX - Px2Dp3(getActivity,15),
                pointFirstY - Px2Dp3(getActivity,15),
                0,0);
        // Stored in the field `fab` because `setFab` and the update listener move this view later.
        mRelBgSecond.addView(fab, mlayoutParamsfab);
        //人像头像
        imageView = new ImageView(getActivity);

        final RelativeLayout.LayoutParams mlayoutParamsimageView = new RelativeLayout.LayoutParams(Px2Dp(getActivity, 30),
                Px2Dp(getActivity, 40));
        // The avatar is offset 110 scaled units up and left of point one; it gets the same
        // translations as `fab`, so that gap stays fixed while both move.
        mlayoutParamsimageView.setMargins(pointFirstX - Px2Dp3(getActivity,110),
                pointFirstY - Px2Dp3(getActivity,110),
                0,0);imageView.setLayoutParams(mlayoutParamsimageView);
        imageView.setImageResource(R.mipmap.map_person);
        mRelBgSecond.addView(imageView, mlayoutParamsimageView);
        //第一个点的点
        FloatingActionButton fab1 = new FloatingActionButton(getActivity);
        final RelativeLayout.LayoutParams mlayoutParamsfab1 = new RelativeLayout.LayoutParams(Px2Dp(getActivity, 6),
                Px2Dp(getActivity, 6));

        mlayoutParamsfab1.setMargins(pointFirstX - Px2Dp3(getActivity,15),
                pointFirstY - Px2Dp3(getActivity,15),
                0,0);fab1.setLayoutParams(mlayoutParamsfab1);
        // This second dot goes into the root rather than the inner layer and is never translated,
        // so it stays at the starting point.
        mRelBg.addView(fab1, mlayoutParamsfab1);
        //点的走的轨迹
        movingView = new SecondPathMovingView(getActivity,pointFirstX,pointFirstY);
        RelativeLayout.LayoutParams mlayoutParamsmoving = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        mRelBg.addView(movingView, mlayoutParamsmoving);

        //第一周的日期
        RelativeLayout.LayoutParams mlayoutParamstextOne = new RelativeLayout.LayoutParams(textWidth,textHeight);
        // Each label's top-left is shifted by 50 and 30 raw pixels, not scaled by density, from
        // its point (points two to five in turn).
        mlayoutParamstextOne.setMargins(pointSecondX - 50,
                pointSecondY - 30,
                0,0);
        TextView textOne = new TextView(getActivity);
        textOne.setText("第一周");
        textOne.setTextColor(getActivity.getResources().getColor(R.color.color_map));
        textOne.setBackgroundResource(R.drawable.bg_path_text);
        textOne.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textOne.setPadding(0,textPaddingTop,0,0);
        textOne.setTextSize(12);
        mRelBg.addView(textOne, mlayoutParamstextOne);
        //第二周的日期
        RelativeLayout.LayoutParams mlayoutParamstextTwo = new RelativeLayout.LayoutParams(textWidth,textHeight);
        mlayoutParamstextTwo.setMargins(pointThirdX - 50,
                pointThirdY - 30,
                0,0);
        TextView textTwo = new TextView(getActivity);
        textTwo.setText("第二周");
        textTwo.setTextColor(getActivity.getResources().getColor(R.color.color_map));
        textTwo.setBackgroundResource(R.drawable.bg_path_text);
        textTwo.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textTwo.setPadding(0,textPaddingTop,0,0);
        textTwo.setTextSize(12);
        mRelBg.addView(textTwo, mlayoutParamstextTwo);
        //第三周的日期
        RelativeLayout.LayoutParams mlayoutParamstextThree = new RelativeLayout.LayoutParams(textWidth,textHeight);
        mlayoutParamstextThree.setMargins(pointFourthX - 50,
                pointFourthY  - 30 ,
                0,0);
        TextView textThree = new TextView(getActivity);
        textThree.setText("第三周");
        textThree.setTextColor(getActivity.getResources().getColor(R.color.color_map));
        textThree.setBackgroundResource(R.drawable.bg_path_text);
        textThree.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textThree.setPadding(0,textPaddingTop,0,0);
        textThree.setTextSize(12);
        mRelBg.addView(textThree, mlayoutParamstextThree);

        //第四周的日期
        RelativeLayout.LayoutParams mlayoutParamstextFour = new RelativeLayout.LayoutParams(textWidth,textHeight);
        mlayoutParamstextFour.setMargins(pointFifthX - 50,
                pointFifthY  - 30,
                0,0);
        TextView textFour = new TextView(getActivity);
        textFour.setText("第四周");
        textFour.setTextColor(getActivity.getResources().getColor(R.color.color_map));
        textFour.setBackgroundResource(R.drawable.bg_path_text);
        textFour.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textFour.setPadding(0,textPaddingTop,0,0);
        textFour.setTextSize(12);
        mRelBg.addView(textFour, mlayoutParamstextFour);

        // Waits 500 ms on a background thread, then posts `setPath` to the UI thread, where views
        // and animators must be used; if the sleep is interrupted, the trace is printed and no
        // animation starts.
        new Thread(){
            @Override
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
     * Adds `portion` to the running total and builds a path from (0, 0) through the offsets the
     * total reaches; totals 1, 2, 3 and 4 end at points two to five. Other totals match no branch,
     * so the path holds only its start point.
     */
    public void setPath(double portion) {

        totalPortion += portion;
        path = new AnimatorPath();
        path.moveTo(0 , 0 );
        if (totalPortion == 1){
            path.lineTo(LineToFirstX , LineToFirstY );
        }
        if (totalPortion == 2){
            path.lineTo(LineToFirstX , LineToFirstY );
            path.lineTo(LineToSecondX, LineToSecondY);
        }
        // A total of 2.6 stops 60% of the way from point three to point four: for example, offsets
        // 240 and 290 give 240 + 50 * 0.6 = 270.
        if (totalPortion == 2.6){
            path.lineTo(LineToFirstX , LineToFirstY );
            path.lineTo(LineToSecondX, LineToSecondY);
            path.lineTo((float) (LineToSecondX + (LineToThirdX-LineToSecondX) * 0.6),
                    (float) (LineToSecondY + (LineToThirdY-LineToSecondY) * 0.6));
        }
        // A total of 3.4 passes point four and stops 40% of the way toward point five.
        if (totalPortion == 3.4){

            path.lineTo(LineToFirstX , LineToFirstY );
            path.lineTo(LineToSecondX, LineToSecondY);
            path.lineTo(LineToThirdX, LineToThirdY);
            path.lineTo((float) (LineToThirdX + (LineToForthX-LineToThirdX) * 0.4),
                    (float) (LineToThirdY + (LineToForthY-LineToThirdY) * 0.4));
        }
        if (totalPortion == 3){
            path.lineTo(LineToFirstX , LineToFirstY );
            path.lineTo(LineToSecondX, LineToSecondY);
            path.lineTo(LineToThirdX, LineToThirdY);
        }
        if (totalPortion == 4){
            path.lineTo(LineToFirstX , LineToFirstY );
            path.lineTo(LineToSecondX, LineToSecondY );
            path.lineTo(LineToThirdX, LineToThirdY );
            path.lineTo(LineToForthX, LineToForthY );
        }
        // Both animators get the same path and duration, so the avatar and the marker move in
        // step.
        startAnimatorPathImg(imageView, "imageView", path);
        startAnimatorPath(fab,"fab",path);
    }
    /**
     * Called by the "fab" ObjectAnimator through reflection, as set plus the capitalised property
     * name; renaming it or changing its parameter type stops the marker from moving.
     */
    public void setFab(PathPoint newLoc) {
        fab.setTranslationX(newLoc.mX);
        fab.setTranslationY(newLoc.mY);
    }

    public void setImageView(PathPoint newLoc) {
        imageView.setTranslationX(newLoc.mX);
        imageView.setTranslationY(newLoc.mY);
    }

    /**
     * Animates the property named by `property` on this object, not on `v`; with "imageView" each
     * frame's interpolated PathPoint reaches `setImageView`. The `v` parameter is not read here.
     */
    private void startAnimatorPathImg(View v, String property, AnimatorPath path){
        ObjectAnimator animatorImg = ObjectAnimator.ofObject(
                // 执行动画的对象
                this,
                // 要操作的属性
                property,
                // 绑定自定义的估值器
                new PathEvaluator(),
                // 绑定路径数据
                path.getPoints().toArray()
        );
        // 注意区分代码的先后顺序
        animatorImg.setDuration(3000L);
        animatorImg.setInterpolator(new DecelerateInterpolator());
        animatorImg.start();
    }

    /**
     * Same animation as `startAnimatorPathImg`, plus an update listener that reads the position of
     * `v` each frame to extend the trail view.
     */
    private void startAnimatorPath(View v, String property, AnimatorPath path) {
        ObjectAnimator animator = ObjectAnimator.ofObject(
                // 执行动画的对象
                this,
                // 要操作的属性
                property,
                // 绑定自定义的估值器
                new PathEvaluator(),
                // 绑定路径数据
                path.getPoints().toArray()
        );
        // 注意区分代码的先后顺序
        animator.setDuration(3000L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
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
        // The step blocks run in sequence inside one callback, so a step that increments in one
        // block is handled by the next block in the same frame.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                // During segment one the trail's start stays where the view was built, and only
                // its end follows the marker, offset 4 scaled units toward the marker's centre.
                if (step == 1){
                    movingView.linttoX = v.getX() + Px2Dp(getActivity, 4);
                    movingView.linttoY = v.getY() + Px2Dp(getActivity, 4);
                    movingView.invalidate();
                    Log.d(TAG, "onAnimationUpdate111: "+v.getX());
                    // Moves on once the marker, adjusted by 36 and 24 scaled units, reaches point
                    // two in both Y and X.
                    if (v.getY() + Px2Dp3(getActivity,36) > pointSecondY){
                        if (v.getX() + Px2Dp3(getActivity,24) >= pointSecondX){
                            step ++;
                        }
                    }
                }
                // From here on, the trail is redrawn from the point just reached to the marker's
                // current position.
                if (step == 2){
                    movingView.movetoX = pointSecondX;
                    movingView.movetoY = pointSecondY;
                    movingView.linttoX = v.getX() + Px2Dp(getActivity, 5);
                    movingView.linttoY = v.getY() + Px2Dp(getActivity, 5);
                    movingView.invalidate();
                    Log.d(TAG, "onAnimationUpdate222: "+v.getY());
                    Log.d(TAG, "onAnimationUpdate222Px2Dp3(getActivity, 20): "+Px2Dp3(getActivity, 20));
                    // Point three lies above point two, so the marker's Y falling below point
                    // three's Y ends segment two.
                    if (v.getY() + Px2Dp3(getActivity,2) < pointThirdY){
                        step ++;
                    }
                }
                if (step == 3){
                    movingView.movetoX = pointThirdX;
                    movingView.movetoY = pointThirdY;
                    movingView.linttoX = v.getX() + Px2Dp(getActivity, 5);
                    movingView.linttoY = v.getY() + Px2Dp(getActivity, 5);
                    movingView.invalidate();
                    Log.d(TAG, "onAnimationUpdate333: "+v.getX());

                    // Ends segment three once the adjusted marker position passes point four in
                    // both Y and X.
                    if (v.getY() + Px2Dp3(getActivity,20) > pointFourthY){
                        if (v.getX() + Px2Dp3(getActivity,24) > pointFourthX) {
                            if (step > 2){
                                step ++;
                            }
                        }
                    }
                }
                // Final segment: no branch advances `step` past 4, so the trail keeps following
                // the marker from point four for the rest of the animation.
                if (step == 4){
                    movingView.movetoX = pointFourthX;
                    movingView.movetoY = pointFourthY;
                    movingView.linttoX = v.getX() + Px2Dp(getActivity, 5);
                    movingView.linttoY = v.getY() + Px2Dp(getActivity, 5);
                    movingView.invalidate();
                    Log.d(TAG, "onAnimationUpdate444: "+v.getY());

                }
            }
        });
    }

    /**
     * Multiplies by the display density and rounds half up, e.g. 6 at density 2.75 gives (int)
     * 17.0 = 17 pixels.
     */
    public int Px2Dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }
    public int Px2Dp3(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The cast applies before the division, so the rounded value is divided by 3 as an
        // integer: 20 at density 2.0 gives 40 / 3 = 13.
        return (int) (pxValue * scale + 0.5f)/3;
    }
}
