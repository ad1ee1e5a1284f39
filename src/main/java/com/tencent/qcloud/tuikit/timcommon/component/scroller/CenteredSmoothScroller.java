/*
 * Smoothly scrolls a vertical list so that a chosen item ends up centred rather than at an edge.
 * Once the layout manager has laid out the target view, onTargetFound replaces the default move
 * with one computed by calculateDistanceToCenter. That distance is the gap between the middle of
 * the view and the middle of the list, found with a vertical OrientationHelper. The move uses the
 * base class's deceleration timing and interpolator.
 */
package com.tencent.qcloud.tuikit.timcommon.component.scroller;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义平滑滚动到居中的Scroller
 */
public class CenteredSmoothScroller extends LinearSmoothScroller {

    public CenteredSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        // With no layout manager attached, the scroller cannot measure anything, so the action is
        // left as it is.
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // 计算目标位置到中心的距离
        int dy = calculateDistanceToCenter(targetView, layoutManager);

        // 计算滚动时间
        final int time = calculateTimeForDeceleration(dy);
        // A zero distance gives a zero time, so an item that is already centred leaves the action
        // unchanged.
        if (time > 0) {
            action.update(0, dy, time, mDecelerateInterpolator);
        }
    }
    
    /**
     * 计算目标view到RecyclerView中心的距离
     */
    private int calculateDistanceToCenter(View targetView, RecyclerView.LayoutManager layoutManager) {
        // Only the vertical axis is measured, so a horizontal list would be centred using the
        // wrong dimension.
        OrientationHelper orientationHelper = OrientationHelper.createVerticalHelper(layoutManager);
        
        // 计算view的中心位置
        final int childMid = orientationHelper.getDecoratedStart(targetView) +
                orientationHelper.getDecoratedMeasurement(targetView) / 2;
        
        // 计算RecyclerView的中心位置
        final int parentMid = layoutManager.getClipToPadding() ?
                orientationHelper.getStartAfterPadding() + orientationHelper.getTotalSpace() / 2 :
                orientationHelper.getEnd() / 2;
        
        // 返回距离
        return childMid - parentMid;
    }
}
