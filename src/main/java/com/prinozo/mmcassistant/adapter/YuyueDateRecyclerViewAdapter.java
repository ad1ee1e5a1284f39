/*
 * Shows a strip of 112 date rows, each with a day line and a date line, and tracks a single
 * selected position. updateData fills three parallel lists through DateUtils.getDaysAndDates and
 * rebinds everything; the day and date lists feed each row, while the full-date list answers
 * getSelection. A tap on a row calls selectItem, which rebinds only the old and new rows and then
 * notifies the SelectCallback given to the constructor.
 */
package com.prinozo.mmcassistant.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.DateUtils;

import java.util.ArrayList;

public class YuyueDateRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FragmentActivity mActivity;
    private SelectCallback mCallback;
    /**
     * The three lists are index-aligned, so entry i in each describes the same row. Each must hold
     * at least 112 entries before rows bind, since getItemCount is fixed at 112.
     */
    private ArrayList<String> mDateList = new ArrayList();
    private ArrayList<String> mDayList = new ArrayList();
    private ArrayList<String> mFullDateList = new ArrayList();
    /**
     * Index of the highlighted row; starts at 0.
     */
    private int mSelectPosition = 0;

    public YuyueDateRecyclerViewAdapter(FragmentActivity activity, SelectCallback callback){
        mActivity = activity;
        mCallback = callback;
    }

    public void updateData(int selectPosition){
        mSelectPosition = selectPosition;
        // The 112 passed here matches getItemCount, so every row position has an entry in each
        // list.
        DateUtils.getDaysAndDates(mDayList, mDateList,mFullDateList, 112);
        notifyDataSetChanged();
    }

    /**
     * Returns the full-date string for the selected row; if the list is still empty, ArrayList.get
     * throws IndexOutOfBoundsException.
     */
    public String getSelection(){
        return mFullDateList.get(mSelectPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_yuyue_date, parent, false);
        return new YueyuDateViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        ((YueyuDateViewHolder)holder).bindData(mDayList.get(position), mDateList.get(position), position, (position == mSelectPosition));
    }

    public void selectItem(int position){
        // Tapping the row that is already selected changes nothing and does not fire the callback.
        if(position == mSelectPosition){
            return;
        }
        int oldSelect = mSelectPosition;
        mSelectPosition = position;
        // Both rows are redrawn: with row 0 selected, tapping row 3 rebinds row 0 in the normal
        // colors and row 3 in the highlight color, then calls onSelectChanged.
        notifyItemChanged(oldSelect);
        notifyItemChanged(mSelectPosition);

        mCallback.onSelectChanged();
    }

    @Override
    public int getItemCount() {
        return 112;
    }

    class YueyuDateViewHolder extends RecyclerView.ViewHolder{
        private View mRootView;
        private TextView mTextViewDay;
        private TextView mTextViewDate;
        private int mPosition;

        public YueyuDateViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mTextViewDay = itemView.findViewById(R.id.textview_day);
            mTextViewDate = mRootView.findViewById(R.id.textview_date);
            // The listener is set once and reads mPosition at click time, so it follows whatever
            // position bindData last stored in this recycled holder.
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    selectItem(mPosition);
                }
            });
        }

        public void bindData(String day, String date, int position, boolean isSelect){
            mPosition = position;
            mTextViewDay.setText(day);
            mTextViewDate.setText(date);
            // A selected row shows both lines in one color; other rows use two different colors
            // for day and date.
            if(isSelect){
                mTextViewDay.setTextColor(Color.parseColor("#FC9547"));
                mTextViewDate.setTextColor(Color.parseColor("#FC9547"));
            }else {
                mTextViewDay.setTextColor(Color.parseColor("#999999"));
                mTextViewDate.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    public interface SelectCallback{
        public void onSelectChanged();
    }


}
