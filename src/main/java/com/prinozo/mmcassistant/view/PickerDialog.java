/*
 * Bottom dialog with up to three linked option wheels. Before the dialog's view is created, the
 * caller sets the option lists, an optional initial selection and an optional label for the OK
 * button. onViewCreated then builds WheelOptions over these and keeps the current indices in step
 * with the wheels. OK passes those indices to the SelectListener.
 */
package com.prinozo.mmcassistant.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.pickerview.OnOptionsSelectChangeListener;
import com.prinozo.mmcassistant.view.pickerview.WheelOptions;

import java.util.ArrayList;

public class PickerDialog extends BaseDialog {
    private ArrayList<String> mOption1;
    private ArrayList<ArrayList<String>> mOption2;
    private ArrayList<ArrayList<ArrayList<String>>> mOption3;
    /**
     * Current indices, updated by the wheels and reported on OK.
     */
    private int mSelectIndex1 = 0, mSelectIndex2 = 0, mSelectIndex3 = 0;
    /**
     * Initial indices, applied to the wheels once the view exists.
     */
    private int mFirstSel1 = 0, mFirstSel2 = 0, mFirstSel3 = 0;
    private String mRightText;

    /**
     * Public so callers can reach the wheels, but it stays null until onViewCreated runs.
     */
    public WheelOptions mWheelOptions;

    public interface SelectListener {
        void onSelect(int option1, int option2, int option3);
    }

    private SelectListener mListener;
    private TextView mRight;

    public PickerDialog(SelectListener listener) {
        mListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cancel closes the dialog without calling the listener.
        view.findViewById(R.id.textview_cancel).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
        });
        view.findViewById(R.id.textview_ok).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            mListener.onSelect(mSelectIndex1, mSelectIndex2, mSelectIndex3);
            dismiss();
        });
        mRight = view.findViewById(R.id.textview_ok);
        // If no non-empty right text was set, the label from the layout stays.
        if (!TextUtils.isEmpty(mRightText)) mRight.setText(mRightText);

        LinearLayout timepickerView = view.findViewById(R.id.optionspicker);
        mWheelOptions = new WheelOptions(timepickerView, false);
        mWheelOptions.setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int option2, int options3) {
                mSelectIndex1 = options1;
                mSelectIndex2 = option2;
                mSelectIndex3 = options3;
            }
        });
        // These calls read the fields set by setPicker and setSelect, so both must be called
        // before the view is created to have any effect.
        mWheelOptions.setPicker(mOption1, mOption2, mOption3);
        mWheelOptions.itemSelected(mFirstSel1, mFirstSel2, mFirstSel3);
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_picker;
    }

    @Override
    protected int gravity() {
        return Gravity.BOTTOM;
    }

    public void setPicker(ArrayList<String> options1Items,
                          ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items) {
        mOption1 = options1Items;
        mOption2 = options2Items;
        mOption3 = options3Items;
    }

    public void setSelect(int opt1, int opt2, int opt3) {
        // The current indices are set as well, so pressing OK without moving the wheels reports
        // the initial choice. For example, setSelect(2, 0, 1) followed by OK gives onSelect(2, 0,
        // 1).
        mFirstSel1 = mSelectIndex1 = opt1;
        mFirstSel2 = mSelectIndex2 = opt2;
        mFirstSel3 = mSelectIndex3 = opt3;
    }

    public void setRightText(String rightText) {
        mRightText = rightText;
    }
}
