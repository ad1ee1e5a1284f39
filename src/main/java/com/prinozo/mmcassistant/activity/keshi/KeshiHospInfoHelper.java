/*
 * Fills a hospital and department header from a WorkRoomInfo and a list of JoinDeptInfo labels.
 * init must run first, because update and its private helper find every view through the stored
 * root view. update looks the views up again on each call. It shows or hides the label row
 * depending on whether the list has entries, hands the list to a fresh horizontal adapter, and
 * then lets updateWithWorkRoom load the logo as a circle and write the hospital and department
 * names. Each label cell takes its text, text colour and card colour from one JoinDeptInfo.
 */
package com.prinozo.mmcassistant.activity.keshi;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.network.workroom.JoinDeptInfo;
import com.prinozo.mmcassistant.network.workroom.WorkRoomInfo;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;

import java.util.List;

public class KeshiHospInfoHelper {

    /**
     * Used as the Context for the layout manager and passed to each new label adapter.
     */
    private FragmentActivity mActivity;

    /**
     * Kept from the last update call so updateWithWorkRoom can read it; updateWithWorkRoom only
     * runs when it is non-null.
     */
    private WorkRoomInfo mCurrentWorkRoomInfo;

    private View mRootView;

    private RecyclerView mHospLabelRecyclerView;

    /**
     * Replaced by a new instance on every update that has labels, so no adapter state carries over
     * between calls.
     */
    private HospLabelRecyclerViewAdapter mHospLabelRecyclerViewAdapter;

    private TextView mKeshiDept;

    private TextView mKeshiName;

    /**
     * Must be called before update, which dereferences mRootView without a null check.
     */
    public void init(View rootView, FragmentActivity activity) {
        mRootView = rootView;
        mActivity = activity;
    }

    public void update(WorkRoomInfo workRoomInfo, List<JoinDeptInfo> joinDeptInfoList) {

        mCurrentWorkRoomInfo = workRoomInfo;

        // These lookups fill the fields that updateWithWorkRoom uses, which is why it is called
        // only from update and only after them.
        mHospLabelRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerview_hosplabellist);

        mKeshiDept = (TextView) mRootView.findViewById(R.id.textview_keshi_dept);

        ViewGroup viewGroupDept = (ViewGroup) mRootView.findViewById(R.id.viewgroup_dept);
        mKeshiName = (TextView) mRootView.findViewById(R.id.textview_keshi_name);

        // With a null WorkRoomInfo nothing is shown, hidden or written; the views keep whatever
        // they displayed before.
        if (null != mCurrentWorkRoomInfo) {
            // A null or empty list hides the whole department group, while even a single entry
            // shows the group with one label.
            if (null == joinDeptInfoList || 0 == joinDeptInfoList.size()) {
                viewGroupDept.setVisibility(View.GONE);
                // Reports the same visibility change to the VdsAgent tracking SDK; each
                // setVisibility in this class is paired with such a call.
                VdsAgent.onSetViewVisibility(viewGroupDept, View.GONE);
            } else {
                viewGroupDept.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(viewGroupDept, View.VISIBLE);
                // 1、设置Layout
                mHospLabelRecyclerView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mHospLabelRecyclerView, View.VISIBLE);
                // Horizontal orientation puts the labels in a single scrolling row.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mHospLabelRecyclerView.setLayoutManager(linearLayoutManager);
                mHospLabelRecyclerViewAdapter = new HospLabelRecyclerViewAdapter(mActivity);
                mHospLabelRecyclerView.setAdapter(mHospLabelRecyclerViewAdapter);
                mHospLabelRecyclerViewAdapter.updateData(joinDeptInfoList);
            }
            // Runs whether or not there were labels, as long as the WorkRoomInfo is present.
            updateWithWorkRoom();
        }
    }

    private void updateWithWorkRoom() {
        ImageView imageViewLogo = (ImageView) mRootView.findViewById(R.id.imageview_keshi_logo);
        String logo = mCurrentWorkRoomInfo.logo;
        // The raw logo string goes through PhotoUrlUtil.verifyUrl before loading; the placeholder
        // shows while loading and the circle-crop transform rounds the result.
        logo = PhotoUrlUtil.verifyUrl(logo);
        Glide.with(mRootView.getContext()).load(logo).placeholder(R.drawable.keshi_default_avatar).apply(RequestOptions.circleCropTransform()).into(imageViewLogo);
        mKeshiName.setText(mCurrentWorkRoomInfo.hosp_name);

        // A non-empty dept_name gets the suffix appended, so a name X is shown as X·网上社区; an empty
        // or null name hides the text view instead of showing the suffix alone.
        if(!TextUtils.isEmpty(mCurrentWorkRoomInfo.dept_name))
            mKeshiDept.setText(mCurrentWorkRoomInfo.dept_name + "·网上社区");
        else {
            mKeshiDept.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mKeshiDept, View.GONE);
        }
    }

    private class HospLabelRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private FragmentActivity mActivity;

        /**
         * Held by reference, not copied; getItemCount treats null as zero items.
         */
        private List<JoinDeptInfo> mJoinDeptInfoList;

        public HospLabelRecyclerViewAdapter(FragmentActivity activity) {
            mActivity = activity;
        }

        /**
         * Swaps in the new list and redraws every row.
         */
        public void updateData(List<JoinDeptInfo> joinDeptInfoList) {
            mJoinDeptInfoList = joinDeptInfoList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_hosp_label, parent,
                    false);
            return new LabelViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only ever creates LabelViewHolder, so this check passes for every
            // holder from this adapter.
            if (holder instanceof LabelViewHolder) {
                ((LabelViewHolder) holder).bindData(mJoinDeptInfoList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            if (null == mJoinDeptInfoList) {
                return 0;
            } else {
                return mJoinDeptInfoList.size();
            }
        }

        private class LabelViewHolder extends RecyclerView.ViewHolder {

            private View mRootView;

            private CardView mRootCardView;

            private TextView mTextView;

            /**
             * Finds the card and text view once so bindData can reuse them each time the holder is
             * recycled.
             */
            public LabelViewHolder(View itemView) {
                super(itemView);
                mRootView = itemView;
                mRootCardView = (CardView) itemView.findViewById(R.id.rootview);
                mTextView = (TextView) mRootView.findViewById(R.id.textview);
            }

            public void bindData(JoinDeptInfo joinDeptInfo) {
                mTextView.setText(joinDeptInfo.businessName);

                // A null or malformed color string is skipped and leaves that colour as it was.
                try {
                    mTextView.setTextColor(Color.parseColor(joinDeptInfo.fontColor));
                } catch (IllegalArgumentException | NullPointerException e) {
                    // Keep the current text colour.
                }
                // A separate try block means a bad font colour still lets the background colour
                // apply, and the reverse.
                try {
                    mRootCardView.setCardBackgroundColor(Color.parseColor(joinDeptInfo.backgroundColor));
                } catch (IllegalArgumentException | NullPointerException e) {
                    // Keep the current background colour.
                }

            }
        }
    }
}
