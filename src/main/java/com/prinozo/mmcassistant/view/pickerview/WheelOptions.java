/*
 * Creates three NumberPicker wheels of equal weight in the given LinearLayout and links them to
 * nested option lists. show fills the wheels in order, each reading the index the previous wheel
 * settled on, so a change on an earlier wheel rebuilds the later ones. Call setPicker before any
 * wheel is turned. After each user change, the listener hears the indices the wheels hold.
 */
package com.prinozo.mmcassistant.view.pickerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Up to three linked option wheels side by side in the given layout: the second wheel shows the
 * items of the first wheel's choice, the third those of the first two. A wheel without items is
 * hidden. With restoreItem, turning a wheel puts the wheels after it back to their first item;
 * otherwise they keep their index as far as the new items reach.
 */
public class WheelOptions {
    private final NumberPicker[] mWheels = new NumberPicker[3];
    private final boolean mRestoreItem;
    private List<String> mOptions1;
    private List<? extends List<String>> mOptions2;
    private List<? extends List<? extends List<String>>> mOptions3;
    private OnOptionsSelectChangeListener mListener;

    public WheelOptions(LinearLayout view, boolean restoreItem) {
        mRestoreItem = restoreItem;
        for (int i = 0; i < mWheels.length; i++) {
            NumberPicker wheel = new NumberPicker(view.getContext());
            // Blocks the picker's editable text field, so values change only by turning the wheel.
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            view.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mWheels[i] = wheel;
        }
        // Only user turns reach these listeners, because NumberPicker.setValue does not call them;
        // show therefore cannot set off another change.
        mWheels[0].setOnValueChangedListener((picker, oldVal, newVal) ->
                changed(newVal, next(1), next(2)));
        mWheels[1].setOnValueChangedListener((picker, oldVal, newVal) ->
                changed(mWheels[0].getValue(), newVal, next(2)));
        mWheels[2].setOnValueChangedListener((picker, oldVal, newVal) ->
                changed(mWheels[0].getValue(), mWheels[1].getValue(), newVal));
    }

    public void setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        mListener = listener;
    }

    public void setPicker(List<String> options1, List<? extends List<String>> options2,
                          List<? extends List<? extends List<String>>> options3) {
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
        show(0, 0, 0);
    }

    public void itemSelected(int option1, int option2, int option3) {
        show(option1, option2, option3);
    }

    /**
     * With restoreItem set, later wheels go back to index 0; otherwise they keep their index,
     * clamped by fill. With options1 [a, b], options2 [[a1, a2, a3], [b1]] and the second wheel at
     * a3, turning the first wheel to b keeps index 2, which fill clamps to 0 in [b1].
     */
    private int next(int wheel) {
        return mRestoreItem ? 0 : mWheels[wheel].getValue();
    }

    private void changed(int option1, int option2, int option3) {
        show(option1, option2, option3);
        if (mListener != null) {
            // Reports the values read back from the wheels, not the requested ones, so the
            // listener sees the clamped indices.
            mListener.onOptionsSelectChanged(mWheels[0].getValue(), mWheels[1].getValue(), mWheels[2].getValue());
        }
    }

    private void show(int option1, int option2, int option3) {
        fill(mWheels[0], mOptions1, option1);
        int v1 = mWheels[0].getValue();
        // A missing or too short level hides the wheel.
        fill(mWheels[1], mOptions2 == null || mOptions2.size() <= v1 ? null : mOptions2.get(v1), option2);
        int v2 = mWheels[1].getValue();
        fill(mWheels[2], mOptions3 == null || mOptions3.size() <= v1 || mOptions3.get(v1).size() <= v2
                ? null : mOptions3.get(v1).get(v2), option3);
    }

    private static void fill(NumberPicker wheel, List<String> items, int index) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            // The labels are cleared and the range cut to 0, so getValue reads 0 and the next
            // wheel is filled from index 0 of its parent level.
            wheel.setDisplayedValues(null);
            wheel.setMaxValue(0);
            return;
        }
        wheel.setVisibility(View.VISIBLE);
        // Old labels are cleared before the range changes, so the labels array and the range never
        // differ in size between these calls.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(items.size() - 1);
        wheel.setDisplayedValues(items.toArray(new String[0]));
        // An index out of range is clamped: -1 gives 0, and 5 in a three-item list gives 2.
        wheel.setValue(Math.max(0, Math.min(index, items.size() - 1)));
    }
}
