package com.prinozo.mmcassistant.ui.home.banner.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prinozo.mmcassistant.ui.home.banner.bannerview.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: pages made by the holder that setHolderCreator gives, turned every interval while
 * auto play is on, with a row of slider dots drawn below the pages; a tap on a page reports its
 * position to the OnPageClickListener.
 */
public class BannerViewPagerIndicationBelow<T> extends LinearLayout {

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    public interface HolderCreator<T> {
        ViewHolder<T> createViewHolder();
    }

    private final ViewPager2 viewPager;
    private final Indicator indicator;
    private final List<T> list = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HolderCreator<T> holderCreator;
    private OnPageClickListener onPageClickListener;
    private boolean autoPlay;
    private int interval = 3000;
    private int pageStyle;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (list.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % list.size());
                handler.postDelayed(this, interval);
            }
        }
    };

    public BannerViewPagerIndicationBelow(Context context) {
        this(context, null);
    }

    public BannerViewPagerIndicationBelow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        indicator = new Indicator(context);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicator.current = position;
                indicator.invalidate();
            }
        });
    }

    public BannerViewPagerIndicationBelow<T> setHolderCreator(HolderCreator<T> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public BannerViewPagerIndicationBelow<T> setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
        return this;
    }

    public BannerViewPagerIndicationBelow<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BannerViewPagerIndicationBelow<T> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPagerIndicationBelow<T> setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
        return this;
    }

    public BannerViewPagerIndicationBelow<T> setIndicatorSlideMode(int slideMode) {
        return this;
    }

    public BannerViewPagerIndicationBelow<T> setIndicatorStyle(int indicatorStyle) {
        return this;
    }

    public BannerViewPagerIndicationBelow<T> setIndicatorGravity(int gravity) {
        return this;
    }

    public BannerViewPagerIndicationBelow<T> setIndicatorSliderGap(int gap) {
        indicator.gap = gap;
        return this;
    }

    public BannerViewPagerIndicationBelow<T> setIndicatorHeight(int height) {
        indicator.height = height;
        indicator.requestLayout();
        return this;
    }

    public BannerViewPagerIndicationBelow<T> setIndicatorMargin(int left, int top, int right, int bottom) {
        ((LayoutParams) indicator.getLayoutParams()).setMargins(left, top, right, bottom);
        indicator.requestLayout();
        return this;
    }

    public BannerViewPagerIndicationBelow<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        indicator.normalColor = normalColor;
        indicator.checkedColor = checkedColor;
        return this;
    }

    public BannerViewPagerIndicationBelow<T> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        indicator.normalWidth = normalWidth;
        indicator.checkedWidth = checkedWidth;
        return this;
    }

    /** Shows the pages of the list from the first one, and starts turning them if auto play is on. */
    public void create(List<T> data) {
        handler.removeCallbacks(turn);
        list.clear();
        list.addAll(data);
        viewPager.setAdapter(new PageAdapter());
        indicator.count = list.size();
        indicator.current = 0;
        indicator.requestLayout();
        if (autoPlay) {
            handler.postDelayed(turn, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder<T> holder = holderCreator.createViewHolder();
            View view = LayoutInflater.from(parent.getContext()).inflate(holder.getLayoutId(), parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setTag(holder);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder<T>) holder.itemView.getTag()).onBind(holder.itemView, list.get(position), position, list.size());
            holder.itemView.setOnClickListener(v -> {
                if (onPageClickListener != null) {
                    onPageClickListener.onPageClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /** The slider dots: the current page's dot is wider and in the checked colour. */
    private static class Indicator extends View {
        int count;
        int current;
        int gap = 8;
        int height = 10;
        int normalWidth = 10;
        int checkedWidth = 20;
        int normalColor = 0xffcccccc;
        int checkedColor = 0xff999999;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        Indicator(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), count > 1 ? height : 0);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (count <= 1) {
                return;
            }
            float total = normalWidth * (count - 1) + checkedWidth + gap * (count - 1);
            float x = (getWidth() - total) / 2;
            for (int i = 0; i < count; i++) {
                float w = i == current ? checkedWidth : normalWidth;
                paint.setColor(i == current ? checkedColor : normalColor);
                rect.set(x, 0, x + w, height);
                canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
                x += w + gap;
            }
        }
    }
}
