/*
 * Shows a department page as one RecyclerView list: a header with the hospital logo, names and
 * distance, a section of doctor rows, an optional introduction with image and text, and a bottom
 * bar. updateUI stores the detail and doctor-list responses and rebuilds mViewTypes, the ordered
 * list of row kinds that getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder
 * all read, so each position maps to one entry. Doctor rows are tied to the doctor list by
 * position. Lists longer than three doctors start collapsed behind an expand row whose tap sets
 * mShowAllDoctors and rebuilds the list. The header works out the distance to the department from
 * a cached or freshly requested location, and onDestroy stops the location helper it uses.
 */
package com.prinozo.mmcassistant.activity.keshi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.doctor.DoctorMainActivity;
import com.prinozo.mmcassistant.activity.map.MapActivity;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.workroom.DoctorInfo;
import com.prinozo.mmcassistant.network.workroom.WorkRoomDetailResponse;
import com.prinozo.mmcassistant.network.workroom.WorkRoomDoctorListResponse;
import com.prinozo.mmcassistant.util.PermissionCheckUtil;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.util.TencentMapHelper;
import com.prinozo.mmcassistant.view.PermissionHintDialog;
import com.prinozo.mmcassistant.view.ProportionFrameLayout;
import com.prinozo.mmcassistant.view.SmallLoadingView;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holders are inner classes so they can reach mActivity, mShowAllDoctors, updateInternal and the
 * shared map helper.
 */
public class KeshiRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the Glide context, to finish the screen from the back button, to show the permission
     * dialog and to launch the doctor, map and web pages.
     */
    private FragmentActivity mActivity;
    /**
     * Must be set through updateUI before the list is built: updateInternal and the header, intro
     * text and intro image bindings read its fields without a null check.
     */
    private WorkRoomDetailResponse mWorkRoomDetailResponse;

    /**
     * Row kinds stored in mViewTypes; the header and the bottom bar appear exactly once in every
     * rebuilt list.
     */
    private static final int VIEW_HEADER = 0;

    /**
     * The four plain doctor kinds share one layout and differ only in the background and divider
     * set in DoctorViewHolder.update: FIRST rounds the top, LAST the bottom, ONLY_ONE both, plain
     * rows neither.
     */
    private static final int VIEW_TITLE_DOCTOR = 1;
    private static final int VIEW_DOCTOR_FIRST = 2;
    private static final int VIEW_DOCTOR = 3;
    private static final int VIEW_DOCTOR_LAST = 4;
    private static final int VIEW_DOCTOR_ONLY_ONE = 5;
    /**
     * Row that stands in for the rest of the doctors while the list is collapsed.
     */
    private static final int VIEW_DOCTOR_EXPAND = 6;

    /**
     * Title, optional image and text of the introduction section; they are added only when
     * dept_intro is non-empty.
     */
    private static final int VIEW_TITLE_KESHI = 7;
    private static final int VIEW_INTRO_IMAGE = 8;
    private static final int VIEW_INTRO_TEXT = 9;

    private static final int VIEW_BOTTOM_BAR = 10;

    /**
     * One entry per row in display order, rebuilt from scratch by updateInternal, so a position is
     * only meaningful until the next rebuild.
     */
    private List<Integer> mViewTypes = new ArrayList<>();
    private WorkRoomDoctorListResponse mWorkRoomDoctorListResponse;

    /**
     * Starts false and is only ever set to true, by the expand row, so once expanded the list
     * stays expanded for this adapter, also across later updateUI calls.
     */
    private boolean mShowAllDoctors;
    /**
     * Shared by every header holder for the permission check and one-shot location request;
     * onDestroy stops it.
     */
    private TencentMapHelper mTencentMapHelper = new TencentMapHelper();

    public KeshiRecyclerViewAdapter(FragmentActivity activity) {
        mActivity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The final else serves VIEW_BOTTOM_BAR and any other value; both title kinds share one
        // layout, with the caption chosen at bind time.
        if (viewType == VIEW_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_keshi_main_top, parent, false);
            return new HeaderViewHolder(itemView);
        } else if (viewType == VIEW_TITLE_DOCTOR || viewType == VIEW_TITLE_KESHI) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_keshi_title, parent, false);
            return new TitleViewHolder(itemView);
        } else if (viewType == VIEW_INTRO_TEXT) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_keshi_intro_text, parent, false);
            return new IntroTextViewHolder(itemView);
        } else if (viewType == VIEW_INTRO_IMAGE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_keshi_intro_image, parent, false);
            return new IntroImageViewHolder(itemView);
        } else if (viewType == VIEW_DOCTOR_FIRST || viewType == VIEW_DOCTOR || viewType == VIEW_DOCTOR_LAST || viewType == VIEW_DOCTOR_ONLY_ONE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_keshi_doctor, parent, false);
            return new DoctorViewHolder(itemView);
        } else if (viewType == VIEW_DOCTOR_EXPAND) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_keshi_doctor_expand, parent, false);
            return new DoctorExpandViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_keshi_bottom, parent, false);
            return new BottomViewHolder(itemView);
        }
    }

    /**
     * Reads the kind straight from mViewTypes, so the position must be below getItemCount.
     */
    @Override
    public int getItemViewType(int position) {
        return mViewTypes.get(position);
    }

    /**
     * A null doctor-list response, or an empty list, only drops the doctor section; the detail
     * response must be non-null.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateUI(WorkRoomDetailResponse workRoomDetailResponse, WorkRoomDoctorListResponse workRoomDoctorListResponse) {
        mWorkRoomDetailResponse = workRoomDetailResponse;
        mWorkRoomDoctorListResponse = workRoomDoctorListResponse;

        updateInternal();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateInternal() {
        // Rebuild order is header, doctor title and rows, intro section, bottom bar.
        mViewTypes.clear();
        mViewTypes.add(VIEW_HEADER);

        if (mWorkRoomDoctorListResponse != null && mWorkRoomDoctorListResponse.list != null && mWorkRoomDoctorListResponse.list.size() > 0) {
            mViewTypes.add(VIEW_TITLE_DOCTOR);

            final int size = mWorkRoomDoctorListResponse.list.size();
            // Examples: 1 doctor gives ONLY_ONE; 2 give FIRST, LAST, since the loop from 1 to size
            // minus 2 runs no times; 3 give FIRST, DOCTOR, LAST.
            if (size == 1) {
                mViewTypes.add(VIEW_DOCTOR_ONLY_ONE);
            } else if (size <= 3) {
                mViewTypes.add(VIEW_DOCTOR_FIRST);
                for (int i = 1; i < mWorkRoomDoctorListResponse.list.size() - 1; i++) {
                    mViewTypes.add(VIEW_DOCTOR);
                }
                mViewTypes.add(VIEW_DOCTOR_LAST);
            } else {
                // With more than three doctors the collapsed form shows three rows then the expand
                // row, so 5 doctors give FIRST, DOCTOR, DOCTOR, EXPAND; expanded they give FIRST,
                // three DOCTOR rows, LAST.
                if (mShowAllDoctors) {
                    mViewTypes.add(VIEW_DOCTOR_FIRST);
                    for (int i = 1; i < mWorkRoomDoctorListResponse.list.size() - 1; i++) {
                        mViewTypes.add(VIEW_DOCTOR);
                    }
                    mViewTypes.add(VIEW_DOCTOR_LAST);
                } else {
                    mViewTypes.add(VIEW_DOCTOR_FIRST);
                    mViewTypes.add(VIEW_DOCTOR);
                    mViewTypes.add(VIEW_DOCTOR);
                    mViewTypes.add(VIEW_DOCTOR_EXPAND);
                }
            }
        }

        // The image row is added only inside this check, so an image without intro text is never
        // shown.
        if (!TextUtils.isEmpty(mWorkRoomDetailResponse.dept_intro)) {
            mViewTypes.add(VIEW_TITLE_KESHI);
            if (!TextUtils.isEmpty(mWorkRoomDetailResponse.dept_img)) {
                mViewTypes.add(VIEW_INTRO_IMAGE);
            }
            mViewTypes.add(VIEW_INTRO_TEXT);
        }
        mViewTypes.add(VIEW_BOTTOM_BAR);
        // Row kinds can change anywhere in the list, so the whole list is redrawn rather than
        // notified by ranges.
        notifyDataSetChanged();
    }

    /**
     * Calls stop on the map helper shared by the header holders; the owner of the adapter has to
     * call this when the screen ends.
     */
    public void onDestroy() {
        mTencentMapHelper.stop();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class. Doctor rows read list entry position minus two, so with
        // three rows shown positions 2, 3 and 4 map to entries 0, 1 and 2, and the expand row
        // after them is not bound. Bottom and expand rows need no binding.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.updateWorkRoomUI(mWorkRoomDetailResponse);
        } else if (holder instanceof TitleViewHolder) {
            // Both title kinds use TitleViewHolder, so the stored kind picks the section caption.
            if (mViewTypes.get(position) == VIEW_TITLE_DOCTOR) {
                ((TitleViewHolder) holder).update("科室成员");
            } else {
                ((TitleViewHolder) holder).update("科室简介");
            }
        } else if (holder instanceof IntroTextViewHolder) {
            ((IntroTextViewHolder) holder).update(mWorkRoomDetailResponse.dept_intro);
        } else if (holder instanceof IntroImageViewHolder) {
            ((IntroImageViewHolder) holder).update(mWorkRoomDetailResponse.dept_img);
        } else if (holder instanceof DoctorViewHolder) {
            // Doctor rows start after the header and the doctor title
            DoctorInfo doctorInfo = mWorkRoomDoctorListResponse.list.get(position - 2);
            ((DoctorViewHolder) holder).update(doctorInfo, mViewTypes.get(position));
        }
    }

    /**
     * Zero before the first updateUI, then at least two, the header and the bottom bar.
     */
    @Override
    public int getItemCount() {
        return mViewTypes.size();
    }

    /**
     * Binds the logo, names and address block, and keeps the last known user location for the map
     * jump.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private SmallLoadingView mSmallLoadingView;

        private ViewGroup mAddressContainer;
        private TextView mKeshiDistance;
        private TextView mKeshiAddress;
        private ViewGroup mMapIcon;

        /**
         * Set from the cached user location or from a successful request; the address tap does
         * nothing while it is null or has a zero coordinate.
         */
        private TencentLocation mCurrentLocation;

        public View mRootView;

        /**
         * The back row finishes the activity; the loading indicator is stopped here and started
         * again only when a location has to be fetched.
         */
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView;
            itemView.findViewById(R.id.viewgroup_back).setOnClickListener((View view) -> {
                VdsAgent.lambdaOnClick(view);
                mActivity.finish();
            });

            mSmallLoadingView = mRootView.findViewById(R.id.small_loading_view);

            mAddressContainer = mRootView.findViewById(R.id.viewgroup_keshi_address);
            mKeshiAddress = mRootView.findViewById(R.id.textview_keshi_address);
            mKeshiDistance = mRootView.findViewById(R.id.textview_keshi_distance);
            mMapIcon = mRootView.findViewById(R.id.viewgroup_keshi_map_location);

            mSmallLoadingView.stop();
        }

        /**
         * Looks its views up on each bind; the logo gets a circle crop and a placeholder while
         * loading.
         */
        public void updateWorkRoomUI(WorkRoomDetailResponse workRoomDetailResponse) {
            ImageView avatar = mRootView.findViewById(R.id.imageview_keshi_avatar);
            TextView textView = mRootView.findViewById(R.id.textview_keshi_name);
            TextView goodAt = mRootView.findViewById(R.id.textview_keshi_category);

            String avatarUrl = PhotoUrlUtil.verifyUrl(workRoomDetailResponse.hosp_logo);
            Glide.with(mActivity).load(avatarUrl).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.keshi_default_avatar).into(avatar);

            textView.setText(workRoomDetailResponse.hosp_name);
            goodAt.setText(workRoomDetailResponse.dept_name);

            // A zero latitude or longitude counts as no location and hides the whole address
            // block.
            if (workRoomDetailResponse.latitude == 0 || workRoomDetailResponse.longitude == 0) {
                mAddressContainer.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mAddressContainer, View.GONE);
            } else {
                try {
                    final double lon = workRoomDetailResponse.longitude;
                    final double lat = workRoomDetailResponse.latitude;

                    mKeshiAddress.setText(workRoomDetailResponse.location_addr);
                    // Without a cached location a hint dialog is shown first when
                    // PermissionCheckUtil asks for it: OK goes on to requestLocation, cancel shows
                    // 无法计算距离 and hides the map icon. In the other cases the request starts at
                    // once.
                    if (CurrentUserInfo.get().tencentLocation == null) {
                        mSmallLoadingView.start();
                        if (!TencentMapHelper.hasPermission(mActivity)) {
                            if (PermissionCheckUtil.shouldShowHintDialog(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                new PermissionHintDialog(0, new PermissionHintDialog.Callback() {
                                    @Override
                                    public void onOK() {
                                        requestLocation(lat, lon);
                                    }

                                    @Override
                                    public void onCancel() {
                                        mSmallLoadingView.stop();
                                        mKeshiDistance.setText("无法计算距离");
                                        mMapIcon.setVisibility(View.GONE);
                                        VdsAgent.onSetViewVisibility(mMapIcon, View.GONE);
                                    }
                                }).showDialog(mActivity.getSupportFragmentManager());
                            } else {
                                requestLocation(lat, lon);
                            }
                        } else {
                            requestLocation(lat, lon);
                        }
                    } else {
                        mCurrentLocation = CurrentUserInfo.get().tencentLocation;
                        // The distance is treated as metres and truncated: above 1000 it shows
                        // whole kilometres, so 2500 gives 距离您2 公里, while exactly 1000 gives
                        // 距离您1000米 and 999.7 gives 距离您999米.
                        double distance = TencentLocationUtils.distanceBetween(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), lat, lon);
                        if (distance > 1000) {
                            mKeshiDistance.setText("距离您" + (int) (distance / 1000.0) + "公里");
                        } else {
                            mKeshiDistance.setText("距离您" + (int) distance + "米");
                        }
                    }

                    // The listener reads mCurrentLocation at tap time, so a tap after a late
                    // location fix opens the map with the department's coordinates and hospital
                    // name.
                    mAddressContainer.setOnClickListener((View view) -> {
                        VdsAgent.lambdaOnClick(view);
                        if (mCurrentLocation == null || mCurrentLocation.getLongitude() == 0 || mCurrentLocation.getLatitude() == 0)
                        {
                        }
                        else
                        {
                            MapActivity.jump(mActivity, lat, lon, workRoomDetailResponse.hosp_name);
                        }
                    });
                } catch (Exception e) {
                    mAddressContainer.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mAddressContainer, View.GONE);
                }
            }
        }

        /**
         * Goes through the helper's permission check. In its first callback one location fix is
         * requested; a non-null fix is cached in CurrentUserInfo, so later binds take the cached
         * branch, and the distance is shown with the same rules as the cached branch. A null fix,
         * or the check's second callback, shows 无法计算距离 and hides the map icon.
         */
        private void requestLocation(double lat, double lon) {
            mTencentMapHelper.checkPermission(mActivity, () -> {
                mTencentMapHelper.oneTimeLocation(location -> {
                    if (location != null) {
                        mSmallLoadingView.stop();

                        mCurrentLocation = location;
                        CurrentUserInfo.get().updateLocation(location);

                        double distance = TencentLocationUtils.distanceBetween(location.getLatitude(), location.getLongitude(), lat, lon);
                        if (distance > 1000) {
                            mKeshiDistance.setText("距离您" + (int) (distance / 1000.0) + "公里");
                        } else {
                            mKeshiDistance.setText("距离您" + (int) distance + "米");
                        }
                    } else {
                        mSmallLoadingView.stop();
                        mKeshiDistance.setText("无法计算距离");
                        mMapIcon.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(mMapIcon, View.GONE);
                    }
                });
            }, () -> {
                mSmallLoadingView.stop();
                mKeshiDistance.setText("无法计算距离");
                mMapIcon.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mMapIcon, View.GONE);
            });
        }
    }

    /**
     * Shows the section caption passed in by onBindViewHolder.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.textview);
        }

        public void update(String text) {
            mTextView.setText(text);
        }
    }

    /**
     * One doctor row; its views are found once here and reused across binds.
     */
    class DoctorViewHolder extends RecyclerView.ViewHolder {

        private ImageView mAvatarImageView;
        private TextView mNameTextView;
        private TextView mJobRankTextView;
        private TextView mLeaderTextView;
        private ViewGroup mContainer;
        private TextView mGotoWenzhenTextView;
        private View mLine;

        public DoctorViewHolder(@NonNull View itemView) {
            super(itemView);

            mAvatarImageView = itemView.findViewById(R.id.iv_avatar);
            mNameTextView = itemView.findViewById(R.id.tv_name);
            mJobRankTextView = itemView.findViewById(R.id.tv_job_rank);
            mLeaderTextView = itemView.findViewById(R.id.tv_leader);
            mContainer = itemView.findViewById(R.id.container);
            mGotoWenzhenTextView = itemView.findViewById(R.id.tv_goto_wenzhen);
            mLine = itemView.findViewById(R.id.view_line);
        }

        /**
         * Each branch sets both states of a view, so a recycled row shows the current doctor's
         * leader label, consultation link, background and divider.
         */
        @SuppressLint("SetTextI18n")
        public void update(DoctorInfo doctorInfo, int viewType) {
            // With an empty photo any earlier load is cleared and the default avatar is shown.
            if (!TextUtils.isEmpty(doctorInfo.photo)) {
                String url = PhotoUrlUtil.verifyUrl(doctorInfo.photo);
                Glide.with(mActivity).load(url).placeholder(R.drawable.doctor_default_avatar).apply(RequestOptions.circleCropTransform()).into(mAvatarImageView);
            } else {
                Glide.with(mActivity).clear(mAvatarImageView);
                mAvatarImageView.setImageResource(R.drawable.doctor_default_avatar);
            }

            // A zero id is taken as no doctor page to open, so the tap is ignored.
            itemView.setOnClickListener((View v) -> {
                VdsAgent.lambdaOnClick(v);
                if (doctorInfo.id != 0) {
                    DoctorMainActivity.jump(mActivity, doctorInfo.id);
                }
            });

            mNameTextView.setText(doctorInfo.name);
            mJobRankTextView.setText(doctorInfo.job_rank);
            // The leader label shows only when is_admin_rank is exactly 1.
            if (doctorInfo.is_admin_rank != 1) {
                mLeaderTextView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mLeaderTextView, View.GONE);
            } else {
                mLeaderTextView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mLeaderTextView, View.VISIBLE);
            }

            if (doctorInfo.openOnlineConsultation) {
                mGotoWenzhenTextView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mGotoWenzhenTextView, View.VISIBLE);
                // Opens the consultation order page in the web view, passing the doctor id and a
                // doctor scene parameter.
                mGotoWenzhenTextView.setOnClickListener(view -> {
                    VdsAgent.lambdaOnClick(view);
                    WebViewActivity.jump(itemView.getContext(), ServerUrl.getH5Url("/consultation/order?docId=" + doctorInfo.id + "&scene=doctor"), "在线问诊", false);
                });
            } else {
                mGotoWenzhenTextView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mGotoWenzhenTextView, View.GONE);
            }

            // Background corners follow the row's place in the card; the divider shows under first
            // and middle rows only.
            if (viewType == VIEW_DOCTOR_ONLY_ONE) {
                mContainer.setBackground(mActivity.getDrawable(R.drawable.shape_ffffff_10));
                mLine.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mLine, View.GONE);
            } else if (viewType == VIEW_DOCTOR_FIRST) {
                mContainer.setBackground(mActivity.getDrawable(R.drawable.shape_ffffff_top_10));
                mLine.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mLine, View.VISIBLE);
            } else if (viewType == VIEW_DOCTOR_LAST) {
                mContainer.setBackground(mActivity.getDrawable(R.drawable.shape_ffffff_bottom_10));
                mLine.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mLine, View.GONE);
            } else if (viewType == VIEW_DOCTOR) {
                mContainer.setBackgroundColor(Color.WHITE);
                mLine.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mLine, View.VISIBLE);
            }
        }
    }

    /**
     * Has no bound data; its tap expands the list in place, and the rebuilt list no longer
     * contains this row.
     */
    class DoctorExpandViewHolder extends RecyclerView.ViewHolder {

        public DoctorExpandViewHolder(@NonNull View itemView) {
            super(itemView);

            itemView.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                mShowAllDoctors = true;
                updateInternal();
            });
        }
    }

    /**
     * Fixed footer with no bound data.
     */
    class BottomViewHolder extends RecyclerView.ViewHolder {

        public BottomViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Shows dept_intro as plain text.
     */
    class IntroTextViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;

        public IntroTextViewHolder(@NonNull View itemView) {
            super(itemView);

            mTextView = itemView.findViewById(R.id.textview);
        }

        public void update(String content) {
            mTextView.setText(content);
        }
    }

    /**
     * Resizes its container to the image's aspect ratio once the image has loaded.
     */
    class IntroImageViewHolder extends RecyclerView.ViewHolder {

        private ProportionFrameLayout mProportionFrameLayout;
        private ImageView mImageView;

        public IntroImageViewHolder(@NonNull View itemView) {
            super(itemView);

            mProportionFrameLayout = itemView.findViewById(R.id.rootview);
            mImageView = itemView.findViewById(R.id.imageview);
        }

        /**
         * Loads into a custom target rather than straight into the view, so the drawable's size
         * can be read before it is shown.
         */
        public void update(String photoUrl) {

            Glide.with(mActivity).load(photoUrl).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (resource.getIntrinsicWidth() > 0 && resource.getIntrinsicHeight() > 0) {
                        // The ratio is height over width, so a 1200 by 600 image gives 0.5; a zero
                        // dimension skips the resize, but the image is still shown.
                        float proport = (float) resource.getIntrinsicHeight() / (float) resource.getIntrinsicWidth();
                        mProportionFrameLayout.setProport(proport);
                    }
                    mImageView.setImageDrawable(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }
    }
}
