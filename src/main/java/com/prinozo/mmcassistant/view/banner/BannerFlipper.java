/*
 * Shows a paging banner of rounded images loaded from URLs, which turns every five seconds on its
 * own and also on swipes, keeps a page indicator in step and reports taps with the shown image's
 * position. setImage fills the inner ViewFlipper and starts auto-flipping when there are two or
 * more images. When each flip's out-animation ends, the indicator moves to the displayed child.
 * Touches go first to a custom gesture detector that turns at most one page per swipe, and its
 * listener reports single taps. The context must be an Activity, setIndicatorView must be called
 * before setImage or start, and setOnBannerListener must be called before the first tap.
 */
package com.prinozo.mmcassistant.view.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.DensityUtil;
import com.zhpan.indicator.IndicatorView;

import java.util.ArrayList;
import java.util.List;

public class BannerFlipper extends RelativeLayout {
    private static final String TAG = "BannerFlipper";
    private List<Button> mButtonList = new ArrayList<>();
    private ViewFlipper mFlipper;
    private LinearLayout mLayout;
    private LayoutInflater mInflater;
    private IndicatorView mIndicatorView;
    private GestureDetector mGesture;
    /**
     * Minimum horizontal travel, in pixels from the down point, before a move turns a page; a drag
     * from x 300 to 275 (25 px) turns forward.
     */
    private float mFlipGap = 20;
    private Context mContext;
    /**
     * Number of images from the last setImage; below two, swipes are ignored and setImage does not
     * start auto-flipping.
     */
    private int mCount;
    private BannerClickListener mListener;
    public BannerFlipper(Context context) {
        super(context);
        mContext = context;
        init();
    }
    public BannerFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }
    public void setOnBannerListener(BannerClickListener l) {
        mListener = l;
    }
    /**
     * Sizes the indicator to the images already set and styles its 8 dp sliders; a later setImage
     * updates the page count.
     */
    public void setIndicatorView(IndicatorView indicatorView) {
        mIndicatorView = indicatorView;
        mIndicatorView.setPageSize(mCount);
        mIndicatorView.setSliderHeight(DensityUtil.dip2px(mContext, 8));
        mIndicatorView.setSliderWidth(DensityUtil.dip2px(mContext, 8));
        mIndicatorView.setSliderColor(Color.parseColor("#FFFFFF"), Color.parseColor("#FC9547"));
        mIndicatorView.notifyDataChanged();
    }
    /**
     * Starts auto-flipping without checking the image count, unlike setImage.
     */
    public void start() {
        startFlip();
    }
    public void setImage(List<String> imageUrls) {
        // Clearing the previous children means a second call replaces the banner's images instead
        // of appending to them.
        mFlipper.removeAllViews();
        int i;
        for (i = 0; i < imageUrls.size(); i++) {
            ShapeableImageView imageView = new ShapeableImageView(mContext);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(rlp);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Gives all four corners a radius of 10, passed to the builder without dp conversion.
            ShapeAppearanceModel shapeAppearanceModel = new ShapeAppearanceModel()
                    .toBuilder()
                    .setAllCorners(CornerFamily.ROUNDED, 10)
                    .build();
            imageView.setShapeAppearanceModel(shapeAppearanceModel);
            mFlipper.addView(imageView);
            String url = imageUrls.get(i);
            // Glide loads asynchronously into a view that is already added, so the page exists
            // before its image arrives.
            Glide.with(this.getContext()).load(url).into(imageView);
        }
        mCount = imageUrls.size();
        // Dereferences the indicator, so setIndicatorView must have been called first.
        mIndicatorView.setPageSize(mCount);
        mIndicatorView.notifyDataChanged();
        // Resets both the shown page and the indicator to the first image.
        mFlipper.setDisplayedChild(0);
        mIndicatorView.setCurrentPosition(0);
        if (mCount > 1) {
            startFlip();
        }
    }
    private void init() {
        // The cast requires an Activity context; any other context fails here with a
        // ClassCastException.
        mInflater = ((Activity) mContext).getLayoutInflater();
        View view = mInflater.inflate(R.layout.banner_flipper, null);
        mFlipper = (ViewFlipper) view.findViewById(R.id.banner_flipper);
        // Auto-flip interval of 5000 ms between pages.
        mFlipper.setFlipInterval(5000);
        mLayout = (LinearLayout) view.findViewById(R.id.banner_flipper_num);
        addView(view);
        mGesture = new ModifyGestureDetector(getContext(), new BannerGestureListener());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector gets each event first; an event it does not consume goes to this layout's
        // own onTouchEvent rather than being dispatched to the children.
        if (mGesture.onTouchEvent(ev)) {
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }
    private void startFlip() {
        // Auto-flipping always moves forward, so the left-push animations are installed, and the
        // listener on the out-animation updates the indicator when each flip ends.
        mFlipper.startFlipping();
        mFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_in));
        mFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_out));
        mFlipper.getOutAnimation().setAnimationListener(new BannerAnimationListener());
    }
    private void showPrevious() {
        mFlipper.stopFlipping();
        mFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_in));
        mFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_out));
        mFlipper.getOutAnimation().setAnimationListener(new BannerAnimationListener());
        mFlipper.showPrevious();
        mFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_in));
        mFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_out));
        mFlipper.getOutAnimation().setAnimationListener(new BannerAnimationListener());
        mFlipper.startFlipping();
    }
    private void showNext() {
        // Stopping and then restarting auto-flip around the manual step re-arms the timer, so the
        // next automatic flip comes a full interval after the swipe.
        mFlipper.stopFlipping();
        mFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_in));
        mFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_out));
        mFlipper.getOutAnimation().setAnimationListener(new BannerAnimationListener());
        mFlipper.showNext();
        mFlipper.startFlipping();
    }
    /**
     * Turns back one page with right-push animations, then reinstalls the left-push ones so later
     * automatic flips keep sliding forward; the restore must follow showPrevious or the backward
     * step would animate leftward.
     */
    private void backFlip() {
        mFlipper.startFlipping();
        mFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_in));
        mFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_out));
        mFlipper.getOutAnimation().setAnimationListener(new BannerAnimationListener());
        mFlipper.showPrevious();
        mFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_in));
        mFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_out));
        mFlipper.getOutAnimation().setAnimationListener(new BannerAnimationListener());
    }
// 手势事件处理：横向滑动超过 mFlipGap 时翻页
    public class ModifyGestureDetector extends GestureDetector {
        /**
         * Down x of the current gesture, and the down x recorded once that gesture has turned a
         * page; equal values mean it has already flipped.
         */
        private float mLastDownX, mFlingDownX;
        public ModifyGestureDetector(Context context, OnGestureListener listener) {
            super(context, listener);
        }
        public boolean onTouchEvent(MotionEvent ev) {
            // With fewer than two images, swipes turn nothing, but the base detector still runs so
            // taps are reported.
            if (mCount < 2) {
                return super.onTouchEvent(ev);
            }
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mLastDownX = ev.getX();
                // Clearing the marker lets the new gesture turn a page.
                mFlingDownX = 0;
                Log.d("BannerFipper", "onTouch Down:" + mLastDownX);
            } else {
                if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    float ev_x = ev.getX();
                    // Allows one page turn per gesture: after a turn the marker equals the down x,
                    // so further moves are ignored until the next down.
                    if (mFlingDownX != mLastDownX) {
                        // Finger moved left by more than the gap: with a down at 300 and the
                        // finger now at 275, 300 - 275 = 25 > 20, so the banner goes forward.
                        if ((mLastDownX - ev_x) > mFlipGap) {
                            mFlingDownX = mLastDownX;
                            Log.d("BannerFipper", "onTouch MOVE, startFlip:" + ev_x + ",diff:" + (mLastDownX - ev_x));
                            showNext();
                        } else if ((mLastDownX - ev_x) < -mFlipGap) {
                            mFlingDownX = mLastDownX;
                            backFlip();
                            Log.d("BannerFipper", "onTouch MOVE, backFlip:" + ev_x + ",diff:" + (mLastDownX - ev_x));
                        }
                    }
                }
            }
            // Always passes the event on so the base detector can still detect a single tap.
            return super.onTouchEvent(ev);
        }
    }
    // 手势事件处理
    final class BannerGestureListener implements GestureDetector.OnGestureListener {
        public final boolean onDown(MotionEvent e) {
            Log.d("BannerFipper.onDown. ", "x:" + e.getX());
            // Returning true keeps the detector tracking the gesture, which onSingleTapUp needs,
            // and it also makes dispatchTouchEvent consume every down event.
            return true;
        }
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.d("BannerFipper.onFling. ", "e1x:" + e1.getX() + ";e2x:" + e2.getX());
            // Paging comes from raw moves in ModifyGestureDetector, so fling and scroll are not
            // consumed here.
            return false;
        }
        public final void onLongPress(MotionEvent event) {
        }
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.d("BannerFipper.onScroll.", "e1x:" + e1.getX() + ";e2x:" + e2.getX());
            return false;
        }
        public final void onShowPress(MotionEvent event) {
        }
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d("BannerFipper", "onSingleTapUp");
            // Reports the position of the image now shown; mListener is called without a null
            // check, so setOnBannerListener must come before the first tap.
            int index = mFlipper.getDisplayedChild();
            mListener.onBannerClick(index);
            // Returning false lets the up event fall through to this layout's own onTouchEvent.
            return false;
        }
    }
    private class BannerAnimationListener implements Animation.AnimationListener {
        public final void onAnimationEnd(Animation arg0) {
            // Runs when each out-animation ends and moves the indicator to the child now shown, so
            // the indicator matches both automatic and swiped flips.
            int but_id = mFlipper.getDisplayedChild();
            mIndicatorView.onPageSelected(but_id);
        }
        public final void onAnimationRepeat(Animation animation) {
        }
        public final void onAnimationStart(Animation animation) {
        }
    }
}
