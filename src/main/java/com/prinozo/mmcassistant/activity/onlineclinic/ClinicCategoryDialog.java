/*
 * Builds its rows in code rather than from the layout, one TextView per fixed category, inside the
 * ll_category container of a bottom sheet. The highlighted row comes from the 1-based row passed
 * to the constructor. A tap on a row closes the sheet first and then hands the listener that row's
 * 0-based index. The cancel view only closes the sheet. The choice lives only in the callback; the
 * dialog keeps no result.
 */
package com.prinozo.mmcassistant.activity.onlineclinic;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.BaseDialog;

/**
 * Bottom sheet to choose the department category of the online clinics. The row of the current
 * choice is given counting from 1 and is highlighted; a tap reports the row's index counting from
 * 0 (0 is all departments).
 */
public class ClinicCategoryDialog extends BaseDialog {

    /**
     * Receives the 0-based index of the tapped row, from 0 for the first entry to
     * CATEGORIES.length - 1.
     */
    public interface ClickListener {
        void onClick(int select);
    }

    /**
     * Row order is the index order the listener receives, so reordering or inserting entries
     * changes the meaning of every index passed on.
     */
    private static final String[] CATEGORIES = {"全部科室", "内分泌代谢", "心脑血管", "呼吸咳喘", "三高健康"};

    private ClickListener mClickListener;
    /**
     * Counts from 1, so 1 highlights the first row; 0 or any value above CATEGORIES.length
     * highlights none.
     */
    private int mCheckedRow;

    public ClinicCategoryDialog(ClickListener clickListener, int checkedRow) {
        mClickListener = clickListener;
        mCheckedRow = checkedRow;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout container = view.findViewById(R.id.ll_category);
        for (int i = 0; i < CATEGORIES.length; i++) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_clinic_category, container, false);
            row.setText(CATEGORIES[i]);
            // The index is shifted by one to match the 1-based checked row; for example,
            // mCheckedRow 3 colours row i = 2, the third entry.
            boolean checked = i + 1 == mCheckedRow;
            row.setTextColor(ContextCompat.getColor(view.getContext(), checked ? R.color.color_FC9547 : R.color.color_333333));
            // A per-iteration copy, so each row's lambda captures its own index rather than the
            // loop variable.
            int select = i;
            row.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // Closes the sheet before calling back, so the listener can act on the choice
                // without the dialog still showing.
                dismiss();
                mClickListener.onClick(select);
            });
            container.addView(row);
        }
        view.findViewById(R.id.textview_cancel).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
        });
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_clinic_category;
    }

    @Override
    protected int gravity() {
        return Gravity.BOTTOM;
    }
}
