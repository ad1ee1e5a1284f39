/*
 * Shows a centered popup with a fixed message in the dialog_scan_waiting layout. Each show first
 * dismisses the previous popup and then builds a new PopupWindow, so one instance keeps at most
 * one popup open. hide may be called at any time, including before the first show.
 */
package com.prinozo.mmcassistant.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;

public class MessagePopup {
    private FragmentActivity mActivity;
    private PopupWindow mPopupWindow;
    private String mMessage;

    public MessagePopup(FragmentActivity activity, String message){
        mActivity = activity;
        mMessage = message;
    }

    public void show(View parent) {
        // A finishing or destroyed activity can no longer host a window, so nothing is shown.
        if (mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        // Closes any popup from an earlier show, because mPopupWindow is about to be replaced.
        hide();

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View popupView = inflater.inflate(R.layout.dialog_scan_waiting, null);
        TextView tv = popupView.findViewById(R.id.id_tv_loadingmsg);
        tv.setText(mMessage);
        // 注意这里调用的是PopupWindow(View contentView, int width, int height, boolean focusable)方法
        mPopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // The VdsAgent call runs after the real showAtLocation and reports the same parent,
        // gravity and offsets.
        VdsAgent.showAtLocation(mPopupWindow, parent, Gravity.CENTER, 0, 0);
    }

    public void hide() {
        // Dismissing a popup that is no longer showing does nothing, so hide can be called
        // repeatedly.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
}
