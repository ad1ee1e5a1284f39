/*
 * Binds a list of BloodPressureBean readings to swipeable SlideView rows that show time, pulse and
 * both pressure values, colored and labelled by upload state. The host passes a Callback to the
 * constructor and supplies data with setmMessageItems. getView wraps each inflated row in a
 * SlideView and makes the adapter both its slide listener and the click listener of the row's
 * delete view. onSlide shrinks the last row that reported status 2 when a different row slides.
 * onClick hands delete clicks to the Callback, and the clicked view carries the row position as
 * its tag.
 */
package com.prinozo.mmcassistant.activity.measure.bp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.measure.bp.SlideView;
import com.prinozo.mmcassistant.activity.measure.bp.bean.BloodPressureBean;
import com.prinozo.mmcassistant.activity.measure.bp.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BpListAdapter extends BaseAdapter implements SlideView.OnSlideListener,View.OnClickListener {
    private static final String TAG = "SlideAdapter";

    /**
     * Starts empty and is later replaced by setmMessageItems. The adapter keeps the caller's list
     * reference and does not copy it.
     */
    private List<BloodPressureBean> mBloodPressureBean = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Last row that reported slide status 2; onSlide shrinks it when another row slides. Other
     * statuses never clear it.
     */
    private SlideView mLastSlideViewWithStatusOn;


    private Callback mCallback;

    public BpListAdapter(Context context,Callback callback){
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mCallback = callback;
    }

    /**
     * Replaces the backing list. A null argument is turned into an empty list by getCount.
     */
    public void setmMessageItems(List<BloodPressureBean> messageItems) {
        this.mBloodPressureBean = messageItems;
    }


    @Override
    public int getCount() {
        // A null list becomes an empty one, so the list shows zero rows.
        if(mBloodPressureBean == null){
            mBloodPressureBean = new ArrayList<>();
        }
        return mBloodPressureBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mBloodPressureBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A non-null convertView can only be a SlideView, because getView returns nothing else;
        // the cast relies on that.
        SlideView slideView = (SlideView) convertView;
        ViewHolder holder;

        if (slideView == null) {
            View itemView = mInflater.inflate(R.layout.listitem_bp_result, null);
            slideView = new SlideView(mContext);
            slideView.setContentView(itemView);
            holder = new ViewHolder();
            // set the OnSlideListener
            slideView.setOnSlideListener(this);
            // The holder is stored as the tag, so a recycled row gets its own holder back.
            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }


        BloodPressureBean bean = mBloodPressureBean.get(position);
        // The bean keeps a reference to the row that currently shows it. Calling shrink on every
        // bind stops a recycled row that was left swiped open from carrying that state to a
        // different reading.
        bean.slideView = slideView;
        bean.slideView.shrink();


        // Child views are looked up again on every bind, whether or not the row was recycled.
        holder.mTimeV         =  (TextView) slideView.findViewById(R.id.time);
        holder.mPulseV       = (TextView) slideView.findViewById(R.id.pulse);
        holder.mHighV       = (TextView) slideView.findViewById(R.id.high);
        holder.mLowV       = (TextView) slideView.findViewById(R.id.low);
        holder.mDividerV       = (TextView) slideView.findViewById(R.id.divider);
        holder.mDeleteV       = (TextView) slideView.findViewById(R.id.delete);
        holder.mUploadedV       = (TextView) slideView.findViewById(R.id.uploaded);
        holder.deleteHolder   = (ViewGroup) slideView
                .findViewById(R.id.holder);

        // The Callback reads this tag to tell which reading's delete view was clicked. It is
        // rewritten on every bind because a recycled row changes position.
        holder.mDeleteV.setTag(position);
        holder.mDeleteV.setOnClickListener(this);

        holder.mTimeV.setText(getTime(bean.getPt_datetime()));
        holder.mPulseV.setText(bean.getPt_pulse()+"");
        holder.mHighV.setText(bean.getPt_max()+"");
        holder.mLowV.setText(bean.getPt_min()+"");
        // 1: not uploaded yet
        if(bean.getPt_upload() == 1){
            // The value 1 equals BloodPressureBean.UN_UPLOAD; any other value, UPLOADED (0)
            // included, takes the else branch. Pending rows turn blue, show the delete view and
            // hide the uploaded label.
            holder.mTimeV.setTextColor(mContext.getResources().getColor(R.color.background_sidemenu_blue));
            holder.mPulseV.setTextColor(mContext.getResources().getColor(R.color.background_sidemenu_blue));
            holder.mHighV.setTextColor(mContext.getResources().getColor(R.color.background_sidemenu_blue));
            holder.mLowV.setTextColor(mContext.getResources().getColor(R.color.background_sidemenu_blue));
            holder.mDividerV.setTextColor(mContext.getResources().getColor(R.color.background_sidemenu_blue));
            holder.mDeleteV.setVisibility(View.VISIBLE);
            // Each visibility change is reported to VdsAgent right after it is made.
            VdsAgent.onSetViewVisibility(holder.mDeleteV, View.VISIBLE);
            holder.mUploadedV.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(holder.mUploadedV, View.INVISIBLE);
        }else{
            // Uploaded rows use bp_list_color, hide delete and show the uploaded label. Both
            // branches set every view, so a recycled row never keeps the other state.
            holder.mTimeV.setTextColor(mContext.getResources().getColor(R.color.bp_list_color));
            holder.mPulseV.setTextColor(mContext.getResources().getColor(R.color.bp_list_color));
            holder.mHighV.setTextColor(mContext.getResources().getColor(R.color.bp_list_color));
            holder.mLowV.setTextColor(mContext.getResources().getColor(R.color.bp_list_color));
            holder.mDividerV.setTextColor(mContext.getResources().getColor(R.color.bp_list_color));
            holder.mDeleteV.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(holder.mDeleteV, View.INVISIBLE);
            holder.mUploadedV.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.mUploadedV, View.VISIBLE);
        }


        return slideView;
    }

    /**
     * Pushes the date into DateUtil with setDateTime, then reads getHour and getMinute and joins
     * them as hour:minute. The setter must run first, or the getters return parts of whatever date
     * was set before.
     */
    private String getTime(Date msgTime){
        // 日期
        DateUtil.setDateTime(DateUtil.dateTime2StringDash(msgTime));
        String hour = DateUtil.getHour();
        String minute = DateUtil.getMinute();
        return hour +":" + minute;
    }

    /**
     * Holds the row's child views and is attached to the SlideView as its tag.
     */
    private static class ViewHolder {

        public TextView mTimeV;
        public TextView mPulseV ;
        public TextView mHighV ;
        public TextView mLowV ;
        public TextView mDividerV ;

        public TextView mDeleteV ;
        public TextView mUploadedV ;//已上传
        public ViewGroup deleteHolder;
    }

    @Override
    public void onSlide(View view, int status) {
        // Only a different row shrinks the remembered one, so further movement of the same row
        // leaves it alone.
        if (mLastSlideViewWithStatusOn != null
                && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // 2: slide status on
        if (status == 2) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    @Override
    public void onClick(View v) {
        // VdsAgent is notified first, then the view goes to the Callback. The only view this
        // adapter registers for clicks is a row's delete view, tagged with its position.
        VdsAgent.onClick(this, v);
        mCallback.click(v);
    }

    /**
     * The host implements this to act on delete clicks; click receives the delete view itself.
     */
    public interface Callback {
        void click(View v);
    }
}
