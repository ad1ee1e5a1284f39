/*
 * A wheel-picker AlertDialog that reports a confirmed choice through two empty confirm hooks meant
 * to be overridden. The wheel's selection listener keeps currentValue up to date, and the confirm
 * button dismisses the dialog, then calls both hooks with that value and its index in list. The
 * constructor that takes a list loads the data at once; the other leaves list null until setList,
 * which loads the data, picks the starting item and shows the dialog.
 */
package com.prinozo.mmcassistant.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.zyyoona7.wheel.WheelView;

import java.util.List;

public class WheelPickerDialog extends AlertDialog {
    /**
     * The last value the wheel reported or setList assigned; null until either happens.
     */
    public String currentValue;
    private final WheelView<String> wheelView;
    private List<String> list;

    public  WheelPickerDialog(Context context, List<String> list) {
        super(context, 0);
        this.list = list;
        setIcon(0);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog = inflater.inflate(R.layout.dialog_wheel_picker, null);
        setView(dialog);
        wheelView = dialog.findViewById(R.id.wheelView);
        wheelView.setData(this.list);
        wheelView.setOnItemSelectedListener((view, data, position) -> {
            currentValue = data;
        });

        dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
        });
        dialog.findViewById(R.id.confirm).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
            confirm(currentValue);
            // indexOf gives -1 when currentValue is not in the list, including before any
            // selection.
            confirm(currentValue, list.indexOf(currentValue));
            // Done after both hooks run, so they receive the value before the wheel is reset.
            wheelView.setSelectedItemPosition(-1);
        });
    }

    public WheelPickerDialog(Context context) {
        super(context, 0);
        setIcon(0);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog = inflater.inflate(R.layout.dialog_wheel_picker, null);
        setView(dialog);
        wheelView = dialog.findViewById(R.id.wheelView);

        wheelView.setOnItemSelectedListener((view, data, position) -> {
            currentValue = data;
        });

        dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
        });
        dialog.findViewById(R.id.confirm).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
            confirm(currentValue);
            confirm(currentValue, list == null ? -1 : list.indexOf(currentValue));
        });

    }

    public void setList(List<String> list,String currentValue) {
        this.list = list;
        int index = list.indexOf(currentValue);
        wheelView.setData(this.list);
        // Example: with list [A, B, C], "B" gives index 1 and wheel position 1; with "" the index
        // is -1, the wheel goes to 0 and currentValue becomes A. currentValue must be non-null,
        // and an empty list with "" throws from get(0).
        this.currentValue = currentValue.equals("") ? this.list.get(0) : currentValue;
        if (index == -1)
            wheelView.setSelectedItemPosition(0);
        else
            wheelView.setSelectedItemPosition(index);
        this.show();
        VdsAgent.showDialog((Dialog) this);
    }


    public void confirm(String s) {

    }

    /** The chosen value and its place in the list. */
    public void confirm(String s, int position) {

    }
}
