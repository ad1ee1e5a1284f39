/*
 * Feeds a RecyclerView with blood-pressure readings, one swipeable row per reading, showing
 * systolic, diastolic, pulse and a two-line timestamp. updateData is the entry point: it
 * deduplicates the incoming list and sorts it newest first, then rebuilds two Boolean lists that
 * run parallel to the readings. One list holds per-row selection and the other records whether the
 * row's swipe layout is open. Rows read and write those lists by adapter position, so any
 * insertion or removal must touch all three lists at the same index. Deletion goes through a
 * DeleteBpItemDialog and then notifies the ItemCountChangeCallbak, and selection mode is switched
 * with setShowCheck and read back through getDataSelectStatus.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.measure.bp.bean.BloodPressureBean;
import com.prinozo.mmcassistant.view.swipereveallayout.SwipeRevealLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Bp7361TAdapter extends RecyclerView.Adapter {
    private FragmentActivity mActivity;
    private ItemCountChangeCallbak mCallback;
    private LayoutInflater mInflater;
    /**
     * Starts empty so getItemCount returns 0 before the first updateData; after that it is the
     * very list object the caller passed in, because removeDuplicates returns its argument, so row
     * deletions here also shrink the caller's list.
     */
    private ArrayList<BloodPressureBean> mDataSet = new ArrayList<>();
    /* 选中状态 */
    private List<Boolean> mDataCheckStatus = new ArrayList<>();
    /* 删除状态 */
    private List<Boolean> mDataDeleteStatus = new ArrayList<>();
    /**
     * Whether rows show the check image and treat taps as selection; every updateData resets it to
     * false.
     */
    private boolean mShowCheck;

    public Bp7361TAdapter(FragmentActivity activity, ItemCountChangeCallbak callbak) {
        mActivity = activity;
        mCallback = callbak;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Removes in place any reading whose systolic, diastolic and pulse triple already appeared
     * earlier, ignoring the timestamp, then sorts the rest by pt_datetime, newest first. Example:
     * (120,80,70 at 09:00), (120,80,70 at 10:00), (130,85,72 at 08:00) keeps the first and third,
     * ordered 09:00 then 08:00.
     */
    public ArrayList<BloodPressureBean> removeDuplicates(ArrayList<BloodPressureBean> bpDataL) {
        Set<String> set = new HashSet<>();

        Iterator<BloodPressureBean> iterator = bpDataL.iterator();
        while (iterator.hasNext()) {
            BloodPressureBean item = iterator.next();
            String key = item.getPt_max() + "-" + item.getPt_min() + "-" + item.getPt_pulse();

            if (set.contains(key)) {
                iterator.remove();
            } else {
                set.add(key);
            }
        }

        // Comparing o2 against o1 reverses the natural date order, so index 0 holds the newest
        // reading.
        Collections.sort(bpDataL, new Comparator<BloodPressureBean>() {
            @Override
            public int compare(BloodPressureBean o1, BloodPressureBean o2) {
                return o2.getPt_datetime().compareTo(o1.getPt_datetime());
            }
        });

        return bpDataL;
    }

    /**
     * The argument must be an ArrayList because it is cast before deduplication. Both status lists
     * are refilled with one false per reading so their indexes line up with mDataSet, and
     * selection mode is switched off.
     */
    public void updateData(List<BloodPressureBean> dataSet) {
        mDataSet = removeDuplicates((ArrayList<BloodPressureBean>) dataSet);
        mDataCheckStatus.clear();
        mDataDeleteStatus.clear();
        if (mDataSet != null) {
            for (int i = 0; i < mDataSet.size(); i++) {
                mDataCheckStatus.add(false);
                mDataDeleteStatus.add(false);
            }
        }
        mShowCheck = false;
        notifyDataSetChanged();
    }

    /**
     * Clears every selection whenever the mode changes, so entering or leaving selection mode
     * starts with nothing checked; the full rebind also refreshes the showCheck value that each
     * row's click lambdas capture.
     */
    public void setShowCheck(boolean showCheck) {
        mShowCheck = showCheck;
        for (int i = 0; i < mDataCheckStatus.size(); i++) {
            mDataCheckStatus.set(i, false);
        }
        notifyDataSetChanged();
    }

    /**
     * Checks every row but leaves mShowCheck alone, so the checks are only visible if selection
     * mode is already on.
     */
    public void selectAll() {
        for (int i = 0; i < mDataCheckStatus.size(); i++) {
            mDataCheckStatus.set(i, true);
        }
        notifyDataSetChanged();
    }

    public List<BloodPressureBean> getDatas() {
        return mDataSet;
    }

    /**
     * Returns the live list rather than a copy; index i is the selection state of
     * getDatas().get(i).
     */
    public List<Boolean> getDataSelectStatus() {
        return mDataCheckStatus;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_bp_7361t_data_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (mDataSet != null && position >= 0 && position < mDataSet.size()) {
            viewHolder.bind(mDataSet.get(position), mShowCheck);
        }
    }

    @Override
    public int getItemCount() {
        if (mDataSet == null) {
            return 0;
        } else {
            return mDataSet.size();
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private SwipeRevealLayout root;
        private View deleteLayout;
        private TextView tvSystolic;
        private TextView tvDiastolic;
        private TextView tvPulse;
        private TextView textViewTime;
        private ImageView checkImage;
        private FrameLayout checkLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (SwipeRevealLayout) itemView.findViewById(R.id.swipe_layout);
            deleteLayout = itemView.findViewById(R.id.delete_layout);
            tvSystolic = (TextView) itemView.findViewById(R.id.tv_1);
            tvDiastolic = (TextView) itemView.findViewById(R.id.tv_2);
            tvPulse = (TextView) itemView.findViewById(R.id.tv_3);
            textViewTime = (TextView) itemView.findViewById(R.id.tv_time);
            checkImage = (ImageView) itemView.findViewById(R.id.iv_check);
            checkLayout = (FrameLayout) itemView.findViewById(R.id.fl_check);
        }

        /**
         * The swipe state is restored without animation because a recycled holder may still show
         * the open or closed state of the row it displayed before. The swipe listener is replaced
         * on every bind so it records changes at this holder's current position.
         */
        public void bind(BloodPressureBean data, boolean showCheck) {
            // 设置删除状态
            if (mDataDeleteStatus.get(getAdapterPosition())) {
                root.open(false);
            } else {
                root.close(false);
            }
            // 监听删除状态
            root.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
                @Override
                public void onClosed(SwipeRevealLayout view) {
                    mDataDeleteStatus.set(getAdapterPosition(), false);
                }

                @Override
                public void onOpened(SwipeRevealLayout view) {
                    mDataDeleteStatus.set(getAdapterPosition(), true);
                }

                @Override
                public void onSlide(SwipeRevealLayout view, float slideOffset) {

                }
            });
            // 删除事件
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    new DeleteBpItemDialog(() -> {
                        // Reads getAdapterPosition() once and skips rows that are no longer in the
                        // list.
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // All three lists are shortened at the same index to keep them parallel;
                        // notifyItemRemoved animates just this row, and the callback lets the
                        // owner react to the new count.
                        mDataSet.remove(pos);
                        mDataCheckStatus.remove(pos);
                        mDataDeleteStatus.remove(pos);
                        notifyItemRemoved(pos);
                        mCallback.changed();
                    }).showDialog(mActivity.getSupportFragmentManager());
                }
            });
            /* 点击选择 */
            checkLayout.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                if (showCheck) {
                    clickCheck(getAdapterPosition());
                }
            });
            root.findViewById(R.id.ll_content).setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                if (showCheck) {
                    clickCheck(getAdapterPosition());
                }
            });
            // 设置数据
            tvSystolic.setText(data.getPt_max() + "");
            tvDiastolic.setText(data.getPt_min() + "");
            tvPulse.setText(data.getPt_pulse() + "");
            Date date = data.getPt_datetime();
            // Produces month and day on the first line and the time on the second, for example
            // 03月05日 then 14:07:09.
            SimpleDateFormat df = new SimpleDateFormat("MM月dd日\nHH:mm:ss");
            String format = df.format(date);
            textViewTime.setText(format);
            // Reads the field rather than the showCheck argument; the two match when bind is
            // called from onBindViewHolder.
            if (mShowCheck) {
                checkImage.setVisibility(View.VISIBLE);
                if (mDataCheckStatus.get(getAdapterPosition())) {
                    checkImage.setImageResource(R.drawable.bp9601_select_checked);
                } else {
                    checkImage.setImageResource(R.drawable.bp9601_select_uncheck);
                }
            } else {
                checkImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Flips one row's selection and rebinds only that row so its check image swaps between the
     * checked and unchecked drawables.
     */
    private void clickCheck(int position) {
        boolean checked = mDataCheckStatus.get(position);
        mDataCheckStatus.set(position, !checked);
        notifyItemChanged(position);
    }

    /**
     * Implemented by the owner, which is called after a row has been deleted.
     */
    interface ItemCountChangeCallbak {
        void changed();
    }
}
