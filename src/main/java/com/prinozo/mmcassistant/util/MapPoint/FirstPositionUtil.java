/*
 * Builds a seven-stop route map inside a caller-supplied RelativeLayout and animates a marker and
 * a person image along it. initPoint must run first: it computes the stop coordinates from the
 * screen width, plus each later stop's offset from the first stop. initPointView then adds a route
 * layer, the marker buttons, the image, a moving-line overlay and seven day labels, and after a
 * half-second delay posts setPath to the UI thread. setPath adds to a running progress total,
 * builds a path of offsets up to that progress, and starts two ObjectAnimators that call
 * setImageView and setFab on each frame. The marker's update listener advances the shared step
 * counter as the marker passes each stop, and moves the overlay's line ends to match.
 */
package com.prinozo.mmcassistant.util.MapPoint;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.prinozo.mmcassistant.util.MapView.FirstPathMovingView;
import com.prinozo.mmcassistant.util.MapView.FirstPathView;

public class FirstPositionUtil {

    /**
     * Host container from the caller; labels and the moving overlay are added straight onto it,
     * and removePointView empties it.
     */
    private RelativeLayout mRelBg;
    /**
     * Full-size layer created by each initPointView call; it holds the path view, both buttons and
     * the person image.
     */
    private RelativeLayout mRelBgSecond;
    /**
     * Activity used for display density, resources, constructing views and posting work back to
     * the UI thread.
     */
    private Activity getActivity;
    private FirstPathView pathView;
    private FirstPathMovingView movingView;
    private FloatingActionButton fab;
    private ImageView imageView;

    /**
     * Label size and top padding, filled in by initPoint; they stay zero if initPointView runs
     * first.
     */
    public int textWidth;
    public int textHeight;
    public int textPaddingTop;
    public static final String TAG = "FirstPositionUtil";

    /**
     * Rebuilt from scratch on every setPath call, so each animation starts again at the first
     * stop.
     */
    private AnimatorPath path;
    /**
     * Exact equality against 1, 2, 2.6, 3, 3.4, 4, 5 and 6 selects the path in setPath; any other
     * sum leaves the path holding only its starting point.
     */
    double totalPortion = 0;  //总共的部分
    /**
     * Segment the overlay is drawing, from 1 to 6; it only increases and is not reset by setPath
     * or initPointView.
     */
    private int step = 1; //标记


    /**
     * Stop coordinates in pixels relative to the host layout, written by initPoint and copied into
     * the path view.
     */
    public int pointFirstX = 0;
    public int pointFirstY = 0;
    public int pointSecondX = 0;
    public int pointSecondY = 0;
    public int pointThirdX = 0;
    public int pointThirdY = 0;
    public int pointFourthX = 0;
    public int pointFourthY = 0;
    public int pointFifthX = 0;
    public int pointFifthY = 0;
    public int pointSixthX = 0;
    public int pointSixthY = 0;
    public int pointSeventhX = 0;
    public int pointSeventhY = 0;

    /**
     * Offsets of stops two to seven from stop one; they serve as path points because the animators
     * set translations, which are relative to each view's laid-out position.
     */
    private int LineToFirstX = 0;
    private int LineToFirstY = 0;
    private int LineToSecondX = 0;
    private int LineToSecondY = 0;
    private int LineToThirdX = 0;
    private int LineToThirdY = 0;
    private int LineToForthX = 0;
    private int LineToForthY = 0;
    private int LineToFifthX = 0;
    private int LineToFifthY = 0;
    private int LineToSixthX = 0;
    private int LineToSixthY = 0;



    /**
     * Only stores references; no geometry exists until initPoint is called.
     */
    public FirstPositionUtil(Activity getActivity , RelativeLayout mRelBg){
        this.getActivity = getActivity;
        this.mRelBg = mRelBg;
    }


    /**
     * Example at screen width 1080 and density 3: bgWidth is 496 and Px2Dp3(20) is 20, so stop one
     * is (496, 476); Px2Dp3(120) is 120, so stop two is (376, 376).
     */
    public void initPoint(){
        textWidth = Px2Dp3(getActivity,130);
        textHeight =  Px2Dp3(getActivity,60);
        textPaddingTop =  Px2Dp3(getActivity,2);

        // Both axes start from this width-based value, so vertical positions scale with screen
        // width, not height; a larger subtracted offset puts a stop higher.
        int bgWidth = (int) (DensityUtil.getScreenWidth(getActivity) * 0.46);


        pointFirstX = bgWidth;
        pointFirstY = bgWidth  - Px2Dp3(getActivity,20);
        pointSecondX = bgWidth  - Px2Dp3(getActivity,120);
        pointSecondY = bgWidth - Px2Dp3(getActivity,120);
        pointThirdX  = bgWidth  - Px2Dp3(getActivity,160);
        pointThirdY = bgWidth - Px2Dp3(getActivity,220);
        pointFourthX = bgWidth + Px2Dp3(getActivity,60);
        pointFourthY = bgWidth - Px2Dp3(getActivity,180);
        pointFifthX = bgWidth - Px2Dp3(getActivity,60);
        pointFifthY = bgWidth- Px2Dp3(getActivity,340);
        pointSixthX =  bgWidth- Px2Dp3(getActivity,80);
        pointSixthY =  bgWidth- Px2Dp3(getActivity,460);
        pointSeventhX =  bgWidth+ Px2Dp3(getActivity,120);
        pointSeventhY =  bgWidth- Px2Dp3(getActivity,400);


        // With the example numbers, stop two minus stop one gives the offset (-120, -100).
        LineToFirstX = pointSecondX - pointFirstX;
        LineToFirstY = pointSecondY - pointFirstY;
        LineToSecondX = pointThirdX -  pointFirstX;
        LineToSecondY = pointThirdY -  pointFirstY;
        LineToThirdX = pointFourthX - pointFirstX;
        LineToThirdY = pointFourthY - pointFirstY;
        LineToForthX = pointFifthX - pointFirstX;
        LineToForthY = pointFifthY - pointFirstY;
        LineToFifthX = pointSixthX - pointFirstX;
        LineToFifthY = pointSixthY - pointFirstY;
        LineToSixthX = pointSeventhX - pointFirstX;
        LineToSixthY = pointSeventhY - pointFirstY;
    }

    /**
     * Removes the route layer, overlay and labels together; the fields still reference the
     * detached views.
     */
    public void removePointView (){
        mRelBg.removeAllViews();
    }


    /**
     * stepThumb is the progress amount passed to the first setPath call after the delay.
     */
    public void initPointView(final int stepThumb){


//        第二个背景，是路线的
        mRelBgSecond = new RelativeLayout(getActivity);
        // Added to the host before the overlay, so the overlay draws above this layer.
        RelativeLayout.LayoutParams relBgSecondParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mRelBg.addView(mRelBgSecond,relBgSecondParams);

//        路径
        pathView = new FirstPathView(getActivity);
        // The coordinates are assigned before initView runs and before the view is attached.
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
        pathView.pointSeventhX = pointSeventhX;
        pathView.pointSeventhY = pointSeventhY;

        pathView.initView();
        RelativeLayout.LayoutParams pathViewParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mRelBgSecond.addView(pathView,pathViewParams);

//        第一个圆
        fab = new FloatingActionButton(getActivity);
        // Size is scaled by full density while the margin uses Px2Dp3; at density 3, Px2Dp3(15) is
        // 15 px, so the button's corner sits 15 px up and left of stop one.
        RelativeLayout.LayoutParams fabParams = new RelativeLayout.LayoutParams(Px2Dp(getActivity,6), Px2Dp(getActivity,6));
        fabParams.setMargins(pointFirstX - Px2Dp3(getActivity,15) ,pointFirstY - Px2Dp3(getActivity,15)  , 0, 0);
        mRelBgSecond.addView(fab,fabParams);

//        人
        imageView = new ImageView(getActivity);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(Px2Dp(getActivity,30), Px2Dp(getActivity,40));
        // The image sits 110 density-thirds up and left of stop one; it gets the same translations
        // as the marker, so it keeps this offset along the route.
        imageParams.setMargins(pointFirstX - Px2Dp3(getActivity,110) ,pointFirstY  - Px2Dp3(getActivity,110), 0, 0);
        imageView.setLayoutParams(imageParams);
        imageView.setImageResource(R.mipmap.map_person);
        mRelBgSecond.addView(imageView,imageParams);

//        第二个圆
        final FloatingActionButton fabShowView = new FloatingActionButton(getActivity);
        RelativeLayout.LayoutParams fabShowParams= new RelativeLayout.LayoutParams(Px2Dp(getActivity,6), Px2Dp(getActivity,6));
        fabShowParams.setMargins(pointFirstX - Px2Dp3(getActivity,15) ,pointFirstY - Px2Dp3(getActivity,15), 0, 0);
        fabShowView.setLayoutParams(fabShowParams);
        mRelBgSecond.addView(fabShowView,fabShowParams);

//        移动到目标点
        movingView = new FirstPathMovingView(getActivity,pointFirstX,pointFirstY);
        RelativeLayout.LayoutParams movingViewParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mRelBg.addView(movingView,movingViewParams);


//        第一天
        RelativeLayout.LayoutParams pointFirstTextParams = new RelativeLayout.LayoutParams(textWidth,textHeight);
        // The label offsets of 50 and 30 are raw pixels, not scaled by density, unlike the stop
        // offsets.
        pointFirstTextParams.setMargins(pointFirstX - 50 ,pointFirstY - 30, 0, 0);
        TextView pointFirst = new TextView(getActivity);
        pointFirst.setText("第一天");
        pointFirst.setTextColor(getActivity.getResources().getColor(R.color.color_map));
        pointFirst.setBackgroundResource(R.drawable.bg_path_text);
        pointFirst.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        pointFirst.setPadding(0,textPaddingTop,0,0);
        pointFirst.setTextSize(12);
        mRelBg.addView(pointFirst,pointFirstTextParams);
//        第二天
        RelativeLayout.LayoutParams pointSecondTextParams = new RelativeLayout.LayoutParams(textWidth,textHeight);
        // Each day label repeats the same styling, and is positioned from its own stop
        // coordinates.
        pointSecondTextParams.setMargins(pointSecondX - 50 ,pointSecondY  - 30, 0, 0);
        TextView pointSecond = new TextView(getActivity);
        pointSecond.setText("第二天");
        pointSecond.setTextColor(getActivity.getResources().getColor(R.color.color_map));
        pointSecond.setBackgroundResource(R.drawable.bg_path_text);
        pointSecond.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        pointSecond.setPadding(0,textPaddingTop,0,0);
        pointSecond.setTextSize(12);
        mRelBg.addView(pointSecond,pointSecondTextParams);
//        第三天
        RelativeLayout.LayoutParams pointThirdTextParams = new RelativeLayout.LayoutParams(textWidth,textHeight);
        pointThirdTextParams.setMargins(pointThirdX - 50 ,pointThirdY  - 30, 0, 0);
        TextView pointThird = new TextView(getActivity);
        pointThird.setText("第三天");
        pointThird.setTextColor(getActivity.getResources().getColor(R.color.color_map));
        pointThird.setBackgroundResource(R.drawable.bg_path_text);
        pointThird.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        pointThird.setPadding(0,textPaddingTop,0,0);
        pointThird.setTextSize(12);
        mRelBg.addView(pointThird,pointThirdTextParams);
//        第四天
        RelativeLayout.LayoutParams pointForthTextParams = new RelativeLayout.LayoutParams(textWidth,textHeight);
        pointForthTextParams.setMargins(pointFourthX - 50 ,pointFourthY  - 30, 0, 0);
        TextView pointForth = new TextView(getActivity);
        pointForth.setText("第四天");
        pointForth.setTextColor(getActivity.getResources().getColor(R.color.color_map));
        pointForth.setBackgroundResource(R.drawable.bg_path_text);
        pointForth.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        pointForth.setPadding(0,textPaddingTop,0,0);
        pointForth.setTextSize(12);
        mRelBg.addView(pointForth,pointForthTextParams);
//        第五天
        RelativeLayout.LayoutParams pointFifthTextParams = new RelativeLayout.LayoutParams(textWidth,textHeight);
        pointFifthTextParams.setMargins(pointFifthX - 50 ,pointFifthY  - 30, 0, 0);
        TextView pointFifth = new TextView(getActivity);
        pointFifth.setText("第五天");
        pointFifth.setTextColor(getActivity.getResources().getColor(R.color.color_map));
        pointFifth.setBackgroundResource(R.drawable.bg_path_text);
        pointFifth.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        pointFifth.setPadding(0,textPaddingTop,0,0);
        pointFifth.setTextSize(12);
        mRelBg.addView(pointFifth,pointFifthTextParams);
//        第六天
        RelativeLayout.LayoutParams pointSixthTextParams = new RelativeLayout.LayoutParams(textWidth,textHeight);
        pointSixthTextParams.setMargins(pointSixthX - 50 ,pointSixthY - 30, 0, 0);
        TextView pointSixth = new TextView(getActivity);
        pointSixth.setText("第六天");
        pointSixth.setTextColor(getActivity.getResources().getColor(R.color.color_map));
        pointSixth.setBackgroundResource(R.drawable.bg_path_text);
        pointSixth.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        pointSixth.setPadding(0,textPaddingTop,0,0);
        pointSixth.setTextSize(12);
        mRelBg.addView(pointSixth,pointSixthTextParams);
//        第七天
        RelativeLayout.LayoutParams pointSeventhTextParams = new RelativeLayout.LayoutParams(textWidth,textHeight);
        pointSeventhTextParams.setMargins(pointSeventhX - 50 ,pointSeventhY  - 30, 0, 0);
        TextView pointSeventh = new TextView(getActivity);
        pointSeventh.setText("第七天");
        pointSeventh.setTextColor(getActivity.getResources().getColor(R.color.color_map));
        pointSeventh.setBackgroundResource(R.drawable.bg_path_text);
        pointSeventh.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        pointSeventh.setPadding(0,textPaddingTop,0,0);
        pointSeventh.setTextSize(12);
        mRelBg.addView(pointSeventh,pointSeventhTextParams);

        // Waits 500 ms off the UI thread, then posts setPath back, because views and animators
        // must be touched on the UI thread; if the sleep is interrupted, setPath never runs.
        Thread t2 = new Thread() {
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
        };
        t2.start();

    }

    /**
     * Example: calls with 1 then 1 make totals 1 and 2; the second path starts again at (0,0) and
     * runs through stops two and three.
     */
    public void setPath(double portion){
        totalPortion += portion;

        path = new AnimatorPath();
        path.moveTo(0f, 0f);

        // The checks are independent, but exact equality means at most one of them matches.
        if (totalPortion == 1){
            path.lineTo(LineToFirstX, LineToFirstY);
        }
        if (totalPortion == 2){
            path.lineTo(LineToFirstX, LineToFirstY);
            path.lineTo(LineToSecondX, LineToSecondY);
        }
        // Ends 60% of the way from stop three to stop four; with the example numbers, x is -160 +
        // 220 * 0.6 = -28 and y is -200 + 40 * 0.6 = -176.
        if (totalPortion == 2.6){
            path.lineTo(LineToFirstX, LineToFirstY);
            path.lineTo(LineToSecondX, LineToSecondY);
            float lineToThirdX = (float) (LineToSecondX + (LineToThirdX - LineToSecondX) * 0.6);
            float lineToThirdY = (float) (LineToSecondY + (LineToThirdY - LineToSecondY) * 0.6) ;
            path.lineTo(lineToThirdX, lineToThirdY);
        }
        // Ends 40% of the way from stop four to stop five; placing this check before the total of
        // 3 has no effect, since only one total matches.
        if (totalPortion == 3.4){
            path.lineTo(LineToFirstX, LineToFirstY);
            path.lineTo(LineToSecondX, LineToSecondY);
            path.lineTo(LineToThirdX, LineToThirdY);
            float lineToForx = (float) (LineToThirdX + (LineToForthX - LineToThirdX) * 0.4);
            float lineToFory = (float) (LineToThirdY + (LineToForthY - LineToThirdY) * 0.4) ;
            path.lineTo(lineToForx, lineToFory);
        }
        if (totalPortion == 3){
            path.lineTo(LineToFirstX, LineToFirstY);
            path.lineTo(LineToSecondX, LineToSecondY);
            path.lineTo(LineToThirdX, LineToThirdY);
        }
        if (totalPortion == 4){
            path.lineTo(LineToFirstX, LineToFirstY);
            path.lineTo(LineToSecondX, LineToSecondY);
            path.lineTo(LineToThirdX, LineToThirdY);
            path.lineTo(LineToForthX, LineToForthY);
        }
        if (totalPortion == 5){
            path.lineTo(LineToFirstX, LineToFirstY);
            path.lineTo(LineToSecondX, LineToSecondY);
            path.lineTo(LineToThirdX, LineToThirdY);
            path.lineTo(LineToForthX, LineToForthY);
            path.lineTo(LineToFifthX, LineToFifthY);
        }
        if (totalPortion == 6){
            path.lineTo(LineToFirstX, LineToFirstY);
            path.lineTo(LineToSecondX, LineToSecondY);
            path.lineTo(LineToThirdX, LineToThirdY);
            path.lineTo(LineToForthX, LineToForthY);
            path.lineTo(LineToFifthX, LineToFifthY);
            path.lineTo(LineToSixthX, LineToSixthY);
        }

        // Both animators read the same path, so the image and the marker move in step, each
        // keeping its own layout offset.
        startAnimatorPathImg(imageView, "imageView", path);
        startAnimatorPath(fab, "fab", path);
    }


    /**
     * Called by ObjectAnimator through the property name "fab", so the name, public access and
     * PathPoint parameter must stay in line with that string.
     */
    public void setFab(PathPoint newLoc) {
        fab.setTranslationX(newLoc.mX);
        fab.setTranslationY(newLoc.mY);
    }

    /**
     * Reached through the property name "imageView" in the same way as setFab.
     */
    public void setImageView(PathPoint newLoc) {
        imageView.setTranslationX(newLoc.mX);
        imageView.setTranslationY(newLoc.mY);
    }

    /**
     * Animates this object's property over 3 seconds with deceleration; PathEvaluator turns the
     * path's points into each frame's PathPoint.
     */
    private void startAnimatorPathImg(View view, String property, AnimatorPath path){
        ObjectAnimator anim = ObjectAnimator.ofObject(this, property, new PathEvaluator(),
                path.getPoints().toArray());
        anim.setDuration(3000L);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

    /**
     * Same animation as startAnimatorPathImg, plus a per-frame listener that drives the moving
     * overlay from the marker's position.
     */
    private void startAnimatorPath(View view, String property, AnimatorPath path) {
        ObjectAnimator anim = ObjectAnimator.ofObject(this, property, new PathEvaluator(),
                path.getPoints().toArray());
        anim.setDuration(3000L);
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

        // getX and getY include the translation, so they give the marker's current on-screen
        // place; one frame can pass through several steps, because each check sees the step value
        // updated by the one before.
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (step == 1){
                    // In step 1 the overlay keeps the start it got from the constructor, stop one,
                    // and only its end follows the marker.
                    movingView.linttoX = view.getX() + Px2Dp(getActivity,4);
                    movingView.linttoY = view.getY() + Px2Dp(getActivity,4);
                    movingView.invalidate();


                    // The marker moves up toward stop two, so y falls; the step advances once y
                    // plus 16 px reaches stop two's y.
                    if (view.getY() + 16 <= pointSecondY ){
                        step++;
                    }
                }
                // From here the line starts at the stop just passed, so only the current segment
                // is drawn live.
                if (step == 2){
                    movingView.movetoX = pointSecondX;
                    movingView.movetoY = pointSecondY;
                    movingView.linttoX = view.getX() + Px2Dp(getActivity,5);
                    movingView.linttoY = view.getY() + Px2Dp(getActivity,5);
                    movingView.invalidate();
                    // Stop three is also above, so the check compares on the upward y again, with
                    // a 3 px allowance.
                    if (view.getY() - 3 < pointThirdY){
                        step++;
                    }
                }

                if (step == 3){
                    movingView.movetoX = pointThirdX;
                    movingView.movetoY = pointThirdY;
                    movingView.linttoX = view.getX() + Px2Dp(getActivity,5);
                    movingView.linttoY = view.getY() + Px2Dp(getActivity,5);
                    movingView.invalidate();

                    // Stop four lies below stop three (offset 180 versus 220), so this check looks
                    // for y increasing.
                    if (view.getY() +  Px2Dp3(getActivity,17) >= pointFourthY){
                        step++;
                    }
                }
                if (step == 4){
                    movingView.movetoX = pointFourthX;
                    movingView.movetoY = pointFourthY;
                    movingView.linttoX = view.getX() + Px2Dp(getActivity,5);
                    movingView.linttoY = view.getY() + Px2Dp(getActivity,5);
                    movingView.invalidate();

                    Log.d(TAG, "onAnimationUpdate444: "+view.getY());

                    // Stop five lies to the left of stop four, so this check compares x; step > 3
                    // always holds inside this block.
                    if (view.getX() + Px2Dp3(getActivity,11) <= pointFifthX && step > 3){
                        step++;
                    }
                }
                if (step == 5){
                    movingView.movetoX = pointFifthX;
                    movingView.movetoY = pointFifthY;
                    movingView.linttoX = view.getX() + Px2Dp(getActivity,5);
                    movingView.linttoY = view.getY() + Px2Dp(getActivity,5);
                    movingView.invalidate();
                    Log.d(TAG, "onAnimationUpdate555: "+view.getY());

                    // Upward again, toward stop six.
                    if (view.getY() - Px2Dp3(getActivity,11) <= pointSixthY && step > 4){
                        step++;
                    }

                }
                // No check leaves step 6, so the line toward stop seven stays anchored at stop
                // six.
                if (step == 6){
                    movingView.movetoX = pointSixthX;
                    movingView.movetoY = pointSixthY;
                    movingView.linttoX = view.getX() + Px2Dp(getActivity,5);
                    movingView.linttoY = view.getY() + Px2Dp(getActivity,5);
                    movingView.invalidate();
                    Log.d(TAG, "onAnimationUpdate666: "+view.getY());

                }

            }
        });


    }


    /**
     * Multiplies by the display density and rounds half up; 6 at density 3 gives 18.
     */
    public int Px2Dp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px * scale + 0.5f);
    }

    /**
     * Takes the same rounded product and divides it by 3 with integer truncation, so it returns
     * the input at density 3 (120 gives 360, then 120) and two thirds of it at density 2 (120
     * gives 80).
     */
    public int Px2Dp3(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return ((int) (px * scale + 0.5f)) / 3;
    }

}
