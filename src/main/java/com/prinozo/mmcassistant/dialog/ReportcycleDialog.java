/*
 * Lets the user pick a report cycle from two fixed entries in an options picker and hands the
 * chosen text to a listener the caller supplies. The constructor fills cardItem from items before
 * building the picker, because initCustomOptionPicker ends by giving cardItem to the picker as its
 * data. The finish button calls returnData, which reports the selected positions to
 * onOptionsSelect, where options1 indexes cardItem; cancel only dismisses. The listener is read at
 * selection time, so setClicklistener can be called any time before the user confirms.
 */
package com.prinozo.mmcassistant.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.CardBean;

import java.util.ArrayList;

/**
 * desc   : 上报周期自定义选择器
 */
public class ReportcycleDialog {

    Context context;
    private OptionsPickerView pvCustomOptions;

    private ArrayList<CardBean> cardItem = new ArrayList<>();
    private ClickListenerInterface clickListenerInterface;

    /**
     * The order here is the order shown in the picker, so picker position 0 maps to cardItem index
     * 0.
     */
    String[] items = {"每天", "每周"};

    //构造函数
    public ReportcycleDialog(Context context) {
        this.context = context;

        for (int i = 0; i < items.length; i++) {
            cardItem.add(new CardBean(items[i]));
        }

        // Runs after cardItem is filled so the picker receives both entries.
        initCustomOptionPicker();
    }

    //对外暴露一个监听点击的回调接口
    public interface ClickListenerInterface {
        public void onSelect(String select);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private void initCustomOptionPicker() {

        //条件选择器初始化，自定义布局
        pvCustomOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String item = cardItem.get(options1).getPickerViewText();
                // Without a listener the choice is dropped silently.
                if (clickListenerInterface != null) {
                    clickListenerInterface.onSelect(item);
                }
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Reports the current selection through the select listener, then
                                // closes the picker.
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                pvCustomOptions.dismiss();
                            }
                        });
                    }
                })
                .isDialog(false)
                .setOutSideCancelable(false)
                .build();

        pvCustomOptions.setPicker(cardItem);
    }

    /**
     * Shows the picker built once in the constructor; each call reuses the same instance and list.
     */
    public void show() {
        pvCustomOptions.show();
    }
}
