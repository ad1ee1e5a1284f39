/*
 * Drives a home-tab screen whose content depends on a server-side membership check, showing a menu
 * grid, a task list, a target-tip banner with adverts, a weekly report card and a newcomer gift
 * card. Loading starts when the "show_second_tab" event arrives: it sets isShowSecond and asks the
 * view model for the basic check, and a result of 2 fans out into the other requests. Each
 * response arrives through a LiveData observer registered in initEventAndData, which fills its own
 * views. Later resumes or visibility changes repeat the check only once isShowSecond is set, and
 * logout events clear it again.
 */
package com.prinozo.mmcassistant.ui.housekeeper;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.utils.ThreadUtils;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.M90MenuAdapter;
import com.prinozo.mmcassistant.adapter.RecycleAdapter;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.base.ModelFragment;
import com.prinozo.mmcassistant.databinding.FragmentHousekeeperBinding;
import com.prinozo.mmcassistant.dialog.AgreementDialog;
import com.prinozo.mmcassistant.model.AuthUserInfo;
import com.prinozo.mmcassistant.model.InfoReport;
import com.prinozo.mmcassistant.model.M90AdvertInfo;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.model.TargetInfo;
import com.prinozo.mmcassistant.ui.doctormailbox.activity.ExportKnowledgeActivity;
import com.prinozo.mmcassistant.ui.home.banner.bannerview.BannerViewPagerIndicationBelow;
import com.prinozo.mmcassistant.ui.home.banner.bannerview.holder.ViewHolder;
import com.prinozo.mmcassistant.ui.home.banner.bannerview.utils.BannerUtils;
import com.prinozo.mmcassistant.ui.home.reserve.HospitalListActivity;
import com.prinozo.mmcassistant.ui.housekeeper.activity.MeasurementTaskActivity;
import com.prinozo.mmcassistant.ui.housekeeper.activity.SugarControlActivity;
import com.prinozo.mmcassistant.activity.legacyplayer.FullScreenActivity;
import com.prinozo.mmcassistant.ui.personal.activity.KinshipActivity;
import com.prinozo.mmcassistant.activity.login.LoginActivity;
import com.prinozo.mmcassistant.util.CompleteTaskDialogUtils;
import com.prinozo.mmcassistant.util.NetworkUtils;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.SmoothScrollLayout;
import com.prinozo.mmcassistant.network.legacy.StaticUrls;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that binds its views with ButterKnife, receives MessageEvent posts through EventBus,
 * and handles taps on banner pages.
 */
public class HousekeeperFragment extends ModelFragment<FragmentHousekeeperBinding, HousekeeperlViewModel> implements BannerViewPagerIndicationBelow.OnPageClickListener {
    public static final String TAG = HousekeeperFragment.class.getSimpleName();
    @BindView(R.id.tv_contral)
    TextView tvContral;
    @BindView(R.id.rl_control)
    RelativeLayout rlControl;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_vip)
    TextView tvTip;
    @BindView(R.id.iv_hy)
    ImageView ivHy;
    @BindView(R.id.ll_title_bg)
    LinearLayout llTitleBg;
    @BindView(R.id.iv_gift)
    ImageView ivGift;
    @BindView(R.id.tv_gift_name)
    TextView tvGiftName;
    @BindView(R.id.tv_health_gold)
    TextView tvHealthGold;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.tv_overdue_time)
    TextView tvOverdueTime;
    @BindView(R.id.tv_get_all_gold)
    TextView tvGetAllGold;
    @BindView(R.id.iv_indicate)
    ImageView ivIndicate;
    @BindView(R.id.group_unclaimed)
    Group groupUnclaimed;
    @BindView(R.id.group_exchange)
    Group groupExchange;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;
    @BindView(R.id.tv_vip_introduce_video)
    TextView tvVipIntroduceVideo;
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R.id.smoothScrollLayout)
    SmoothScrollLayout smoothScrollLayout;
    @BindView(R.id.lv_guanjia)
    RecyclerView lvGuanjia;
    private CompleteTaskDialogUtils completeTaskDialogUtils;
    private GridLayoutManager gridLayoutManager;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.ll_k)
    LinearLayout llK;
    @BindView(R.id.rv_menu)
    RecyclerView rvMenu;
    /**
     * Created in initEventAndData rather than obtained from a provider; every observer and request
     * in this class goes through this one instance.
     */
    HousekeeperlViewModel housekeeperlViewModel;
    private M90MenuAdapter m90MenuAdapter;
    @BindView(R.id.csb_xin)
    CommonShapeButton csbXin;
    /**
     * Starts as the display width, then is overwritten with the progress bar's measured width once
     * that bar is laid out; initAchieve scales by whichever value it holds at that moment.
     */
    int width;
    int height;
    private float scrollDistance;//渐变进度条滚到的距离
    private int tvWidth;
    RecycleAdapter bindAdapter;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.banner)
    BannerViewPagerIndicationBelow bannerViewPager;
    @BindView(R.id.rl_1)
    RelativeLayout rl1;
    /**
     * Raw list whose index 0 holds the TargetInfo.DataBean and whose later entries hold
     * M90AdvertInfo.DataBean, so readers must cast by position.
     */
    private List bannerItems;
    /**
     * Latest target payload; jumpOther does nothing while it is null, and NetViewHolder reads its
     * tips for banner page 0.
     */
    TargetInfo.DataBean data;
    @BindView(R.id.cd_l)
    CardView cdL;
    @BindView(R.id.cl_couple_gift)
    ConstraintLayout clGift;
    @BindView(R.id.btn)
    ImageView btn;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    List<String> list = new ArrayList<>();
    AgreementDialog agreementDialog;
    /**
     * Gate for reloading: getData runs from onResume or setUserVisibleHint only after
     * "show_second_tab" has set this, and logout events reset it.
     */
    boolean isShowSecond = false;
    /**
     * Last basic-check result; switchWeb uses it to pick the form URL, and the default 1 selects
     * the goal page if the button is tapped before any response.
     */
    int basic = 1;
    /**
     * Id passed to the weekly-report URL when the target tip (banner page 0 or rl1) has type 1.
     */
    int tips_jump_id = 0;
    /**
     * Id of the report shown on the cd_l card, refreshed from each report response.
     */
    int jump_id = 0;
    @BindView(R.id.cl_network_error)
    ConstraintLayout clNetworkError;
    /**
     * Value forwarded to getTarget; read from preferences with a default of 1 and kept in step
     * with "open_authority" events.
     */
    int privilege_status;
    /**
     * Intro video address from the video response; an empty string until that response arrives.
     */
    String url = "";

    /**
     * Registers all listeners, LiveData observers and adapters once; nothing is requested from the
     * network here, since loading waits for the "show_second_tab" event.
     */
    @Override
    protected void initEventAndData() {
        initListener();
        // Registration is paired with the unregister in onDestroy; without it onMessageEvent never
        // runs and the screen never loads.
        EventBus.getDefault().register(this);
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        width = defaultDisplay.getWidth();
        height = defaultDisplay.getHeight();
        housekeeperlViewModel = new HousekeeperlViewModel(getActivity());

        // The cast to int assumes the stored "open_authority" preference was written as an
        // integer.
        privilege_status = (int) SPUtils.get(getContext(), "open_authority", 1);
        //默认本地数据
        m90MenuAdapter = new M90MenuAdapter(R.layout.item_menu);
        // Span count 3 is only a placeholder; it is not attached to rvMenu until a menu response
        // resizes it.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rvMenu.setAdapter(m90MenuAdapter);
        // Routes menu taps by the item's type: 1 opens the knowledge screen, 2 asks the view model
        // for the customer service entry, and 3 and 4 open prize pages in the web screen.
        m90MenuAdapter.setOnItemClickListener((adapter, view, position) -> {
            int type = (m90MenuAdapter.getData().get(position)).getType();
            switch (type) {
                case 1:
                    startActivity(new Intent(getContext(), ExportKnowledgeActivity.class));
                    break;
                case 2:
                    housekeeperlViewModel.getCustomer();
                    break;
                case 3:
                    String h5Url = GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + SPUtils.get(getActivity(), "new_access_token", "");
                    goWeb(null, StaticUrls.getPrizesHome(getContext()), true);
                    break;
                case 4:
                    String h5Url1 = GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + SPUtils.get(getActivity(), "new_access_token", "");
                    goWeb(null, StaticUrls.getPrizes(getContext()), true);
                    break;
            }
        });

        housekeeperlViewModel.mapInfoMutableLiveData.observe(this, mapInfo -> {

        });
        // Replaces the task list wholesale on each response, so the adapter shows exactly the
        // latest data set.
        housekeeperlViewModel.rwInfo.observe(this, rwInfo -> {
            bindAdapter.list.clear();
            bindAdapter.list.addAll(rwInfo.getData());
            bindAdapter.notifyDataSetChanged();
        });
        //咨询管家小红点
        housekeeperlViewModel.askNum.observe(this, askNum -> {
            // Hands the read flag to the adapter and redraws every cell so the unread dot on the
            // consult item updates.
            m90MenuAdapter.read = askNum.read;
            m90MenuAdapter.notifyDataSetChanged();
        });
        //跳转服务页面
        housekeeperlViewModel.properServiceMutableLiveData.observe(this, middleServiceBean -> {
            // The service request from checkService ends here, opening the returned URL with back
            // listening on.
            goWeb(null, middleServiceBean.getData().getUrl(), true);
        });
        // Chooses the member label and icon: is_guoshou equal to 1 gives the first variant, any
        // other value gives the second.
        housekeeperlViewModel.isGuoShou.observe(this, model -> {
            if (model.is_guoshou == 1) {
                tvTip.setText("糖安宝管家会员");
                ivIcon.setImageResource(R.mipmap.ic_guoshou);
            } else {
                tvTip.setText("MMC管家会员");
                ivIcon.setImageResource(R.mipmap.huiyuan_icon);
            }
        });
        housekeeperlViewModel.infoReportMutableLiveData.observe(this, new Observer<InfoReport>() {
            @Override
            public void onChanged(InfoReport infoReport) {
                // has_data equal to 1 shows the report card; is_read equal to 1 hides the unread
                // badge csbXin, while any other value shows it.
                if (infoReport.getData().getHas_data() == 1) {
                    cdL.setVisibility(View.VISIBLE);
                    tvText.setText("查看" + infoReport.getData().getAt_week_name() + "健康任务报告");
                    jump_id = infoReport.getData().getJump_id();
                    csbXin.setVisibility(infoReport.getData().getIs_read() == 1 ? View.GONE : View.VISIBLE);
                } else {
                    cdL.setVisibility(View.GONE);
                }
            }
        });
        housekeeperlViewModel.authUserInfoMutableLiveData.observe(this, new Observer<AuthUserInfo>() {
            @Override
            public void onChanged(AuthUserInfo authUserInfo) {
                // Expects the end date as three dash-separated parts and keeps only the first two
                // characters of the third part, so any time suffix after the day is dropped; fewer
                // than three parts or a day part shorter than two characters throws.
                String[] split = authUserInfo.other.appointment_end_date.split("-");
                String date = split[0] + "年" + split[1] + "月" + split[2].substring(0, 2) + "日";
                binding.tvShij.setText("到期时间" + date);
            }
        });
        housekeeperlViewModel.menuMutableLiveData.observe(this, m90MenuModel -> {
            if (m90MenuModel.getStatus() == 0) {
                // The grid is rebuilt only when the item count changes: with 4 items the span
                // becomes 4, so all items share one row; a response with the same count as the
                // current list leaves the grid untouched.
                if (!(m90MenuAdapter.getData().size() == m90MenuModel.getData().size())) {
                    gridLayoutManager.setSpanCount((m90MenuModel.getData().size()));
                    rvMenu.setLayoutManager(gridLayoutManager);
                    m90MenuAdapter.setNewData(m90MenuModel.getData());
                }

            }

        });
        housekeeperlViewModel.noviceStatusMutableLiveData.observe(this, noviceStatusModel -> {
            //新手礼
            int status = noviceStatusModel.getStatus();
            Log.e("TAG", "data---" + noviceStatusModel.getStatus());
            // Status 1 or 3 shows the gift card, with 1 showing the unclaimed group and 3 the
            // exchange group; any other status hides it, and status 5 saves the activity, whose
            // response opens the gift page through noviceSaveMutableLiveData.
            clGift.setVisibility((status == 1 || status == 3) ? View.VISIBLE : View.GONE);
            if (status == 1 || status == 3) {
                groupExchange.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
                groupUnclaimed.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
                housekeeperlViewModel.getNoviceIndex();
                if (status == 3) {
                    // The preference flag makes the gift page open on its own only the first time
                    // status 3 is seen; afterwards it opens only from the exchange button or the
                    // card.
                    boolean showOne = (Boolean) SPUtils.get(getActivity(), "isShowM90Gift", true);
                    if (showOne) {
                        SPUtils.put(getActivity(), "isShowM90Gift", false);
                        goWeb("新手礼" ,StaticUrls.getHomeGift(getContext()),false);
                    }
                    tvExchange.setOnClickListener(v -> goWeb("新手礼" ,StaticUrls.getHomeGift(getContext()),false));
                }
            }
            if (status == 5) {
                housekeeperlViewModel.saveNoviceActivity();
            }
        });

        housekeeperlViewModel.noviceIndexMutableLiveData.observe(this, noviceIndexModel -> {
            Glide.with(getContext()).load(noviceIndexModel.getProduct().getPic()).into(ivGift);
            tvGiftName.setText(noviceIndexModel.getProduct().getName() + "\n" + noviceIndexModel.getProduct().getDescription());
            pbProgress.setProgress(noviceIndexModel.getProgress().getComplete_rate());
            // Remaining amount is price minus balance, e.g. price 100 with balance 30 shows 30
            // obtained and 70 still to earn.
            tvHealthGold.setText("已获得" + noviceIndexModel.getBalance() + "健康金，还剩"
                    + (noviceIndexModel.getPrice() - noviceIndexModel.getBalance()) + "健康金免费拿");
            // The listener removes itself on its first call, so width is taken from the bar once,
            // on a later layout pass than the initAchieve call below.
            pbProgress.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 注意 由于是使用OnGlobalLayoutListener 回调，因此会被调用多次 所以需要在第一次回调后移除监听，避免重复计算
                    pbProgress.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    width = pbProgress.getWidth();
                }
            });
            initAchieve(noviceIndexModel.getProgress().getComplete_rate());
            tvOverdueTime.setText(noviceIndexModel.getProgress().getFinish_time() + "后过期");
            clGift.setOnClickListener(v -> goWeb("新手礼" ,StaticUrls.getHomeGift(getContext()),false));

        });
        housekeeperlViewModel.noviceSaveMutableLiveData.observe(this, result -> goWeb("新手礼" ,StaticUrls.getHomeGift(getContext()),false));

        housekeeperlViewModel.videoIntroductionMutableLiveData.observe(this, videoIntroduction -> {
            url = videoIntroduction.getData().getVideo_url();
        });

        // 2 hides the llK panel and starts every data request; 0, 1 and 3 show the panel and wire
        // its button; any other value changes neither.
        housekeeperlViewModel.basicCheck.observe(this, integer -> {
            Log.e("basicCheck", integer + "");
            basic = integer;
            if (integer == 2) {
                llK.setVisibility(View.GONE);
                housekeeperlViewModel.getMenu();
                housekeeperlViewModel.getProgress();
                housekeeperlViewModel.getTarget(privilege_status);
                housekeeperlViewModel.getReport();
                housekeeperlViewModel.Get_User_Info();
                housekeeperlViewModel.getAdvert();
                housekeeperlViewModel.checkService();
                housekeeperlViewModel.getNoviceStatus();
                housekeeperlViewModel.getVideoData();
            } else if (integer == 1 || integer == 0 || integer == 3) {
                llK.setVisibility(View.VISIBLE);
                // Before opening the form page the user must have agreed once: the stored
                // "read_agree" flag skips the dialog, otherwise showAgreeDialog opens it and its
                // confirm calls switchWeb.
                btn.setOnClickListener(v -> {
                    boolean becomeEffectiveAgree = (boolean) SPUtils.get(getContext(), "read_agree", false);
                    if (becomeEffectiveAgree) {
                        switchWeb();
                    } else {
                        showAgreeDialog();
                    }
                });
            }
        });
        /**
         * targets:当前目标项目
         * tips：提示语
         */
        housekeeperlViewModel.targetInfoMutableLiveData.observe(this, new Observer<TargetInfo>() {
            @Override
            public void onChanged(TargetInfo targetInfo) {
                // A null tips value is not added to the list; tips_jump_id and the banner's page 0
                // both depend on this payload.
                data = targetInfo.getData();
                list.clear();
                if (data.getTips() != null) {
                    list.add(data.getTips());
                }
                tips_jump_id = data.getTips_jump_id();
                tvContral.setText(TextUtils.isEmpty(data.getTargets()) ? "" : data.getTargets());

                // Each target response registers another observer on the advert LiveData, and
                // whichever observers are active rebuild the banner when adverts arrive.
                getBannerData();

            }
        });
        // Attaches the rl1 click handler, which shares jumpOther with banner page 0.
        tipJump();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        lvGuanjia.setLayoutManager(linearLayoutManager);
        // The adapter is given the view model so its rows can issue requests through the same
        // instance.
        bindAdapter = new RecycleAdapter(getContext(), housekeeperlViewModel);
        lvGuanjia.setAdapter(bindAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_housekeeper;
    }

    /**
     * 设置根据进度改变文字和标识位置
     *
     * @param completeRate
     */
    private void initAchieve(int completeRate) {
        // Reads the bar's maximum on a worker thread, then moves the label and indicator on the UI
        // thread, where view changes must happen.
        new Thread(() -> {
            //判断渐变进度条滚到的距离
            int maxProgress = pbProgress.getMax();
            // Pixels per progress unit times the rate, e.g. max 100, width 600 px and rate 25 give
            // 150 px.
            scrollDistance = (float) (1.0 / maxProgress * width) * completeRate;
            ThreadUtils.runOnUiThread(() -> {
                tvWidth = tvGetAllGold.getWidth();
                // Positions beyond the bar width are not applied, so the label and indicator keep
                // their previous offset.
                if (scrollDistance <= width) {
                    tvGetAllGold.setTranslationX(scrollDistance);
                    ivIndicate.setTranslationX(scrollDistance);
                }
            });
        }).start();
    }

    private void initListener() {
        // The rule dialog is built on first tap and reused afterwards; its item listener does
        // nothing, leaving close handling to the dialog utility.
        tvRule.setOnClickListener(v -> {
            if (completeTaskDialogUtils == null) {
                completeTaskDialogUtils = new CompleteTaskDialogUtils(getActivity(), R.layout.dialog_gift_rule, new int[]{R.id.tv_true, R.id.iv_close});
                completeTaskDialogUtils.setOnCenterItemClickListener((utils, view1) -> {
                });
            }
            completeTaskDialogUtils.show();
        });
        // Passes whatever url holds at tap time, which is empty until the video response has
        // arrived.
        tvVipIntroduceVideo.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), FullScreenActivity.class);
            intent.putExtra("url", url);
            getContext().startActivity(intent);
        });
    }

    //W轮播
    private void getBannerData() {
        // On each advert response the banner is reconfigured and recreated from a new list: the
        // target payload first, then every advert, in order.
        housekeeperlViewModel.adMutableLiveData.observe(this, new Observer<M90AdvertInfo>() {
            @Override
            public void onChanged(M90AdvertInfo m90AdvertInfo) {
                initBanner();
                bannerItems = new ArrayList<>();
                bannerItems.add(data);
                bannerItems.addAll(m90AdvertInfo.getData());
                bannerViewPager.setPageStyle(2)
                        .setAutoPlay(true)
                        .setOnPageClickListener(HousekeeperFragment.this)
                        .create(bannerItems);
            }
        });

    }

    /**
     * Sets the indicator look, the holder factory and a 5000 ms auto-play interval; the second gap
     * setting overrides the first, so the gap ends up at 4 dp.
     */
    private void initBanner() {
        int extra_padding_width = getResources().getDimensionPixelOffset(R.dimen.dp_14);
        int indicator_width = getResources().getDimensionPixelOffset(R.dimen.dp_5);

        bannerViewPager.setIndicatorSlideMode(0)
                .setHolderCreator(() -> new NetViewHolder())
                .setIndicatorSliderGap(BannerUtils.dp2px(6))
                .setIndicatorStyle(2)
                .setIndicatorGravity(0)
                .setIndicatorSliderGap(BannerUtils.dp2px(4))
                .setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.dp_5))
                .setIndicatorMargin(0, 0, 0, 40)
                .setIndicatorSliderColor(Color.parseColor("#C49451"), Color.parseColor("#80ffffff"))
                .setIndicatorSliderWidth(indicator_width, extra_padding_width)
                .setInterval(5000);
    }

    @Override
    public void onPageClick(int position) {
        // Page 0 is always the target tip, because bannerItems is built with data first and the adverts
        // after it. Any other position is cast to an advert entry.
        if (position == 0) {
            jumpOther();
        } else {
            // bannerItems is null until the first advert response arrives. The size check keeps
            // get(position) from running on a list that was never filled.
            if (bannerItems != null && bannerItems.size() >= position) {
                M90AdvertInfo.DataBean dataBean = (M90AdvertInfo.DataBean) bannerItems.get(position);
                if (!TextUtils.isEmpty(dataBean.getLink())) {
                    goWeb(null, dataBean.getLink(), true);
                }
            }
        }
    }

    /**
     * Page view for the banner: page 0 shows the tip text group and later pages show a rounded
     * advert image, matching the order built in getBannerData.
     */
    public class NetViewHolder implements ViewHolder<Object> {
        @Override
        public int getLayoutId() {
            return R.layout.layout_house_keeper_tip_item;
        }

        @Override
        public void onBind(View view, Object data, int position, int size) {
            ImageView imageView = view.findViewById(R.id.iv_banner);
            View group = view.findViewById(R.id.group);
            // The tip group is shown only on page 0 and hidden on others, since recycled page
            // views may carry either state.
            group.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            if (position == 0) {
                TextView textView = view.findViewById(R.id.tv_content);
                // Reads the fragment's target payload rather than the bound item, which at
                // position 0 is that same object.
                textView.setText(HousekeeperFragment.this.data.getTips());
            } else {
                M90AdvertInfo.DataBean dataBean = (M90AdvertInfo.DataBean) data;
                Glide.with(getContext()).load(dataBean.getPic())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(BannerUtils.dp2px(10))))
                        .into(imageView);
            }
        }
    }

    /**
     * 快速链接跳转
     */
    private void tipJump() {
        // rl1 and banner page 0 share one handler, so both follow the current target's type.
        rl1.setOnClickListener(v -> {
            jumpOther();
        });
    }

    /**
     * Dispatches on the target type 1 to 8, which pick a weekly report page, native screens, an
     * authorization event or a scroll; other types and a null target do nothing.
     */
    private void jumpOther() {
        if (data != null) {
            switch (data.getType()) {
                case 1:
                    Log.e("ppp", GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/week/report?source_type=2&appId=130001&id=" + tips_jump_id);
                    goWeb(null, StaticUrls.getWeekly(getContext(), tips_jump_id), true);
                    break;
                case 2:
                    Intent intent1 = new Intent(getActivity(), HospitalListActivity.class);
                    getActivity().startActivity(intent1);
                    break;
                case 3:
                    // Type 3 only posts an event; whichever subscriber handles
                    // "sports_authorization" performs the action.
                    EventBus.getDefault().post(new MessageEvent("sports_authorization"));
                    break;
                case 4:
                    getActivity().startActivity(new Intent(getActivity(), MeasurementTaskActivity.class));
                    break;
                case 5:
                    //血糖控制
                    getActivity().startActivity(new Intent(getActivity(), SugarControlActivity.class));
                    break;
                case 6:
                    goWeb(null, StaticUrls.getCookbookRecipes(getContext()), true);
                    break;
                case 7:
                    getActivity().startActivity(new Intent(getActivity(), KinshipActivity.class));
                    break;
                case 8:
                    // Scrolls so the task list's top sits 30 px below the top of the scroll view.
                    nsv.smoothScrollTo(0, lvGuanjia.getTop() - 30);
                    break;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Skipped until the tab has been shown once, so a resume before the first
        // "show_second_tab" triggers no request.
        if (isShowSecond)
            getData();
    }

    /**
     * ViewPager 中 fragment 对用户的可见性变化时回调
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint: " + isVisibleToUser);
        // Visibility changes reload only after the first load has been started by the event.
        if (isVisibleToUser && isShowSecond) {
            getData();
        }
    }

    private void getData() {
        // With no network the error panel is shown and its reload button re-checks connectivity,
        // toasting and keeping the panel while still offline, otherwise hiding it and requesting
        // the basic check.
        if (!NetworkUtils.isConnected()) {
            clNetworkError.setVisibility(View.VISIBLE);
            clNetworkError.findViewById(R.id.tv_reload).setOnClickListener(v -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.getInstance().showToast("网络加载失败,请检查您的手机是否联网");
                    return;
                }
                clNetworkError.setVisibility(View.GONE);
                housekeeperlViewModel.getBasicCheck();
            });
        } else {
            clNetworkError.setVisibility(View.GONE);
            housekeeperlViewModel.getBasicCheck();
        }
    }

    /**
     * Every navigation to the web screen goes through here; most callers pass a null title, and
     * isNeedBackListen is passed on as an extra for WebActivity to read.
     */
    private void goWeb(String title,String link, boolean isNeedBackListen) {
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("title" ,title);
        intent.putExtra("url", link);
        intent.putExtra("isNeedBackListen",isNeedBackListen);
        getActivity().startActivity(intent);
    }

    /**
     * Handles only the target row and report card; csb_xin is bound here but has no case, so its
     * taps do nothing.
     */
    @OnClick({R.id.rl_control, R.id.cd_l, R.id.csb_xin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_control:
                // The goal page URL carries the stored access token as a query parameter, read
                // from preferences at tap time.
                String h5Url = GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/user/info/goal?source_type=2&appId=130001&appName=android_guanjia&appVersion=3.12.4&authorization=" + SPUtils.get(getActivity(), "new_access_token", "");
                Log.e("ppp", GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/user/info/goal");
                goWeb(null, h5Url, true);
                break;
            case R.id.cd_l:
                Log.e("ppp", GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/week/report?source_type=2&appId=130001&id=" + jump_id);
                goWeb(null, StaticUrls.getWeekly(getContext(), jump_id), true);
                break;
        }
    }

    /**
     * Clears every stored preference, posts "login_nvalid" (which this fragment receives itself
     * and resets isShowSecond) and opens login from the application context, which needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    @JavascriptInterface
    public void loginInvalid() {
        ToastUtil.getInstance().showToast("登录失效，请重新登录");
        SPUtils.clear(App.sApp);
        EventBus.getDefault().post(new MessageEvent("login_nvalid"));
        Intent intent = new Intent(App.sApp, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isBackHome", true);
        App.sApp.startActivity(intent);
    }

    /**
     * Pager adapter backed by the fragments list; its count and items follow that list at call
     * time.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initEventAndData so the destroyed fragment stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so the view model calls and flag changes here never race the UI
     * observers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        String type = messageEvent.tag;
        switch (type) {
            // Marks the tab as shown and starts loading directly, since getData's reload paths are
            // gated on this flag.
            case "show_second_tab":
                isShowSecond = true;
                Log.e("pan111", "______________");
                housekeeperlViewModel.getBasicCheck();
                break;
            case "open_authority"://权限
                // The payload must be an Integer; only a changed value is stored, and the target
                // is refetched only after the tab has loaded once.
                int open_authority = (int) messageEvent.data;
                if (privilege_status != open_authority) {
                    privilege_status = open_authority;
                    if (isShowSecond) {
                        housekeeperlViewModel.getTarget(privilege_status);
                    }
                }
                break;
            case "tab_second":
                // Refreshes the consult unread count each time the tab is selected, feeding the
                // askNum observer.
                housekeeperlViewModel.getAskNum();
                break;
            // Both logout tags stop onResume and setUserVisibleHint from loading until the tab is
            // shown again.
            case "login_nvalid":
            case "exit_login":
                isShowSecond = false;
                break;
        }

    }

    private void showAgreeDialog() {
        String agreementUrl = GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/static/h5/guanjiaAppUserProtocol.html";
        // The dialog is built once and reused; its confirm calls switchWeb, so a user who agrees
        // goes straight to the form.
        if (agreementDialog == null) {
            agreementDialog = new AgreementDialog(getContext(), agreementUrl, true);
            agreementDialog.setClicklistener(() -> {
                switchWeb();
            });
        }
        agreementDialog.show();
    }

    private void switchWeb() {
        // Runs before the page opens, whatever URL is chosen below.
        housekeeperlViewModel.postEventSync();
        String url;
        // basic 1 opens the goal page, 0 or 3 open the collect page, and anything else passes an
        // empty URL to the web screen.
        if (basic == 1) {
            url = StaticUrls.getUserInfoGoal(getContext());
        } else if (basic == 0 || basic == 3) {
            url = StaticUrls.getUserInfoCollect(getContext());
        } else {
            url = "";
        }
        Log.e("pan22", url);
        goWeb(null, url, true);
    }
}
