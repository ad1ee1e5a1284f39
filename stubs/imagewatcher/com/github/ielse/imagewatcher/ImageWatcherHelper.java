// Stand-in for ImageWatcher (com.github.ielse.imagewatcher.ImageWatcherHelper): puts an
// ImageWatcher over the activity's content, opens it on a list of images at a given one (or at
// the one of the tapped thumbnail) and closes it on back.
package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

public class ImageWatcherHelper {
    private final Activity mActivity;
    private final ImageWatcher mWatcher;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        mActivity = activity;
        mWatcher = new ImageWatcher(activity, loader);
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    /** The height kept clear at the top for the status bar. */
    public ImageWatcherHelper setTranslucentStatus(int statusBarOffset) {
        mWatcher.setPadding(0, statusBarOffset, 0, 0);
        return this;
    }

    public ImageWatcherHelper setErrorImageRes(int res) {
        mWatcher.setErrorImageRes(res);
        return this;
    }

    /** Opens the viewer at the image of the tapped thumbnail among the thumbnails by position. */
    public void show(ImageView clicked, SparseArray<ImageView> imageGroup, List<Uri> urlList) {
        int index = 0;
        for (int i = 0; i < imageGroup.size(); i++) {
            if (imageGroup.valueAt(i) == clicked) {
                index = imageGroup.keyAt(i);
                break;
            }
        }
        show(urlList, index);
    }

    public void show(List<Uri> urlList, int initPos) {
        if (mWatcher.getParent() == null) {
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            content.addView(mWatcher, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mWatcher.show(urlList, initPos);
    }

    /** Closes the viewer if it is open; false if it was not, so the activity handles back. */
    public boolean handleBackPressed() {
        if (mWatcher.isShowing()) {
            mWatcher.close();
            return true;
        }
        return false;
    }
}
