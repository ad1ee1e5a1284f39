/*
 * Shows an array of ReasonInfo entries as a multi-choice list using the same row layout as the
 * seven-based variant, highlighting each row whose flag is set. Flags are changed in place on the
 * caller's ReasonInfo objects. Position 8 is an option that excludes all others.
 */
package com.prinozo.mmcassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.ReasonInfo;

public class ChoiceTwoAdapter extends BaseAdapter {
    /**
     * Must hold at least nine entries, since index 8 is read or written on every tap.
     */
    ReasonInfo[] reasons;

    private Context context;


    public ChoiceTwoAdapter(ReasonInfo[] reasons, Context context) {
        this.context = context;
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        if (reasons != null) {
            return reasons.length;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return reasons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChoiceTwoAdapter.ViewHolder Holder = null;
        if (convertView == null) {
            Holder = new ChoiceTwoAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_statu2, null);
            Holder.title = (TextView) convertView.findViewById(R.id.csb_stu);
            convertView.setTag(Holder);
        } else {
            Holder = (ChoiceTwoAdapter.ViewHolder) convertView.getTag();
        }
        Holder.title.setText(reasons[position].getName());
        // Only the entry's flag chooses the background and text color, so a reused row matches its
        // current entry.
        if (reasons[position].isFalg()) {
            Holder.title.setBackground(context.getResources().getDrawable(R.drawable.custom_text_background));
            Holder.title.setTextColor(context.getResources().getColor(R.color.color_ff8e00));
        } else {
            Holder.title.setBackground(context.getResources().getDrawable(R.drawable.custom_edittext_background));
            Holder.title.setTextColor(context.getResources().getColor(R.color.title));
        }
        Holder.title.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            // item 8 is exclusive: selecting it clears all others
            if (position == 8) {
                // Sets entry 8 and clears all others; tapping entry 8 while it is already set
                // leaves it set.
                for (int i = 0; i < reasons.length; i++) {
                    if (i == 8) {
                        reasons[i].setFalg(true);
                    } else {
                        reasons[i].setFalg(false);
                    }
                }
            } else {
                // Other rows toggle on and off; e.g. with 8 selected, tapping row 0 sets 0 and
                // clears 8, so only row 0 remains selected.
                if (reasons[position].isFalg()) {
                    reasons[position].setFalg(false);
                } else {
                    reasons[position].setFalg(true);
                }
                if (reasons[8].isFalg()) {
                    reasons[8].setFalg(false);
                }
            }
            // Every row is rebound since a single tap may clear flags on rows that were not
            // tapped.
            notifyDataSetChanged();
        });


        return convertView;
    }

    class ViewHolder {
        public TextView title;
    }


}
