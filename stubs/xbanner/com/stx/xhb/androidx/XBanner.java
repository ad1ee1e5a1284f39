// Stand-in for XBanner (com.stx.xhb.androidx.XBanner): a ViewPager of pages inflated from one
// layout, one per item, bound by the loadImage adapter; taps go to the OnItemClickListener,
// auto-play turns the pages every few seconds, clip-children mode shows the edges of the
// neighbouring pages, and a row of points marks the current page when visible.
package com.stx.xhb.androidx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {
    private static final int AUTO_PLAY_MS = 5000;

    private final ViewPager mPager;
    private final LinearLayout mPoints;
    private final List<Object> mModels = new ArrayList<>();
    private int mLayoutRes;
    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private boolean mAutoPlay = true;
    private boolean mPointsVisible = true;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mModels.size() > 1) {
                // After the last page this scrolls back to the first. The library's banner loops
                // by default and keeps turning forward instead.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mModels.size());
            }
            postDelayed(this, AUTO_PLAY_MS);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPoints = new LinearLayout(context);
        mPoints.setGravity(Gravity.CENTER);
        addView(mPoints, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPoints();
            }
        });
    }

    public void setBannerData(int layoutRes, List<? extends BaseBannerInfo> models) {
        mLayoutRes = layoutRes;
        mModels.clear();
        mModels.addAll(models);
        mPager.setAdapter(new Pages());
        showPoints();
        restartAutoPlay();
    }

    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setAutoPlayAble(boolean autoPlay) {
        mAutoPlay = autoPlay;
        restartAutoPlay();
    }

    /** Shows a strip of the neighbouring pages at both sides of the current one. */
    public void setIsClipChildrenMode(boolean clipChildrenMode) {
        int side = clipChildrenMode ? dp(20) : 0;
        setClipChildren(!clipChildrenMode);
        mPager.setClipChildren(!clipChildrenMode);
        mPager.setClipToPadding(!clipChildrenMode);
        mPager.setPadding(side, 0, side, 0);
        mPager.setPageMargin(clipChildrenMode ? dp(10) : 0);
    }

    public void setPointsIsVisible(boolean visible) {
        mPointsVisible = visible;
        showPoints();
    }

    private void showPoints() {
        mPoints.removeAllViews();
        mPoints.setVisibility(mPointsVisible && mModels.size() > 1 ? VISIBLE : GONE);
        for (int i = 0; i < mModels.size(); i++) {
            View point = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == mPager.getCurrentItem() ? Color.WHITE : 0x80FFFFFF);
            point.setBackground(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.setMargins(dp(3), dp(8), dp(3), dp(8));
            mPoints.addView(point, lp);
        }
    }

    private void restartAutoPlay() {
        removeCallbacks(mTurn);
        if (mAutoPlay && isAttachedToWindow()) postDelayed(mTurn, AUTO_PLAY_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return mModels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(getContext()).inflate(mLayoutRes, container, false);
            Object model = mModels.get(position);
            if (mAdapter != null) mAdapter.loadBanner(XBanner.this, model, page, position);
            page.setOnClickListener(v -> {
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(XBanner.this, model, v, position);
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
