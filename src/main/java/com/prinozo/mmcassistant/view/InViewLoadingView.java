/*
 * Adds a 20×20 dp spinner, drawn by a grey ProgressDrawable, centered in a caller-supplied
 * FrameLayout and hidden at first. start animates and shows it, and stop halts and hides it. init
 * must run once before start, which has no null check.
 */
package com.prinozo.mmcassistant.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.UiUtils;
import com.scwang.smart.drawable.ProgressDrawable;

/*
 * 小型加载视图,用于在小的区域内 使用方法: 初始化:loadingview = new InViewLoadingView();
 * loadingview.init(frameLayout, context);
 * 开始和停止使用 loadingview.start() loadingview.stop();
 */

public class InViewLoadingView {

	private ProgressDrawable mProgressDrawable;
	private View mRootView;

	public void init(FrameLayout bottomView, Context activity) {

		mRootView = View.inflate(activity, R.layout.view_smallloadingview, null);
		mProgressDrawable = new ProgressDrawable();
		mProgressDrawable.setColor(0xff666666);
		((ImageView) mRootView.findViewById(R.id.imageview)).setImageDrawable(mProgressDrawable);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UiUtils.dip2px(20), UiUtils.dip2px(20));
		layoutParams.gravity = Gravity.CENTER;

		// The explicit layout params center the spinner in the given FrameLayout, and calling init
		// twice adds a second copy.
		bottomView.addView(mRootView, layoutParams);

		mRootView.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(mRootView, View.GONE);
	}

	public void start() {

		mProgressDrawable.start();
		mRootView.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility(mRootView, View.VISIBLE);
	}

	public void stop() {

		// mRootView is null before init, so stop does nothing until then.
		if (mRootView != null) {
			mProgressDrawable.stop();
			mRootView.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mRootView, View.GONE);
		}
	}
}
