/*
 * Shows a booking sheet anchored to the bottom of the screen, in two steps: first a doctor list,
 * then a three-column grid of one doctor's time slots. The constructor stores the hospital,
 * department, date and schedule list, and onViewCreated fills the header, builds both lists and
 * wires the buttons. Tapping a doctor with remaining quota calls clickDoctor, which swaps the
 * doctor list for the time panel and loads that doctor's slots into the grid adapter; the back
 * icon swaps them back. OK requires a picked slot, then passes the chosen doctor schedule and slot
 * to the ClickListener and dismisses. Both inner adapters read the dialog's fields directly, so
 * all three share that state.
 */
package com.prinozo.mmcassistant.adapter.doctoryuyue;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vise.utils.view.ViewUtil;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.workroom.MMCDocSchedule;
import com.prinozo.mmcassistant.network.workroom.MMCScheduleInfo;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.BaseDialog;

import java.util.List;

/**
 * 预约确认弹框
 */
public class YuyueDocConfirmDialog extends BaseDialog {

    /**
     * Adapter for the first step; it reads mMMCDocScheduleList from the dialog rather than holding
     * its own copy.
     */
    private DoctorYuyueRecyclerViewAdapter mDoctorAdapter;
    private RecyclerView mRecyclerViewDocList;
    /**
     * Container of the time-slot step, toggled against mRecyclerViewDocList so that only one step
     * shows at a time.
     */
    private LinearLayout mLlTimeList;
    private TextView mTextViewOK;
    private TextView mTextViewDeptName;
    private TextView mTextViewDate;
    /**
     * Back icon, visible only while the time step is showing; INVISIBLE rather than GONE keeps its
     * layout space when hidden.
     */
    private ImageView mBackImage;


    /**
     * Receives the final choice: the whole schedule of the picked doctor and the one slot picked
     * from that schedule's schedules list.
     */
    public static interface ClickListener{
        public void onClickOK(MMCDocSchedule mmcDocSchedule, MMCScheduleInfo mmcScheduleInfo);
    }

    /**
     * Source for both steps; clickDoctor matches doctors by doc_id, so with duplicate ids the
     * first entry in the list wins.
     */
    private List<MMCDocSchedule> mMMCDocScheduleList;
    private String mHospName;
    private String mDeptName;
    private String mDate;
    private ClickListener mListener;

    /**
     * Only stores its arguments; nothing is read until onViewCreated and the adapters run, and a
     * null schedule list gives an empty doctor list.
     */
    public YuyueDocConfirmDialog(String hospName, String deptName, String date, List<MMCDocSchedule> mmcDocScheduleList, ClickListener listener){
        mMMCDocScheduleList = mmcDocScheduleList;
        mHospName = hospName;
        mDeptName = deptName;
        mDate = date;
        mListener = listener;
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_yuyue_doc_confirm;
    }

    @Override
    protected int gravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textView = view.findViewById(R.id.textview_hosp_title);
        textView.setText(mHospName);

        mTextViewDeptName = view.findViewById(R.id.textview_dept_name);
        mTextViewDate = view.findViewById(R.id.textview_date);
        // An empty or null department name hides its row instead of showing blank text.
        if(TextUtils.isEmpty(mDeptName)){
            mTextViewDeptName.setVisibility(View.GONE);
        }else{
            mTextViewDeptName.setText(mDeptName);
        }
        mTextViewDate.setText(mDate);

        TextView textViewDate = view.findViewById(R.id.textview_date);
        textViewDate.setText(mDate);

        mTextViewOK = view.findViewById(R.id.button_ok);
        mLlTimeList = view.findViewById(R.id.ll_yuyue_time);

        mBackImage = view.findViewById(R.id.iv_back);
        // Returns to the doctor step without clearing mSelectDocSchedule or the grid's selection;
        // both are replaced the next time clickDoctor finds a doctor.
        mBackImage.setOnClickListener(v -> {
            mLlTimeList.setVisibility(View.GONE);
            mRecyclerViewDocList.setVisibility(View.VISIBLE);
            mBackImage.setVisibility(View.INVISIBLE);
        });
        // Confirms only after a slot is picked: updateData sets mSelectIndex to -1 for each newly
        // opened doctor, so every newly opened doctor needs a tap on an open slot first.
        mTextViewOK.setOnClickListener(v -> {
            if(mAdapter.mSelectIndex == -1){
                ToastUtil.show("您还没有选择时间段");
                return;
            }
            LogTracker.log("sub_reserv");
            // The doctor schedule and the selected slot belong together, because clickDoctor sets
            // mSelectDocSchedule and hands the same schedule to mAdapter.updateData.
            mListener.onClickOK(mSelectDocSchedule, mAdapter.getSelectScheduleInfo());
            dismiss();
        });

        setCancelable(true);
        View close = view.findViewById(R.id.dialog_close);
        close.setOnClickListener(v->{
            dismiss();
        });
        mRecyclerView = view.findViewById(R.id.recyclerview);
        // Three columns per row; MyItemDecoration relies on this span when it picks margins from
        // position % 3.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The slot grid starts with no schedule, so it reports zero items until clickDoctor
        // supplies one.
        mAdapter = new YuyueConfirmRecyclerViewAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        // With no item animator, the two notifyItemChanged calls in selectItem redraw the old and
        // new cells at once, without the default change fade.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new MyItemDecoration());

        // The initial state is the doctor step, with the time panel and the back icon hidden.
        mLlTimeList.setVisibility(View.GONE);
        mBackImage.setVisibility(View.INVISIBLE);

        // 医生列表
        mRecyclerViewDocList = view.findViewById(R.id.recyclerview_doclist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerViewDocList.setLayoutManager(linearLayoutManager);
        mDoctorAdapter = new DoctorYuyueRecyclerViewAdapter(getActivity());
        mRecyclerViewDocList.setAdapter(mDoctorAdapter);
        // Only triggers a full rebind; the rows come straight from mMMCDocScheduleList.
        mDoctorAdapter.updateData();
    }

    /**
     * The slot grid and its adapter, plus the doctor whose slots the grid shows;
     * mSelectDocSchedule stays null until a doctor is chosen.
     */
    private RecyclerView mRecyclerView;
    private YuyueConfirmRecyclerViewAdapter mAdapter;
    private MMCDocSchedule mSelectDocSchedule;

    /**
     * Switches to the time step and loads the slots of the first schedule whose doc_id equals
     * docId; the id comes from a DoctorViewHolder bound to an entry of this same list.
     */
    private void clickDoctor(int docId){
        mRecyclerViewDocList.setVisibility(View.GONE);
        mLlTimeList.setVisibility(View.VISIBLE);
        for(MMCDocSchedule docSchedule: mMMCDocScheduleList){
            if(docSchedule.doc_id == docId){
                mBackImage.setVisibility(View.VISIBLE);
                mSelectDocSchedule = docSchedule;
                mAdapter.updateData(docSchedule);
                return;
            }
        }
    }

    /**
     * Grid of one doctor's time slots with a single selection. mSelectIndex is the position in
     * mMMCDocSchedule.schedules of the picked slot, or -1 for none after updateData.
     */
    class YuyueConfirmRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private FragmentActivity mActivity;
        int mSelectIndex;
        private MMCDocSchedule mMMCDocSchedule;

        public YuyueConfirmRecyclerViewAdapter(FragmentActivity activity) {
            super();
            mActivity = activity;
        }

        /**
         * Replaces the shown doctor and clears the selection, so a slot index from an earlier
         * doctor cannot point into the new list.
         */
        public void updateData(MMCDocSchedule mmcDocSchedule){
            mMMCDocSchedule = mmcDocSchedule;
            mSelectIndex = -1;
            notifyDataSetChanged();
        }

        /**
         * Returns the picked slot, or null when mSelectIndex is -1.
         */
        public MMCScheduleInfo getSelectScheduleInfo(){
            if(mSelectIndex != -1){
                return mMMCDocSchedule.schedules.get(mSelectIndex);
            }
            return null;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_yuyue_confirm_item, parent, false);
            RecyclerView.ViewHolder viewHolder = new YuyueItemViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            YuyueItemViewHolder yuyueItemViewHolder = (YuyueItemViewHolder)holder;
            // The selected flag is computed here from mSelectIndex, so a rebind after selectItem
            // restyles the cell.
            yuyueItemViewHolder.bindData(position, mMMCDocSchedule.schedules.get(position), mSelectIndex == position);
        }

        @Override
        public int getItemCount() {
            // Shows zero cells before any doctor is loaded, or when the doctor has no schedules
            // list.
            if(mMMCDocSchedule == null || mMMCDocSchedule.schedules == null){
                return 0;
            }
            return mMMCDocSchedule.schedules.size();
        }

        /**
         * One slot cell; mCanSelect and mIndex are refreshed on every bind because recycled
         * holders move between open and full slots.
         */
        class YuyueItemViewHolder extends RecyclerView.ViewHolder{

            private View mRootView;
            private int mIndex;
            private TextView mTextViewTime1;
            private TextView mTextViewTime2;
            private ViewGroup mViewGroupYueman;
            private ImageView mImageViewSelect;
            private boolean mCanSelect;

            public YuyueItemViewHolder(@NonNull View itemView) {
                super(itemView);
                mRootView = itemView;
                mTextViewTime1 = mRootView.findViewById(R.id.textview_time1);
                mTextViewTime2 = mRootView.findViewById(R.id.textview_time2);

                mViewGroupYueman = mRootView.findViewById(R.id.viewgroup_yueman);
                mImageViewSelect = mRootView.findViewById(R.id.imageview_select);
                // Clicks on full slots are ignored; open slots report the index stored by the
                // latest bind.
                mRootView.setOnClickListener(v->{
                    if(!mCanSelect){
                        return;
                    }
                    selectItem(mIndex);
                });
            }

            public void bindData(int index, MMCScheduleInfo mmcScheduleInfo, boolean isSelect){
                mIndex = index;
                String timeFrom = mmcScheduleInfo.time_from;
                String timeTo = mmcScheduleInfo.time_to;
                // Times of exactly eight characters are cut to their first five, e.g. "09:30:00"
                // becomes "09:30"; other lengths pass through unchanged.
                if(timeFrom != null && timeFrom.length() == 8){
                    timeFrom = timeFrom.substring(0, 5);
                }
                if(timeTo != null && timeTo.length() == 8){
                    timeTo = timeTo.substring(0, 5);
                }
                // 约满了
                if(mmcScheduleInfo.reservation_count == mmcScheduleInfo.reservation_count_real){
                    mViewGroupYueman.setVisibility(View.VISIBLE);
                    mTextViewTime1.setVisibility(View.GONE);
                    mTextViewTime2.setText(timeFrom + "-" + timeTo);
                    mImageViewSelect.setVisibility(View.GONE);
                    mCanSelect = false;
                    mRootView.setBackground(AppCompatResources.getDrawable(mActivity, R.drawable.shape_f8f8f8_4));
                }else{
                    mViewGroupYueman.setVisibility(View.GONE);
                    mTextViewTime1.setVisibility(View.VISIBLE);
                    mTextViewTime1.setText(timeFrom + "-" + timeTo);
                    mCanSelect = true;
                    // Open slots show the outlined background and the tick only when this position
                    // is the selected one.
                    if(isSelect){
                        mRootView.setBackground(AppCompatResources.getDrawable(mActivity, R.drawable.shape_fff3e9_stroke_fc9547_4));
                        mImageViewSelect.setVisibility(View.VISIBLE);
                    }else{
                        mRootView.setBackground(AppCompatResources.getDrawable(mActivity, R.drawable.shape_f8f8f8_4));
                        mImageViewSelect.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Moves the single selection to index; tapping the slot already picked returns early, so a
         * selection cannot be toggled off. Both the previous and the new positions are rebound so
         * the old tick clears and the new one appears, e.g. moving from 2 to 4 rebinds cells 2 and
         * 4.
         */
        public void selectItem(int index){
            if(index == mSelectIndex){
                return;
            }
            int lastSelectIndex = mSelectIndex;
            mSelectIndex = index;
            notifyItemChanged(lastSelectIndex);
            notifyItemChanged(mSelectIndex);
        }
    }

    // 医生列表
    class DoctorYuyueRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private FragmentActivity mActivity;

        public DoctorYuyueRecyclerViewAdapter(FragmentActivity activity) {
            super();
            mActivity = activity;
        }

        public void updateData(){
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_yuyue_doctor_item, parent, false);
            RecyclerView.ViewHolder viewHolder = new DoctorViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DoctorViewHolder doctorViewHolder = (DoctorViewHolder) holder;

            // Each row shows the name followed by the remaining reservationCount in full-width
            // brackets. Only a count above zero makes the row dark and clickable, so a count of 0
            // gives a grey row that ignores taps.
            MMCDocSchedule docSchedule = mMMCDocScheduleList.get(position);
            String doctorInfo = docSchedule.doc_name + "（余" + docSchedule.reservationCount + "）";
            if(docSchedule.reservationCount > 0){
                doctorViewHolder.bindData(docSchedule.doc_id, doctorInfo, true);
            }else{
                doctorViewHolder.bindData(docSchedule.doc_id, doctorInfo, false);
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows no doctors.
            if(mMMCDocScheduleList == null ){
                return 0;
            }
            return mMMCDocScheduleList.size();
        }

        class DoctorViewHolder extends RecyclerView.ViewHolder{

            private View mRootView;
            private TextView mTextViewContent;
            private int mDocId;
            private boolean mCanClick;

            /**
             * The click handler uses the doc_id and clickable flag stored at bind time, so it acts
             * on the row's current doctor even after the holder is recycled.
             */
            public DoctorViewHolder(@NonNull View itemView) {
                super(itemView);
                mRootView = itemView;
                mTextViewContent = mRootView.findViewById(R.id.textview_content);
                mRootView.setOnClickListener(v -> {
                    if(!mCanClick){
                        return;
                    }
                    clickDoctor(mDocId);
                });
            }

            public void bindData(int docId, String content, boolean canClick){
                mDocId = docId;
                mCanClick = canClick;
                mTextViewContent.setText(content);
                if(canClick){
                    mTextViewContent.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                }else{
                    mTextViewContent.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                }
            }
        }
    }

    /**
     * Spacing for the three-column slot grid, chosen by column from position % 3: the left column
     * gets 15 dp outside and 5 dp inside, the right column the mirror of that, and the middle
     * column 5 dp on both sides. Every cell gets 10 dp below and none above.
     */
    class MyItemDecoration extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            // For example, position 4 gives 4 % 3 = 1, so it falls to the final branch as a middle
            // cell, while position 5 gives 2 and takes the right-column margins.
            if((position % 3) == 0 ){
                outRect.left = (int) ViewUtil.dip2px(getContext(), 15);
                outRect.top = 0;
                outRect.right = (int) ViewUtil.dip2px(getContext(), 5);
                outRect.bottom = (int) ViewUtil.dip2px(getContext(), 10);
            }else if((position % 3) == 2){
                outRect.left = (int) ViewUtil.dip2px(getContext(), 5);
                outRect.top = 0;
                outRect.right = (int) ViewUtil.dip2px(getContext(), 15);
                outRect.bottom = (int) ViewUtil.dip2px(getContext(), 10);
            }else{
                outRect.left = (int) ViewUtil.dip2px(getContext(), 5);
                outRect.top = 0;
                outRect.right = (int) ViewUtil.dip2px(getContext(), 5);
                outRect.bottom = (int) ViewUtil.dip2px(getContext(), 10);
            }
        }
    }

}
