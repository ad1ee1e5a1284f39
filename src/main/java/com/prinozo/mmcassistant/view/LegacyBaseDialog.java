package com.prinozo.mmcassistant.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
        initView();
        setListener();
        setData();
    }

    /** A length in dp, in pixels of this screen. */
    public float dip2px(float dpValue) {
        return dpValue * mContext.getResources().getDisplayMetrics().density;
    }

    protected abstract void init();

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract void setData();
}
