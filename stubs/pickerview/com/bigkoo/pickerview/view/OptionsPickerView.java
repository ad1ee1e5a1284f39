// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.OptionsPickerView): a one-column
// option wheel (Android's NumberPicker) under the custom layout, shown at the bottom of the
// activity (or in a dialog); returnData() hands the chosen row to the select listener. Rows show
// their item's getPickerViewText() (the code's beans have it), else toString().
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder mBuilder;
    private final FrameLayout mRoot;
    private final LinearLayout mContent;
    private final NumberPicker mWheel;
    private Dialog mDialog;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        mBuilder = builder;
        Context context = builder.context;
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(Color.WHITE);
        mContent.setClickable(true);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, mContent, false);
            mContent.addView(custom);
            if (builder.customListener != null) builder.customListener.customLayout(custom);
        }
        mWheel = new NumberPicker(context);
        mWheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mContent.addView(mWheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRoot = new FrameLayout(context);
        mRoot.setBackgroundColor(0x60000000);
        mRoot.setOnClickListener(v -> {
            if (mBuilder.outSideCancelable) dismiss();
        });
        mRoot.addView(mContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Only one column is offered here; the library's setPicker also takes two or three lists of
     * linked options and shows a wheel for each.
     */
    public void setPicker(List<T> items) {
        int n = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(n, 1)];
        texts[0] = "";
        for (int i = 0; i < n; i++) texts[i] = text(items.get(i));
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(texts.length - 1);
        mWheel.setDisplayedValues(texts);
        mWheel.setEnabled(n > 0);
    }

    public void setSelectOptions(int option1) {
        mWheel.setValue(option1);
    }

    public void show() {
        Activity activity = activity(mBuilder.context);
        if (mBuilder.isDialog || activity == null) {
            if (mDialog == null) {
                mDialog = new Dialog(mBuilder.context);
                mDialog.setCancelable(mBuilder.outSideCancelable);
                mRoot.removeView(mContent);
                mDialog.setContentView(mContent);
            }
            mDialog.show();
        } else if (mRoot.getParent() == null) {
            ViewGroup decor = activity.findViewById(android.R.id.content);
            decor.addView(mRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * The picker leaves at once here, while the library's picker slides out with an animation
     * before it is removed.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (mRoot.getParent() != null) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
    }

    /** Hands the chosen row to the select listener. */
    public void returnData() {
        if (mBuilder.selectListener != null) {
            // Here the second and third rows are always 0 and the view is null, whereas the
            // library reports the current row of each of its wheels.
            mBuilder.selectListener.onOptionsSelect(mWheel.getValue(), 0, 0, null);
        }
    }

    private static String text(Object item) {
        try {
            return String.valueOf(item.getClass().getMethod("getPickerViewText").invoke(item));
        } catch (ReflectiveOperationException e) {
            return String.valueOf(item);
        }
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
