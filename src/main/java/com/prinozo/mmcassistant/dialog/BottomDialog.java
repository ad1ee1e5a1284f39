/*
 * Wraps a Dialog that is pinned to the bottom centre of the screen and at least as wide as the
 * display. A builder must be called before setCanceledOnTouchOutside, show, dismiss or getDialog,
 * because those use the dialog it creates. Each builder call replaces the previous dialog. Most
 * methods return this so calls can be chained.
 */
package com.prinozo.mmcassistant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;

public class BottomDialog {

    private Context context;
    private Dialog dialog;
    /**
     * The default display is read once in the constructor. Its width sets the content's minimum
     * width.
     */
    private Display display;

    public BottomDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public BottomDialog builder(View view) {
        // A minimum width equal to the screen width stretches the content across the bottom edge.
        view.setMinimumWidth(display.getWidth());

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.BottomDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Zero offsets keep the window flush against its bottom-centre gravity position.
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }
    public BottomDialog builder(View view,boolean flag) {
        view.setMinimumWidth(display.getWidth());

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.BottomDialogStyle);
        dialog.setContentView(view);
        // flag sets whether the dialog can be cancelled. The other builder keeps the Dialog
        // default.
        dialog.setCancelable(flag);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    public BottomDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public void dismiss() {
        // The empty close hook runs just before the dialog is dismissed.
        close();
        dialog.dismiss();
    }

    public void close() {

    }

    public Dialog getDialog() {
        return dialog;
    }
}
