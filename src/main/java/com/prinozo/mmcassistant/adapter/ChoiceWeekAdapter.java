/*
 * Shows an array of ReasonInfo entries as a multi-choice list in which entry 7 acts as a
 * select-all toggle. Selected rows get a tinted container, main-colored text and a visible iv_1
 * image; unselected rows hide the image. Each tap updates the flags on the caller's ReasonInfo
 * objects, keeps entry 7 in line with the other seven, requests a rebind of all rows and then
 * calls the optional ClickListenerInterface.
 */
package com.prinozo.mmcassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.ReasonInfo;

public class ChoiceWeekAdapter extends BaseAdapter {
    /**
     * Expected to hold eight entries: index 7 is accessed directly, and the selected count covers
     * only the indices below the last one.
     */
    ReasonInfo[] reasons;

    private Context context;

    private ClickListenerInterface clickListenerInterface;

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public ChoiceWeekAdapter(ReasonInfo[] reasons, Context context) {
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
        ChoiceWeekAdapter.ViewHolder Holder = null;
        if (convertView == null) {
            Holder = new ChoiceWeekAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add, null);
            Holder.title = (TextView) convertView.findViewById(R.id.csb_stu);
            Holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
            Holder.ll1 = (RelativeLayout) convertView.findViewById(R.id.ll_1);
            convertView.setTag(Holder);
        } else {
            Holder = (ChoiceWeekAdapter.ViewHolder) convertView.getTag();
        }
        Holder.title.setText(reasons[position].getName());
        // Here the row container ll1 takes the background color, while the TextView only changes
        // its text color.
        if (reasons[position].isFalg()) {
            Holder.ll1.setBackgroundColor(context.getResources().getColor(R.color.color_feccb5));
            Holder.title.setTextColor(context.getResources().getColor(R.color.main));
            Holder.iv_1.setVisibility(View.VISIBLE);
        } else {
            Holder.ll1.setBackgroundColor(context.getResources().getColor( R.color.picture_color_eb));
            Holder.title.setTextColor(context.getResources().getColor(R.color.title));
            Holder.iv_1.setVisibility(View.GONE);
        }
        Holder.title.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            // item 7 toggles all items; it is set automatically once the other seven are selected
            if (position == 7) {
                for (int i = 0; i < reasons.length; i++) {
                    // Entry 7's flag is read on every pass, so its value changes only when i
                    // reaches 7; with eight entries that is the last pass, so all entries are set
                    // to the opposite of entry 7's state before the tap.
                    if (reasons[position].isFalg()) {
                        reasons[i].setFalg(false);
                    } else {
                        reasons[i].setFalg(true);
                    }
                }
            } else {
                if (reasons[position].isFalg()){
                    reasons[position].setFalg(false);
                    // Deselecting any other entry also clears the select-all entry.
                    reasons[7].setFalg(false);
                }else {
                    reasons[position].setFalg(true);
                    // Counts set flags among indices 0 to length-2; e.g. with eight entries,
                    // selecting the last unselected one of entries 0–6 makes the count 7, and
                    // entry 7 is set too.
                    int conut= 0;
                    for (int i = 0; i < reasons.length-1; i++) {
                        if(reasons[i].isFalg()){
                            conut++;
                        }
                    }
                    if(conut==7)
                        reasons[7].setFalg(true);
                }
            }
            notifyDataSetChanged();
            // The callback runs after the flags have changed, so a listener reading the array sees
            // the new selection.
            if (clickListenerInterface!=null){
                clickListenerInterface.doConfirm();
            }
        });


        return convertView;
    }

    class ViewHolder {
        public TextView title;
        ImageView iv_1;
        RelativeLayout ll1;
    }

    public interface ClickListenerInterface {
        void doConfirm();
    }

}
