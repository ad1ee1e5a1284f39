/*
 * Shows a list of DoctorInfo records as rows, each with a circular avatar, name and job rank, a
 * badge frame shown only when is_admin_rank is 1, and four service icons switched by boolean
 * flags. The caller supplies the whole list through updateData, which stores it and redraws every
 * row. onBindViewHolder hands each position's record to the row's bindData. A tap on a row opens
 * DoctorMainActivity for that doctor's id, using the activity given to the constructor, which
 * Glide also uses as the owner of its image requests.
 */
package com.prinozo.mmcassistant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.doctor.DoctorMainActivity;
import com.prinozo.mmcassistant.network.workroom.DoctorInfo;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;

import java.util.List;

public class DoctorRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used both as the Glide request owner and as the context for starting DoctorMainActivity.
     */
    private FragmentActivity mActivity;
    /**
     * Null until updateData is first called; getItemCount treats that as an empty list.
     */
    private List<DoctorInfo> mDoctorInfoList;

    public DoctorRecyclerViewAdapter(FragmentActivity activity){
        mActivity = activity;
    }

    /**
     * Stores the caller's list without copying it and asks the RecyclerView to rebind every row.
     */
    public void updateData(List<DoctorInfo> doctorInfoList){
        mDoctorInfoList = doctorInfoList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_doctor, parent, false);
        return new DoctorViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        // Only DoctorViewHolder is ever created by onCreateViewHolder, so this check always
        // passes; it guards the cast.
        if(holder instanceof DoctorViewHolder){
            DoctorInfo info = mDoctorInfoList.get(position);
            ((DoctorViewHolder) holder).bindData(info);
        }
    }

    @Override
    public int getItemCount() {
        if(mDoctorInfoList == null){
            return 0;
        }

        return mDoctorInfoList.size();
    }

    class DoctorViewHolder extends RecyclerView.ViewHolder{
        private View mRootView;
        private ImageView mImageViewDoctorAvatar;
        private FrameLayout mFlLeader;
        private TextView mTextViewName;
        private TextView mTextViewTitle;


        public DoctorViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mImageViewDoctorAvatar = itemView.findViewById(R.id.imageview_doctor_avatar);
            mFlLeader = mRootView.findViewById(R.id.fl_doc_leader);
            mTextViewName = mRootView.findViewById(R.id.textview_name);
            mTextViewTitle = mRootView.findViewById(R.id.textview_title);
        }

        public void bindData(DoctorInfo doctorInfo){
            // The photo field goes through PhotoUrlUtil.verifyUrl before loading; the default
            // avatar shows while the image loads, and the result is cropped to a circle.
            String photo = PhotoUrlUtil.verifyUrl(doctorInfo.photo);
            Glide.with(mActivity).load(photo)
                    .placeholder(R.drawable.doctor_default_avatar).apply(RequestOptions.circleCropTransform())
                    .into(mImageViewDoctorAvatar);
            // Any value other than exactly 1 hides the badge frame, so 0 and 2 both give GONE.
            // Each branch sets visibility explicitly because a recycled row keeps the state of the
            // doctor it showed before; VdsAgent reports each change to GrowingIO.
            if(doctorInfo.is_admin_rank != 1){
                mFlLeader.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mFlLeader, View.GONE);
            }else{
                mFlLeader.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mFlLeader, View.VISIBLE);
            }

            mTextViewName.setText(doctorInfo.name);
            mTextViewTitle.setText(doctorInfo.job_rank);
            // The four flags below follow one pattern: the icon is looked up by id on every bind
            // and set VISIBLE or GONE both ways, so a recycled row never keeps an icon from a
            // previous doctor.
            if(doctorInfo.openServicePackage){
                View view = mRootView.findViewById(R.id.iv_doctor_sp);
                view.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(view, View.VISIBLE);
            }else {
                View view = mRootView.findViewById(R.id.iv_doctor_sp);
                view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(view, View.GONE);
            }
            if (doctorInfo.openOnlineConsultation) {
                View view = mRootView.findViewById(R.id.iv_doctor_im);
                view.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(view, View.VISIBLE);
            } else {
                View view = mRootView.findViewById(R.id.iv_doctor_im);
                view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(view, View.GONE);
            }
            if (doctorInfo.openMembership) {
                View view = mRootView.findViewById(R.id.iv_doctor_vip);
                view.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(view, View.VISIBLE);
            } else {
                View view = mRootView.findViewById(R.id.iv_doctor_vip);
                view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(view, View.GONE);
            }
            if (doctorInfo.openOnlineClinic) {
                View view = mRootView.findViewById(R.id.iv_doctor_live);
                view.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(view, View.VISIBLE);
            } else {
                View view = mRootView.findViewById(R.id.iv_doctor_live);
                view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(view, View.GONE);
            }

            // The listener is replaced on each bind so it captures this doctorInfo; one set once
            // in the constructor would keep opening the first doctor this holder showed.
            mRootView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                DoctorMainActivity.jump(mActivity, doctorInfo.id);
            });
        }
    }

}
