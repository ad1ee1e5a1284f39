package com.prinozo.mmcassistant.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the plain dialogs (not fragments): a subclass sets its content in init(), finds its views
 * in initView(), wires them in setListener() and fills them in setData(), in that order, when the
 * dialog is first shown.
 */
public abstract class LegacyBaseDialog extends Dialog {

    protected Context mContext;

    public LegacyBaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any setContentView, so before init, which sets the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Called in this order so views are found only after the content is set, and filled only
        // after they are wired.
        init();
        initView();
        setListener();
        setData();
    }

    /** Inflates the layout as the content, centred at 80% of the screen's width, and returns it. */
    protected View setCenteredContentView(int layoutResID) {
        // Inflated without a parent, so the root's layout_ sizes from XML are dropped; the window
        // width below decides the size.
        View view = LayoutInflater.from(mContext).inflate(layoutResID, null);
        setContentView(view);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // A 1080 pixel wide screen gives a width of 864.
        layoutParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        return view;
    }

    /** A length in dp, in pixels of this screen. */
    public float dip2px(float dpValue) {
        // 16 dp at density 3 is 48.0 pixels, not rounded.
        return dpValue * mContext.getResources().getDisplayMetrics().density;
    }

    protected abstract void init();

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract void setData();
}
