/*
 * Shows and hides a full-screen loading overlay on a FragmentActivity. The overlay is inflated on
 * the first showLoading call, placed over the activity's content view, and after that only
 * switched between VISIBLE and GONE, with each switch also reported to VdsAgent.
 */
package com.prinozo.mmcassistant.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;

public class LoadingViewHelper {
    private FrameLayout mLoadingView;
    private FragmentActivity mActivity;

    public LoadingViewHelper(FragmentActivity activity){
        mActivity = activity;
    }

    public void showLoading() {
        // Inflating and attaching happen only once, so repeated shows reuse one overlay instead of
        // stacking new ones.
        if (mLoadingView == null) {
            mLoadingView = (FrameLayout) FrameLayout.inflate(mActivity, R.layout.view_loadingview, null);
            ViewGroup contentParent = mActivity.findViewById(android.R.id.content);
            if (contentParent != null) {
                // -1 is MATCH_PARENT for width and height, so the overlay covers the whole content
                // area.
                contentParent.addView(mLoadingView, new ViewGroup.LayoutParams(-1, -1));
            }
        }
        mLoadingView.setBackground(null);
        mLoadingView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mLoadingView, View.VISIBLE);
    }

    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLoadingView, View.GONE);
        }
    }
}
