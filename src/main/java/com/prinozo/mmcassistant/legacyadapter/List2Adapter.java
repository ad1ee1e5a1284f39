/*
 * Shows factor items as rows with a description and a checkbox, and lets the user pick at most one
 * of them. Each click, on the checkbox or anywhere on the row, rewrites the selection flags in the
 * shared public list and records the picked item's type. It then redraws every row so the
 * checkboxes follow the list. Callers fill list before the adapter is shown and read type
 * afterwards.
 */
package com.prinozo.mmcassistant.legacyadapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.DescInfo;

import java.util.ArrayList;
import java.util.List;

public class List2Adapter extends RecyclerView.Adapter<List2Adapter.ViewHolder> {

    String[] str;

    private Context context;
    private ClickListenerInterface clickListenerInterface;

    public int i = 0;
    /**
     * Type of the most recently selected item. It stays -1 until the first selection and keeps its
     * last value when that item is later unchecked.
     */
    public int type = -1;

    public interface ClickListenerInterface {
        void doConfirm(); // 确认
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Backing data, filled directly by callers. Each item's is flag is the only source of the
     * checked state shown on screen.
     */
    public List<DescInfo.DataBean.FactorsBean> list =new ArrayList<>() ;

    public List2Adapter(Context mContext){
        this.context = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_factors,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The checked state is always reset from the item, because a recycled holder may still
        // show a previous row's state.
        holder.tv_text.setText(list.get(position).getType_desc());
        if (list.get(position).isIs()){
            holder.cb_2.setChecked(true);
        }else {
            holder.cb_2.setChecked(false);
        }
        // When this runs the checkbox has already toggled, so isChecked gives the new state.
        // Checking row 2 of 4 marks item 2 true and items 0, 1 and 3 false; unchecking clears only
        // this item.
        holder.cb_2.setOnClickListener((v)->{
            VdsAgent.lambdaOnClick(v);
            for (int i=0;i<list.size();i++){
                if (holder.cb_2.isChecked()){
                    Log.e("io","sssssss");
                    if (i==position){
                        list.get(i).setIs(true);
                        type = list.get(i).getType();
                    } else {
                        list.get(i).setIs(false);
                    }
                }else {
                    Log.e("io","sssssss2");

                    list.get(position).setIs(false);
                }
            }
            // Rebinds all rows so that rows whose flag was just cleared lose their tick.
            notifyDataSetChanged();
        });
        // A tap on the row flips the checkbox by hand, then applies the same single-choice rule as
        // the checkbox listener.
        holder.linearLayout2.setOnClickListener((v)->{
            VdsAgent.lambdaOnClick(v);
            if (holder.cb_2.isChecked()){
                holder.cb_2.setChecked(false);
            }else {
                holder.cb_2.setChecked(true);
            }
            for (int i=0;i<list.size();i++){
                if (holder.cb_2.isChecked()){
                    Log.e("io","sssssss");
                    if (i==position){
                        list.get(i).setIs(true);
                        type = list.get(i).getType();
                    } else {
                        list.get(i).setIs(false);
                    }
                }else {
                    Log.e("io","sssssss2");
                    list.get(position).setIs(false);
                }
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cb_2;
        TextView tv_text;
        LinearLayout linearLayout2;
        public ViewHolder(View itemView) {
            super(itemView);
            cb_2 = (CheckBox)itemView.findViewById(R.id.cb_2);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            linearLayout2 = (LinearLayout) itemView.findViewById(R.id.linearLayout2);
        }
    }
}
