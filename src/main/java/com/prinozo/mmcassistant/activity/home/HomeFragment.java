package com.prinozo.mmcassistant.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.network.HomeRecommendService;
import com.prinozo.mmcassistant.activity.home.network.HomeRecommendTodoStaResponse;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.event.DongtaixuetangHasDataEvent;
import com.prinozo.mmcassistant.model.event.HomeCeliangUpdateEvent;
import com.prinozo.mmcassistant.model.event.HomeDoctorUpdateEvent;
import com.prinozo.mmcassistant.model.event.HomeRecommendUpdateEvent;
import com.prinozo.mmcassistant.model.event.HomeRefreshDataEvent;
import com.prinozo.mmcassistant.model.event.MeasureHeaderLoadCompleteEvent;
import com.prinozo.mmcassistant.model.event.UpdateCeliangGuanzhuEvent;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.workroom.HealthReportInfo;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.UiUtils;
import com.prinozo.mmcassistant.view.FloatingConsultWindow;
import com.prinozo.mmcassistant.view.RefreshCustomHeader;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment {
    private View mRootView;
    private View mLayoutRoot;
    /**
     * Loading overlay; onResume shows it before a retry, and updateUI hides it whether the load
     * succeeded or failed.
     */
    private FrameLayout mProgressDialog;

    private HomeGuanzhuHelper mGuanzhuHelper;

    private RefreshLayout mRefreshLayout;
    private RefreshCustomHeader mRefreshHeader;

    private ViewGroup mVGYuebao, mAiPromote;
    private TextView mTvYuebaoMessage, mTvTodo;
    private ImageView mAdImageView;
    private View mTodoRootView;
    private ViewPager2 mViewPagerMain;
    private TextView mTvMeiridaiban, mTvCeliang, mTvWodeyisheng;
    private View mViewMeiridaiban, mViewCeliang, mViewWodeyisheng;
    private ViewGroup mVgMeiridaiban, mVgCeliang, mVgWodeyisheng;

    private HealthReportInfo mHealthReportInfo;
    private HomeRecommendTodoStaResponse mTodoSta;
    /**
     * Holds the refreshTodo subscriptions so onDestroy can dispose them and no result arrives
     * after the fragment is gone.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * mCurrentTab is -1 for each newly created view until a successful updateUI selects a tab; mStartTab is
     * consumed once then reset to -1.
     */
    private int mCurrentTab = -1, mStartTab = -1;  // 0 每日待办  1 我的测量 2 我的医生  默认值 -1
    /**
     * mRequestDataFailed starts true, so the content stays hidden until a load reports success.
     * mInLoadData is true while requestData waits for its callback, which keeps onResume from
     * starting a second load.
     */
    private boolean mRequestDataFailed = true, mInLoadData = false;
    /**
     * Set in onDestroy and checked by the requestData callback, which can arrive after the
     * fragment is destroyed.
     */
    private boolean isDestroyed = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration happens per view but unregistration only in onDestroy, so a recreated view
        // would register twice without this check. EventBus throws on a duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so arguments without "startTab" open tab
            // 0.
            mStartTab = bundle.getInt("startTab");
        }
        mRootView = inflater.inflate(R.layout.fragment_home, container, false);
        mLayoutRoot = mRootView.findViewById(R.id.fl_root);
        mProgressDialog = mRootView.findViewById(R.id.dialog_progress_loading);
        mGuanzhuHelper = new HomeGuanzhuHelper();
        mGuanzhuHelper.init(getActivity(), mRootView);
        mRefreshLayout = mRootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshHeader = new RefreshCustomHeader(getContext());
        mRefreshLayout.setRefreshHeader(mRefreshHeader);
        // Pull-to-refresh reloads this screen's data and posts HomeRefreshDataEvent for any other
        // subscribers.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            requestData();
            EventBus.getDefault().post(new HomeRefreshDataEvent());
        });
        mVGYuebao = mRootView.findViewById(R.id.fl_yuebao_notification);
        mTvYuebaoMessage = mRootView.findViewById(R.id.tv_yuebao_message);
        mTvTodo = mRootView.findViewById(R.id.tv_todo);
        mTodoRootView = mRootView.findViewById(R.id.ll_todo_root);

        ImageView imageView = mRootView.findViewById(R.id.iv_todo_gif);
        Glide.with(this).asGif().load(R.drawable.home_recommend_todo).into(imageView);

        mAiPromote = mRootView.findViewById(R.id.fl_ai_promote);
        mAdImageView = mRootView.findViewById(R.id.iv_ai_promote);
        mViewPagerMain = mRootView.findViewById(R.id.viewPager);
        ViewPagerMainFragmentStateAdapter viewPagerMainFragmentStateAdapter = new ViewPagerMainFragmentStateAdapter(this);
        mViewPagerMain.setAdapter(viewPagerMainFragmentStateAdapter);
        // Swiping is off, so pages change only through clickTab. A limit of 3 with 3 pages keeps
        // every page alive once it has been created.
        mViewPagerMain.setUserInputEnabled(false);
        mViewPagerMain.setOffscreenPageLimit(3);
        mViewPagerMain.setCurrentItem(0);
        initTab();
        // Forces the first successful updateUI on this view to call clickTab. Without it,
        // clickTab's same-tab early return would leave a recreated view's tab strip unstyled.
        mCurrentTab = -1;

        // Preloaded data is consumed once: clearing the flag makes the next view created fetch
        // again instead of reusing it.
        if (HomeNetworkHelper.mHasLoadData) {
            HomeNetworkHelper.mHasLoadData = false;
            syncData();
            updateUI();
        } else {
            requestData();
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, because other screens may change the shared floating window's type.
        FloatingConsultWindow.getInstance(App.sApp).setType(1);
        if (mRequestDataFailed && !mInLoadData) {
            mProgressDialog.setVisibility(View.VISIBLE);
            requestData();
        } else {
            refreshTodo();
            mGuanzhuHelper.submitBigCardData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        if (mGuanzhuHelper != null) {
            mGuanzhuHelper.destroy();
        }
        EventBus.getDefault().unregister(this);
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    private void refreshTodo() {
        Disposable disposable = RetrofitServiceManager.getInstance()
                .create(HomeRecommendService.class)
                .getTodoSta()
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(data -> {
                    mTodoSta = data;
                    updateTodoSta();
                }, throwable -> {
                });
        mDisposable.add(disposable);
    }

    private void initTab() {
        mVgMeiridaiban = mRootView.findViewById(R.id.ll_meiridaiban);
        mVgMeiridaiban.setOnClickListener((View) -> {
            clickTab(0);
        });
        mTvMeiridaiban = mRootView.findViewById(R.id.tv_meiridaiban);
        mViewMeiridaiban = mRootView.findViewById(R.id.view_meiridaiban);
        mVgCeliang = mRootView.findViewById(R.id.ll_celiang);
        mVgCeliang.setOnClickListener((View) -> {
            clickTab(1);
        });
        mTvCeliang = mRootView.findViewById(R.id.tv_celiang);
        mViewCeliang = mRootView.findViewById(R.id.view_celiang);
        mVgWodeyisheng = mRootView.findViewById(R.id.ll_wodeyisheng);
        mVgWodeyisheng.setOnClickListener((View) -> {
            clickTab(2);
        });
        mTvWodeyisheng = mRootView.findViewById(R.id.tv_wodeyisheng);
        mViewWodeyisheng = mRootView.findViewById(R.id.view_wodeyisheng);
    }

    /**
     * Selecting the current tab returns at once, so repeated taps neither restyle nor log. A new
     * selection makes its label medium weight, shows its indicator and background, clears the
     * other two, logs click_hometab with the tab name, then switches the page.
     */
    private void clickTab(int newTab) {
        if (mCurrentTab != newTab) {
            mCurrentTab = newTab;
        } else {
            return;
        }
        // Each tab index matches a pager position: 0 is dailytask, 1 is measure, and any other
        // value takes the mydoctor branch.
        if (newTab == 0) {
            mTvMeiridaiban.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            mTvCeliang.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            mTvWodeyisheng.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            mViewMeiridaiban.setVisibility(View.VISIBLE);
            mVgMeiridaiban.setBackgroundResource(R.drawable.home_tab_bk);
            mViewCeliang.setVisibility(View.GONE);
            mVgCeliang.setBackground(null);
            mViewWodeyisheng.setVisibility(View.GONE);
            mVgWodeyisheng.setBackground(null);
            Map<String, Object> header = new HashMap<>();
            header.put("hometab_name", "dailytask");
            LogTracker.log("click_hometab", header);
        } else if (newTab == 1) {
            mTvMeiridaiban.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            mTvCeliang.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            mTvWodeyisheng.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            mViewMeiridaiban.setVisibility(View.GONE);
            mVgMeiridaiban.setBackground(null);
            mViewCeliang.setVisibility(View.VISIBLE);
            mVgCeliang.setBackgroundResource(R.drawable.home_tab_bk);
            mViewWodeyisheng.setVisibility(View.GONE);
            mVgWodeyisheng.setBackground(null);
            Map<String, Object> header = new HashMap<>();
            header.put("hometab_name", "measure");
            LogTracker.log("click_hometab", header);
        } else {
            mTvMeiridaiban.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            mTvCeliang.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            mTvWodeyisheng.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            mViewMeiridaiban.setVisibility(View.GONE);
            mVgMeiridaiban.setBackground(null);
            mViewCeliang.setVisibility(View.GONE);
            mVgCeliang.setBackground(null);
            mViewWodeyisheng.setVisibility(View.VISIBLE);
            mVgWodeyisheng.setBackgroundResource(R.drawable.home_tab_bk);
            Map<String, Object> header = new HashMap<>();
            header.put("hometab_name", "mydoctor");
            LogTracker.log("click_hometab", header);
        }
        // The false argument switches pages without the scroll animation.
        mViewPagerMain.setCurrentItem(newTab, false);
    }

    private void syncData() {
        if (mRequestDataFailed) {
            mRequestDataFailed = HomeNetworkHelper.mRequestDataFailed;
        }
        mHealthReportInfo = HomeNetworkHelper.mHealthReportInfo;
        mTodoSta = HomeNetworkHelper.mTodoSta;
    }

    private void updateUI() {
        mProgressDialog.setVisibility(View.GONE);
        if (mRequestDataFailed) {
            mLayoutRoot.setVisibility(View.GONE);
            ToastUtil.show("刷新失败，请稍后重试");
        } else {
            mLayoutRoot.setVisibility(View.VISIBLE);

            if (mCurrentTab == -1) {
                // A start tab outside 0..2 falls back to 0. For example, startTab 2 calls
                // clickTab(2) and then mStartTab is reset so it is not applied again.
                if (mStartTab != -1 && mStartTab >= 0 && mStartTab <= 2) {
                    clickTab(mStartTab);
                    mStartTab = -1;
                } else {
                    clickTab(0);
                }
            }

            // Only the event for the selected tab is posted, so pages that are not showing get no
            // update request here.
            if (mCurrentTab == 0) {
                EventBus.getDefault().post(new HomeRecommendUpdateEvent());
            } else if (mCurrentTab == 1) {
                EventBus.getDefault().post(new HomeCeliangUpdateEvent());
            } else if (mCurrentTab == 2) {
                EventBus.getDefault().post(new HomeDoctorUpdateEvent());
            }

            mGuanzhuHelper.refreshCeliang();
            updateYuebao();
            updateTodoSta();
        }
    }

    /**
     * The banner appears only when a report exists.
     */
    private void updateYuebao() {
        if (mHealthReportInfo != null && mHealthReportInfo.hasReport) {
            mVGYuebao.setVisibility(View.VISIBLE);
            mTvYuebaoMessage.setText(mHealthReportInfo.remindText);
            // The click reads mHealthReportInfo when tapped, so it uses whatever the latest
            // syncData stored. A missing title falls back to the literal "月报".
            mVGYuebao.setOnClickListener(v -> {
                if (TextUtils.isEmpty(mHealthReportInfo.title)) {
                    WebViewActivity.jump(getContext(), mHealthReportInfo.jumpUrl, "月报", false);
                } else {
                    WebViewActivity.jump(getContext(), mHealthReportInfo.jumpUrl, mHealthReportInfo.title, false);
                }
            });
        } else {
            mVGYuebao.setVisibility(View.GONE);
        }
    }

    private void updateTodoSta() {
        if (mTodoSta != null && mTodoSta.status != -1) {
            mTodoRootView.setVisibility(View.VISIBLE);
            mAiPromote.setVisibility(View.GONE);
            mTodoRootView.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), TodoListActivity.class);
                intent.putExtra("select", mTodoSta.selectedDept);
                intent.putParcelableArrayListExtra("list", mTodoSta.list);
                startActivity(intent);
            });
            if (mTodoSta.status == 0) {
                mTvTodo.setText("今天没有待办任务哦～");
            } else if (mTodoSta.status == 1) {
                mTvTodo.setText("太棒啦！今天的任务都完成啦～");
            } else if (mTodoSta.status == 2) {
                // The padding spaces are part of countText, so the red span covers them along with
                // the digits.
                String countText = " " + mTodoSta.unfinished + " ";
                String text = "今天还有" + countText + "个未完成任务，快去完成吧";
                SpannableString spannableString = new SpannableString(text);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#333333"));
                spannableString.setSpan(colorSpan1, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#FF4932"));
                spannableString.setSpan(colorSpan2, 4, 4 + countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(Color.parseColor("#333333"));
                // Offsets depend on the fixed literal "今天还有" being 4 chars and the trailing
                // "个未完成任务，快去完成吧" being 12 chars; with unfinished = 5, countText is " 5 " (length 3), so
                // red covers 4..7 and grey covers 7..19, the string's full length. Editing either
                // literal requires updating these numbers or setSpan throws on an out-of-range
                // end.
                spannableString.setSpan(colorSpan3, 4 + countText.length(), 4 + countText.length() + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvTodo.setText(spannableString);
            }
        } else {
            mTodoRootView.setVisibility(View.GONE);
            // The promotion is shown only when it has a non-empty image URL; otherwise both cards
            // end up hidden.
            if (mTodoSta != null && mTodoSta.aiWeightHealthManagementPromotion != null && !TextUtils.isEmpty(mTodoSta.aiWeightHealthManagementPromotion.imageUrl)) {
                mAiPromote.setVisibility(View.VISIBLE);
                // The image is center-cropped first and then given corners of 10dp converted to
                // pixels, with a placeholder shown until it loads.
                Glide.with(getContext())
                        .load(mTodoSta.aiWeightHealthManagementPromotion.imageUrl)
                        .transform(new CenterCrop(), new RoundedCorners(UiUtils.dip2px(10)))
                        .placeholder(R.drawable.image_placeholder)
                        .into(mAdImageView);
                // A tap does nothing unless both jumpUrl and jumpTitle are non-empty.
                mAiPromote.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(mTodoSta.aiWeightHealthManagementPromotion.jumpUrl)
                            && !TextUtils.isEmpty(mTodoSta.aiWeightHealthManagementPromotion.jumpTitle)) {
                        WebViewActivity.jump(getContext(), mTodoSta.aiWeightHealthManagementPromotion.jumpUrl, mTodoSta.aiWeightHealthManagementPromotion.jumpTitle, false);
                    }
                });
            } else {
                mAiPromote.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts a full load through HomeNetworkHelper. The callback can run off the main thread, so
     * the UI work is posted to the UI thread and skipped if the fragment is already destroyed.
     */
    private void requestData() {
        mInLoadData = true;
        HomeNetworkHelper.loadData(new HomeNetworkHelper.DataCallback() {
            @Override
            public void onResult(boolean success) {
                HandlerUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed) {
                            return;
                        }
                        mInLoadData = false;
                        // Ends the pull-to-refresh animation with the load's outcome, and is also
                        // called for loads that refresh did not start.
                        mRefreshLayout.finishRefresh(success);
                        // This load's data is consumed right here, so the flag is cleared to keep
                        // a later onCreateView from taking the preload path with it.
                        HomeNetworkHelper.mHasLoadData = false;
                        syncData();
                        updateUI();
                    }
                });
            }
        });
    }

    /**
     * This subscriber and the two below run on the main thread and only forward the event to
     * mGuanzhuHelper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MeasureHeaderLoadCompleteEvent event) {
        mGuanzhuHelper.submitBigCardData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateCeliangGuanzhuEvent event) {
        mGuanzhuHelper.updateGuanzhu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DongtaixuetangHasDataEvent event) {
        mGuanzhuHelper.refreshDongtaixuetang();
    }

    /**
     * Supplies exactly three pages whose positions match the tab indices used by clickTab.
     */
    private class ViewPagerMainFragmentStateAdapter extends FragmentStateAdapter {

        public ViewPagerMainFragmentStateAdapter(Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (position == 0) {
                return new HomeRecommendFragment();
            } else if (position == 1) {
                // An empty GlobalUrl.h5CeliangHost selects HomeCeliangH5Fragment. A set value
                // selects HomeCeliangH5TestFragment and passes the host as its "url" argument. The
                // value is read when the page is created.
                if (TextUtils.isEmpty(GlobalUrl.h5CeliangHost)) {
                    return new HomeCeliangH5Fragment();
                } else {
                    HomeCeliangH5TestFragment fragment = new HomeCeliangH5TestFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", GlobalUrl.h5CeliangHost);
                    fragment.setArguments(bundle);
                    return fragment;
                }
            } else {
                return new HomeDoctorH5Fragment();
            }
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }


}
