/*
 * Full-width, bottom-anchored dialog for picking reasons for an abnormal blood sugar or blood
 * pressure reading, plus a free-text note. isSugar decides the title and which of two fixed reason
 * lists backs the TagFlowLayout. Tag selection is copied into posSet and restyles the submit view,
 * and the text watcher on etReason restyles it too. setTitleAndState only works after onCreate has
 * built the views; it can relabel the dialog, hide the tags, and restore earlier text and
 * selections. A click on any listened view turns posSet into comma-joined numbers and names and
 * passes them, with the note, to the listener without closing the dialog.
 */
package com.prinozo.mmcassistant.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.ReasonInfo;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SugarOrPressExceptionDialogUtils extends Dialog implements View.OnClickListener{

    private Context context;
    private int layoutResID;
    private int[] listenedItem;
    private boolean isSugar;

    private OnCenterItemClickListener listener;

    private TagFlowLayout tagFlowLayout;
    private TextView tvSubmit;
    private TagAdapter<ReasonInfo> tagAdapter;
    private EditText etReason;

    private ReasonInfo[] sugarReasons;
    private ReasonInfo[] pressReasons;
    private List<ReasonInfo> reasons;

    private boolean isSugarPressDetail = false;
    /**
     * Indexes into reasons of the selected tags. The select listener and setTitleAndState replace
     * it wholesale, and onClick reads it.
     */
    private Set<Integer> posSet = new HashSet<>();

    public interface OnCenterItemClickListener{
        /**
         * remark is the note text as typed. reasonNums and reasonNames are comma-joined and each
         * keeps a trailing comma, or both are empty when nothing is selected.
         */
        void OnCenterItemClick(SugarOrPressExceptionDialogUtils dialog, View view,String remark,String reasonNums,String reasonNames);
    }

    public SugarOrPressExceptionDialogUtils(Context context, int layoutResID, int[] listenedItem, boolean isSugar) {
        super(context, R.style.myDialog);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItem = listenedItem;
        this.isSugar = isSugar;
    }

    public SugarOrPressExceptionDialogUtils(Context context, int layoutResID, int[] listenedItem, boolean isSugar,boolean isSugarPressDetail) {
        super(context, R.style.myDialog);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItem = listenedItem;
        this.isSugar = isSugar;
        this.isSugarPressDetail = isSugarPressDetail;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        this.setContentView(layoutResID);

        ((TextView)findViewById(R.id.tv_title)).setText(isSugar ? "选择血糖异常诱因" : "选择血压异常诱因");
        window.setBackgroundDrawable(new ColorDrawable(0));

        //设置宽度 高度
        window.setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setCanceledOnTouchOutside(true);

        window.setGravity(Gravity.BOTTOM);

        // tvSubmit is found before the watcher and the select listener that restyle it are
        // attached, so both can reach it.
        tvSubmit = findViewById(R.id.tv_submit);

        // Reason nums belong to their list. The two lists share their first seven entries, but the
        // last entry is num 9 here and num 8 in pressReasons, so stored nums only make sense with
        // the matching isSugar.
        sugarReasons = new ReasonInfo[] {
                new ReasonInfo("饮食", false, 1),
                new ReasonInfo("运动", false, 2),
                new ReasonInfo("睡眠", false, 3),
                new ReasonInfo("喝酒", false, 4),
                new ReasonInfo("抽烟", false, 5),
                new ReasonInfo("情绪", false, 6),
                new ReasonInfo("用药", false, 7),
                new ReasonInfo("胰岛素", false, 8),
                new ReasonInfo("其他", false, 9),
        };

        pressReasons = new ReasonInfo[] {
                new ReasonInfo("饮食", false, 1),
                new ReasonInfo("运动", false, 2),
                new ReasonInfo("睡眠", false, 3),
                new ReasonInfo("喝酒", false, 4),
                new ReasonInfo("抽烟", false, 5),
                new ReasonInfo("情绪", false, 6),
                new ReasonInfo("用药", false, 7),
                new ReasonInfo("其他", false, 8),
        };

        // Positions reported by the tag layout index into this list.
        reasons = Arrays.asList(isSugar ? sugarReasons : pressReasons);

        tagFlowLayout = findViewById(R.id.tfl_reasons);
        etReason = findViewById(R.id.et_reason);

        etReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty. This watcher and the tag select listener
                // both restyle tvSubmit, and the latest event wins, so clearing the text shows the
                // unfilled style even while tags are selected.
                if (TextUtils.isEmpty(etReason.getText().toString().trim())) {
                        // 未填写时的样式
                        tvSubmit.setTextColor(context.getResources().getColor(R.color.COLOR_FF7C35));
                        tvSubmit.setBackground(context.getResources().getDrawable(R.drawable.shape_radius_6_color_soli_eaeaea));
                } else {
                        // 已填写时的样式
                        tvSubmit.setTextColor(context.getResources().getColor(R.color.white));
                        tvSubmit.setBackground(context.getResources().getDrawable(R.drawable.shape_radius_6_color_soli_enable));
                }
            }
        });

        tagAdapter = new TagAdapter<ReasonInfo>(reasons) {
            @Override
            public View getView(FlowLayout parent, int position, ReasonInfo s) {
                // Each tag is an inflated item whose cb_reason text is the reason name.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flowlayout_sugar_press_exception, parent, false);
                TextView tv = view.findViewById(R.id.cb_reason);
                tv.setText(s.getName());
                return view;
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);
        // set holds the selected positions. posSet is cleared and refilled rather than merged, so
        // deselected tags drop out.
        tagFlowLayout.setOnSelectListener(set -> {
            posSet.clear();
            posSet.addAll(set);
            tvSubmit.setBackgroundResource(set.size() > 0 ? R.drawable.shape_radius_6_color_ff8100_fd9a57 : R.drawable.shape_radius_6_color_soli_eaeaea);
            tvSubmit.setTextColor(Color.parseColor(set.size() > 0 ? "#ffffff" : "#FF7C35")) ;
        });
        for (int id : listenedItem) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Must be called after the dialog has been created, because tagFlowLayout, etReason and
     * tagAdapter are assigned in onCreate. Passing false for isSugarPressExcetpion hides the tags
     * and the divider and switches the hint to a plain note.
     */
    public void setTitleAndState(String title, boolean isSugarPressExcetpion, String etReasonStr,String remark) {
        ((TextView)findViewById(R.id.tv_title)).setText(title);
        int visibility = isSugarPressExcetpion ? View.VISIBLE : View.GONE;
        tagFlowLayout.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(tagFlowLayout, visibility);
        View view1 = findViewById(R.id.view1);
        view1.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(view1, visibility);
        etReason.setHint(isSugarPressExcetpion ? "您可以在此填写其他诱因" : "您可以在此添加备注");
        tvSubmit.setEnabled(true);
        // 反显
        if (!TextUtils.isEmpty(etReasonStr)) {
            etReason.setText(etReasonStr);
        }
        // remark holds reason nums separated by commas, matched against each entry's num as exact
        // strings. With the sugar list, remark "2,9" selects positions 1 and 8; with the pressure
        // list the "9" matches nothing, and " 2" with a space never matches.
        if (!TextUtils.isEmpty(remark)) {
            String[] arr = remark.split(",");
            Set<Integer> set = new HashSet<>();
            for (int i = 0; i < reasons.size(); i++) {
                for (String num : arr) {
                    if (String.valueOf(reasons.get(i).getNum()).equals(num)) {
                        set.add(i);
                        break;
                    }
                }
            }
            tagAdapter.setSelectedList(set);
            posSet.clear();
            posSet.addAll(set);
        }
        // Only remark drives this style, so restored note text alone leaves the unfilled look.
        tvSubmit.setBackgroundResource(!TextUtils.isEmpty(remark) ? R.drawable.shape_radius_6_color_ff8100_fd9a57 : R.drawable.shape_radius_6_color_soli_eaeaea);
        tvSubmit.setTextColor(Color.parseColor(!TextUtils.isEmpty(remark) ? "#ffffff" : "#FF7C35")) ;
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Example: the sugar list with posSet {0, 2} gives "1,3," and the two names each followed
        // by a comma, in the set's iteration order.
        StringBuffer numStr = new StringBuffer();
        StringBuffer nameStr = new StringBuffer();
        for (Integer it : posSet) {
            numStr.append(reasons.get(it).getNum() + ",");
            nameStr.append(reasons.get(it).getName() + ",");
        }

        String numRs = "";
        String nameRs = "";
        // With nothing selected the buffers are empty and both results stay "". Otherwise the full
        // text, trailing comma included, is passed on.
        if (numStr.toString().endsWith(",")) {
            numRs = numStr.substring(0, numStr.length());
            nameRs = nameStr.substring(0, nameStr.length());
        }
        // The note is passed untrimmed, and the dialog stays open; closing it is up to the
        // listener.
        listener.OnCenterItemClick(this,v, etReason.getText().toString(), numRs, nameRs);
    }
}
