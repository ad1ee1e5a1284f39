/*
 * Binds MeasureInfo.ListBean entries into item_measure rows, showing each entry's title, its start
 * time and the weekdays it repeats on. Tapping a row's ll_1 container opens AddActivity with that
 * entry as the "info" extra. The constructor stores the caller's list and reads it again on every
 * bind and count, so later changes to it show up once the adapter is notified.
 */
package com.prinozo.mmcassistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.MeasureInfo;
import com.prinozo.mmcassistant.ui.personal.activity.AddActivity;

import java.util.List;

public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ViewHolder> {
    public int i = 0;
    private Context context;
    List<MeasureInfo.ListBean> list;
    String [] labels;
    private ClickListenerInterface clickListenerInterface;

    /**
     * The list is a raw type, so its elements are only checked when a bind calls getTitle on them;
     * anything that is not a MeasureInfo.ListBean fails there with a ClassCastException.
     */
    public ReminderAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface){
        this.clickListenerInterface=clickListenerInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_measure, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tv_statu.setText(list.get(position).getTitle());
        holder.tv_time.setText(list.get(position).getStart_at());
        StringBuffer sb = new StringBuffer();
        // Days are tested from Monday to Sunday, so the label lists them in week order. A flag
        // counts only when it equals "1", and a null flag throws here. For example, Mon and Wed
        // set to "1" build " 周一 周三", which is shown as "周一 周三".
        if (list.get(position).getMon().equals("1")){
            sb.append(" 周一");
        }
        if (list.get(position).getTues().equals("1")){
            sb.append(" 周二");
        }
        if (list.get(position).getWed().equals("1")){
            sb.append(" 周三");
        }
        if (list.get(position).getThur().equals("1")){
            sb.append(" 周四");
        }
        if (list.get(position).getFri().equals("1")){
            sb.append(" 周五");
        }
        if (list.get(position).getSat().equals("1")){
            sb.append(" 周六");
        }
        if (list.get(position).getSun().equals("1")){
            sb.append(" 周日");
        }
        // Each day is appended with a leading space, so this drops the first one. If no day is "1"
        // the buffer is empty and the text is left empty.
        String s = sb.length() > 0 ? sb.substring(1) : "";
        holder.tv_frequency.setText(s);
        // The click reads list.get(position) at click time, using the position captured when this
        // row was last bound.
        holder.ll_1.setOnClickListener(view1 -> {
            VdsAgent.lambdaOnClick(view1);
            Intent intent = new Intent(context, AddActivity.class);
            // This compiles only because ListBean is Parcelable or Serializable, since putExtra
            // has no overload for other object types.
            intent.putExtra("info",list.get(position));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface ClickListenerInterface {
        void doConfirm();
    }

    /**
     * Looks up the row's four views once, when the row is inflated, so that binding does no
     * findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_1;
        TextView tv_statu;
        TextView tv_frequency;
        TextView tv_time;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_1 = itemView.findViewById(R.id.ll_1);
            tv_statu = itemView.findViewById(R.id.tv_statu);
            tv_frequency = itemView.findViewById(R.id.tv_frequency);
            tv_time=itemView.findViewById(R.id.tv_time);
        }
    }

}
