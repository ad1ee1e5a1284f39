/*
 * Fills a department header from a WorkRoomInfo and a list of JoinDeptInfo labels. init stores the
 * root view and activity and has to run before update, which looks its views up again on every
 * call and picks one of two layouts. With a work room it hides the video block, shows either a
 * horizontal label list or a department-name line, and loads the circular logo and hospital name.
 * Without one it shows a fixed title and a video cover whose image and link come from
 * StartupConfigHolder. The inner adapter binds each label's text and colours.
 */
package com.prinozo.mmcassistant.activity.wenzhen;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.legacyplayer.PortraitVideoActivity;
import com.prinozo.mmcassistant.network.startup.StartupConfigHolder;
import com.prinozo.mmcassistant.network.workroom.JoinDeptInfo;
import com.prinozo.mmcassistant.network.workroom.WorkRoomInfo;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;

import java.util.List;

public class WenzhenKeshiHelper {

    /**
     * Used to build the label list's layout manager and adapter; init must set it, together with
     * mRootView, before update runs.
     */
    private FragmentActivity mActivity;

    private View mRootView;
    private WorkRoomInfo mCurrentWorkRoomInfo;

    private TextView mKeshiName;
    private RecyclerView mHospLabelRecyclerView;
    private HospLabelRecyclerViewAdapter mHospLabelRecyclerViewAdapter;

    public void init(View rootView, FragmentActivity activity) {
        mRootView = rootView;
        mActivity = activity;
    }

    /**
     * Both inputs may be null, and a null work room takes the video layout and ignores the list.
     * With a room, a null or empty list hides the labels and shows dept_name with a suffix. If
     * dept_name is also empty, it hides the whole department block and pins the name to 54dp. A
     * list of, say, two labels shows them in a row and keeps the block visible.
     */
    public void update(WorkRoomInfo workRoomInfo, List<JoinDeptInfo> joinDeptInfoList) {
        mCurrentWorkRoomInfo = workRoomInfo;

        ViewGroup viewGroupVideo = mRootView.findViewById(R.id.viewgroup_video);
        mHospLabelRecyclerView = mRootView.findViewById(R.id.recyclerview_hosplabellist);
        TextView deptNameTextView = mRootView.findViewById(R.id.textview_keshi_dept);
        ViewGroup viewGroupDeptName = mRootView.findViewById(R.id.viewgroup_dept);
        mKeshiName = mRootView.findViewById(R.id.textview_keshi_name);
        ImageView arrowImageView = mRootView.findViewById(R.id.iv_hospmore);

        if (mCurrentWorkRoomInfo != null) {
            viewGroupVideo.setVisibility(View.GONE);
            arrowImageView.setVisibility(View.VISIBLE);
            // Stays true unless there are no labels and no department name; it decides the
            // visibility of viewgroup_dept below.
            boolean deptShow = true;
            if (joinDeptInfoList == null || joinDeptInfoList.size() == 0) {
                mHospLabelRecyclerView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(workRoomInfo.dept_name)) {
                    deptNameTextView.setVisibility(View.VISIBLE);
                    deptNameTextView.setText(workRoomInfo.dept_name + "·网上社区");
                    // Wrap-content height here; the fixed 54dp height is used only in the cases
                    // where the department block is hidden.
                    mKeshiName.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    deptShow = false;
                    deptNameTextView.setVisibility(View.GONE);
                    mKeshiName.getLayoutParams().height = ScreenUtil.dip2px(54);
                }
            } else {
                mHospLabelRecyclerView.setVisibility(View.VISIBLE);
                deptNameTextView.setVisibility(View.GONE);
                mKeshiName.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Each update with labels builds a fresh layout manager and adapter, replacing
                // whatever the list had before.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mHospLabelRecyclerView.setLayoutManager(linearLayoutManager);
                mHospLabelRecyclerViewAdapter = new HospLabelRecyclerViewAdapter(mActivity);
                mHospLabelRecyclerView.setAdapter(mHospLabelRecyclerViewAdapter);
                mHospLabelRecyclerViewAdapter.updateData(joinDeptInfoList);
            }
            viewGroupDeptName.setVisibility(deptShow ? View.VISIBLE : View.GONE);
            // Needs mKeshiName from the lookup above and a non-null mCurrentWorkRoomInfo, both
            // guaranteed in this branch.
            updateWithWorkRoom();
        } else {
            viewGroupVideo.setVisibility(View.VISIBLE);
            viewGroupDeptName.setVisibility(View.GONE);
            mKeshiName.getLayoutParams().height = ScreenUtil.dip2px(54);
            arrowImageView.setVisibility(View.GONE);
            updateWithNoWorkRoom();
        }
    }

    /**
     * The logo goes through PhotoUrlUtil.verifyUrl, shows the default avatar while loading, and is
     * cropped to a circle; the title becomes the hospital name.
     */
    private void updateWithWorkRoom() {
        ImageView deptLogoImageView = mRootView.findViewById(R.id.imageview_keshi_logo);
        String logoUrl = PhotoUrlUtil.verifyUrl(mCurrentWorkRoomInfo.logo);
        Glide.with(mRootView.getContext())
                .load(logoUrl)
                .placeholder(R.drawable.keshi_default_avatar)
                .apply(RequestOptions.circleCropTransform()).into(deptLogoImageView);
        mKeshiName.setText(mCurrentWorkRoomInfo.hosp_name);
    }

    /**
     * The cover and the click handling are each set only when homeVideo exists and the matching
     * field is non-empty. With an empty url no listener is set here, so the group keeps any
     * listener it already had.
     */
    private void updateWithNoWorkRoom() {
        ViewGroup viewGroupVideo = mRootView.findViewById(R.id.viewgroup_video);
        mKeshiName.setText("未加入科室网上社区");
        if (StartupConfigHolder.sInstance.homeVideo != null &&
                !TextUtils.isEmpty(StartupConfigHolder.sInstance.homeVideo.img)) {
            ImageView imageView = mRootView.findViewById(R.id.video_cover);
            Glide.with(mRootView.getContext()).load(StartupConfigHolder.sInstance.homeVideo.img).into(imageView);
        }
        if (StartupConfigHolder.sInstance.homeVideo != null &&
                !TextUtils.isEmpty(StartupConfigHolder.sInstance.homeVideo.url)) {
            // The url is read again at click time, so the video opened is whatever
            // StartupConfigHolder holds then.
            viewGroupVideo.setOnClickListener(v -> {
                Intent intent = new Intent(mRootView.getContext(), PortraitVideoActivity.class);
                intent.putExtra("url", StartupConfigHolder.sInstance.homeVideo.url);
                mRootView.getContext().startActivity(intent);
            });
        }
    }

    private class HospLabelRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private FragmentActivity mActivity;

        private List<JoinDeptInfo> mJoinDeptInfoList;

        public HospLabelRecyclerViewAdapter(FragmentActivity activity) {
            mActivity = activity;
        }

        /**
         * Keeps the caller's list reference and redraws every row.
         */
        public void updateData(List<JoinDeptInfo> joinDeptInfoList) {
            mJoinDeptInfoList = joinDeptInfoList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_holder_hosp_label, parent, false);
            return new LabelViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Colours come from the server as strings for Color.parseColor, for example "#FF6600".
            // A null or badly formed value is skipped and leaves that colour as it was.
            if (holder instanceof LabelViewHolder) {
                ((LabelViewHolder) holder).bindData(mJoinDeptInfoList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // Zero rows until updateData supplies a list.
            if (mJoinDeptInfoList == null) {
                return 0;
            }
            return mJoinDeptInfoList.size();
        }

        private class LabelViewHolder extends RecyclerView.ViewHolder {

            private View mRootView;
            private CardView mRootCardView;
            private TextView mTextView;

            public LabelViewHolder(@NonNull View itemView) {
                super(itemView);

                mRootView = itemView;
                mRootCardView = itemView.findViewById(R.id.rootview);
                mTextView = mRootView.findViewById(R.id.textview);
            }

            /**
             * A bad colour leaves the view unchanged and holders are recycled, so such a label can
             * show the colours of the label last bound to that holder.
             */
            public void bindData(JoinDeptInfo info) {
                mTextView.setText(info.businessName);
                try {
                    mTextView.setTextColor(Color.parseColor(info.fontColor));
                } catch (IllegalArgumentException | NullPointerException e) {
                    // Keep the current text colour.
                }
                try {
                    mRootCardView.setCardBackgroundColor(Color.parseColor(info.backgroundColor));
                } catch (IllegalArgumentException | NullPointerException e) {
                    // Keep the current background colour.
                }
            }
        }
    }
}
