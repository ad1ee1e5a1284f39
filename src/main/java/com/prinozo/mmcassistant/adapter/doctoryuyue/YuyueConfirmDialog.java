/*
 * Shows a dialog anchored at the bottom that lists time slots for a hospital and date in a
 * three-column grid, and reports the chosen slot's index to a caller. The constructor only stores
 * the hospital name, the date, the slot texts and a parallel list of yueman flags. onViewCreated
 * binds the views, builds the adapter and hands it both lists. The adapter owns the selection as
 * mSelectIndex, which starts at -1, and each item view holder changes it through selectItem when
 * tapped. The OK button reads that index, and MyItemDecoration spaces the grid by column.
 */
package com.prinozo.mmcassistant.adapter.doctoryuyue;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.vise.utils.view.ViewUtil;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.BaseDialog;

import java.util.List;

public class YuyueConfirmDialog extends BaseDialog {
    private String mHospName;
    private String mDate;
    private List<String> mTimeList;
    /**
     * Parallel to mTimeList: entry i marks slot i as yueman, which makes it unselectable. It must
     * be at least as long as mTimeList, because binding reads both lists at the same position.
     */
    private List<Boolean> mYuemanList;
    private RecyclerView mRecyclerView;
    private YuyueConfirmRecyclerViewAdapter mAdapter;
    private TextView mTextViewOK;
    private ClickListener mListener;
 
    public YuyueConfirmDialog(String hospName, String date, List<String> timeList, List<Boolean> yueManList, ClickListener listener) {
        mHospName = hospName;
        mDate = date;
        mTimeList = timeList;
        mYuemanList = yueManList;
        mListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView textviewHosptitle = (TextView) view.findViewById(R.id.textview_hosp_title);
        textviewHosptitle.setText(mHospName);

        TextView textviewDate= (TextView) view.findViewById(R.id.textview_date);
        textviewDate.setText(mDate);

        mTextViewOK = (TextView) view.findViewById(R.id.button_ok);
        // The adapter is created later in this same method, so it already exists by the time any
        // click can reach this handler.
        mTextViewOK.setOnClickListener(view1 -> {
            VdsAgent.lambdaOnClick(view1);
            // -1 means no slot is selected, either because none was tapped or because updateData
            // reset the selection. The dialog then stays open and shows a toast instead of
            // reporting an index.
            if (mAdapter.mSelectIndex == -1) {
                ToastUtil.show("您还没有选择时间段");

                return;
            }

            LogTracker.log("sub_reserv");
            // The index passed out is the adapter position, which is also the index into the time
            // list given to the constructor.
            mListener.onClickOK(mAdapter.mSelectIndex);
            dismiss();
        });

        setCancelable(true);
        View closeView = view.findViewById(R.id.dialog_close);
        closeView.setOnClickListener(view1 -> {
            VdsAgent.lambdaOnClick(view1);
            dismiss();
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // The span count of three must match the % 3 in MyItemDecoration, which picks margins by
        // column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        mAdapter = new YuyueConfirmRecyclerViewAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(null);//item局部刷新时不闪屏

        mRecyclerView.addItemDecoration(new MyItemDecoration());

        // Called after the adapter is attached. This also resets the selection to -1.
        mAdapter.updateData(mTimeList, mYuemanList);
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_yuyue_confirm;
    }

    @Override
    protected int gravity() {
        return Gravity.BOTTOM;
    }

    public interface ClickListener {
        void onClickOK(int posi);
    }

    class YuyueConfirmRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private FragmentActivity mActivity;
        private List<String> mTimeList;
        private List<Boolean> mYueManList;
        /**
         * Adapter position of the selected slot, or -1 when nothing is selected. The enclosing
         * dialog's OK handler reads it directly.
         */
        int mSelectIndex;

        public YuyueConfirmRecyclerViewAdapter(FragmentActivity activity) {
            mActivity = activity;
        }

        /**
         * Replaces both lists and clears the selection before notifying. This way an index left
         * over from earlier data cannot stay highlighted or be returned by OK.
         */
        public void updateData(List<String> timeList, List<Boolean> yueManList) {
            mTimeList = timeList;
            mYueManList = yueManList;
            mSelectIndex = -1;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_yuyue_confirm_item, parent, false);

            return new YuyueItemViewHolder(view);
        }

        /**
         * Only the row equal to mSelectIndex is bound as selected, so moving the selection needs
         * just the old and new rows rebound.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((YuyueItemViewHolder) holder).bindData(position, mTimeList.get(position), mYueManList.get(position), mSelectIndex == position);
        }

        /**
         * The count follows mTimeList alone. Before updateData runs the list is null, so the grid
         * shows nothing.
         */
        @Override
        public int getItemCount() {
            if (mTimeList == null) {
                return 0;
            }
            return mTimeList.size();
        }

        /**
         * Rebinds only the previous row and the new row, so the check mark moves without
         * refreshing the whole grid. Tapping the row that is already selected returns early and
         * leaves it selected. For example, moving from slot 1 to slot 4 rebinds rows 1 and 4 only.
         */
        public void selectItem(int index) {
            if (index == mSelectIndex) {
                return;
            }

            int preSelectIndex = mSelectIndex;  
            mSelectIndex = index;

            notifyItemChanged(preSelectIndex); 
            notifyItemChanged(mSelectIndex);

        }

        class YuyueItemViewHolder extends RecyclerView.ViewHolder {
            private View mRootView;
            private TextView mTextViewTime1;
            private ViewGroup mViewGroupYueman;
            private TextView mTextViewTime2;
            private ImageView mImageViewSelect;
            /**
             * Position set by the latest bindData. The click listener, set once in the
             * constructor, reads it, so a recycled holder reports the row it currently shows.
             */
            private int mIndex;
            /**
             * False for yueman slots. The click listener then ignores taps, so such a slot can
             * never become mSelectIndex.
             */
            private boolean mCanSelect;

            public YuyueItemViewHolder(View itemView) {
                super(itemView);
                mRootView = itemView;
                mTextViewTime1 = (TextView) itemView.findViewById(R.id.textview_time1);
                mTextViewTime2 = (TextView) mRootView.findViewById(R.id.textview_time2);
                mViewGroupYueman = (ViewGroup) mRootView.findViewById(R.id.viewgroup_yueman);
                mImageViewSelect = (ImageView) mRootView.findViewById(R.id.imageview_select);

                mRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.lambdaOnClick(view);
                        if (!mCanSelect) {
                            return;
                        }
                        YuyueConfirmRecyclerViewAdapter.this.selectItem(mIndex);
                    }
                });

            }

            public void bindData(int position, String time, boolean yueman, boolean selected) {
                mIndex = position; 

                // A yueman slot shows its time in the yueman group's second text view and never
                // shows the check mark, whatever the selected flag says.
                if (yueman) {
                    mViewGroupYueman.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mViewGroupYueman, View.VISIBLE);
                    mTextViewTime1.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mTextViewTime1, View.GONE);
                    mTextViewTime2.setText(time);
                    mImageViewSelect.setVisibility(View.GONE);
                    mCanSelect = false;

                    mRootView.setBackground(AppCompatResources.getDrawable(mActivity, R.drawable.shape_f8f8f8_4));
                } else {
                    mViewGroupYueman.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mViewGroupYueman, View.GONE);
                    mTextViewTime1.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mTextViewTime1, View.VISIBLE);
                    mTextViewTime1.setText(time);
                    mCanSelect = true;

                    // Only a selectable slot uses the selected flag. When selected it gets the
                    // highlighted background and the check mark; otherwise it gets the plain
                    // background with the mark hidden.
                    if (selected) {
                        mRootView.setBackground(AppCompatResources.getDrawable(mActivity, R.drawable.shape_fff3e9_stroke_fc9547_4));
                        mImageViewSelect.setVisibility(View.VISIBLE);
                    } else {
                        mRootView.setBackground(AppCompatResources.getDrawable(mActivity, R.drawable.shape_f8f8f8_4));
                        mImageViewSelect.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    class MyItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            // Gives the item's column in the three-column grid. Outer columns get 15dp on the
            // screen-edge side and 5dp on the inner side, and the middle column gets 5dp on both
            // sides, so neighbouring cells sit 10dp apart, matching the 10dp bottom gap. For
            // example, position 5 gives 5 % 3 = 2, the right column. If the view has no adapter
            // position, getChildAdapterPosition returns -1, and -1 % 3 is -1 in Java, so the item
            // gets the middle-column spacing.
            int lastIndex = position % 3;
            if (lastIndex == 0) {
                outRect.left = (int) ViewUtil.dip2px(getContext(), 15);
                outRect.top = 0;
                outRect.right = (int) ViewUtil.dip2px(getContext(), 5);
                outRect.bottom = (int) ViewUtil.dip2px(getContext(), 10);
            } else if (lastIndex == 2) {
                outRect.left = (int) ViewUtil.dip2px(getContext(), 5);
                outRect.top = 0;
                outRect.right = (int) ViewUtil.dip2px(getContext(), 15);
                outRect.bottom = (int) ViewUtil.dip2px(getContext(), 10);
            } else {
                outRect.left = (int) ViewUtil.dip2px(getContext(), 5);
                outRect.top = 0;
                outRect.right = (int) ViewUtil.dip2px(getContext(), 5);
                outRect.bottom = (int) ViewUtil.dip2px(getContext(), 10);
            }
        }
    }

}
