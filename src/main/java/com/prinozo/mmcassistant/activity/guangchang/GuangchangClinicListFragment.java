/*
 * Shows a paged, pull-to-refresh list of online clinics for one category, fetched five at a time
 * from the clinic list service and drawn by a nested adapter and view holder. loadContent resets
 * to page 1 and replaces the list, and loadMore appends the next page. Both tag their request with
 * an increasing request_count so that only the newest reply is applied. A category event from the
 * event bus reloads from page 1. Row taps record the clinic id through a callback, and refresh
 * later re-fetches just that clinic and swaps its row in place.
 */
package com.prinozo.mmcassistant.activity.guangchang;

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
import com.prinozo.mmcassistant.activity.onlineclinic.ClinicCategoryChangeEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuangchangClinicListFragment extends Fragment {
    /**
     * Used as the page size sent to the server, the skeleton placeholder row count and the
     * multiplier in the has-more test: with page 2 and total 10, 2 * 5 >= 10, so loading more
     * stops.
     */
    private static final int ITEM_COUNT_PER_PAGE = 5;

    /**
     * Holds every request subscription so onDestroy can cancel them all at once.
     */
    protected CompositeDisposable mDisposable = new CompositeDisposable();

    protected RefreshLayout mRefreshLayout;
    protected View mRootView;
    protected RecyclerView mRecyclerView;
    protected LinearLayoutManager mLinearLayoutManager;

    protected HintViewsHelper mHintViewHelper = new HintViewsHelper();
    /**
     * Placeholder overlay on the list, shown at the start of each loadContent and swapped back to
     * the real rows by the first reply or failure.
     */
    private Skeleton mSkeleton;
    /**
     * 1-based number of the last page requested; loadMore raises it before asking and failLoadMore
     * lowers it again.
     */
    private int mCurrentPage = 1;
    /**
     * True from loadContent until its reply or failure lands; it gates the skeleton hand-off and
     * the empty-list hint.
     */
    private boolean mFirstLoad = true;
    /**
     * Raised by every loadContent and loadMore and echoed in the request body. Replies whose
     * echoed value no longer matches are dropped, so a reply for an older category or page cannot
     * overwrite newer rows.
     */
    private int mRequestCount = 0;
    /**
     * Category filter sent with every list request; it comes first from the initCategory argument,
     * then from ClinicCategoryChangeEvent.
     */
    private int mCategory = 0;
    /**
     * Id of the clinic whose row was last followed through to another screen, with 0 meaning none;
     * read and cleared by refresh.
     */
    private int mJumpClinicId = 0;

    private ClinicAdapter mClinicAdapter;
    /**
     * Rows the adapter shows. successLoadData replaces this reference and successLoadMore appends
     * to it, and the adapter reads the field on every call, so it follows either change.
     */
    public List<ClinicListResponse.ClinicInfo> mClinicInfoList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment when its view is rebuilt, while
        // unregistering only happens in onDestroy, so a second registration is skipped here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRootView = inflater.inflate(R.layout.fragment_online_clinic_list, container, false);
        mRecyclerView = mRootView.findViewById(R.id.recyclerview_list);

        mRefreshLayout = mRootView.findViewById(R.id.refreshLayout_list);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadContent();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadMore();
        });

        // A zero change duration stops the cross-fade when refresh calls notifyItemChanged on a
        // single row.
        if (mRecyclerView.getItemAnimator() != null) {
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        mLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mClinicAdapter = new ClinicAdapter();
        mRecyclerView.setAdapter(mClinicAdapter);

        mHintViewHelper
                .addNoNetworkView(mRootView)
                .addNoData(mRootView, "暂无可预约的在线诊室");

        // Covers the list with five placeholder rows, shown at once so the screen is not blank
        // while the first request runs.
        mSkeleton = SkeletonLayoutUtils.applySkeleton(mRecyclerView, R.layout.item_online_clinic_shimmer, ITEM_COUNT_PER_PAGE);
        mSkeleton.setMaskCornerRadius(ScreenUtil.dip2px(28));
        mSkeleton.setShimmerDurationInMillis(1 * 1000L);
        mSkeleton.showSkeleton();

        // Arguments are optional; without them category 0 is used.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCategory = bundle.getInt("initCategory", 0);
        }
        loadContent();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels in-flight requests so their callbacks do not touch views after the fragment is
        // gone.
        mDisposable.dispose();
    }

    /**
     * Delivered on the main thread, so it can reset the list and views directly. A reply still
     * pending for the old category is dropped by the request_count check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClinicCategoryChangeEvent event) {
        mCategory = event.selectCategory;
        loadContent();
    }

    /**
     * Does nothing unless a row jump recorded an id. The detail reply replaces the row whose id
     * matches and redraws only that position. If no row matches, as after a reload, nothing
     * changes, and errors are ignored.
     */
    public void refresh() {
        if (mJumpClinicId != 0) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", mJumpClinicId);
            Disposable d = RetrofitServiceManager.getInstance().create(OnlineClinicService.class).getClinicDetail(jsonObject)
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
            mDisposable.add(d);
            // Cleared as soon as the request is sent, not when it returns, so a second call before
            // the reply does not ask again.
            mJumpClinicId = 0;
        }
    }

    /**
     * Restarts from page 1: it shows the skeleton, clears the rows and hints, and asks for the
     * first page with a fresh request_count.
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
        jsonObject.addProperty("category", mCategory);
        jsonObject.addProperty("request_count", mRequestCount);

        // Resets any earlier no-more-data state so the footer can load again once this page shows
        // there is more.
        mRefreshLayout.setNoMoreData(false);
        Disposable d = RetrofitServiceManager.getInstance().create(OnlineClinicService.class).getClinicList(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                    successLoadData(result, jsonObject);
                }, throwable -> {
                    failLoadData(throwable, jsonObject);
                });
        mDisposable.add(d);
    }

    private void loadMore() {
        // The page is advanced before the request and rolled back on failure, so a failed
        // load-more leaves the next attempt asking for the same page again.
        mCurrentPage++;
        // A new count also invalidates any loadContent reply still pending.
        mRequestCount++;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", mCurrentPage);
        jsonObject.addProperty("pageSize", ITEM_COUNT_PER_PAGE);
        jsonObject.addProperty("category", mCategory);
        jsonObject.addProperty("request_count", mRequestCount);

        Disposable d = RetrofitServiceManager.getInstance().create(OnlineClinicService.class).getClinicList(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                    successLoadMore(result, jsonObject);
                }, throwable -> {
                    failLoadMore(throwable, jsonObject);
                });
        mDisposable.add(d);
    }


    /**
     * Applies a first-page reply unless a newer request has been issued since it was sent.
     */
    protected void successLoadData(ClinicListResponse bean, JsonObject requestObj) {
        if (requestObj.get("request_count").getAsInt() != mRequestCount) {
            return;
        }

        // Only the first reply after loadContent removes the skeleton, and it shows the empty hint
        // when total is 0.
        if (mFirstLoad) {
            mHintViewHelper.hideAll();
            mSkeleton.showOriginal();
            mFirstLoad = false;
            if (bean.total == 0) {
                mHintViewHelper.showView(1);
            }
        }
        // bean.page * ITEM_COUNT_PER_PAGE is how many rows fit in the pages up to this one. For
        // example, page 1 with total 3 gives 5 >= 3, so refresh ends with no more data and
        // load-more is turned off, while total 8 keeps it on.
        if (bean.page * ITEM_COUNT_PER_PAGE >= bean.total) {
            mRefreshLayout.finishRefreshWithNoMoreData();
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.setEnableLoadMore(true);
        }
        // The list reference is replaced by the reply's list, so later appends go into that list.
        // A null data leaves the cleared list and the view unchanged.
        if (bean.data != null) {
            mClinicInfoList = bean.data;
            mClinicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On failure of the newest first-page request, stops the refresh spinner as failed, drops the
     * skeleton, disables load-more and shows the same hint index used for an empty result.
     */
    protected void failLoadData(Throwable throwable, JsonObject requestObj) {
        if (requestObj.get("request_count").getAsInt() != mRequestCount) {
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

    /**
     * Appends a later page if it still belongs to the newest request.
     */
    protected void successLoadMore(ClinicListResponse bean, JsonObject requestObj) {
        if (requestObj.get("request_count").getAsInt() != mRequestCount) {
            return;
        }

        // Uses the same has-more test as the first page, against the page number the server
        // returns: page 3 with total 12 gives 15 >= 12, so the footer shows no more data.
        if (bean.page * ITEM_COUNT_PER_PAGE >= bean.total) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore();
        }
        // Inserts only the new range, starting at the old size, so rows already on screen are not
        // rebound; an empty page changes nothing.
        if (bean.data != null && bean.data.size() > 0) {
            int size = mClinicInfoList.size();
            mClinicInfoList.addAll(bean.data);
            mClinicAdapter.notifyItemRangeInserted(size, bean.data.size());
        }
    }

    protected void failLoadMore(Throwable throwable, JsonObject requestObj) {
        if (requestObj.get("request_count").getAsInt() != mRequestCount) {
            return;
        }

        // A failed page ends the footer animation and steps the page back; rows already loaded stay.
        mCurrentPage--;
        mRefreshLayout.finishLoadMore(false);
    }

    /**
     * Binds one clinic row and opens the screen its tap leads to, reporting the clinic id back
     * through mJumpCallback before a jump.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public static ViewHolder createViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_clinic, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        /**
         * Set by the adapter right after creation; the goto methods call it without a null check,
         * so it must be set before any tap.
         */
        public JumpCallback mJumpCallback;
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

        public ViewHolder(View itemView) {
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
         * Sets every view and listener on each call, since holders are reused for other clinics
         * and a previous row's state would otherwise remain.
         */
        public void bindClinic(ClinicListResponse.ClinicInfo clinicInfo) {
            mTvName.setText(clinicInfo.clinicName);
            mTvTime.setText(formatTime(clinicInfo));
            // A clinic with maxNum of Integer.MAX_VALUE is treated as never full, whatever members
            // holds.
            boolean quotaFull = clinicInfo.members >= clinicInfo.maxNum;
            if (clinicInfo.maxNum == Integer.MAX_VALUE) {
                quotaFull = false;
            }

            mTvDoctorName.setText(clinicInfo.docName);
            // The doctor's name, title, department, hospital and avatar all open that doctor's
            // page by docId.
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
            // The divider before the department is hidden when the department is null or empty.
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
                    .load(PhotoUrlUtil.verifyUrl(clinicInfo.docAvatar))
                    .placeholder(R.drawable.doctor_default_avatar)
                    .into(mIvAvatar);
            mIvAvatar.setOnClickListener(v -> {
                DoctorMainActivity.jump(mTvStatus.getContext(), clinicInfo.docId);
            });

            // Status 1 shows the live badge and starts its frame animation; the cast needs the
            // badge image's background to be an AnimationDrawable.
            if (clinicInfo.status == 1) {
                mVgLivingContainer.setVisibility(View.VISIBLE);
                mIvLivingBk.setVisibility(View.VISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable) mIvLivingAnim.getBackground();
                animationDrawable.start();
            } else {
                mVgLivingContainer.setVisibility(View.GONE);
                mIvLivingBk.setVisibility(View.GONE);
            }

            int action = -1; //0-预约，1-进入诊室，2-购买会员
            // Status text depends on type only for clinics not yet booked; a booked clinic gets
            // the gotoOnlineClinic button in the else branch.
            if (!clinicInfo.isAppointment) {
                if (clinicInfo.type == 0) {
                    mTvStatus.setText("免费义诊");
                    mTvStatus.setTextColor(Color.parseColor("#DA8A00"));
                } else if (clinicInfo.type == 1) {
                    // Shows price's digits with the last two after the point: 1234 gives ¥12.34,
                    // 56 gives ¥0.56 and 7 gives ¥0.07.
                    String priceStr = "" + clinicInfo.price;
                    if (priceStr.length() > 2) {
                        String prefix = priceStr.substring(0, priceStr.length() - 2);
                        String suffix = priceStr.substring(priceStr.length() - 2);
                        mTvStatus.setText("¥" + prefix + "." + suffix);
                    } else if (priceStr.length() == 2) {
                        mTvStatus.setText("¥0." + priceStr);
                    } else if (priceStr.length() == 1) {
                        mTvStatus.setText("¥0.0" + priceStr);
                    }
                    mTvStatus.setTextColor(Color.parseColor("#FE3C26"));
                } else if (clinicInfo.type == 2) {
                    mTvStatus.setText("会员专享");
                    mTvStatus.setTextColor(Color.parseColor("#DA8A00"));
                }

                // The button is chosen in order. A type 0 live clinic gets gotoOnlineClinic, and
                // type 2 without a valid membership gets gotoMember. Everything else gets
                // gotoYuyue, greyed out and inert when quotaFull.
                if (clinicInfo.type == 0 && clinicInfo.status == 1) {
                    action = 1;
                    mTvEnter.setText("进入诊室");
                    mTvEnter.setTextColor(Color.parseColor("#FFFFFF"));
                    mTvEnter.getShapeDrawableBuilder()
                            .setSolidColor(Color.parseColor("#FC9547"))
                            .intoBackground();
                    mTvEnter.setOnClickListener(v -> {
                        gotoOnlineClinic(clinicInfo);
                    });
                } else if (clinicInfo.type == 2 && clinicInfo.isUserMembershipValid == 0) {
                    action = 2;
                    mTvEnter.setText("购买会员");
                    mTvEnter.setTextColor(Color.parseColor("#825532"));
                    mTvEnter.getShapeDrawableBuilder()
                            .setSolidColor(Color.parseColor("#FFD794"))
                            .intoBackground();
                    mTvEnter.setOnClickListener(v -> {
                        gotoMember(clinicInfo);
                    });
                } else {
                    action = 0;
                    mTvEnter.setText("立即预约");
                    if (quotaFull) {
                        mTvEnter.setTextColor(Color.parseColor("#FFFFFF"));
                        mTvEnter.getShapeDrawableBuilder()
                                .setSolidColor(Color.parseColor("#D3D3D3"))
                                .intoBackground();
                        // An empty listener replaces the one left from a reused row, so a full
                        // clinic's button does nothing.
                        mTvEnter.setOnClickListener(v -> {

                        });
                        // Setting -1 also makes the whole-row tap below do nothing.
                        action = -1;
                    } else {
                        mTvEnter.setTextColor(Color.parseColor("#825532"));
                        mTvEnter.getShapeDrawableBuilder()
                                .setSolidColor(Color.parseColor("#FFD794"))
                                .intoBackground();
                        mTvEnter.setOnClickListener(v -> {
                            gotoYuyue(clinicInfo);
                        });
                    }
                }
            } else {
                action = 1;
                mTvStatus.setText("已预约");
                mTvStatus.setTextColor(Color.parseColor("#999999"));
                mTvEnter.setText("进入诊室");
                mTvEnter.setTextColor(Color.parseColor("#FFFFFF"));
                mTvEnter.getShapeDrawableBuilder()
                        .setSolidColor(Color.parseColor("#FC9547"))
                        .intoBackground();
                mTvEnter.setOnClickListener(v -> {
                    gotoOnlineClinic(clinicInfo);
                });
            }

            // The row tap repeats the button's action; action is copied to an effectively final
            // local so the lambda can capture it.
            int finalAction = action;
            itemView.setOnClickListener(v -> {
                if (finalAction == 0) {
                    gotoYuyue(clinicInfo);
                } else if (finalAction == 1) {
                    gotoOnlineClinic(clinicInfo);
                } else if (finalAction == 2) {
                    gotoMember(clinicInfo);
                }
            });
        }

        /**
         * Logs the attempt, records the id for refresh, then opens the web page for this clinic
         * and doctor.
         */
        private void gotoYuyue(ClinicListResponse.ClinicInfo clinicInfo) {
            logReserve(clinicInfo);
            mJumpCallback.onJump(clinicInfo.id);
            WebViewActivity.jump(mTvEnter.getContext(), ServerUrl.getH5Url("/oc/order?id=" + clinicInfo.id + "&docId=" + clinicInfo.docId + "&source=mainpage_tab_clinic_live"), "预约在线诊室", false);
        }

        /**
         * Records the id and opens the doctor's member service web page; only docId and a source
         * tag go into the URL.
         */
        private void gotoMember(ClinicListResponse.ClinicInfo clinicInfo) {
            mJumpCallback.onJump(clinicInfo.id);
            WebViewActivity.jump(mTvEnter.getContext(), ServerUrl.getH5Url("/vip/patient/detail?docId=" + clinicInfo.docId + "&source=mainpage_tab_clinic_live_member_service"), "会员服务", false);
        }

        /**
         * Opens the watch URL in SystemPolyvWebActivity. With no URL it returns before recording
         * the id, so refresh will not re-fetch this clinic.
         */
        private void gotoOnlineClinic(ClinicListResponse.ClinicInfo clinicInfo) {
            if (TextUtils.isEmpty(clinicInfo.watchUrl)) return;
            mJumpCallback.onJump(clinicInfo.id);
            Intent intent = new Intent();
            intent.setClass(mTvEnter.getContext(), SystemPolyvWebActivity.class);
            intent.putExtra("url", clinicInfo.watchUrl);
            intent.putExtra("title", clinicInfo.clinicName);
            mTvEnter.getContext().startActivity(intent);

            // The goto_online_clinic event is logged only when now is strictly between the parsed
            // start and end. Null or unparseable times throw and are swallowed, so logging is
            // skipped after the screen has already opened.
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date now = new Date();
                Date clinicStart = simpleDateFormat.parse(clinicInfo.startTime);
                Date clinicEnd = simpleDateFormat.parse(clinicInfo.endTime);
                if (now.after(clinicStart) && now.before(clinicEnd)) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("uid", CurrentUserInfo.get().userId);
                    params.put("clinic_id", clinicInfo.id);
                    params.put("clinic_name", clinicInfo.clinicName);
                    params.put("uid", CurrentUserInfo.get().userId);
                    LogTracker.log("goto_online_clinic", params);
                }
            } catch (Exception e) {

            }

        }

        /**
         * Needs both times to be exactly 19 characters in the yyyy-MM-dd HH:mm:ss layout, else
         * returns an empty string. It slices by position into MM/dd（week）HH:mm-HH:mm, taking the
         * date from the start time only.
         */
        private String formatTime(ClinicListResponse.ClinicInfo clinicInfo) {
            if (clinicInfo.startTime == null || clinicInfo.startTime.length() != 19 ||
                    clinicInfo.endTime == null || clinicInfo.endTime.length() != 19) {
                return "";
            }
            String month = clinicInfo.startTime.substring(5, 7);
            String day = clinicInfo.startTime.substring(8, 10);
            String startTime = clinicInfo.startTime.substring(11, 16);
            String endTime = clinicInfo.endTime.substring(11, 16);
            return month + "/" + day + "（" + clinicInfo.week + "）" + startTime + "-" + endTime;
        }

        /**
         * Logs the tap with the doctor name, the price and a fixed page tag.
         */
        private void logReserve(ClinicListResponse.ClinicInfo clinicInfo) {
            Map<String, Object> params = new HashMap<>();
            params.put("doc_name", clinicInfo.docName);
            params.put("price", clinicInfo.price);
            params.put("page", "square");
            LogTracker.log("reserv_clinic_try", params);
        }

        /**
         * Lets the static holder hand the tapped clinic id to the fragment without holding a
         * reference to it.
         */
        interface JumpCallback {
            void onJump(int clinicId);
        }
    }

    /**
     * Inner, not static, so it can read mClinicInfoList and write mJumpClinicId on the enclosing
     * fragment.
     */
    class ClinicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder viewHolder = ViewHolder.createViewHolder(parent);
            // Every holder gets a callback that stores the jumped-to clinic id for refresh.
            viewHolder.mJumpCallback = clinicId -> {
                mJumpClinicId = clinicId;
            };
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).bindClinic(mClinicInfoList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return mClinicInfoList.size();
        }
    }
}
