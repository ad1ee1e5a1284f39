// Stand-in for ImageWatcher (com.github.ielse.imagewatcher.ImageWatcher): a full-screen black
// viewer that pages through a list of images, each loaded by the app's Loader; a tap on an image
// closes it.
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcher extends FrameLayout {
    private final ViewPager mPager;
    private final Loader mLoader;
    private final List<Uri> mUris = new ArrayList<>();
    private int mErrorImageRes;

    public ImageWatcher(Context context, Loader loader) {
        super(context);
        mLoader = loader;
        setBackgroundColor(Color.BLACK);
        setClickable(true);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void setErrorImageRes(int res) {
        mErrorImageRes = res;
    }

    void show(List<Uri> uris, int index) {
        mUris.clear();
        mUris.addAll(uris);
        mPager.setAdapter(new Pages());
        mPager.setCurrentItem(Math.max(0, Math.min(index, mUris.size() - 1)), false);
        setVisibility(VISIBLE);
    }

    boolean isShowing() {
        return getVisibility() == VISIBLE && getParent() != null;
    }

    /**
     * Hides the viewer at once, without the library's animation back to the thumbnail it was
     * opened from.
     */
    void close() {
        setVisibility(GONE);
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return mUris.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Each page is a plain fitted ImageView with no pinch zoom or drag-to-close, both of which
         * ImageWatcher offers, and a tap anywhere on the page closes the viewer.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(v -> close());
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mLoader.load(getContext(), mUris.get(position), new LoadCallback() {
                @Override
                public void onResourceReady(Drawable resource) {
                    image.setImageDrawable(resource);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    image.setImageDrawable(placeholder);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (errorDrawable != null) image.setImageDrawable(errorDrawable);
                    else if (mErrorImageRes != 0) image.setImageResource(mErrorImageRes);
                }
            });
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** Loads one image for the viewer (the app's Glide loader). */
    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    /** What a Loader reports back about one image. */
    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }
}
