/*
 * Abstract dialog base where each subclass supplies a layout and a gravity, and the base styles
 * the window. onCreateView inflates that layout. onStart sets the window's background shape,
 * width, gravity and animation before the dialog is shown. showDialog shows it under a tag taken
 * from the class name, reports the show to the analytics agent, and swallows any failure.
 */
package com.prinozo.mmcassistant.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.UiUtils;

/**
 * 基类，继承此类进行快速开发
 */
public abstract class BaseDialog extends androidx.fragment.app.DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager attaches the
        // returned view.
        final View root = inflater.inflate(dialogLayout(), container, false);
        return root;
    }

    @Override
    public void onStart() {
        // getDialog can be null when the fragment is not shown as a dialog, and then no styling is
        // applied.
        if (null != getDialog()) {
            Window window = getDialog().getWindow();
            if (null != window) {
                // 底部弹出使用顶部圆角背景，其余使用四角圆角背景
                if (gravity() == Gravity.BOTTOM) {
                    window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_dialog_top));
                } else {
                    window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_ffffff_10));
                }
                WindowManager.LayoutParams wl = window.getAttributes();
                if (null != wl) {
                    // 居中时左右各留出边距，否则铺满宽度
                    if (gravity() == Gravity.CENTER) {
                        // Centered dialogs get 20dp free on each side, e.g. a 1080px-wide screen
                        // at density 3 gives 1080 - 120 = 960px; a non-positive screen width falls
                        // back to full width.
                        int screenWidth = UiUtils.getScreenWidth();
                        if (screenWidth > 0) {
                            wl.width = screenWidth - UiUtils.dip2px(40.0F);
                        } else {
                            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                    } else {
                        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    wl.gravity = gravity();
                    // With animation on but a gravity other than BOTTOM, the window keeps its
                    // existing animation; turning it off sets 0 to clear any.
                    if (needAnimation()) {
                        if (gravity() == Gravity.BOTTOM) {
                            window.setWindowAnimations(R.style.dialog_animation_bottom);
                        }
                    } else {
                        window.setWindowAnimations(0);
                    }
                    // Width and gravity changes on the attributes only take effect once written
                    // back here.
                    window.setAttributes(wl);
                }
            }
        }
        // Runs after the styling because the DialogFragment's onStart shows the dialog, so the
        // window is already configured when it appears.
        super.onStart();
    }

    /**
     * 设置需要显示的布局文件
     *
     * @return 布局文件
     */
    @LayoutRes
    protected abstract int dialogLayout();

    /**
     * 设置dialog显示的位置 静止显示在底部：Gravity.BOTTOM,居中: Gravity.CENTER
     *
     * @return 位置
     */
    protected abstract int gravity();

    /**
     * 开启进入退出动画
     *
     * @return 是否开启
     */
    protected boolean needAnimation() {
        return true;
    }

    public void showDialog(FragmentManager manager) {
        try {
            // All instances of the same subclass share this tag.
            String tag = getClass().getSimpleName();
            show(manager, tag);
            VdsAgent.showDialogFragment(this, manager, tag);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
