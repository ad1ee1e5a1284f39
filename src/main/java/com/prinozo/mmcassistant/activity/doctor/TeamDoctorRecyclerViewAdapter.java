/*
 * Shows a list of team doctors in a RecyclerView, placing blank spacer items before, between and
 * after the doctor cards and setting each spacer's width when its holder is created. updateData
 * stores the list, works out the gap width from the screen width and redraws. getItemCount and
 * getItemViewType then map positions onto doctor cards at odd positions and spacers at even ones,
 * and onBindViewHolder turns an odd position back into a list index. Tapping a card opens the
 * doctor's main page for its doc_id.
 */
package com.prinozo.mmcassistant.activity.doctor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.network.workroom.TeamDoctorInfo;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.util.UiUtils;

import java.util.List;

public class TeamDoctorRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType. The two spacer types share one layout and differ
     * only in the width given to EmptyViewHolder.
     */
    private static final int VIEW_CONTENT = 0;
    private static final int VIEW_MIDDLE_SPACE = 1;
    private static final int VIEW_END_SPACE = 2;

    private FragmentActivity mActivity;
    private List<TeamDoctorInfo> mDoctorInfoList;

    /**
     * Width of the spacer at each end of the list, in pixels. mMidddleSpace is the gap between
     * cards and stays 0 until updateData computes it.
     */
    private int mEndSpace = UiUtils.dip2px(12);
    private int mMidddleSpace = 0;

    public TeamDoctorRecyclerViewAdapter(@NonNull FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Nothing shows before this is called, because getItemCount reports 0 while the list is null.
     * The gap is sized so that 4.2 cards of 64dp, 30dp and one end spacer fit the screen width,
     * and the rest is split over four gaps.
     */
    public void updateData(List<TeamDoctorInfo> data) {
        mDoctorInfoList = data;
        // 计算中间空的宽带
        double itemCount = 4.2;
        double totalSpaceLeft = UiUtils.getScreenWidth() - itemCount * UiUtils.dip2px(64) - UiUtils.dip2px(30) - mEndSpace;
        // The cast applies before the division, so the leftover width is first cut to whole pixels
        // and then integer-divided: 147.6 becomes 147, and 147 / 4 gives 36.
        mMidddleSpace = (int) totalSpaceLeft / 4;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_CONTENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_doctor, parent, false);
            return new DoctorViewHolder(view);
        }
        else if (viewType == VIEW_END_SPACE) {
            // Both spacer types inflate the same empty layout. End spacers get mEndSpace and
            // middle ones get mMidddleSpace.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_empty, parent, false);
            return new EmptyViewHolder(view, mEndSpace);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_empty, parent, false);
            return new EmptyViewHolder(view, mMidddleSpace);
        }
    }

    /**
     * Positions alternate spacer, card, spacer and end with a spacer. The two end checks must come
     * before the parity test, because positions 0 and 2n are even and would otherwise become
     * middle spacers. With three doctors: 0 end, 1 card, 2 middle, 3 card, 4 middle, 5 card, 6
     * end.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_END_SPACE;
        } else if (position == mDoctorInfoList.size() * 2) {
            return VIEW_END_SPACE;
        } else if (position % 2 == 0) {
            return VIEW_MIDDLE_SPACE;
        } else {
            return VIEW_CONTENT;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DoctorViewHolder) {
            // Odd positions 1, 3 and 5 map to list indices 0, 1 and 2. Spacer holders need no
            // binding.
            int index = (position - 1) / 2;
            TeamDoctorInfo doctorInfo = mDoctorInfoList.get(index);
            DoctorViewHolder item = (DoctorViewHolder) holder;
            item.bindData(doctorInfo);
        }
    }

    @Override
    public int getItemCount() {
        if (mDoctorInfoList == null) {
            return 0;
        }
        // One card per doctor plus a spacer before, between and after them, so n doctors give 2n +
        // 1 items. An empty list gives a single end spacer.
        return mDoctorInfoList.size() * 2 + 1;
    }

    class DoctorViewHolder extends RecyclerView.ViewHolder {
        private View mRootView;
        private ImageView mImageViewDoctorAvatar;
        private TextView mTextViewSecondTitle;
        private TextView mTextViewName;
        private TextView mTextViewTitle;

        public DoctorViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView;
            mImageViewDoctorAvatar = itemView.findViewById(R.id.imageview_doctor_avatar);
            mTextViewSecondTitle = mRootView.findViewById(R.id.textview_second_title);
            mTextViewName = mRootView.findViewById(R.id.textview_name);
            mTextViewTitle = mRootView.findViewById(R.id.textview_title);
        }

        public void bindData(TeamDoctorInfo doctorInfo) {
            String doctorAvatar = PhotoUrlUtil.verifyUrl(doctorInfo.photo);
            Glide.with(mActivity)
                    .load(doctorAvatar)
                    .placeholder(R.drawable.doctor_default_avatar)
                    .apply(RequestOptions.circleCropTransform())
                    .into(mImageViewDoctorAvatar);
            // The second-title line of the shared doctor layout is hidden in this list.
            mTextViewSecondTitle.setVisibility(View.GONE);
            mTextViewName.setText(doctorInfo.doc_name);
            mTextViewTitle.setText(doctorInfo.job_rank);
            // The listener captures this doctorInfo and is replaced on every rebind, so a recycled
            // card opens the doctor it now shows.
            mRootView.setOnClickListener(v -> {
                DoctorMainActivity.jump(mActivity, doctorInfo.doc_id);
            });
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull View itemView, int itemWidth) {
            super(itemView);
            // This overrides the inflated width. The layout params exist because
            // onCreateViewHolder inflates with the parent as root but does not attach.
            itemView.getLayoutParams().width = itemWidth;
        }
    }
}
