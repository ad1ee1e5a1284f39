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

/**
 * List adapter whose rows are SlideView wrappers around the result item layout; it tracks at most
 * one open row at a time and forwards delete-button taps to the Callback.
 */
public class BpListAdapter extends BaseAdapter implements SlideView.OnSlideListener,View.OnClickListener {
    private static final String TAG = "SlideAdapter";

    /**
     * Holds the list reference passed to setmMessageItems as is, not a copy, so later changes to
     * that list show up on the next getView.
     */
    private List<BloodPressureBean> mBloodPressureBean = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;

    private SlideView mLastSlideViewWithStatusOn;


    private Callback mCallback;

    public BpListAdapter(Context context,Callback callback){
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mCallback = callback;
    }

    /**
     * A null list is accepted here; getCount swaps it for an empty list, so the adapter then shows
     * zero rows.
     */
    public void setmMessageItems(List<BloodPressureBean> messageItems) {
        this.mBloodPressureBean = messageItems;
    }


    @Override
    public int getCount() {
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
        // The id is just the position, so ids shift when rows are removed or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The cast assumes every recycled view came from this adapter, since every view it returns
        // is a SlideView.
        SlideView slideView = (SlideView) convertView;
        ViewHolder holder;

        if (slideView == null) {
            View itemView = mInflater.inflate(R.layout.listitem_bp_result, null);
            slideView = new SlideView(mContext);
            slideView.setContentView(itemView);
            holder = new ViewHolder();
            // set the OnSlideListener
            slideView.setOnSlideListener(this);
            // The holder is stored as the tag, but its fields are static, so every row writes into
            // the same slots and only the latest bind is kept there.
            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }


        BloodPressureBean bean = mBloodPressureBean.get(position);
        // Ties the bean to the view now showing it, so after recycling the bean points at
        // whichever row last displayed it.
        bean.slideView = slideView;
        // Every bound row starts collapsed, so a recycled view never shows the delete area left
        // open by another item.
        bean.slideView.shrink();


        ViewHolder.mTimeV         =  (TextView) slideView.findViewById(R.id.time);
        ViewHolder.mPulseV       = (TextView) slideView.findViewById(R.id.pulse);
        ViewHolder.mHighV       = (TextView) slideView.findViewById(R.id.high);
        ViewHolder.mLowV       = (TextView) slideView.findViewById(R.id.low);
        ViewHolder.mDividerV       = (TextView) slideView.findViewById(R.id.divider);
        ViewHolder.mDeleteV       = (TextView) slideView.findViewById(R.id.delete);
        ViewHolder.mUploadedV       = (TextView) slideView.findViewById(R.id.uploaded);
        ViewHolder.deleteHolder   = (ViewGroup) slideView
                .findViewById(R.id.holder);

        // The position is stored on the delete view so the Callback can read back which item was
        // tapped.
        ViewHolder.mDeleteV.setTag(position);
        ViewHolder.mDeleteV.setOnClickListener(this);

        ViewHolder.mTimeV.setText(getTime(bean.getPt_datetime()));
        ViewHolder.mPulseV.setText(bean.getPt_pulse()+"");
        ViewHolder.mHighV.setText(bean.getPt_max()+"");
        ViewHolder.mLowV.setText(bean.getPt_min()+"");
        // 1: not uploaded yet
        if(bean.getPt_upload() == 1){
            ViewHolder.mTimeV.setTextColor(mContext.getResources().getColor(R.color.background_sidemenu_blue));
            ViewHolder.mPulseV.setTextColor(mContext.getResources().getColor(R.color.background_sidemenu_blue));
            ViewHolder.mHighV.setTextColor(mContext.getResources().getColor(R.color.background_sidemenu_blue));
            ViewHolder.mLowV.setTextColor(mContext.getResources().getColor(R.color.background_sidemenu_blue));
            ViewHolder.mDividerV.setTextColor(mContext.getResources().getColor(R.color.background_sidemenu_blue));
            ViewHolder.mDeleteV.setVisibility(View.VISIBLE);
            // Each visibility change is also reported to VdsAgent right after it is applied.
            VdsAgent.onSetViewVisibility(ViewHolder.mDeleteV, View.VISIBLE);
            ViewHolder.mUploadedV.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(ViewHolder.mUploadedV, View.INVISIBLE);
        }else{
            ViewHolder.mTimeV.setTextColor(mContext.getResources().getColor(R.color.bp_list_color));
            ViewHolder.mPulseV.setTextColor(mContext.getResources().getColor(R.color.bp_list_color));
            ViewHolder.mHighV.setTextColor(mContext.getResources().getColor(R.color.bp_list_color));
            ViewHolder.mLowV.setTextColor(mContext.getResources().getColor(R.color.bp_list_color));
            ViewHolder.mDividerV.setTextColor(mContext.getResources().getColor(R.color.bp_list_color));
            ViewHolder.mDeleteV.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(ViewHolder.mDeleteV, View.INVISIBLE);
            ViewHolder.mUploadedV.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(ViewHolder.mUploadedV, View.VISIBLE);
        }


        return slideView;
    }

    /**
     * Returns "hour:minute" by parsing the date through DateUtil's shared state, so this call must
     * finish before that state is set again.
     */
    private String getTime(Date msgTime){
        // 日期
        DateUtil.setDateTime(DateUtil.dateTime2StringDash(msgTime));
        String hour = DateUtil.getHour();
        String minute = DateUtil.getMinute();
        return hour +":" + minute;
    }

    private static class ViewHolder {

        public static TextView mTimeV;
        public static TextView mPulseV ;
        public static TextView mHighV ;
        public static TextView mLowV ;
        public static TextView mDividerV ;

        public static TextView mDeleteV ;
        public static TextView mUploadedV ;//已上传
        public static ViewGroup deleteHolder;
    }

    @Override
    public void onSlide(View view, int status) {
        if (mLastSlideViewWithStatusOn != null
                && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // 2: slide status on
        if (status == 2) {
            // Only status 2 records the open row; other statuses leave the record unchanged, apart
            // from the collapse above.
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    @Override
    public void onClick(View v) {
        // The click is reported to VdsAgent before the callback runs; the callback must not be
        // null.
        VdsAgent.onClick(this, v);
        mCallback.click(v);
    }

    public interface Callback {
        void click(View v);
    }
}
