/*
 * Lays out five route points on a map screen, builds the route, marker and label views inside the
 * given layout, and then animates a person image and a small dot along part of that route.
 * initPoint must run before initPointView, because initPointView reads the point and size fields
 * that initPoint computes. initPointView waits half a second and then calls setPath, which adds
 * the given portion to a running total. setPath builds a path for that total and starts two
 * animators that reach setImageView and setFab by reflection. The dot's update listener uses the
 * shared step counter to keep the moving view's drawn line behind the dot as it passes each point.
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
import com.prinozo.mmcassistant.util.MapView.SecondPathMovingView;
import com.prinozo.mmcassistant.util.MapView.ThirdPathView;

public class ThirdPositionUtil {
    public static final String TAG = "ThirdPositionUtil";
    private AnimatorPath path;
    private FloatingActionButton fab;    //移动的小圆点 与人物对应
    private ImageView imageView;   //人物
    private RelativeLayout mRelBg; //主界面
    private RelativeLayout mRelBgSecond; //曲线的View的父布局
    private ThirdPathView pathView;   //曲线的View
    private SecondPathMovingView movingView;  //移动的View

    private Activity getActivity;
    /**
     * Every portion passed to setPath is added here, and nothing in this class resets it. Two
     * calls with 1 give a total of 2, so the second call draws the two-segment path.
     */
    double totalPortion = 0;   //总的频次
    /**
     * Moves only upward, from 1 to 4, inside the dot's update listener. Nothing in this class
     * resets it, not even removePointView, so a later animation continues from the last step
     * reached.
     */
    private int step = 1;   //步骤数进行到第几步


    /**
     * These defaults are used only until initPoint overwrites every point from the screen width
     * and density.
     */
    public int pointFirstX = 180;  //第一个点的位置(左下角)
    public int pointFirstY = 480;
    public int pointSecondX = 320;       //第二个点的位置（左中间）
    public int pointSecondY = 440;
    public int pointThirdX = 500;             //第三个点的位置（中间）
    public int pointThirdY = 240;

    public int pointFourthX = 700;    //第四个点的位置（右),
    public int pointFourthY = 340;


    //第五个点的位置(右上角)
    public int pointFifthX = 930;
    public int pointFifthY = 260;

    //开始点到第一个点的位移
    private int LineToFirstX = 0;
    /**
     * Each LineTo pair is an offset from the first point, not from the previous point: First is
     * point 2 minus point 1, Second is point 3, Third is point 4 and Forth is point 5. Paths start
     * at (0,0), the first point's own layout position.
     */
    private int LineToFirstY = 0;

    //开始点到第二个点的位移
    private int LineToSecondX = 0;
    private int LineToSecondY = 0;

    //第二个点的位移
    private int LineToThirdX = 0;
    private int LineToThirdY = 0;

    //第三个点的位移
    private int LineToForthX = 0;
    private int LineToForthY = 0;


    /**
     * These stay 0 until initPoint runs, and labels built before that get a zero size.
     */
    public int textPaddingTop;
    public int textWidth;
    public int textHeight;

    /**
     * Only stores its arguments; the call order is initPoint, then initPointView.
     */
    public ThirdPositionUtil(Activity getAcitvity, RelativeLayout mRelBg) {
        this.getActivity = getAcitvity;
        this.mRelBg = mRelBg;
    }


    /**
     * Each coordinate is a shared base of 15.3% of the screen width plus a per-point offset given
     * in thirds of dp. On a 1080-pixel-wide screen at density 3, the base is 165, so the first
     * point is (165, 165 + 300) = (165, 465).
     */
    public void initPoint() {

        //这里我设置字体宽度
        textWidth = Px2Dp3(getActivity, 130);
        textHeight = Px2Dp3(getActivity, 60);

        textPaddingTop = Px2Dp3(getActivity, 3);

        // The cast truncates the result: 1080 * 0.153 = 165.24 becomes 165.
        int pointWidth = (int) (DensityUtil.getScreenWidth(getActivity) * 0.153);
        Log.d(TAG, "initPointView: " + pointWidth);

        pointFirstX = pointWidth; //第一个点的位置(左下角
        pointFirstY = pointWidth + Px2Dp3(getActivity, 300);


        pointSecondX = pointWidth + Px2Dp3(getActivity, 140);       //第二个点的位置（左上角
        pointSecondY = pointWidth + Px2Dp3(getActivity, 260);


        pointThirdX = pointWidth + Px2Dp3(getActivity, 320);     //第三个点的位置（中间）
        pointThirdY = pointWidth + Px2Dp3(getActivity, 60);

        pointFourthX = pointWidth + Px2Dp3(getActivity, 560);    //第四个点的位置（右),
        pointFourthY = pointWidth + Px2Dp3(getActivity, 160);

        //第五个点的位置(右上角)
        pointFifthX = pointWidth + Px2Dp3(getActivity, 750);
        pointFifthY = pointWidth + Px2Dp3(getActivity, 80);

        //开始点到第一个点的位移
        LineToFirstX = pointSecondX - pointFirstX;
        LineToFirstY = pointSecondY - pointFirstY;

        //开始点到第二个点的位移
        LineToSecondX = pointThirdX - pointFirstX;
        LineToSecondY = pointThirdY - pointFirstY;

        //第二个点的位移
        LineToThirdX = pointFourthX - pointFirstX;
        LineToThirdY = pointFourthY - pointFirstY;

        //第三个点的位移
        LineToForthX = pointFifthX - pointFirstX;
        LineToForthY = pointFifthY - pointFirstY;
    }

    /**
     * Removes every child of the main layout: the route layout, both dots, the moving view and the
     * labels. The fields still point at the removed views, and totalPortion and step are kept.
     */
    public void removePointView() {
        mRelBg.removeAllViews();
    }

    /**
     * Thumb becomes the portion passed to setPath. The point fields must already hold initPoint's
     * values, or the views are placed at the defaults with zero offsets.
     */
    public void initPointView(final int Thumb) {
        //这里我是先添加布局到
        mRelBgSecond = new RelativeLayout(getActivity);

        RelativeLayout.LayoutParams paramsLine = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The path view, the animated dot and the person image go into this inner layout. The
        // fixed dot, the moving view and the labels are added to mRelBg after it, so they are
        // drawn over it.
        mRelBg.addView(mRelBgSecond, paramsLine);

        pathView = new ThirdPathView(getActivity);
        pathView.pointFirstX = pointFirstX; //第一个点的位置(左下角
        pathView.pointFirstY = pointFirstY;
        pathView.pointSecondX = pointSecondX;       //第二个点的位置（左上角
        pathView.pointSecondY = pointSecondY;
        pathView.pointThirdX = pointThirdX;     //第三个点的位置（中间）
        pathView.pointThirdY = pointThirdY;

        pathView.pointFourthX = pointFourthX;    //第四个点的位置（右),
        pathView.pointFourthY = pointFourthY;

        //第五个点的位置(右上角)
        pathView.pointFifthX = pointFifthX;
        pathView.pointFifthY = pointFifthY;

        pathView.initView();
        RelativeLayout.LayoutParams paramsLine1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRelBgSecond.addView(pathView, paramsLine1);

        fab = new FloatingActionButton(getActivity);
        // The size uses full dp (Px2Dp), while the margin offsets use third-dp (Px2Dp3), so the
        // dot's top-left corner sits a little above and left of the first point.
        RelativeLayout.LayoutParams paramsf = new RelativeLayout.LayoutParams(Px2Dp(getActivity, 6), Px2Dp(getActivity, 6));
        paramsf.setMargins(pointFirstX - Px2Dp3(getActivity, 15), pointFirstY - Px2Dp3(getActivity, 14), 0, 0);
        mRelBgSecond.addView(fab, paramsf);  //添加小圆点

        //这里是初始化人物的图片
        imageView = new ImageView(getActivity);

        RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(Px2Dp(getActivity, 30), Px2Dp(getActivity, 40));
        // The person image starts up and to the left of the first point. Its later movement is a
        // translation on top of this margin.
        paramsImg.setMargins(pointFirstX - Px2Dp3(getActivity, 110), pointFirstY - Px2Dp3(getActivity, 110), 0, 0);
        imageView.setLayoutParams(paramsImg);
        imageView.setImageResource(R.mipmap.map_person);

        mRelBgSecond.addView(imageView, paramsImg);
        //放置一个移动的圆点
        FloatingActionButton floatingActionButton = new FloatingActionButton(getActivity);
        // No reference to this second dot is kept. It stays at the start point while the fab field
        // is the one that moves.
        RelativeLayout.LayoutParams paramsMoving = new RelativeLayout.LayoutParams(Px2Dp(getActivity, 6), Px2Dp(getActivity, 6));
        paramsMoving.setMargins(pointFirstX - Px2Dp3(getActivity, 15), pointFirstY - Px2Dp3(getActivity, 10), 0, 0);
        floatingActionButton.setLayoutParams(paramsMoving);
        mRelBg.addView(floatingActionButton, paramsMoving);  //添加小圆点


        // Constructed at the first point. Its movetoX/movetoY and linttoX/linttoY fields are then
        // rewritten on every frame of the dot animation.
        movingView = new SecondPathMovingView(getActivity, pointFirstX, pointFirstY);

        RelativeLayout.LayoutParams paramsMovingView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRelBg.addView(movingView, paramsMovingView);


        //这里我是默认添加对应的提示文字
        RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(textWidth, textHeight);
        // Label offsets of -50 and -30 are raw pixels and do not scale with density, unlike the
        // label size.
        paramsText.setMargins(pointSecondX - 50, pointSecondY - 30, 0, 0);

        TextView textView = new TextView(getActivity);
        textView.setText("第五周");
        textView.setTextColor(getActivity.getResources().getColor(R.color.color_map));
        textView.setBackgroundResource(R.drawable.bg_path_text);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        textView.setTextSize(12);
        mRelBg.addView(textView, paramsText);


        RelativeLayout.LayoutParams paramsText1 = new RelativeLayout.LayoutParams(textWidth, textHeight);
        paramsText1.setMargins(pointThirdX - 50, pointThirdY - 30, 0, 0);

        TextView textView1 = new TextView(getActivity);
        textView1.setText("第六周");
        textView1.setTextColor(getActivity.getResources().getColor(R.color.color_map));
        textView1.setBackgroundResource(R.drawable.bg_path_text);
        textView1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        textView1.setTextSize(12);
        mRelBg.addView(textView1, paramsText1);

        RelativeLayout.LayoutParams paramsText2 = new RelativeLayout.LayoutParams(textWidth, textHeight);
        paramsText2.setMargins(pointFourthX - 50, pointFourthY - 30, 0, 0);

        TextView textView2 = new TextView(getActivity);
        textView2.setText("第七周");
        textView2.setTextColor(getActivity.getResources().getColor(R.color.color_map));
        textView2.setBackgroundResource(R.drawable.bg_path_text);
        textView2.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        textView2.setTextSize(12);
        mRelBg.addView(textView2, paramsText2);


        RelativeLayout.LayoutParams paramsText3 = new RelativeLayout.LayoutParams(textWidth, textHeight);
        paramsText3.setMargins(pointFifthX - 50, pointFifthY - 30, 0, 0);

        TextView textView3 = new TextView(getActivity);
        textView3.setText("第八周");
        textView3.setTextColor(getActivity.getResources().getColor(R.color.color_map));
        textView3.setBackgroundResource(R.drawable.bg_path_text);
        textView3.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView3.setTextSize(12);
        mRelBg.addView(textView3, paramsText3);

        //延时0.5秒执行，造成一个动画的假象
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The sleep runs off the UI thread, and runOnUiThread moves setPath back to
                    // the main thread, where views and animators are changed. If the thread is
                    // interrupted, setPath never runs and nothing moves.
                    sleep(500);
                    getActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setPath(Thumb);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * The path is rebuilt from the start point on each call, so it covers the whole route up to
     * the new total, not just the newly added portion.
     */
    public void setPath(double portion) {
        totalPortion += portion; //累加
        path = new AnimatorPath();
        path.moveTo(0, 0);
        // Each branch needs the running double total to equal its constant exactly. Any total that
        // matches none of 1, 2, 2.6, 3, 3.4 or 4 leaves the path with only (0,0).
        if (totalPortion == 1) {
            path.lineTo(LineToFirstX, LineToFirstY);//初始位移
        }
        if (totalPortion == 2) {
            path.lineTo(LineToFirstX, LineToFirstY);
            path.lineTo(LineToSecondX, LineToSecondY);//位移
        }
        if (totalPortion == 2.6) {
            path.lineTo(LineToFirstX, LineToFirstY);
            path.lineTo(LineToSecondX, LineToSecondY);//位移
            // Ends 60% of the way from point 3 to point 4. With LineToSecondX = 100 and
            // LineToThirdX = 200, the x offset is 100 + 100 * 0.6 = 160.
            path.lineTo((float) (LineToSecondX + (float) (LineToThirdX - LineToSecondX) * 0.6), (float) (LineToSecondY + (float) (LineToThirdY - LineToSecondY) * 0.6));//位移
        }

        if (totalPortion == 3.4) {
            path.lineTo(LineToFirstX, LineToFirstY);
            path.lineTo(LineToSecondX, LineToSecondY);
            path.lineTo(LineToThirdX, LineToThirdY);//位移
            // Ends 40% of the way from point 4 to point 5. With LineToThirdY = -50 and
            // LineToForthY = -90, the y offset is -50 + (-40) * 0.4 = -66.
            path.lineTo((float) (LineToThirdX + (float) (LineToForthX - LineToThirdX) * 0.4), (float) (LineToThirdY + (float) (LineToForthY - LineToThirdY) * 0.4));//位移
        }
        if (totalPortion == 3) {
            path.lineTo(LineToFirstX, LineToFirstY);
            path.lineTo(LineToSecondX, LineToSecondY);
            path.lineTo(LineToThirdX, LineToThirdY);//位移
        }
        if (totalPortion == 4) {
            path.lineTo(LineToFirstX, LineToFirstY);
            path.lineTo(LineToSecondX, LineToSecondY);
            path.lineTo(LineToThirdX, LineToThirdY);//位移
            path.lineTo(LineToForthX, LineToForthY);//位移
        }

        // Both animators get the same path and the same 3000 ms decelerating timing, so the image
        // and the dot move in step. Only the dot's animator drives the moving view.
        startAnimatorPathImg(imageView, "imageView", path);//开始移动人物图片
        startAnimatorPath(fab, "fab", path);//开始动画
    }


    /**
     * fab 移动的距离
     *
     * @param newLoc
     */
    public void setFab(PathPoint newLoc) {
        // The evaluated point is a translation from the dot's margin position, so the path's (0,0)
        // leaves the dot where initPointView placed it.
        fab.setTranslationX(newLoc.mX);
        fab.setTranslationY(newLoc.mY);

    }


    /**
     * imageView 移动的距离
     *
     * @param newLoc
     */
    public void setImageView(PathPoint newLoc) {
        // The same offsets move the image, so it keeps its fixed distance from the dot.
        imageView.setTranslationX(newLoc.mX);
        imageView.setTranslationY(newLoc.mY);

    }


    /**
     * Runs for 3 seconds, slowing down toward the end. The points array comes from the path built
     * in setPath.
     */
    private void startAnimatorPathImg(View view, String property, AnimatorPath path) {

        // ObjectAnimator looks up a setter from the property string on this object, so "imageView"
        // calls setImageView and "fab" calls setFab; renaming either setter silently stops that
        // animation.
        ObjectAnimator anim = ObjectAnimator.ofObject(this, property, new PathEvaluator(), path.getPoints().toArray());

        anim.setDuration(3000);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }


    private void startAnimatorPath(View view, String property, AnimatorPath path) {
        // Same setup as the image animator but with the "fab" property. The update listener below
        // reads the dot's on-screen position on each frame.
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


        // view is the fab. getX includes its translation, so it follows the dot's current place on
        // the route.
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The step blocks are checked in order within one frame, so a frame that crosses a
                // threshold runs the next block at once. One frame can advance step more than
                // once.
                if (step == 1) {
                    movingView.linttoX = view.getX() + Px2Dp(getActivity, 4);
                    movingView.linttoY = view.getY() + Px2Dp(getActivity, 4);
                    movingView.invalidate();
                    Log.d(TAG, "onAnimationUpdate1111: " + view.getX());
                    Log.d(TAG, "onAnimationUpdate1111pointSecondY: " + pointSecondX);

                    // The dot moves to stage 2 once its x plus 15 thirds of a dp passes point 2's
                    // x. The later checks use points 3 and 4 the same way.
                    if (view.getX() + Px2Dp3(getActivity, 15) > pointSecondX && step == 1) {
                        step++;
                    }
                }
                if (step == 2) {
                    Log.d(TAG, "onAnimationUpdate:2222 " + view.getY());
                    // From this stage on, movetoX/movetoY hold the last point passed and
                    // linttoX/linttoY hold the dot's position plus 5 dp, so only the segment after
                    // that point is updated.
                    movingView.movetoX = pointSecondX;
                    movingView.movetoY = pointSecondY;
                    movingView.linttoX = view.getX() + Px2Dp(getActivity, 5);
                    movingView.linttoY = view.getY() + Px2Dp(getActivity, 5);
                    movingView.invalidate();
                    if (view.getX() + Px2Dp3(getActivity, 15) > pointThirdX && step == 2) {
                        step++;
                    }
                }
                if (step == 3) {
                    Log.d(TAG, "onAnimationUpdate:3333 " + view.getY());
                    movingView.movetoX = pointThirdX;
                    movingView.movetoY = pointThirdY;
                    movingView.linttoX = view.getX() + Px2Dp(getActivity, 5);
                    movingView.linttoY = view.getY() + Px2Dp(getActivity, 5);
                    movingView.invalidate();
                    if (view.getX() + Px2Dp3(getActivity, 15) > pointFourthX && step == 3) {
                        step++;
                    }
                }
                // Step 4 has no further check, so the dot's later frames keep updating from point
                // 4.
                if (step == 4) {
                    movingView.movetoX = pointFourthX;
                    movingView.movetoY = pointFourthY;
                    movingView.linttoX = view.getX() + Px2Dp(getActivity, 5);
                    movingView.linttoY = view.getY() + Px2Dp(getActivity, 5);
                    movingView.invalidate();

                }
            }
        });
    }


    //dp转px
    public int Px2Dp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Multiplies by density and rounds to the nearest pixel: 6 at density 2 gives 12.5, which
        // becomes 12.
        return (int) (px * scale + 0.5f);
    }

    //dp转px，再取三分之一
    public int Px2Dp3(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The cast happens before the integer division: 300 at density 2 gives (int) 600.5 = 600,
        // then 600 / 3 = 200. At density 3 the same input gives 300.
        return (int) (px * scale + 0.5f) / 3;
    }

}
