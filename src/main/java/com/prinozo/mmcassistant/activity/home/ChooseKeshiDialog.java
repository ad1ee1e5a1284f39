package com.prinozo.mmcassistant.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hjq.shape.view.ShapeTextView;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.network.TodoKeshiInfo;
import com.prinozo.mmcassistant.view.BaseDialog;

import java.util.List;

public class ChooseKeshiDialog extends BaseDialog {

    /**
     * The inner adapter reads this list live, so a null list shows zero rows rather than failing.
     */
    private List<TodoKeshiInfo> mList;
    /**
     * Rows are matched to this entry by dept_id and hosp_id, not by object identity.
     */
    private TodoKeshiInfo mCurrent;
    private RecyclerView mRecyclerView;
    private ChooseKeshiRecyclerViewAdapter mAdapter;

    private ClickListener mListener;

    /**
     * Leaves the list, the current entry and the listener null, and onViewCreated closes a dialog
     * that comes back from saved state in this condition.
     */
    public ChooseKeshiDialog() {
    }

    /**
     * bindData reads mCurrent's ids for every row, so a non-empty list needs a non-null current
     * entry here.
     */
    public ChooseKeshiDialog(List<TodoKeshiInfo> list, TodoKeshiInfo current, ClickListener listener) {
        mList = list;
        mCurrent = current;
        mListener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null && mListener == null) {
            // Recreated by the system without its list and callback; close instead of showing dead
            // rows.
            dismiss();
            return;
        }
        setCancelable(true);
        view.findViewById(R.id.dialog_close).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
        });
        mRecyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ChooseKeshiRecyclerViewAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(null);
        mAdapter.notifyDataSetChanged();
    }

    public interface ClickListener {
        void onClickOK(TodoKeshiInfo info);
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_choose_keshi;
    }

    @Override
    protected int gravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Declared as a non-static inner class so that it and its holders can reach mList, mCurrent,
     * mListener and dismiss of the enclosing dialog.
     */
    class ChooseKeshiRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChooseKeshiItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_choose_keshi_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ChooseKeshiItemViewHolder)holder).bindData(mList.get(position));
        }

        @Override
        public int getItemCount() {
            // With a null list this returns 0, so onBindViewHolder never runs and mCurrent is
            // never read.
            return mList == null ? 0 : mList.size();
        }

        class ChooseKeshiItemViewHolder extends RecyclerView.ViewHolder {

            private View mRootView;

            private TextView mTvName;
            private ShapeTextView mTvChoose;

            /**
             * The click handler is installed once per holder but reads this field at tap time, so
             * a recycled holder reports the row it was last bound to.
             */
            private TodoKeshiInfo mInfo;

            public ChooseKeshiItemViewHolder(@NonNull View itemView) {
                super(itemView);
                mRootView = itemView;
                mTvName = itemView.findViewById(R.id.tv_name);
                mTvChoose = mRootView.findViewById(R.id.tv_choose);

                // The listener is called before dismiss, so the callback runs while the dialog is
                // still attached.
                mRootView.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    mListener.onClickOK(mInfo);
                    dismiss();
                });
            }

            public void bindData(TodoKeshiInfo info) {
                mInfo = info;
                mTvName.setText(info.hosp_name + "·" +info.dept_name);

                // Both ids must match: an entry with the same dept_id as the current one but a
                // different hosp_id takes the "选择" branch.
                if (info.dept_id == mCurrent.dept_id && info .hosp_id == mCurrent.hosp_id){
                    mTvChoose.setText("当前");
                    mTvChoose.setTextColor(Color.parseColor("#FFFFFF"));
                    mTvChoose.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FC9547")).intoBackground();

                } else {
                    mTvChoose.setText("选择");
                    mTvChoose.setTextColor(Color.parseColor("#FC9547"));
                    mTvChoose.getShapeDrawableBuilder().setStrokeWidth(1).setStrokeColor(Color.parseColor("#FC9547")).
                            setSolidColor(Color.parseColor("#F8F8F8"))
                            .intoBackground();
                }
            }
        }
    }
}
