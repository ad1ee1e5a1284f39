/*
 * Adapts a list of blood-pressure readings to a RecyclerView using the item_bp_9601_data_list row
 * layout. Each row shows systolic, diastolic, pulse and a two-line timestamp, and it can be swiped
 * open to reveal a delete area. updateData dedupes and sorts the readings newest first. It also
 * resets two Boolean lists kept index-for-index with them: one for selection and one for the row's
 * open swipe state. Holders look up both lists by adapter position, and the delete path removes
 * the same index from all three before notifying the ItemCountChangeCallbak.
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

public class Bp9601Adapter extends RecyclerView.Adapter {
    private FragmentActivity mActivity;
    private ItemCountChangeCallbak mCallback;
    private LayoutInflater mInflater;
    /**
     * Empty until updateData runs, after which it is the caller's own list object, since
     * removeDuplicates hands back its argument; deletions therefore also change that list.
     */
    private ArrayList<BloodPressureBean> mDataSet = new ArrayList<>();
    /* 选中状态 */
    private List<Boolean> mDataCheckStatus = new ArrayList<>();
    /* 删除状态 */
    private List<Boolean> mDataDeleteStatus = new ArrayList<>();
    /**
     * Selection-mode flag that controls check visibility and tap handling; updateData always
     * clears it.
     */
    private boolean mShowCheck;

    public Bp9601Adapter(FragmentActivity activity, ItemCountChangeCallbak callbak) {
        mActivity = activity;
        mCallback = callbak;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Works in place: a reading is dropped when an earlier one has the same
     * systolic-diastolic-pulse key, whatever its time, and the survivors are then sorted by
     * pt_datetime descending. For (110,70,65 at 07:00), (110,70,65 at 12:00) and (125,82,75 at
     * 06:00), the 12:00 entry goes and the order is 07:00, 06:00.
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

        // Swapping o1 and o2 makes the sort descending, so the newest reading is first.
        Collections.sort(bpDataL, new Comparator<BloodPressureBean>() {
            @Override
            public int compare(BloodPressureBean o1, BloodPressureBean o2) {
                return o2.getPt_datetime().compareTo(o1.getPt_datetime());
            }
        });

        return bpDataL;
    }

    /**
     * Casts the argument to ArrayList, so callers must pass one. Then it gives every remaining
     * reading a false selection flag and a false swipe flag at the same index and leaves selection
     * mode off.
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
     * Any change of mode also unchecks every row, and the full rebind refreshes the showCheck
     * value captured by each row's click lambdas.
     */
    public void setShowCheck(boolean showCheck) {
        mShowCheck = showCheck;
        for (int i = 0; i < mDataCheckStatus.size(); i++) {
            mDataCheckStatus.set(i, false);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks all rows checked without enabling selection mode; the checks appear only if mShowCheck
     * is already true.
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
     * The returned list is the live state, not a copy, aligned by index with getDatas().
     */
    public List<Boolean> getDataSelectStatus() {
        return mDataCheckStatus;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_bp_9601_data_list, parent, false);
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
         * The open or closed state is applied without animation because a reused holder can still
         * show the state of its previous row. The listener is installed anew on each bind and
         * writes to the position the holder has when the swipe finishes.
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
                        // The position is read once and shared by all three removals to keep the
                        // lists aligned.
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Removing pos from the readings and both flag lists keeps them aligned;
                        // only the removed row is animated, and the callback reports the change in
                        // item count.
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
            // Two-line format: month and day, then hours, minutes and seconds, as in 11月20日 and
            // 08:30:00.
            SimpleDateFormat df = new SimpleDateFormat("MM月dd日\nHH:mm:ss");
            String format = df.format(date);
            textViewTime.setText(format);
            // Uses mShowCheck, which equals the showCheck argument whenever bind comes from
            // onBindViewHolder.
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
     * Inverts the flag at position and refreshes just that row so its check image matches.
     */
    private void clickCheck(int position) {
        boolean checked = mDataCheckStatus.get(position);
        mDataCheckStatus.set(position, !checked);
        notifyItemChanged(position);
    }

    /**
     * The owner implements this to hear about each deleted row.
     */
    interface ItemCountChangeCallbak {
        void changed();
    }
}
