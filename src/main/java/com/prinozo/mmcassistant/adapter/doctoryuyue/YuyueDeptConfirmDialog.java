/*
 * Bottom-anchored dialog that walks the user through three steps: a department from the schedule
 * list given to the constructor, then a doctor in that department, then one of that doctor's time
 * slots. The field mStep drives every step. updateUI shows or hides views for it, the shared
 * department/doctor adapter reads it to choose its data, clickDoctor moves it forward and the back
 * arrow moves it back. The OK button hands the hospital name, department name, chosen doctor
 * schedule and chosen slot to the ClickListener, then dismisses.
 */
package com.prinozo.mmcassistant.adapter.doctoryuyue;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.vise.utils.view.ViewUtil;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.workroom.DeptSchedule;
import com.prinozo.mmcassistant.network.workroom.MMCDocSchedule;
import com.prinozo.mmcassistant.network.workroom.MMCScheduleInfo;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.UiUtils;
import com.prinozo.mmcassistant.view.BaseDialog;

import java.util.List;

/**
 * 预约的对话框
 */
public class YuyueDeptConfirmDialog extends BaseDialog {
    /**
     * View references bound in onViewCreated; updateUI relies on them being non-null, so it must
     * not run before that method.
     */
    private TextView mTextViewTitle;
    private TextView mTextViewDeptName;
    private TextView mTextViewDate;
    private TextView mTextViewOK;

    /**
     * Supplied only through the four-argument constructor; the no-arg constructor leaves this, the
     * names and the listener null.
     */
    private List<DeptSchedule> mDeptScheduleList;
    private String mHospName;
    /**
     * Shown unchanged in the date label at steps 1 and 2.
     */
    private String mDate;
    //确认 mHospName mDeptName mSelectDocSchedule 确认当前选中的时间
    private YuyueDeptConfirmDialog.ClickListener mListener;

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_yuyue_dept_confirm;
    }

    @Override
    protected int gravity() {
        // Anchors the window to the bottom of the screen, with the fixed height set in onStart.
        return Gravity.BOTTOM;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The window exists only once super.onStart has run, so the height is set here and not
        // during view creation.
        if (getDialog() == null) return;

        Window window = getDialog().getWindow(); //获取当前DialogFragment的窗口
        if (window == null) return;

        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            // Converted from dp so the sheet has the same physical height on any screen density.
            params.height = UiUtils.dip2px(430f); //设置窗口高度
            window.setAttributes(params);
        }
    }

    public YuyueDeptConfirmDialog() {
    }

    /**
     * Keeps references to the list and listener as passed; the dialog later reads nested
     * docSchedules from these DeptSchedule objects.
     */
    public YuyueDeptConfirmDialog(String hospName, String date, List<DeptSchedule> deptScheduleList,
                                  YuyueDeptConfirmDialog.ClickListener listener) {
        mDeptScheduleList = deptScheduleList;
        mHospName = hospName;
        mDate = date;
        mListener = listener;
    }


    /**
     * Flow position: 0 is choosing a department, 1 a doctor, 2 a time slot. Only clickDoctor
     * increases it and only the back arrow decreases it.
     */
    private int mStep = 0;
    private ImageView mBackImage;
    /**
     * Set when a department is picked and passed to the listener on OK.
     */
    private String mDeptName;
    /**
     * Doctor schedule picked at step 1; its slots fill the time grid and it is passed to the
     * listener on OK.
     */
    private MMCDocSchedule mSelectDocSchedule;
    private LinearLayout mLlTimeList;
    private RecyclerView mRecyclerView;
    private YuyueConfirmRecyclerViewAdapter mAdapter; //时间列表

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null && mListener == null) {
            // Recreated by the system without its schedules and callback; close instead of showing
            // an empty list.
            dismiss();
            return;
        }

        mTextViewTitle = (TextView) view.findViewById(R.id.textview_hosp_title);
        mTextViewDeptName = (TextView) view.findViewById(R.id.textview_dept_name);
        mTextViewDate = view.findViewById(R.id.textview_date);
        mTextViewOK = (TextView) view.findViewById(R.id.button_ok);

        mLlTimeList = (LinearLayout) view.findViewById(R.id.ll_yuyue_time);
        mBackImage = (ImageView) view.findViewById(R.id.iv_back);
        mBackImage.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The arrow is invisible at step 0, so this cannot drop below 0. Going back from 2 to
            // 1 keeps the doctor list and the slot selection, because only updateData resets the
            // selection.
            mStep--;
            updateUI();
        });
        mTextViewOK.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The time adapter uses -1 for "no slot picked". getSelectScheduleInfo returns null in
            // that case, so this guard keeps a null slot away from the listener.
            if (mAdapter.mSelectIndex == -1) {
                ToastUtil.show("您还没有选择时间段");
                return;
            }
            {
                LogTracker.log("sub_reserv");
            }
            mListener.onClickOK(mHospName, mDeptName, mSelectDocSchedule, mAdapter.getSelectScheduleInfo());
            dismiss();
        });
        setCancelable(true);
        view.findViewById(R.id.dialog_close).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
        });

        mRecyclerView = view.findViewById(R.id.recyclerview);
        // Three columns; MyItemDecoration assumes this count when it computes column spacing from
        // position % 3.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new YuyueConfirmRecyclerViewAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        // Without an item animator, the two notifyItemChanged calls in selectItem swap the
        // highlight at once instead of cross-fading.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new MyItemDecoration());
        mLlTimeList.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mLlTimeList, View.GONE);
        mBackImage.setVisibility(View.INVISIBLE);

        // The same list view shows departments at step 0 and doctors at step 1. Its adapter
        // switches data source on mStep.
        mRecyclerViewDocList = view.findViewById(R.id.recyclerview_doclist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerViewDocList.setLayoutManager(linearLayoutManager);

        mDoctorAdapter = new DoctorYuyueRecyclerViewAdapter(getActivity());
        mRecyclerViewDocList.setAdapter(mDoctorAdapter);
        // Both adapters must exist before updateUI runs, since it calls notifyDataSetChanged on
        // the doctor adapter.
        mDoctorAdapter.updateData();
        updateUI();
    }

    /**
     * Pure view toggling from mStep and the stored names. It does not load data, so callers set
     * the lists before or after it as clickDoctor does.
     */
    private void updateUI() {
        // At step 0 no department is chosen yet, so the department and date labels are hidden and
        // a generic prompt replaces the hospital title.
        if (mStep == 0) {
            mTextViewDeptName.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTextViewDeptName, View.GONE);
            mTextViewDate.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTextViewDate, View.GONE);
            mTextViewTitle.setText("请选择你要预约的科室");
            mBackImage.setVisibility(View.INVISIBLE);
            mLlTimeList.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLlTimeList, View.GONE);
            mRecyclerViewDocList.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mRecyclerViewDocList, View.VISIBLE);
            mDoctorAdapter.notifyDataSetChanged();
        } else {
            mTextViewDeptName.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTextViewDeptName, View.VISIBLE);
            mTextViewDeptName.setText(mDeptName);
            mTextViewDate.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTextViewDate, View.VISIBLE);
            mTextViewDate.setText(mDate);
            mTextViewTitle.setText(mHospName);
            mBackImage.setVisibility(View.VISIBLE);
            // Step 1 reuses the department list view for doctors. Any other value (step 2) shows
            // the time grid instead.
            if (mStep == 1) {
                mLlTimeList.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mLlTimeList, View.GONE);
                mRecyclerViewDocList.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mRecyclerViewDocList, View.VISIBLE);
                mDoctorAdapter.notifyDataSetChanged();
            } else {
                mLlTimeList.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mLlTimeList, View.VISIBLE);
                mRecyclerViewDocList.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mRecyclerViewDocList, View.GONE);
            }
        }
    }

    class MyItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Returns -1 (NO_POSITION) for a view that is being removed. In Java, -1 % 3 is -1, so
            // such a view falls to the middle-column branch.
            int position = parent.getChildAdapterPosition(view);
            // Matches the three-column grid. For example, position 4 gives 1 (middle: 5dp each
            // side) and position 5 gives 2 (right column: 5dp left, 15dp right), so the outer
            // edges get 15dp of margin.
            int spanIndex = position % 3;
            if (spanIndex == 0) {
                outRect.left = (int) ViewUtil.dip2px(getContext(), 15);
                outRect.top = (0);
                outRect.right = (int) ViewUtil.dip2px(getContext(), 5);
                outRect.bottom = (int) ViewUtil.dip2px(getContext(), 10);
            } else if (spanIndex == 2) {
                outRect.left = (int) ViewUtil.dip2px(getContext(), 5);
                outRect.top = (0);
                outRect.right = (int) ViewUtil.dip2px(getContext(), 15);
                outRect.bottom = (int) ViewUtil.dip2px(getContext(), 10);
            } else {
                outRect.left = (int) ViewUtil.dip2px(getContext(), 5);
                outRect.top = (0);
                outRect.right = (int) ViewUtil.dip2px(getContext(), 5);
                outRect.bottom = (int) ViewUtil.dip2px(getContext(), 10);
            }
        }
    }

    /**
     * 时间段列表
     */
    class YuyueConfirmRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Time-slot grid adapter for the doctor chosen at step 1. mSelectIndex holds the
         * highlighted position, and -1 after updateData means nothing is chosen.
         */
        private MMCDocSchedule mMMCDocSchedule;
        private FragmentActivity mActivity;
        int mSelectIndex;

        public YuyueConfirmRecyclerViewAdapter(FragmentActivity activity) {
            this.mActivity = activity;
        }

        public void updateData(MMCDocSchedule mMMCDocSchedule) {
            this.mMMCDocSchedule = mMMCDocSchedule;
            // A new doctor's slots start with no selection, so a slot index from a previous doctor
            // cannot carry over.
            this.mSelectIndex = -1;
            notifyDataSetChanged();
        }

        public MMCScheduleInfo getSelectScheduleInfo() {
            if (mSelectIndex != -1) {
                // Valid only while mMMCDocSchedule is the schedule that mSelectIndex was chosen
                // from; updateData keeps the two in step.
                return mMMCDocSchedule.schedules.get(mSelectIndex);
            } else {
                return null;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_yuyue_confirm_item, parent,false);
            RecyclerView.ViewHolder viewHolder = new YuyueItemViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((YuyueItemViewHolder) holder).bindData(position, mMMCDocSchedule.schedules.get(position), mSelectIndex == position);
        }

        @Override
        public int getItemCount() {
            // Returns 0 when there is no schedule or no slot list, so the grid shows empty rather
            // than failing.
            return mMMCDocSchedule == null ? 0 : (mMMCDocSchedule.schedules == null ? 0 : mMMCDocSchedule.schedules.size());
        }

        public void selectItem(int index) {
            int oldIndex = mSelectIndex;
            // Tapping the already selected slot does nothing; it does not toggle the selection
            // off.
            if (index == oldIndex) return;
            mSelectIndex = index;
            // Rebinding both the old and the new positions moves the highlight without redrawing
            // the whole grid.
            notifyItemChanged(oldIndex);
            notifyItemChanged(mSelectIndex);
        }

        class YuyueItemViewHolder extends RecyclerView.ViewHolder {
            private TextView mTextViewTime1;
            private TextView mTextViewTime2;
            private ViewGroup mViewGroupYueman; //满的约
            private ImageView mImageViewSelect;

            private View mRootView;
            private int mIndex;
            private boolean mCanSelect;

            public YuyueItemViewHolder(View itemView) {
                super(itemView);
                mRootView = itemView;
                mTextViewTime1 = (TextView) itemView.findViewById(R.id.textview_time1);
                mTextViewTime2 = (TextView) mRootView.findViewById(R.id.textview_time2);
                mViewGroupYueman = (ViewGroup) mRootView.findViewById(R.id.viewgroup_yueman);
                mImageViewSelect = (ImageView) mRootView.findViewById(R.id.imageview_select);

                mRootView.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    // mCanSelect is false for full slots, so taps on them are ignored.
                    if (!mCanSelect) return;
                    selectItem(mIndex);
                });
            }

            /**
             * The holder stores index and selectability here because the click listener set in the
             * constructor reads them at tap time.
             */
            public void bindData(int index, MMCScheduleInfo mmcScheduleInfo, boolean selectCurrent) {
                mIndex = index;

                String tf = mmcScheduleInfo.time_from;
                String tt = mmcScheduleInfo.time_to;

                // Eight-character times keep only their first five characters, e.g. "08:30:00"
                // becomes "08:30". Other lengths and null are shown as they are, so null prints as
                // "null".
                if (tf != null && tf.length() == 8) {
                    tf = tf.substring(0, 5);
                }
                if (tt != null && tt.length() == 8) {
                    tt = tt.substring(0, 5);
                }

                // A slot counts as full when its two counts are equal. It then shows only the
                // greyed "full" group with the time, has no tick and cannot be selected.
                if (mmcScheduleInfo.reservation_count == mmcScheduleInfo.reservation_count_real) {
                    //约满了
                    mViewGroupYueman.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mViewGroupYueman, View.VISIBLE);
                    mTextViewTime1.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mTextViewTime1, View.GONE);
                    mTextViewTime2.setText(tf + "-" + tt);
                    mImageViewSelect.setVisibility(View.GONE);
                    mCanSelect = false;
                    mRootView.setBackground(AppCompatResources.getDrawable(mActivity, R.drawable.shape_f8f8f8_4));
                } else {
                    //未约满
                    mViewGroupYueman.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mViewGroupYueman, View.GONE);
                    mTextViewTime1.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mTextViewTime1, View.VISIBLE);
                    mTextViewTime1.setText(tf + "-" + tt);
                    mCanSelect = true;

                    // Only non-full slots can show the highlighted background and the tick.
                    if (selectCurrent) {
                        //当前选中的
                        mRootView.setBackground(AppCompatResources.getDrawable(mActivity, R.drawable.shape_fff3e9_stroke_fc9547_4));
                        mImageViewSelect.setVisibility(View.VISIBLE);
                    } else {
                        //未选中
                        mRootView.setBackground(AppCompatResources.getDrawable(mActivity, R.drawable.shape_f8f8f8_4));
                        mImageViewSelect.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Shared list view for the department and doctor steps; see DoctorYuyueRecyclerViewAdapter.
     */
    private RecyclerView mRecyclerViewDocList;  //科室/医生列表
    private DoctorYuyueRecyclerViewAdapter mDoctorAdapter;

    //科室/医生列表
    class DoctorYuyueRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * One adapter serves two steps. It reads mStep together with mDeptScheduleList or
         * mMMCDocScheduleList from the dialog for both item count and binding, so changing mStep
         * without calling notifyDataSetChanged leaves stale rows.
         */
        private FragmentActivity mActivity;

        public DoctorYuyueRecyclerViewAdapter(FragmentActivity activity) {
            this.mActivity = activity;
        }

        /**
         * Only triggers a rebind; the data itself is always read from the dialog's fields.
         */
        public void updateData() {
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_yuyue_doctor_item, parent,false);
            RecyclerView.ViewHolder viewHolder = new DoctorViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DoctorViewHolder holder1 = (DoctorViewHolder) holder;
            if (mStep == 1) {//选择医生
                MMCDocSchedule mMMCDocSchedule = mMMCDocScheduleList.get(position);
                // The label appends the remaining count, e.g. a doctor with reservationCount 3 is
                // shown as the name followed by "（余3）".
                String doctorName = mMMCDocSchedule.doc_name + "（余" + mMMCDocSchedule.reservationCount + "）";
                // Doctors with nothing left are listed but greyed and not clickable. Departments
                // at step 0 are always clickable.
                if (mMMCDocSchedule.reservationCount > 0) {
                    holder1.bindData(mMMCDocSchedule.doc_id, doctorName, true);
                } else {
                    holder1.bindData(mMMCDocSchedule.doc_id, doctorName, false);
                }
            } else if (mStep == 0) {    //选择科室
                DeptSchedule deptSchedule = mDeptScheduleList.get(position);
                holder1.bindData(deptSchedule.dept_id, deptSchedule.dept_name, true);
            }
        }

        @Override
        public int getItemCount() {
            if (mStep == 1) {
                return mMMCDocScheduleList == null ? 0 : mMMCDocScheduleList.size();
            } else if (mStep == 0) {
                return mDeptScheduleList == null ? 0 : mDeptScheduleList.size();
            }
            // At step 2 the list is hidden and reports no rows.
            return 0;
        }

        class DoctorViewHolder extends RecyclerView.ViewHolder {
            private TextView mTextViewContent;
            private View mRootView;
            /**
             * Holds a department id at step 0 and a doctor id at step 1. clickDoctor interprets it
             * according to the current mStep.
             */
            private int mDocId;
            private boolean mCanClick;

            public DoctorViewHolder(View itemView) {
                super(itemView);
                mRootView = itemView;
                mTextViewContent = (TextView) itemView.findViewById(R.id.textview_content);
                mRootView.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    if (!mCanClick) return;
                    clickDoctor(mDocId);
                });
            }

            /**
             * Stores the id and clickability read by the click listener, and colours the text dark
             * when clickable and grey when not.
             */
            public void bindData(int doctorId, String content, boolean canClick) {
                this.mDocId = doctorId;
                this.mCanClick = canClick;
                mTextViewContent.setText(content);
                if (canClick) {
                    mTextViewContent.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                } else {
                    mTextViewContent.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                }
            }
        }
    }

    /**
     * Doctors of the chosen department, set in clickDoctor at step 0 and read by the doctor
     * adapter at step 1.
     */
    private List<MMCDocSchedule> mMMCDocScheduleList;

    //点击医生，step=0代表预约科室，step=1代表预约医生，step=2代表预约时间
    private void clickDoctor(int type) {
        // The parameter is a department id at step 0 and a doctor id at step 1. If no entry
        // matches, the step stays the same and nothing changes.
        if (mStep == 0) {
            for (DeptSchedule deptSchedule : mDeptScheduleList) {
                if (deptSchedule.dept_id == type) {
                    mStep = 1;
                    mDeptName = deptSchedule.dept_name;
                    // updateUI already notifies the doctor adapter, but at that point the list is
                    // still the previous one (null on the first pass). The second notify below,
                    // after the new list is assigned, is what shows this department's doctors.
                    updateUI();
                    this.mMMCDocScheduleList = deptSchedule.docSchedules;
                    mDoctorAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (mStep == 1) {
            for (MMCDocSchedule mMMCDocSchedule : mMMCDocScheduleList) {
                if (mMMCDocSchedule.doc_id == type) {
                    mStep = 2;
                    // Hides the doctor list and shows the time grid. updateData then fills the
                    // grid with this doctor's slots and clears any earlier selection.
                    updateUI();
                    this.mSelectDocSchedule = mMMCDocSchedule;
                    mAdapter.updateData(this.mSelectDocSchedule);
                    break;
                }
            }
        }
    }

    /**
     * Called once, from the OK button, before the dialog dismisses itself. The slot argument is
     * the entry from the chosen doctor's schedules at the selected index.
     */
    public interface ClickListener {
        void onClickOK(String hospName, String dept, MMCDocSchedule mMMCDocSchedule, MMCScheduleInfo mmcScheduleInfo);
    }

}
