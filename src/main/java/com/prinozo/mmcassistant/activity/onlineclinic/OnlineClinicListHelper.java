/*
 * Drives a paged online-clinic list that only grows by load-more: init wires the list, footer,
 * hint views and skeleton, loadContent fetches page one for a category, and the footer's listener
 * fetches later pages that are appended to mClinicInfoList. Every list request carries a
 * request_count taken from one shared counter, and each reply handler drops replies whose count no
 * longer matches. Rows report the clinic a user opened into mJumpClinicId, and refresh() later
 * re-fetches just that clinic and swaps it into its row. init must run first, since every other
 * method uses the views and skeleton it sets up.
 */
package com.prinozo.mmcassistant.activity.onlineclinic;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.google.gson.JsonObject;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.doctor.DoctorMainActivity;
import com.prinozo.mmcassistant.activity.onlineclinic.network.ClinicListResponse;
import com.prinozo.mmcassistant.activity.onlineclinic.network.OnlineClinicService;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.view.HintViewsHelper;
import com.prinozo.mmcassistant.view.InViewLoadingView;
import com.prinozo.mmcassistant.webview.SystemPolyvWebActivity;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineClinicListHelper {
    /**
     * Used as the page size sent to the server, as the row count of the skeleton placeholder, and
     * in the end-of-list test page * 5 >= total.
     */
    private static final int ITEM_COUNT_PER_PAGE = 5;
    private FragmentActivity mActivity;
    protected LinearLayoutManager mLinearLayoutManager;
    private ClinicAdapter mClinicAdapter;
    private RecyclerView mRecyclerView;
    protected RefreshLayout mRefreshLayout;
    private Skeleton mSkeleton;
    protected HintViewsHelper mHintViewHelper = new HintViewsHelper();
    private InViewLoadingView mLoading = new InViewLoadingView();

    /**
     * 1-based page last requested; loadMore advances it before sending and failLoadMore steps it
     * back.
     */
    private int mCurrentPage = 1;
    /**
     * True from loadContent until its first reply or failure; only then is the skeleton swapped
     * for the real rows and the empty case checked.
     */
    private boolean mFirstLoad = true;

    /**
     * Incremented by every list request and sent as request_count; reply handlers compare the
     * echoed value with this field to ignore replies that have been overtaken.
     */
    private int mRequestCount = 0;

    /**
     * Category of the current listing, reused by loadMore so later pages match the first one.
     */
    private int mCategory = 0;

    /**
     * Id of the clinic last opened from a row, set through ViewHolder.mJumpCallback; 0 means none,
     * and refresh() resets it to 0 once its request is sent.
     */
    private int mJumpClinicId = 0;

    /**
     * Backs the adapter directly; successLoadData replaces the reference with the server's list
     * and successLoadMore appends to whatever list it holds.
     */
    public List<ClinicListResponse.ClinicInfo> mClinicInfoList = new ArrayList<>();

    public void init(FragmentActivity activity, View v) {
        mActivity = activity;
        mRecyclerView = v.findViewById(R.id.recyclerview_list);
        mRefreshLayout = v.findViewById(R.id.refreshLayout_list);
        // Pull-to-refresh is off, so the footer's load-more is the only gesture that fetches; a
        // new listing comes only from loadContent.
        mRefreshLayout.setEnableRefresh(false);
        ClassicsFooter footer = new ClassicsFooter(activity);
        mRefreshLayout.setRefreshFooter(footer);
        mRefreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            loadMore();
        });
        if (mRecyclerView.getItemAnimator() != null) {
            // Zero change duration so a row replaced by refresh() redraws at once instead of
            // cross-fading.
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        mLinearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mClinicAdapter = new ClinicAdapter();
        mRecyclerView.setAdapter(mClinicAdapter);
        // Registers the no-network and no-data hint views found inside v; showView(1) later picks
        // one of them by index.
        mHintViewHelper
                .addNoNetworkView(v)
                .addNoData(v, "暂无可预约的在线诊室")
        ;

        // Covers the list with ITEM_COUNT_PER_PAGE placeholder rows; loadContent shows it and the
        // first reply or failure restores the real list.
        mSkeleton = SkeletonLayoutUtils.applySkeleton(mRecyclerView, R.layout.item_online_clinic_shimmer, ITEM_COUNT_PER_PAGE);
        mSkeleton.setMaskCornerRadius(ScreenUtil.dip2px(28));
        mSkeleton.setShimmerDurationInMillis(1000);
    }

    // 刷新指定诊室
    public void refresh(){
        // Nothing to do unless a row has been opened since the last refresh.
        if(mJumpClinicId != 0){
            JsonObject requestObject = new JsonObject();
            requestObject.addProperty("id", mJumpClinicId);
            RetrofitServiceManager.getInstance()
                    .create(OnlineClinicService.class)
                    .getClinicDetail(requestObject)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe((data) -> {
                        // Replaces only the row whose id matches the returned clinic; if that
                        // clinic is no longer listed, nothing changes, and a failed request leaves
                        // the old row as it was.
                        if(data != null){
                            for(int i = 0; i<mClinicInfoList.size(); i++){
                                if(data.id == mClinicInfoList.get(i).id){
                                    mClinicInfoList.set(i, data);
                                    mClinicAdapter.notifyItemChanged(i);
                                    return;
                                }
                            }
                        }
                    }, (err) -> {

                    });
            // Reset as soon as the request is sent, not when it answers, so a second refresh()
            // before the reply does not fetch again.
            mJumpClinicId = 0;
        }
    }

    /**
     * Starts a fresh listing for category: back to page 1, list emptied, hints hidden, skeleton
     * shown, then the first page is requested.
     */
    public void loadContent(int category) {
        mCategory = category;
        mFirstLoad = true;
        mSkeleton.showSkeleton();
        // Bumping the counter makes any reply still pending from an earlier listing or load-more
        // stale.
        ++mRequestCount;
        mCurrentPage = 1;
        mClinicInfoList.clear();
        mHintViewHelper.hideAll();
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("page", mCurrentPage);
        requestObject.addProperty("pageSize", ITEM_COUNT_PER_PAGE);
        requestObject.addProperty("category", category);
        // The reply handlers read this value back from the same requestObject, which is how each
        // reply knows which request it answers.
        requestObject.addProperty("request_count", mRequestCount);
        // Clears a no-more-data state left by the previous listing so the footer can load again.
        mRefreshLayout.setNoMoreData(false);
        RetrofitServiceManager.getInstance()
                .create(OnlineClinicService.class)
                .getClinicList(requestObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe((response) -> successLoadData(response, requestObject), (error) -> failLoadData(error, requestObject));
    }

    /**
     * The page number advances before the reply arrives and is rolled back when the load
     * fails, so a retry after a failure asks for the same page again.
     */
    private void loadMore() {
        // Each load-more also bumps the counter, so any earlier pending reply will be dropped by
        // its handler.
        ++mCurrentPage;
        ++mRequestCount;
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("page", mCurrentPage);
        requestObject.addProperty("pageSize", ITEM_COUNT_PER_PAGE);
        requestObject.addProperty("category", mCategory);
        requestObject.addProperty("request_count", mRequestCount);
        RetrofitServiceManager.getInstance()
                .create(OnlineClinicService.class)
                .getClinicList(requestObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe((response) -> successLoadMore(response, requestObject), (error) -> failLoadMore(error, requestObject));
    }

    protected void successLoadData(ClinicListResponse response, JsonObject requestObject) {
        // Drops the reply if another request has been sent since this one.
        if (requestObject.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        if (mFirstLoad) {
            mHintViewHelper.hideAll();
            mSkeleton.showOriginal();
            mFirstLoad = false;
            // An empty listing (total 0) shows hint view 1 over the list.
            if(response.total == 0){
                mHintViewHelper.showView(1);
            }
        }
        // End-of-list test: page 2 with total 10 gives 2*5 >= 10, so load-more is turned off; with
        // total 11 it stays on for page 3.
        if (response.page * ITEM_COUNT_PER_PAGE >= response.total) {
            mRefreshLayout.finishRefreshWithNoMoreData();
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.setEnableLoadMore(true);
        }

        if (response.data != null) {
            // Takes the server's list object itself, so later load-more pages are appended into
            // it; a null data field keeps the current rows.
            mClinicInfoList = response.data;
            mClinicAdapter.notifyDataSetChanged();
        }
    }

    protected void failLoadData(Throwable error, JsonObject requestObject) {
        if (requestObject.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        // Marks any refresh as failed, turns load-more off since there is no first page to
        // continue from, and shows hint view 1 in place of the list.
        mRefreshLayout.finishRefresh(false);
        if (mFirstLoad) {
            mSkeleton.showOriginal();
            mFirstLoad = false;
        }
        mRefreshLayout.setEnableLoadMore(false);
        mHintViewHelper.showView(1);
    }

    protected void successLoadMore(ClinicListResponse response, JsonObject requestObject) {
        if (requestObject.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        // Same end-of-list test, e.g. page 3 with total 12 gives 15 >= 12, so the footer reports
        // no more data.
        if (response.page * ITEM_COUNT_PER_PAGE >= response.total) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore();
        }

        if (response.data != null) {
            if (response.data.size() > 0) {
                // New rows go after the existing ones, so the insert starts at the old size; an
                // empty page changes nothing.
                int start = mClinicInfoList.size();
                mClinicInfoList.addAll(response.data);
                mClinicAdapter.notifyItemRangeInserted(start, response.data.size());
            }
        }
    }

    protected void failLoadMore(Throwable error, JsonObject requestObject) {
        if (requestObject.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        --mCurrentPage;
        // Reports the load as failed so the footer can be pulled again.
        mRefreshLayout.finishLoadMore(false);
    }

    /**
     * Adapter that reads rows straight from mClinicInfoList, so any change to that list has to be
     * followed by a notify call.
     */
    class ClinicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder holder = ViewHolder.createViewHolder(parent, mActivity);
            // Every new holder reports opened clinics into mJumpClinicId, which refresh() later
            // uses.
            holder.mJumpCallback = (clinicId) -> {
                mJumpClinicId = clinicId;
            };
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only holders of this file's ViewHolder type are bound with data.
            if(holder instanceof ViewHolder){
                ((ViewHolder) holder).bindClinic(mClinicInfoList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return mClinicInfoList.size();
        }
    }

    /**
     * Row for one clinic; it keeps the inflated child views so bindClinic can refill them each
     * time the row is reused.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvLivingBk;
        private ImageView mIvLivingAnim;
        private ViewGroup mVgLivingContainer;
        private TextView mTvStatus;
        private TextView mTvName;
        private TextView mTvTime;
        private ImageView mIvAvatar;
        private TextView mTvDoctorName;
        private TextView mTvDoctorTitle;
        private TextView mTvDoctorKeshi;
        private View mVKeshiLine;
        private TextView mTvHospName;
        private TextView mTvHospRank;
        private ShapeTextView mTvEnter;

        public static ViewHolder createViewHolder(ViewGroup parent, FragmentActivity activity) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_clinic, parent, false);
            ViewHolder holder = new ViewHolder(view, activity);
            return holder;
        }

        public ViewHolder(@NonNull View itemView, FragmentActivity activity) {
            super(itemView);
            mIvLivingBk = itemView.findViewById(R.id.iv_doctor_avatar_bg);
            mIvLivingAnim = itemView.findViewById(R.id.iv_living_anim);
            mVgLivingContainer = itemView.findViewById(R.id.ll_living);
            mTvStatus = itemView.findViewById(R.id.tv_status);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mIvAvatar = itemView.findViewById(R.id.iv_doctor_avatar);
            mTvDoctorName = itemView.findViewById(R.id.tv_doctor_name);
            mTvDoctorTitle = itemView.findViewById(R.id.tv_doctor_title);
            mTvDoctorKeshi = itemView.findViewById(R.id.tv_doctor_keshi);
            mVKeshiLine = itemView.findViewById(R.id.view_doctor_keshi_line);
            mTvHospName = itemView.findViewById(R.id.tv_hosp_name);
            mTvHospRank = itemView.findViewById(R.id.tv_doctor_hosp_rank);
            mTvEnter = itemView.findViewById(R.id.tv_enter);
        }

        interface JumpCallback{
            void onJump(int clinicId);  // 进入诊室
        }
        /**
         * The goto methods call this without a null check, so it has to be set before any click;
         * ClinicAdapter sets it in onCreateViewHolder.
         */
        public JumpCallback mJumpCallback;

        /**
         * Fills the row from clinicInfo and picks one action shared by the Enter button and the
         * whole row. Texts, colours, visibility and listeners are set in each branch because a
         * recycled holder still carries the previous clinic's state.
         */
        public void bindClinic(ClinicListResponse.ClinicInfo clinicInfo) {
            int action = 0;    // 0: 预约 1: 立刻进入 2: 办VIP -1:不可操作
            mTvName.setText(clinicInfo.clinicName);
            mTvTime.setText(formatTime(clinicInfo));
            // Full when members reach maxNum, e.g. 20 of 20; a maxNum of Integer.MAX_VALUE means
            // no limit and is never full.
            boolean isFull = clinicInfo.members >= clinicInfo.maxNum;
            if(clinicInfo.maxNum == Integer.MAX_VALUE){
                isFull = false;
            }
            mTvDoctorName.setText(clinicInfo.docName);
            // Name, title, department, hospital and avatar all open the doctor's page for docId.
            mTvDoctorName.setOnClickListener((view)->{
                DoctorMainActivity.jump(mTvStatus.getContext(), clinicInfo.docId);
            });
            mTvDoctorTitle.setText(clinicInfo.docJobRank);
            mTvDoctorTitle.setOnClickListener((view)->{
                DoctorMainActivity.jump(mTvStatus.getContext(), clinicInfo.docId);
            });
            mTvDoctorKeshi.setText(clinicInfo.docDeptName);
            mTvDoctorKeshi.setOnClickListener((view)->{
                DoctorMainActivity.jump(mTvStatus.getContext(), clinicInfo.docId);
            });
            // Hides the separator next to an empty department name.
            if(TextUtils.isEmpty(clinicInfo.docDeptName)){
                mVKeshiLine.setVisibility(View.GONE);
            }else{
                mVKeshiLine.setVisibility(View.VISIBLE);
            }
            mTvHospName.setText(clinicInfo.docHospName);
            mTvHospName.setOnClickListener((view)->{
                DoctorMainActivity.jump(mTvStatus.getContext(), clinicInfo.docId);
            });
            if(clinicInfo.isHospTopThree == 1){
                mTvHospRank.setVisibility(View.VISIBLE);
            }else{
                mTvHospRank.setVisibility(View.GONE);
            }
            Glide.with(mTvStatus.getContext())
                    .load(PhotoUrlUtil.verifyUrl(clinicInfo.docAvatar))
                    .placeholder(R.drawable.doctor_default_avatar)
                    .into(mIvAvatar);
            mIvAvatar.setOnClickListener((view)->{
                DoctorMainActivity.jump(mTvStatus.getContext(), clinicInfo.docId);
            });

            // Status 1 shows the live badge and starts its frame animation; the cast needs the
            // animation view's background to be an AnimationDrawable.
            if (clinicInfo.status == 1) {   // 直播中
                mVgLivingContainer.setVisibility(View.VISIBLE);
                mIvLivingBk.setVisibility(View.VISIBLE);
                ((AnimationDrawable) (mIvLivingAnim.getBackground())).start();
            } else {
                mVgLivingContainer.setVisibility(View.GONE);
                mIvLivingBk.setVisibility(View.GONE);
            }

            // 已经预约，进入在线诊室
            if (clinicInfo.isAppointment) {
                mTvStatus.setText("已预约");
                mTvStatus.setTextColor(Color.parseColor("#999999"));
                mTvEnter.setText("进入诊室");
                mTvEnter.setTextColor(Color.parseColor("#FFFFFF"));
                mTvEnter.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FC9547")).intoBackground();
                action = 1;
                mTvEnter.setOnClickListener((view)->{
                    gotoOnlineClinic(clinicInfo);
                });
            } else {
                // Not yet booked: the status label depends on the clinic type.
                if (clinicInfo.type == 0) {
                    mTvStatus.setText("免费义诊");
                    mTvStatus.setTextColor(Color.parseColor("#DA8A00"));
                } else if (clinicInfo.type == 1) {
                    // The price's last two digits become the decimal part: 1999 gives ¥19.99, 50
                    // gives ¥0.50, 5 gives ¥0.05.
                    String price = clinicInfo.price + "";
                    if (price.length() > 2) {
                        String yuan = price.substring(0, price.length() - 2);
                        String jiao = price.substring(price.length() - 2);
                        mTvStatus.setText("¥" + yuan + "." + jiao);
                    } else if (price.length() == 2) {
                        mTvStatus.setText("¥0." + price);
                    } else if (price.length() == 1) {
                        mTvStatus.setText("¥0.0" + price);
                    }
                    mTvStatus.setTextColor(Color.parseColor("#FE3C26"));
                } else if (clinicInfo.type == 2) {
                    mTvStatus.setText("会员专享");
                    mTvStatus.setTextColor(Color.parseColor("#DA8A00"));
                }

                // Button choice when not booked: a free clinic that is live can be entered now, a
                // members-only clinic without a valid membership leads to the membership page, and
                // anything else is booked unless full.
                if (clinicInfo.type == 0 && clinicInfo.status == 1) {  // 义诊并且直播中
                    action = 1;
                    mTvEnter.setText("进入诊室");
                    mTvEnter.setTextColor(Color.parseColor("#FFFFFF"));
                    mTvEnter.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FC9547")).intoBackground();
                    mTvEnter.setOnClickListener((view)->{
                        gotoOnlineClinic(clinicInfo);
                    });
                } else if (clinicInfo.type == 2 && clinicInfo.isUserMembershipValid == 0) { // 会员专享且未进入有效会员期
                    action = 2;
                    mTvEnter.setText("购买会员");
                    mTvEnter.setTextColor(Color.parseColor("#825532"));
                    mTvEnter.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFD794")).intoBackground();
                    mTvEnter.setOnClickListener((view)->{
                        gotoMember(clinicInfo);
                    });
                } else {    // 立刻预约
                    action = 0;
                    mTvEnter.setText("立即预约");
                    if (isFull) {
                        action = -1;
                        mTvEnter.setTextColor(Color.parseColor("#FFFFFF"));
                        mTvEnter.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#D3D3D3")).intoBackground();
                        // An empty listener replaces the one left from the holder's previous
                        // clinic, so a full clinic's button does nothing.
                        mTvEnter.setOnClickListener((view)->{
                        });
                    } else {
                        mTvEnter.setTextColor(Color.parseColor("#825532"));
                        mTvEnter.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFD794")).intoBackground();
                        mTvEnter.setOnClickListener((view)->{
                            gotoYuyue(clinicInfo);
                        });
                    }
                }
            }
            // Copied into an effectively final local so the lambda can capture it; -1 matches no
            // branch, so tapping a full clinic's row does nothing.
            int finalAction = action;
            itemView.setOnClickListener((view)->{
                if(finalAction == 0){
                    gotoYuyue(clinicInfo);
                }else if(finalAction == 1){
                    gotoOnlineClinic(clinicInfo);
                }else if(finalAction == 2){
                    gotoMember(clinicInfo);
                }
            });
        }

        /**
         * Logs the booking attempt, records the clinic id for refresh(), then opens the booking
         * web page with the clinic and doctor ids.
         */
        private void gotoYuyue(ClinicListResponse.ClinicInfo clinicInfo){
            logReserve(clinicInfo);
            mJumpCallback.onJump(clinicInfo.id);
            WebViewActivity.jump(mTvEnter.getContext(), ServerUrl.getH5Url("/oc/order?id=" + clinicInfo.id
                    + "&docId=" + clinicInfo.docId + "&source=mainpage_tab_clinic_live"), "预约在线诊室", false);
        }

        /**
         * Records the clinic id so its row is re-fetched later, then opens the membership page for
         * this doctor.
         */
        private void gotoMember(ClinicListResponse.ClinicInfo clinicInfo){
            mJumpCallback.onJump(clinicInfo.id);
            WebViewActivity.jump(mTvEnter.getContext(), ServerUrl.getH5Url("/vip/patient/detail?docId="
                    + clinicInfo.docId + "&source=mainpage_tab_clinic_live_member_service"), "会员服务", false);
        }

        private void gotoOnlineClinic(ClinicListResponse.ClinicInfo clinicInfo){
            // Does nothing without a watch URL; otherwise records the id and opens the player
            // activity with the URL and the clinic name as title.
            if(!TextUtils.isEmpty(clinicInfo.watchUrl)){
                mJumpCallback.onJump(clinicInfo.id);
                Intent startIntent = new Intent();
                startIntent.setClass(mTvEnter.getContext(), SystemPolyvWebActivity.class);
                startIntent.putExtra("url", clinicInfo.watchUrl);
                startIntent.putExtra("title", clinicInfo.clinicName);
                mTvEnter.getContext().startActivity(startIntent);
                // The tracking event is sent only when the current time is strictly between
                // startTime and endTime; a null or unparsable time throws here and is caught, so
                // only the event is skipped and the player still opens.
                try{
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date now = new Date();
                    Date start = format.parse(clinicInfo.startTime);
                    Date end = format.parse(clinicInfo.endTime);
                    if(now.after(start) && now.before(end)) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("uid", CurrentUserInfo.get().userId);
                        map.put("clinic_id", clinicInfo.id);
                        map.put("clinic_name", clinicInfo.clinicName);
                        map.put("uid", CurrentUserInfo.get().userId);
                        LogTracker.log("goto_online_clinic", map);
                    }
                }catch (Exception e){
                }
            }
        }

        /**
         * Expects two 19-character times in yyyy-MM-dd HH:mm:ss layout: month and day come from
         * startTime, hours and minutes from both, giving MM/dd（week）HH:mm-HH:mm. A null or any
         * other length gives an empty label.
         */
        private String formatTime(ClinicListResponse.ClinicInfo clinicInfo) {
            if (clinicInfo.startTime != null && clinicInfo.startTime.length() == 19
                    && clinicInfo.endTime != null && clinicInfo.endTime.length() == 19) {
                String month = clinicInfo.startTime.substring(5, 7);
                String day = clinicInfo.startTime.substring(8, 10);
                String startTime = clinicInfo.startTime.substring(11, 16);
                String endTime = clinicInfo.endTime.substring(11, 16);
                return month + "/" + day + "（" + clinicInfo.week + "）" + startTime + "-" + endTime;
            }
            return "";
        }

        /**
         * Booking-attempt event with the doctor name, the raw price value and this page's name.
         */
        private void logReserve(ClinicListResponse.ClinicInfo info) {
            Map<String, Object> map = new HashMap<>();
            map.put("doc_name", info.docName);
            map.put("price", info.price);
            map.put("page", "online_clinic");
            LogTracker.log("reserv_clinic_try", map);
        }
    }
}
