/*
 * Shows an array of strings as a single-choice list in which only the row whose position equals
 * the public index i gets the highlighted background and orange text. Tapping a row stores its
 * position in i, rebinds every row so the old highlight is cleared, and then calls the optional
 * ClickListenerInterface.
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

public class ChoiceAdapter extends BaseAdapter {
    String[] items;

    private Context context;
    // index of the currently selected item
    public int i = 0;

    public ChoiceAdapter(String[] items, Context context) {
        this.context = context;
        this.items = items;
    }

    private ClickListenerInterface clickListenerInterface;

    /**
     * Optional; with no listener set, taps still move the selection but notify no one.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.length;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChoiceAdapter.ViewHolder Holder = null;
        if (convertView == null) {
            Holder = new ChoiceAdapter.ViewHolder();
            // A row is inflated only when there is no recycled view; the ViewHolder kept as the
            // tag avoids repeating findViewById on reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_statu, null);
            Holder.title = (TextView) convertView.findViewById(R.id.csb_stu);
            convertView.setTag(Holder);
        } else {
            Holder = (ChoiceAdapter.ViewHolder) convertView.getTag();
        }
        Holder.title.setText(items[position]);

        if(i == position){
            Holder.title.setBackground(context.getResources().getDrawable(R.drawable.custom_text_background));
            Holder.title.setTextColor(context.getResources().getColor(R.color.color_ff8e00));
        }else{
            Holder.title.setBackground(context.getResources().getDrawable(R.drawable.custom_edittext_background));
            Holder.title.setTextColor(context.getResources().getColor(R.color.title));
        }
        Holder.title.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            // The position must be stored before notifyDataSetChanged, because the rebind compares
            // each row's position with i.
            i = position;
            notifyDataSetChanged();
            // doConfirm takes no argument, so the listener has to read i to learn which row was
            // tapped.
            if (clickListenerInterface!=null)
            clickListenerInterface.doConfirm();
        });


        return convertView;
    }

    class ViewHolder {
        public TextView title;
    }



    public interface ClickListenerInterface {

        void doConfirm();

    }


}
