/*
 * Wraps a single-column options picker from the pickerview library with a custom layout that has a
 * title, a finish button and a cancel button. The constructor builds the picker. setData loads the
 * items, sets the title, preselects an index and shows the picker. Finish calls returnData, which
 * calls the select callback and so passes the first-column index to the empty selectText hook.
 */
package com.prinozo.mmcassistant.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.CardBean;

import java.util.ArrayList;
import java.util.List;

public class CustomOptionsDialog {

    Context context;
    private OptionsPickerView pvCustomOptions;
    /**
     * This is the backing list handed to the picker. It is cleared and refilled on every setData
     * call.
     */
    private List<CardBean> cardItem = new ArrayList<>();
    TextView titleText;

    public CustomOptionsDialog(Context context) {
        this.context=context;
        pvCustomOptions = new OptionsPickerBuilder(context, (options1, option2, options3, v) -> {
            selectText(options1);
        })
                .setLayoutRes(R.layout.pickerview_custom_options2, view -> {
                    final TextView tvSubmit = view.findViewById(R.id.tv_finish);
                    final TextView ivCancel = (TextView) view.findViewById(R.id.tv_cancel);
                    // titleText is assigned only inside this layout callback, and setData writes
                    // to it.
                    titleText = view.findViewById(R.id.tv_tit);
                    tvSubmit.setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        // returnData hands the current selection to the select callback before the
                        // picker is dismissed.
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    });

                    ivCancel.setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        pvCustomOptions.dismiss();
                    });
                })
                .isDialog(false)
                .setOutSideCancelable(false)
                .build();
    }

    public void selectText(int options1){

    }

    public void setData(String tit,List<CardBean>  items,int curI){
        cardItem.clear();
        cardItem.addAll(items);
        titleText.setText(tit);
        pvCustomOptions.setPicker(cardItem);
        // curI is the row preselected in the first column. It is set after the items are loaded.
        pvCustomOptions.setSelectOptions(curI);
        show();
    }

    public void show() {
        pvCustomOptions.show();
    }


}
