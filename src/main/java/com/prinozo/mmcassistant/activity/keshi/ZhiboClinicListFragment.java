/*
 * Shows a paged, pull-to-refresh list of online clinic sessions for the current user's department,
 * with a skeleton placeholder until the first reply arrives. loadContent restarts at page one and
 * replaces the list, and loadMore appends the next page. Every request carries an increasing
 * request_count, so only the newest reply or error is applied. Each row's binding picks its price
 * or status label, its button style and what a tap opens. When a row navigates away it stores its
 * clinic id, and refresh on the next resume reloads that one clinic and replaces its row.
 */
package com.prinozo.mmcassistant.activity.keshi;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.prinozo.mmcassistant.webview.SystemPolyvWebActivity;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhiboClinicListFragment extends Fragment {
    /**
     * Collects every network subscription so onDestroy can dispose them together and no reply
     * reaches the fragment after it is destroyed.
     */
    protected CompositeDisposable mDisposable = new CompositeDisposable();
    protected HintViewsHelper mHintViewHelper = new HintViewsHelper();
    protected RecyclerView mRecyclerView;
    protected LinearLayoutManager mLinearLayoutManager;
    private ClinicAdapter mClinicAdapter;
    protected View mRootView;
    protected RefreshLayout mRefreshLayout;
    /**
     * One-based index of the last page requested. loadContent resets it to 1, loadMore increments
     * it, and failLoadMore rolls it back.
     */
    private int mCurrentPage = 1;
    private Skeleton mSkeleton;
    /**
     * Sent as pageSize and reused to detect the last page: page * 5 >= total means nothing more to
     * load.
     */
    private static final int ITEM_COUNT_PER_PAGE = 5;
    /**
     * True from loadContent until the first reply or failure, so the skeleton is swapped for the
     * real list only once per reload.
     */
    private boolean mFirstLoad = true;
    /**
     * Bumped on every list request. A reply whose echoed request_count differs is dropped.
     * Example: a refresh is sent with 3, then a load-more with 4; a late page-one reply tagged 3
     * is ignored.
     */
    private int mRequestCount = 0;
    /**
     * Id of the clinic whose row last opened another screen; 0 means none. It is written through
     * JumpCallback and consumed and cleared by refresh.
     */
    private int mJumpClinicId = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_zhibo_clinic_list, container, false);
        mRecyclerView = mRootView.findViewById(R.id.recyclerview_list);
        mRefreshLayout = mRootView.findViewById(R.id.refreshLayout_list);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Pulling down restarts from page one; pulling up fetches the next page.
        mRefreshLayout.setOnRefreshListener(refreshLayout ->
                loadContent()
        );
        mRefreshLayout.setOnLoadMoreListener(refreshLayout ->
                loadMore()
        );
        if (mRecyclerView.getItemAnimator() != null) {
            // A zero change duration makes the single-row update from refresh swap content without
            // a cross-fade.
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }

        mLinearLayoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mClinicAdapter = new ClinicAdapter();
        mRecyclerView.setAdapter(mClinicAdapter);

        // These hint views are hidden at each loadContent, and one is shown by index when the
        // result is empty or loading fails.
        mHintViewHelper.addNoNetworkView(mRootView)
                .addNoData(mRootView, "暂无可预约的在线诊室");
        // Five placeholder rows, the same count as one page, cover the list while the first
        // request is pending.
        mSkeleton = SkeletonLayoutUtils.applySkeleton(mRecyclerView, R.layout.item_online_clinic_shimmer, 5);
        mSkeleton.setMaskCornerRadius(ScreenUtil.dip2px(28));
        mSkeleton.setShimmerDurationInMillis(1000);
        mSkeleton.showSkeleton();

        // Initial load. The refresh called from onResume does nothing here because no clinic id
        // has been stored yet.
        loadContent();

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mDisposable.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs when the user comes back from a web page or the live room opened by a row, so that
        // row can show its updated state.
        refresh();
    }

    /**
     * Only acts when a row stored a clinic id. It fetches that clinic's detail, finds the entry
     * with the same id, replaces it and redraws just that position. If the list no longer holds
     * that id, nothing changes. Errors are ignored.
     */
    public void refresh() {
        if (mJumpClinicId != 0) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", mJumpClinicId);

            Disposable disposable = RetrofitServiceManager.getInstance().create(OnlineClinicService.class)
                    .getClinicDetail(jsonObject)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(clinicInfo -> {
                        if (clinicInfo != null) {
                            for (int i = 0; i < mClinicInfoList.size(); i++) {
                                if (clinicInfo.id == mClinicInfoList.get(i).id) {
                                    mClinicInfoList.set(i, clinicInfo);
                                    mClinicAdapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }, throwable -> {

                    });
            mDisposable.add(disposable);

            // The id is cleared as soon as the request is issued, not on success, so a failed
            // fetch is not retried on the next resume.
            mJumpClinicId = 0;
        }
    }


    /**
     * Static holder with no reference to the fragment. It reports navigation only through
     * mJumpCallback, which the adapter assigns when the holder is created.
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
        /**
         * Assigned in ClinicAdapter.onCreateViewHolder. gotoYuyue and gotoMember call it without a
         * null check, and gotoOnlineClinic calls it when watchUrl is non-empty.
         */
        public JumpCallback mJumpCallback;

        public static ViewHolder createViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_online_clinic_top_padding, parent, false);
            return new ViewHolder(view);
        }

        public ViewHolder(@NonNull View itemView) {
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

        /**
         * Called for each bind of a recycled holder. Visibility, colors, backgrounds and click
         * listeners are reassigned here so the previous row's state does not carry over.
         */
        public void bindClinic(ClinicListResponse.ClinicInfo clinicInfo) {
            mTvName.setText(clinicInfo.clinicName);

            String timeStr = formatTime(clinicInfo);
            mTvTime.setText(timeStr);

            int members = clinicInfo.members;
            int max = clinicInfo.maxNum;
            // A maxNum of Integer.MAX_VALUE means unlimited capacity, so the row is never full.
            // Otherwise it is full when members >= max, for example 20 of 20.
            boolean isMenuZhenWei = max == Integer.MAX_VALUE;
            boolean isFull = isMenuZhenWei ? false : (members >= max);

            mTvDoctorName.setText(clinicInfo.docName);
            // The doctor's name, title, department, hospital and avatar all open the same doctor
            // page for docId.
            mTvDoctorName.setOnClickListener(v -> {
                DoctorMainActivity.jump(mTvStatus.getContext(), clinicInfo.docId);
            });

            mTvDoctorTitle.setText(clinicInfo.docJobRank);
            mTvDoctorTitle.setOnClickListener(v -> {
                DoctorMainActivity.jump(mTvStatus.getContext(), clinicInfo.docId);
            });

            mTvDoctorKeshi.setText(clinicInfo.docDeptName);
            mTvDoctorKeshi.setOnClickListener(v -> {
                DoctorMainActivity.jump(mTvStatus.getContext(), clinicInfo.docId);
            });

            // The divider before the department is hidden when there is no department name, so no
            // stray separator remains.
            if (TextUtils.isEmpty(clinicInfo.docDeptName)) {
                mVKeshiLine.setVisibility(View.GONE);
            } else {
                mVKeshiLine.setVisibility(View.VISIBLE);
            }

            mTvHospName.setText(clinicInfo.docHospName);
            mTvHospName.setOnClickListener(v -> {
                DoctorMainActivity.jump(mTvStatus.getContext(), clinicInfo.docId);
            });

            if (clinicInfo.isHospTopThree == 1) {
                mTvHospRank.setVisibility(View.VISIBLE);
            } else {
                mTvHospRank.setVisibility(View.GONE);
            }

            Glide.with(mTvStatus.getContext())
                    .load((PhotoUrlUtil.verifyUrl(clinicInfo.docAvatar)))
                    .placeholder(R.drawable.doctor_default_avatar)
                    .into(mIvAvatar);
            mIvAvatar.setOnClickListener(v -> {
                DoctorMainActivity.jump(mTvStatus.getContext(), clinicInfo.docId);
            });

            // Status 1 shows the live badge and starts the frame animation. This requires the
            // background of mIvLivingAnim to be an AnimationDrawable, or the cast throws.
            if (clinicInfo.status == 1) {
                mVgLivingContainer.setVisibility(View.VISIBLE);
                mIvLivingBk.setVisibility(View.VISIBLE);
                ((AnimationDrawable) mIvLivingAnim.getBackground()).start();
            } else {
                mVgLivingContainer.setVisibility(View.GONE);
                mIvLivingBk.setVisibility(View.GONE);
            }

            // Records what a tap on the whole row does, mirroring the button: 0 reserve, 1 enter
            // the clinic, 2 membership page, -1 nothing.
            int jumpType = 0; // 跳转到预约

            // A reservation takes priority: whatever the type or live status, an already-reserved
            // user gets the enter-clinic button.
            if (clinicInfo.isAppointment) {
                mTvStatus.setText("已预约");
                mTvStatus.setTextColor(Color.parseColor("#999999"));
                mTvEnter.setText("进入诊室");
                mTvEnter.setTextColor(Color.parseColor("#FFFFFF"));
                mTvEnter.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FC9547")).intoBackground();
                mTvEnter.setOnClickListener(v -> {
                    gotoOnlineClinic(clinicInfo);
                });
                jumpType = 1; // 跳转到诊室
            } else {
                // The label depends on type: 0 free consultation, 1 paid with a price, 2 members
                // only.
                if (clinicInfo.type == 0) {
                    mTvStatus.setText("免费义诊");
                    mTvStatus.setTextColor(Color.parseColor("#DA8A00"));
                } else if (clinicInfo.type == 1) {
                    // The price is an integer in hundredths, split into a decimal string: 1999
                    // gives ¥19.99, 50 gives ¥0.50 and 5 gives ¥0.05.
                    String price = "" + clinicInfo.price;
                    if (price.length() > 2) {
                        String xiao = price.substring(0, price.length() - 2);
                        String xiaoshu = price.substring(price.length() - 2);
                        mTvStatus.setText("¥" + xiao + "." + xiaoshu);
                    } else if (price.length() == 2) {
                        mTvStatus.setText("¥" + "0." + price);
                    } else if (price.length() == 1) {
                        mTvStatus.setText("¥" + "0.0" + price);
                    }
                    mTvStatus.setTextColor(Color.parseColor("#FE3C26"));
                } else if (clinicInfo.type == 2) {
                    mTvStatus.setText("会员专享");
                    mTvStatus.setTextColor(Color.parseColor("#DA8A00"));
                }

                // Button rules for users without a reservation: a free clinic that is live can be
                // entered directly. A members-only clinic without valid membership offers buying
                // one. Any other case offers reservation, greyed out when full.
                if (clinicInfo.type == 0 && clinicInfo.status == 1) {
                    mTvEnter.setText("进入诊室");
                    mTvEnter.setTextColor(Color.parseColor("#FFFFFF"));
                    mTvEnter.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FC9547")).intoBackground();
                    mTvEnter.setOnClickListener(v -> {
                        gotoOnlineClinic(clinicInfo);
                    });
                    jumpType = 1; // 跳转到诊室
                } else if (clinicInfo.type == 2 && clinicInfo.isUserMembershipValid == 0) {
                    mTvEnter.setText("购买会员");
                    mTvEnter.setTextColor(Color.parseColor("#825532"));
                    mTvEnter.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFD794")).intoBackground();
                    mTvEnter.setOnClickListener(v -> {
                        gotoMember(clinicInfo);
                    });
                    jumpType = 2; // 跳转到会员服务
                } else {
                    mTvEnter.setText("立即预约");
                    if (isFull) {
                        mTvEnter.setTextColor(Color.parseColor("#FFFFFF"));
                        mTvEnter.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#D3D3D3")).intoBackground();
                        // The empty listener replaces any listener left from a recycled row, so a
                        // full clinic's button does nothing.
                        mTvEnter.setOnClickListener(v -> {
                        });
                        jumpType = -1; // 不跳转
                    } else {
                        mTvEnter.setTextColor(Color.parseColor("#825532"));
                        mTvEnter.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFD794")).intoBackground();
                        mTvEnter.setOnClickListener(v -> {
                            gotoYuyue(clinicInfo);
                        });
                        jumpType = 0; // 跳转到预约
                    }
                }
            }

            // Copied into an effectively final local so the row lambda can capture the decided
            // action.
            int finalJumpType = jumpType;
            itemView.setOnClickListener(v -> {
                if (finalJumpType == 0) {
                    gotoYuyue(clinicInfo);
                } else if (finalJumpType == 1) {
                    gotoOnlineClinic(clinicInfo);
                } else if (finalJumpType == 2) {
                    gotoMember(clinicInfo);
                }
            });
        }

        /**
         * Logs the reservation attempt, stores the clinic id for refresh, then opens the H5 order
         * page with the clinic and doctor ids.
         */
        private void gotoYuyue(ClinicListResponse.ClinicInfo clinicInfo) {
            logReserve(clinicInfo);

            // Storing the id lets onResume reload this clinic, so its row shows the new
            // reservation state on return.
            mJumpCallback.onJump(clinicInfo.id);
            String url = ServerUrl.getH5Url("/oc/order?id=" + clinicInfo.id + "&docId=" + clinicInfo.docId + "&source=mainpage_tab_clinic_live");
            WebViewActivity.jump(mTvEnter.getContext(), url, "预约在线诊室", false);
        }

        /**
         * Opens the doctor's membership page and stores the clinic id so the row is reloaded on
         * return.
         */
        private void gotoMember(ClinicListResponse.ClinicInfo clinicInfo) {
            mJumpCallback.onJump(clinicInfo.id);
            String url = ServerUrl.getH5Url("/vip/patient/detail?docId=" + clinicInfo.docId + "&source=mainpage_tab_clinic_live_member_service");
            WebViewActivity.jump(mTvEnter.getContext(), url, "会员服务", false);
        }

        /**
         * Does nothing when watchUrl is empty, in which case no clinic id is stored either.
         * Otherwise it opens the live page titled with the clinic name.
         */
        private void gotoOnlineClinic(ClinicListResponse.ClinicInfo clinicInfo) {
            if (!TextUtils.isEmpty(clinicInfo.watchUrl)) {
                mJumpCallback.onJump(clinicInfo.id);

                Intent intent = new Intent();
                intent.setClass(mTvEnter.getContext(), SystemPolyvWebActivity.class);
                intent.putExtra("url", clinicInfo.watchUrl);
                intent.putExtra("title", clinicInfo.clinicName);
                mTvEnter.getContext().startActivity(intent);

                // 进入直播间
                try {
                    // The entry is logged only if the current time falls strictly between start
                    // and end. Parse errors from a null or differently formatted time are
                    // swallowed, and the live page has already been started by this point.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date now = new Date();
                    Date start = sdf.parse(clinicInfo.startTime);
                    Date end = sdf.parse(clinicInfo.endTime);

                    if (now.after(start) && now.before(end)) {
                        Map<String, Object> dic = new HashMap<>();
                        dic.put("uid", CurrentUserInfo.get().userId);
                        dic.put("clinic_id", clinicInfo.id);
                        dic.put("clinic_name", clinicInfo.clinicName);
                        dic.put("uid", CurrentUserInfo.get().userId);
                        LogTracker.log("goto_online_clinic", dic);
                    }
                } catch (Exception exception) {

                }
            }
        }

        /**
         * Accepts only 19-character "yyyy-MM-dd HH:mm:ss" strings. It takes month from chars 5-6,
         * day from 8-9 and the HH:mm parts of start and end, producing MM/DD（week）HH:mm-HH:mm. Any
         * other length yields an empty string.
         */
        private String formatTime(ClinicListResponse.ClinicInfo clinicInfo) {
            if (clinicInfo.startTime != null && clinicInfo.startTime.length() == 19 && clinicInfo.endTime != null && clinicInfo.endTime.length() == 19) {
                String month = clinicInfo.startTime.substring(5, 7);
                String day = clinicInfo.startTime.substring(8, 10);
                String startTime = clinicInfo.startTime.substring(11, 16);
                String endTime = clinicInfo.endTime.substring(11, 16);
                return month + "/" + day + "（" + clinicInfo.week + "）" + startTime + "-" + endTime;
            }
            return "";
        }

        private void logReserve(ClinicListResponse.ClinicInfo clinicInfo) {
            Map<String, Object> dic = new HashMap<>();
            dic.put("doc_name", clinicInfo.docName);
            dic.put("price", clinicInfo.price);
            // The fixed page tag identifies this list as the source of the reservation event.
            dic.put("page", "depart");
            LogTracker.log("reserv_clinic_try", dic);
        }

        /**
         * Lets a holder report the id of the clinic it navigated for without holding the fragment.
         */
        interface JumpCallback {
            void onJump(int clinicId);
        }
    }

    /**
     * Shared by the adapter and all load methods. successLoadData swaps in the reply's list
     * object, and later pages are appended into that object.
     */
    public List<ClinicListResponse.ClinicInfo> mClinicInfoList = new ArrayList<>();

    /**
     * An inner class so it can read mClinicInfoList and write mJumpClinicId.
     */
    class ClinicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder viewHolder = ViewHolder.createViewHolder(parent);
            // Each holder's callback writes into the fragment's single mJumpClinicId, so the last
            // row tapped wins.
            viewHolder.mJumpCallback = clinicId -> {
                mJumpClinicId = clinicId;
            };
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Guards the cast, since the adapter is typed on the generic holder.
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.bindClinic(mClinicInfoList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return mClinicInfoList.size();
        }
    }

    /**
     * Resets to page one, clears the list and shows the skeleton. The bumped request_count
     * invalidates any reload or load-more still in flight.
     */
    public void loadContent() {
        mFirstLoad = true;
        mSkeleton.showSkeleton();
        mRequestCount++;
        mCurrentPage = 1;
        mClinicInfoList.clear();
        mHintViewHelper.hideAll();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", mCurrentPage);
        jsonObject.addProperty("pageSize", ITEM_COUNT_PER_PAGE);
        jsonObject.addProperty("deptId", CurrentUserInfo.get().deptId);
        jsonObject.addProperty("request_count", mRequestCount);

        // Clears a no-more-data state left by a previous last page so the footer can load again.
        mRefreshLayout.setNoMoreData(false);

        Disposable disposable = RetrofitServiceManager.getInstance().create(OnlineClinicService.class)
                .getKeshiClinicList(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> successLoadData(response, jsonObject)
                        , throwable -> failLoadData(throwable, jsonObject));
        mDisposable.add(disposable);
    }

    /**
     * Advances the page before sending. failLoadMore undoes this using the page stored in the
     * request.
     */
    private void loadMore() {
        mCurrentPage++;
        mRequestCount++;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", mCurrentPage);
        jsonObject.addProperty("pageSize", ITEM_COUNT_PER_PAGE);
        jsonObject.addProperty("deptId", CurrentUserInfo.get().deptId);
        jsonObject.addProperty("request_count", mRequestCount);

        Disposable loadMoreDisposable = RetrofitServiceManager.getInstance().create(OnlineClinicService.class)
                .getKeshiClinicList(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> successLoadMore(response, jsonObject)
                        , throwable -> failLoadMore(throwable, jsonObject));
        mDisposable.add(loadMoreDisposable);
    }

    protected void successLoadData(ClinicListResponse response, JsonObject jsonObject) {
        // A reply to an outdated request is ignored entirely, including its refresh-layout state.
        if (jsonObject.get("request_count").getAsInt() != mRequestCount) {
            return;
        }
        if (mFirstLoad) {
            mHintViewHelper.hideAll();
            mSkeleton.showOriginal();
            mFirstLoad = false;

            // An empty result shows a hint view in place of the list.
            if (response.total == 0) {
                mHintViewHelper.showView(1);
            }
        }

        // Last-page test. Example with total 12: page 2 gives 10 < 12, so load-more stays enabled.
        // Page 3 gives 15 >= 12, so the footer shows no more data.
        if (response.page * ITEM_COUNT_PER_PAGE >= response.total) {
            mRefreshLayout.finishRefreshWithNoMoreData();
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.setEnableLoadMore(true);
        }

        if (response.data != null) {
            // Replaces the list reference. The adapter reads the field on each call, so it sees
            // the new list.
            mClinicInfoList = response.data;
            mClinicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Drops outdated failures. Otherwise it ends the refresh as failed, removes the skeleton on a
     * first load, disables load-more and shows a hint view.
     */
    protected void failLoadData(Throwable throwable, JsonObject jsonObject) {
        if (jsonObject.get("request_count").getAsInt() != mRequestCount) {
            return;
        }

        mRefreshLayout.finishRefresh(false);
        if (mFirstLoad) {
            mSkeleton.showOriginal();
            mFirstLoad = false;
        }
        mRefreshLayout.setEnableLoadMore(false);
        mHintViewHelper.showView(1);
    }

    protected void successLoadMore(ClinicListResponse response, JsonObject jsonObject) {
        if (jsonObject.get("request_count").getAsInt() != mRequestCount) {
            return;
        }

        // Same last-page rule as the first page, applied to the appended page number the server
        // reports.
        if (response.page * ITEM_COUNT_PER_PAGE >= response.total) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore();
        }

        // Appends after the existing rows and notifies only the new range. For example, with 5
        // rows and 5 new ones, the insert is at position 5 with count 5.
        if (response.data != null && response.data.size() > 0) {
            int start = mClinicInfoList.size();
            mClinicInfoList.addAll(response.data);
            mClinicAdapter.notifyItemRangeInserted(start, response.data.size());
        }
    }

    protected void failLoadMore(Throwable throwable, JsonObject jsonObject) {
        if (jsonObject.get("request_count").getAsInt() != mRequestCount) {
            return;
        }

        mRefreshLayout.finishLoadMore(false);
        // Rolls the page back from the failed request's own page number, so the next load-more
        // retries that page.
        mCurrentPage = jsonObject.get("page").getAsInt() - 1;
    }
}
