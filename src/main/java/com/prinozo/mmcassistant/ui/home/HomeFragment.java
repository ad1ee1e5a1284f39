/*
 * Drives the home screen: on each resume or pull-to-refresh, initData reads the login flag and
 * asks HomeViewModel for the header, ad info and tab-ball config, and LiveData observers
 * registered in initEventAndData paint the results into the bound views. The ad result decides
 * whether the logged-in tips, user info and reminder or the logged-out tips are fetched, and the
 * cached ad is then appended to whichever tip list arrives. A bottom ViewPager holds a short-video
 * page, a fixed article page and one page per server news tab. Measuring goes from a bound-device
 * check through Bluetooth support, location permission and adapter state to the measuring screens,
 * while the location row and a one-shot location fix fill tv_location and SharedPreferences;
 * sticky EventBus events and the IM SDK keep login state and the unread badge current.
 */
package com.prinozo.mmcassistant.ui.home;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.base.ModelFragment;
import com.prinozo.mmcassistant.model.Adinfo;
import com.prinozo.mmcassistant.model.AuthUserInfo;
import com.prinozo.mmcassistant.model.HomeAdAndLocation;
import com.prinozo.mmcassistant.model.HomeMsgList;
import com.prinozo.mmcassistant.model.HomeNewsTab;
import com.prinozo.mmcassistant.model.HomeTabBall;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.ui.analysis.activity.AutoMeasureActivity;
import com.prinozo.mmcassistant.ui.analysis.activity.HwRecordActivity;
import com.prinozo.mmcassistant.ui.home.knowledge.activity.KnowledgeActivity;
import com.prinozo.mmcassistant.ui.home.location.LocationActivity;
import com.prinozo.mmcassistant.ui.home.measure.activity.CheckMeasureStateActivity;
import com.prinozo.mmcassistant.ui.home.measure.activity.ManualBloodPressMeasureActivity;
import com.prinozo.mmcassistant.ui.home.messege.MessegeTypeActivity;
import com.prinozo.mmcassistant.ui.home.reserve.HospitalListActivity;
import com.prinozo.mmcassistant.ui.home.reserve.SearchActivity;
import com.prinozo.mmcassistant.ui.housekeeper.activity.MovementActivity;
import com.prinozo.mmcassistant.ui.housekeeper.activity.SugarControlActivity;
import com.prinozo.mmcassistant.ui.personal.activity.KinshipActivity;
import com.prinozo.mmcassistant.activity.login.LoginActivity;
import com.prinozo.mmcassistant.util.DensityUtil;
import com.prinozo.mmcassistant.util.DeviceConfig;
import com.prinozo.mmcassistant.util.FastCheckUtil;
import com.prinozo.mmcassistant.util.NetworkUtils;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.network.legacy.StaticUrls;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.web.WebActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 */
public class HomeFragment extends ModelFragment<ViewDataBinding, HomeViewModel> implements OnRefreshListener{

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.topRL)
    RelativeLayout topRL;

    @BindView(R.id.tv_messege)
    ImageView tvMessege;

    @BindView(R.id.tv_yrz)
    TextView tvYrz;

    @BindView(R.id.ll_tx)
    LinearLayout llTx;

    @BindView(R.id.iv_doc)
    ImageView ivDoc;

    @BindView(R.id.tv_tit)
    TextView tvTit;

    @BindView(R.id.tv_tits)
    TextView tvTits;

    @BindView(R.id.tv_ctont)
    TextView tvCtont;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    @BindView(R.id.cl_network_error)
    ConstraintLayout clNetworkError;
    /**
     * 首页的tab
     */
    @BindView(R.id.rv_home_tab)
    RecyclerView rvHomeTab;
    /**
     * 首页tab
     */
    @BindView(R.id.ll_c_home_tab)
    LinearLayout ll_c_home_tab;

    /**
     * 新闻tab
     */
    private HomeNewsTab homeNewsTab;

    /**
     * Set from getActivity() in initEventAndData; the Guide event reads its selectPosition so the
     * guide appears only while the home page is selected.
     */
    MainActivity parent;
    /**
     * fragmentList and tabTitles must stay index-aligned: both start with the short-video and
     * article entries and then follow the server tabs in the same order, so getPageTitle(i) names
     * getItem(i).
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentPagerAdapter fragmentPagerAdapter;
    private List<String> tabTitles = new ArrayList<>();

    @BindView(R.id.homeHeader)
    HomeHeaderMeasureView homeHeader;

    @BindView(R.id.homeTipView)
    HomeTipView2 homeTipView;

    private ShortVideoListFragment shortVideoListFragment;

    @BindView(R.id.tv_location)
    TextView tv_location;

    /**
     * Re-read from the is_login preference on every initData; the ad observer uses it to choose
     * logged-in or logged-out tips, and judgeLoginStatus uses it to gate web pages and messages.
     */
    private boolean isLogin;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    /**
     * Set by the sticky information_status event and consumed once in onResume, which refetches
     * user info and clears it.
     */
    boolean Information_Status = false;


    /**
     * 首页浮动按钮
     */
    @BindView(R.id.fl_home_fb)
    FrameLayout flHomedFb;
    @BindView(R.id.img_close_fb)
    AppCompatImageView imgCloseFb;
    @BindView(R.id.img_suspend_ball)
    AppCompatImageView imgSuspendBall;
    @BindView(R.id.rl_home_link)
    RelativeLayout rlHomeLink;

    //是否点击过医生动态
    private boolean red_dot;


    /**
     * Request permission
     */
    private final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * On Android 10 (Q) and later the startup check and the location-row request also include
     * background location; older releases use the two-entry permissions array.
     */
    String[] permissionsForQ = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
    };
    /**
     * Request codes handled in onActivityResult; the LocationActivity picker uses request code 0
     * instead.
     */
    private final int REQUEST_CODE_PERMISSION = 10001;
    private final int REQUEST_CODE_OPEN_BLE = 10002;




    /**
     * Province list from the last header response, kept so the manual picker can receive it as a
     * Serializable extra.
     */
    private List<HomeAdAndLocation.LocationBean> location;
    /**
     * Assigned only in the measure click path; checkBleOpen dereferences it, so that path must
     * have found a non-null adapter first.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Last measure choice from the header: 0 takes the route that checks getBsDeviceName and opens
     * CheckMeasureStateActivity, any other value the route that checks getBpDeviceName.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        // viewModel is assigned here as a side effect of returning the layout id, and
        // initEventAndData relies on it already being set.
        viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        return R.layout.fragment_home;
    }



    @Override
    protected void initEventAndData() {
        // Reset to true on every view creation, so a floating ball closed with imgCloseFb shows
        // again the next time this view is built, if the server still configures one.
        SPUtils.put(getActivity(),"home_fb_btn",true);
        parent = (MainActivity) getActivity();
        if (!NetworkUtils.isConnected()) {
            clNetworkError.setVisibility(View.VISIBLE);
        }
        // Reload only hides the overlay and re-requests once connectivity is back; while still
        // offline it toasts and keeps the overlay.
        clNetworkError.findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastCheckUtil.isFastClick()) {
                    if (!NetworkUtils.isConnected()) {
                        ToastUtil.getInstance().showToast("网络加载失败,请检查您的手机是否联网");
                    } else {
                        clNetworkError.setVisibility(View.GONE);
                        initData();
                        initBottomNews();
                    }
                }
            }
        });
        // An empty click listener makes the overlay consume taps, so the content beneath it cannot
        // be clicked.
        clNetworkError.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        smartRefreshLayout.setOnRefreshListener(this);

        // The subscription is sticky, so a matching event posted before this call is still
        // delivered right after registration.
        EventBus.getDefault().register(this);

        // The top bar grows by the status-bar height and is padded by the same amount, so its
        // background runs under the status bar while its content sits below; e.g. a 150px bar with
        // a 60px status bar becomes 210px tall with 60px top padding.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topRL.getLayoutParams();
        layoutParams.height += DensityUtil.getStatusBarHeight(getContext());
        topRL.setLayoutParams(layoutParams);
        topRL.setPadding(0, DensityUtil.getStatusBarHeight(getContext()), 0, 0);

        initBottomNews();
        // The ad result is the branching point: it is cached in adinfo1 for the tip observers,
        // then triggers the logged-in or logged-out fetches using the isLogin value initData read
        // just before Get_Ad.
        viewModel.adinfoMutableLiveData.observe(this, adinfo -> {
            adinfo1 = adinfo;
            if (isLogin) {
                initTips();
            } else {
                initNoLoginTip();
            }
        });
        // Logged-out tips arrive here; the cached ad, if it has a picture, is appended as the last
        // item with its type stored 20 higher, and visibility is chosen after that so an ad alone
        // still shows the tip view.
        viewModel.homeTips2.observe(this, list -> {
            if (adinfo1 != null && adinfo1.getData() != null && adinfo1.getData().getPic() != null) {
                list.add(new HomeMsgList.DataBean(adinfo1.getData().getType() + 20, adinfo1.getData().getPic(), adinfo1.getData().getLink(), adinfo1.getData().getTitle()));
            }
            if (list.size() == 0) {
                homeTipView.setVisibility(View.GONE);
            } else {
                homeTipView.setVisibility(View.VISIBLE);
            }
            homeTipView.setData(list);
        });


        // Same handling for the logged-in tip list; both observers feed the same homeTipView.
        viewModel.homeTips.observe(this, list -> {

            if (adinfo1 != null && adinfo1.getData() != null && adinfo1.getData().getPic() != null) {
                Log.e("listss", list.size() + "");
                list.add(new HomeMsgList.DataBean(adinfo1.getData().getType() + 20, adinfo1.getData().getPic(), adinfo1.getData().getLink(), adinfo1.getData().getTitle()));
            }
            if (list.size() == 0) {
                homeTipView.setVisibility(View.GONE);
            } else {
                homeTipView.setVisibility(View.VISIBLE);
            }
            homeTipView.setData(list);
        });

        viewModel.myuseinfo.observe(this, info -> {
            updateStatus(info);
        });
        viewModel.reminderMutableLiveData.observe(this, reminder -> {
            // Type remembers the reminder kind for the Guide event; -1 hides the reminder card and
            // also keeps the guide from showing.
            if (reminder.getData() != null) {
                Type = reminder.getData().getType();
                if (reminder.getData().getType() == -1) {
                    llTx.setVisibility(View.GONE);
                } else {
                    llTx.setVisibility(View.VISIBLE);
                    Glide.with(this).load(reminder.getData().url).placeholder(R.mipmap.doctor_header_default).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivDoc);
                    tvTit.setText(reminder.getData().getTitle());
                    tvTits.setText(reminder.getData().getSub_title());
                    StringBuffer content =
                            new StringBuffer(reminder.getData().getContent());
                    // Content longer than eight characters gets a line break after its ninth
                    // character; e.g. a 12-character text shows as 9 characters, a newline, then
                    // 3, and a 9-character text gets the break at its end.
                    if (content.length() > 8) {
                        content.insert(9, "\n");
                    }
                    tvCtont.setText(content);
                    // The click routes the reminder's type through jumped, which maps types 1 to 8
                    // to screens and ignores any other value.
                    llTx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (FastCheckUtil.isFastClick()) {
                                jumped(reminder.getData().getType());
                            }
                        }
                    });
                }

            }


        });

        //血压血糖

        homeHeader.setOnClickMeasureListener(type -> {
            // The choice is saved to the field first because isBondSugerOrPressDevice,
            // checkBleOpen and onActivityResult all read the field, not the lambda argument.
            this.type = type;
            // With a bound device the flow is Bluetooth support check, location permission
            // request, then checkBleOpen; without one the manual screens open at once,
            // CheckMeasureStateActivity getting extra type 0.
            if(isBondSugerOrPressDevice()) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter == null) {
                    ToastUtil.getInstance().showToast(getString(R.string.device_nonsupport_ble));
                    return;
                }
                getPermission();
            }else{
                Intent intent = new Intent(getActivity(),type==0?CheckMeasureStateActivity.class:ManualBloodPressMeasureActivity.class);
                if(type==0)
                    intent.putExtra("type",0);
                startActivity(intent);
            }
        });

        //首页tab
        initHomeTabBall();
        // Persisting false keeps the ball hidden when later tab-ball results arrive, until the
        // flag is reset on the next view creation.
        imgCloseFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flHomedFb.setVisibility(View.GONE);
                SPUtils.put(getActivity(),"home_fb_btn",false);
            }
        });

        // At startup a location fix is requested only when permissions are already granted and the
        // location service is on; no prompt is shown here, prompting happens from the location
        // row.
        boolean hasPerm;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hasPerm = XXPermissions.isGranted(getActivity(), permissionsForQ);
        } else {
            hasPerm = XXPermissions.isGranted(getActivity(), permissions);
        }
        if(hasPerm&&judgeLocationServerState())
            initTencentLocate();



    }

    /**
     * Maps a reminder type to a destination: 1 and 2 open the measuring screens, 3 the records
     * screen, 5 to 7 native screens, and 4 and 8 web pages through goWeb, type 4 with a null
     * title; any other value does nothing.
     */
    void jumped(int reminderType) {
        switch (reminderType) {
            case 1://血糖
                startActivity(new Intent(getActivity(), CheckMeasureStateActivity.class));
                break;
            case 2://血压
                startActivity(new Intent(getActivity(), ManualBloodPressMeasureActivity.class));
                break;
            case 3://记录血压血糖
                startActivity(new Intent(getContext(), HwRecordActivity.class));

                break;
            case 4://饮食
                goWeb(null, StaticUrls.getCookbookRecipes(getContext()), true);
                break;
            case 5://运动
                startActivity(new Intent(getContext(), MovementActivity.class));

                break;
            case 6://控糖方案
                startActivity(new Intent(getActivity(), SugarControlActivity.class));

                break;
            case 7://综合指标追踪
                startActivity(new Intent(getActivity(), KinshipActivity.class));
                break;
            case 8://用药提醒
                goWeb("用药提醒", StaticUrls.getMedicReminder(getContext()), true);
                break;
            default:
                break;
        }
    }

    /**
     * 获取权限
     */
    private void getPermission() {

        // Only the two-entry location array is requested here on every Android version; the flow
        // continues to checkBleOpen only when all of it was granted, and a denial ends it
        // silently.
        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            checkBleOpen();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                    }
                });
    }

    /**
     * Check that Bluetooth is turned on
     */
    private void checkBleOpen() {
        // A disabled adapter triggers the system enable dialog, whose answer returns to
        // onActivityResult under REQUEST_CODE_OPEN_BLE; an enabled one goes straight to the
        // automatic screens, with extra type 1 on the type-0 route.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_CODE_OPEN_BLE);
        } else {
            Intent intent = new Intent(getActivity(),type==0?CheckMeasureStateActivity.class:AutoMeasureActivity.class);
            if(type==0)
                intent.putExtra("type",1);
            startActivity(intent);
        }
    }

    /**
     * Returns true when the stored device name for the current type is not empty: type 0 checks
     * the Bs name, every other type the Bp name.
     */
    private boolean isBondSugerOrPressDevice(){
        DeviceConfig deviceConfig = DeviceConfig.getInstance();
        if(type==0){
            return !deviceConfig.getBsDeviceName().equals("");
        }else
            return !deviceConfig.getBpDeviceName().equals("");
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Runs on every resume, refresh, reload and login-state event; isLogin is re-read before
        // Get_Ad so the ad observer branches on the current login state, and getTabBallConfig is
        // requested again each time.
        Log.e("listss", "in______________");
        //顶部--轮播图和定位信息
        initAdAndLocation();
        // red_dot is re-read so the 医生动态 badge reflects a click persisted in an earlier session.
        red_dot = (Boolean) SPUtils.get(getActivity(),"red_dot",false);
        isLogin = (boolean) SPUtils.get(Objects.requireNonNull(getContext()), "is_login", false);

        viewModel.Get_Ad();
        viewModel.getTabBallConfig();


    }

    /**
     * Shared Timer for showGuide; each qualifying Guide event schedules another task on it.
     */
    Timer timer = new Timer();

    /**
     * Shows a one-page newbie guide that highlights the reminder card after a 500 ms delay,
     * re-fetching llTx's position each time it is drawn; tapping rl_1 in the guide layout removes
     * it. The TimerTask runs on the Timer's own thread.
     */
    private void showGuide() {
        if (llTx != null) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    HighlightOptions options1 = new HighlightOptions.Builder()
                            .isFetchLocationEveryTime(true)
                            .build();
                    NewbieGuide.with(getActivity())
                            .setLabel("guide1")
                            .addGuidePage(GuidePage.newInstance()
                                    .addHighLightWithOptions(llTx, HighLight.Shape.RECTANGLE, 0, 5, options1)
                                    .setLayoutRes(R.layout.guide_0, new int[]{})
                                    .setOnLayoutInflatedListener((view1, controller) -> {
                                        if (view1 != null) {
                                            view1.findViewById(R.id.rl_1).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    controller.remove();
                                                }
                                            });
                                        }

                                    })
                            )


                            .show();
                }
            }, 500);
        }
    }

    /***
     * 初始化轮播图和位置信息
     */
    private void initAdAndLocation() {
        // The location text is filled only while tv_location is still empty, so once a city is
        // shown later responses just update the measure header; the picker result and the location
        // listener set the text directly.
        viewModel.homeAdAndLocationMutableLiveData.observe(this, location -> {
            if (TextUtils.isEmpty(tv_location.getText().toString()) && location != null) {
                initLocation(location.getLocation(), location.getUser_location_id());
            }
            if (location != null) {
                homeHeader.setData(location.getLast_data());
            }
        });
        viewModel.getHomeAdAndLocation();
    }

    /**
     * 获取头部感叹句 未登录
     */
    private void initNoLoginTip() {
        // Logged-out state hides the reminder card and reloads the short-video page if it is
        // attached; no reminder or user info is requested.
        llTx.setVisibility(View.GONE);
        viewModel.getNoLoginHomeTips();
        //刷新视频
        if (shortVideoListFragment != null && shortVideoListFragment.isAdded()) {
            shortVideoListFragment.getData();
        }
    }

    /**
     * 获取头部感叹句 登陆
     */
    private void initTips() {
        // Logged-in state fetches tips, user info, which drives the unread badge through
        // updateStatus, and the reminder card, and reloads the short-video page if it is attached.
        viewModel.getHomeTips();
        viewModel.Get_User_Info();
        //刷新视频
        if (shortVideoListFragment != null && shortVideoListFragment.isAdded()) {
            shortVideoListFragment.getData();
        }
        viewModel.Get_remind();
    }

    /**
     * Builds the shortcut grid and the floating ball from each tab-ball config that arrives; a
     * null result leaves both as they were.
     */
    private void initHomeTabBall(){
        viewModel.homeTabBallMutableLiveData.observe(this, homeTabBall -> {
            if (homeTabBall != null) {
                ll_c_home_tab.setVisibility(View.VISIBLE);
                // Each cell shows the item's icon and title; only the 医生动态 cell shows the red dot,
                // and only while red_dot is false.
                CommonAdapter<HomeTabBall.DataDTO.FuncConfigDTO> commonAdapter = new CommonAdapter<HomeTabBall.DataDTO.FuncConfigDTO>(getActivity(), R.layout.item_home_tab, homeTabBall.getData().getFunc_config()) {
                    @Override
                    protected void convert(ViewHolder holder, HomeTabBall.DataDTO.FuncConfigDTO item, int position) {
                        Glide.with(getActivity()).load(item.getIcon()).into((ImageView) holder.getView(R.id.img_home_tab_src));
                        holder.setText(R.id.tv_home_tab_name, item.getTitle());
                        if ("医生动态".equals(item.getTitle())){
                            if (red_dot){
                                holder.getView(R.id.view_red_dot).setVisibility(View.GONE);
                            }else {
                                holder.getView(R.id.view_red_dot).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                };
                //根据实际长度调整
                rvHomeTab.setLayoutManager(new GridLayoutManager(getContext(),homeTabBall.getData().getFunc_config().size()==4||homeTabBall.getData().getFunc_config().size()==5?homeTabBall.getData().getFunc_config().size():5));
                // The grid set just above uses 4 or 5 columns when there are exactly 4 or 5 items
                // and 5 columns otherwise; e.g. 3 items leave two empty columns, and 7 items wrap
                // into a second row of 2.
                rvHomeTab.setAdapter(commonAdapter);
                commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        if (FastCheckUtil.isFastClick()){
                            // link_type 1 opens a native screen chosen by the link key, 2 opens
                            // the trimmed link as a login-gated web page, and 3, checked
                            // separately below, launches a WeChat mini program with original_id
                            // and the link as its path; other types do nothing.
                            if (homeTabBall.getData().getFunc_config().get(position).getLink_type()==1){
                                if ("jump_AdvanceAppointmentClinic".equals(homeTabBall.getData().getFunc_config().get(position).getLink())){
                                    startActivity(new Intent(getActivity(), HospitalListActivity.class));
                                }else if ("jump_Repository".equals(homeTabBall.getData().getFunc_config().get(position).getLink())){
                                    startActivity(new Intent(getActivity(), KnowledgeActivity.class));
                                }

                            }else if (homeTabBall.getData().getFunc_config().get(position).getLink_type()==2){
                                // For this link the red dot is persisted and hidden before the
                                // login check, so it clears even when the user is sent to log in
                                // instead.
                                if ("/common/publish/activity".equals(homeTabBall.getData().getFunc_config().get(position).getLink())){
                                    if (!red_dot){
                                        SPUtils.put(getActivity(),"red_dot",true);
                                        holder.itemView.findViewById(R.id.view_red_dot).setVisibility(View.GONE);
                                    }
                                    if (!judgeLoginStatus()) { return; }
                                    goWeb(homeTabBall.getData().getFunc_config().get(position).getTitle(), StaticUrls.getCommonWeb(getContext(), homeTabBall.getData().getFunc_config().get(position).getLink().trim()), true);
                                }else{
                                    if (!judgeLoginStatus()) { return; }
                                    goWeb(homeTabBall.getData().getFunc_config().get(position).getTitle(), StaticUrls.getCommonWeb(getContext(), homeTabBall.getData().getFunc_config().get(position).getLink().trim()), true);
                                }
                            }
                            if (homeTabBall.getData().getFunc_config().get(position).getLink_type()==3){
                                jumpWXLaunchMiniProgram(homeTabBall.getData().getFunc_config().get(position).getOriginal_id(),homeTabBall.getData().getFunc_config().get(position).getLink());
                            }
                        }
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                // The floating ball appears only when the ball config has a non-empty type and
                // home_fb_btn is still true; its click acts only for link_type 3, types 1 and 2 do
                // nothing.
                if (!TextUtils.isEmpty(homeTabBall.getData().getBall_config().getType())){
                    if ((Boolean) SPUtils.get(getActivity(),"home_fb_btn",false)){
                        flHomedFb.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(homeTabBall.getData().getBall_config().getIcon()).into(imgSuspendBall);
                        rlHomeLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (FastCheckUtil.isFastClick()){
                                    if (homeTabBall.getData().getBall_config().getLink_type()==1){ }else if (homeTabBall.getData().getBall_config().getLink_type()==2){
                                    }else if (homeTabBall.getData().getBall_config().getLink_type()==3){
                                        jumpWXLaunchMiniProgram(homeTabBall.getData().getBall_config().getOriginal_id(),homeTabBall.getData().getBall_config().getLink());
                                    }
                                }
                            }
                        });
                    }
                }else {
                    flHomedFb.setVisibility(View.GONE);
                }
            }
        });
        // The config is requested right after observing; initData requests it again on every
        // resume or refresh.
        viewModel.getTabBallConfig();
    }


    /**
     * A server-side unread count above zero lights the message icon and the activity's badge
     * directly; otherwise the IM SDK's unread count decides through updateMsgCount.
     */
    private void updateStatus(AuthUserInfo info) {
        if (info.other.not_read_message > 0) {
            Glide.with(getContext()).load(R.mipmap.news_icon1).into(tvMessege);
            ((MainActivity) mActivity).setMsg(true);

        } else {
            ((MainActivity) mActivity).setMsg(false);
            Glide.with(getContext()).load(R.mipmap.news_icon).into(tvMessege);

            updateMsgCount();
        }
    }

    private void updateMsgCount() {
        // Both the one-time query and the listener light the badge only when the IM user is logged
        // in and the count is above zero; a query error resets the badge.
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                Log.e("TAG", "getTotalUnreadMessageCount=" + aLong);
                if (TUIKit.isUserLogined() && aLong > 0) {
                    Glide.with(getContext()).load(R.mipmap.news_icon1).into(tvMessege);
                    ((MainActivity) mActivity).setMsg(true);
                } else {
                    ((MainActivity) mActivity).setMsg(false);
                    Glide.with(getContext()).load(R.mipmap.news_icon).into(tvMessege);
                }
            }

            @Override
            public void onError(int code, String desc) {
                ((MainActivity) mActivity).setMsg(false);
                Glide.with(getContext()).load(R.mipmap.news_icon).into(tvMessege);
            }
        });
        // The listener is registered at most once per view; onDestroyView removes it and nulls the
        // field so the next view can register again.
        if (conversationListener == null) {
            conversationListener = new V2TIMConversationListener() {
            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                Log.e("TAG", "addConversationListener=" + totalUnreadCount);
                if (totalUnreadCount > 0 && TUIKit.isUserLogined()) {
                    Glide.with(getContext()).load(R.mipmap.news_icon1).into(tvMessege);
                    ((MainActivity) mActivity).setMsg(true);
                } else {
                    ((MainActivity) mActivity).setMsg(false);
                    Glide.with(getContext()).load(R.mipmap.news_icon).into(tvMessege);
                }
            }
            };
            V2TIMManager.getConversationManager().addConversationListener(conversationListener);
        }
    }

    private V2TIMConversationListener conversationListener;

    /**
     * 初始化新闻部分
     */
    private void initBottomNews() {
        // Registers the news-tab and error observers, then requests the tabs; called from
        // initEventAndData and again from the network reload button.
        viewModel.homeNewsTabMutableLiveData.observe(this, this::initTabLayout);

        viewModel.errorResult.observe(this, message -> ToastUtil.getInstance().showToast(message));
        viewModel.getHomeNewsTab();
    }

    /**
     * Adds two fixed tabs followed by the server tabs, keeping tabTitles in the same order, then
     * builds the pages; a null tab list still yields the two fixed tabs.
     */
    private void initTabLayout(HomeNewsTab homeNewsTab) {
        this.homeNewsTab = homeNewsTab;
        List<HomeNewsTab.DataBean> tabs = homeNewsTab.getData();
        tabLayout.addTab(tabLayout.newTab().setText("控糖短视频"));
        tabTitles.add("控糖短视频");
        tabLayout.addTab(tabLayout.newTab().setText("推荐文章"));
        tabTitles.add("推荐文章");
        if (tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(tabs.get(i).getTitle()));
                tabTitles.add(tabs.get(i).getTitle());
            }
        }
        initNewsFragment();

    }

    /**
     * 初始化文章从fragment
     */
    private void initNewsFragment() {
        // Rebuilds fragmentList from scratch in the same order as tabTitles: short videos at 0,
        // the article page at 1 with a fixed id, then one HomeNewsItemFragment per server tab
        // carrying that tab's id.
        if (homeNewsTab == null) {
            return;
        }

        List<HomeNewsTab.DataBean> tabs = homeNewsTab.getData();
        fragmentList.clear();
        // Kept in a field so the tip refreshes can reload it while it is attached.
        shortVideoListFragment = new ShortVideoListFragment();
        fragmentList.add(shortVideoListFragment);
        HomeNewsItemFragment hotVideoFragment = new HomeNewsItemFragment();
        hotVideoFragment.setNewsId(-100);
        fragmentList.add(hotVideoFragment);
        if (tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {
                HomeNewsItemFragment downLoadFm = new HomeNewsItemFragment();
                downLoadFm.setNewsId(tabs.get(i).getId());
                fragmentList.add(downLoadFm);
            }
        }
        // Keeps up to five pages on each side of the current one alive, so nearby tabs keep their
        // loaded lists while swiping.
        viewPager.setOffscreenPageLimit(5);
        fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList == null ? 0 : fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }

            // POSITION_NONE makes the ViewPager treat every page as changed whenever the adapter
            // is notified, so rebuilt lists replace old pages instead of reusing them.
            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        // setupWithViewPager repopulates the tabs from the adapter's page titles, which is why
        // tabTitles must match fragmentList index for index.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        tabLayout.setSelectedTabIndicator(R.drawable.shape_radius_9_color_f9d9b8_bf8d47);
    }

    //地区字符串
    private void initLocation(List<HomeAdAndLocation.LocationBean> location, int UserLocationId) {
        // Searches every province's children for the id equal to UserLocationId; a match saves
        // province, city and id to preferences and shows the city. With no match the text falls
        // back to the auto_location_city saved by the last location fix.
        this.location = location;
        SPUtils.saveLocation(getActivity(),"location",location);
        int locationId = UserLocationId;
        // A match does not stop the loops, so if an id appears twice the last match wins.
        for (int i = 0; i < location.size(); i++) {
            HomeAdAndLocation.LocationBean locationBean = location.get(i);
            List<HomeAdAndLocation.LocationBean.ChildBean> childBeans = locationBean.get_child();
            for (int j = 0; j < childBeans.size(); j++) {
                HomeAdAndLocation.LocationBean.ChildBean childBean = childBeans.get(j);
                if (childBean.getId() == locationId) {
                    String province = locationBean.getName();
                    String city = childBean.getName();
                    SPUtils.put(getActivity(), "province", province);
                    SPUtils.put(getActivity(), "city", city);
                    SPUtils.put(getActivity(), "user_location_id", UserLocationId);
                    tv_location.setText(city);
                }
            }
        }
        if (TextUtils.isEmpty(tv_location.getText().toString())) {
            tv_location.setText("" + SPUtils.get(getActivity(), "auto_location_city", ""));
        }
    }

    /**
     * The location row starts the permission flow or the picker, messages require login, and
     * search opens without a login check.
     */
    @OnClick({R.id.ll_location, R.id.tv_messege, R.id.csl_search})
    public void onClick(View view) {
        if (FastCheckUtil.isFastClick()) {
            switch (view.getId()) {
                case R.id.ll_location:
                    initConfirmTencentLocation();
                    break;
                case R.id.tv_messege://跳转消息页
                    if (!judgeLoginStatus()) {
                        return;
                    }
                    startActivity(new Intent(getActivity(), MessegeTypeActivity.class));
                    break;
                case R.id.csl_search: //跳转搜索页
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                    break;
            }
        }

    }


    /**
     * Opens WebActivity with title, URL and the back-listen flag as extras; a null title is passed
     * through unchanged.
     */
    private void goWeb(String title, String url, boolean isNeedBackListen) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isNeedBackListen", isNeedBackListen);

        startActivity(intent);
    }


    /**
     * The spinner is closed right after the requests are issued, not when their results arrive;
     * the observers update the views later.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Log.e("listss", "2______________");
        initData();
        smartRefreshLayout.finishRefresh();
    }


    /**
     * Latest ad result, written by the ad observer and read by both tip observers; it stays null
     * until the first ad response.
     */
    Adinfo adinfo1;

    /**
     * Opens the login screen and returns false when not logged in, so callers only need to return.
     */
    private boolean judgeLoginStatus() {
        if (!isLogin) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 from the picker, started with code 0, carries the chosen ChildBean under
        // location; its name is shown and the header is reloaded.
        if (requestCode == 0 && resultCode == 1) {
            HomeAdAndLocation.LocationBean.ChildBean location = (HomeAdAndLocation.LocationBean.ChildBean) data.getSerializableExtra("location");
            String city = location.getName();
            //刷新
            viewModel.getHomeAdAndLocation();
            tv_location.setText(city);
        }
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (!XXPermissions.isGranted(getActivity(), permissions)) {
                checkBleOpen();
            }
        } else if (requestCode == REQUEST_CODE_OPEN_BLE) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(getActivity(),type==0?CheckMeasureStateActivity.class:AutoMeasureActivity.class);
                if(type==0)
                    intent.putExtra("type",1);
                startActivity(intent);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtil.getInstance().showToast(getString(R.string.ble_open_fail_please_hand_open));
            }
        }

    }

    /**
     * Runs on the main thread. login, exit_login and login_nvalid all re-run initData,
     * login_nvalid after overwriting the Access-Token and Authorization global HTTP headers with
     * empty values; Guide shows the guide only when the activity's selected position is 0 and a
     * reminder type other than -1 has been set.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.tag) {
            case "information_status":
                Information_Status = true;
                break;
            case "login":
                //更新账户信息
                Log.e("listss", "______________");
                initData();
                break;
            case "exit_login":
                Log.e("listss", "______________");
                initData();
                break;
            case "login_nvalid":
                Map<String, String> headerMap = ViseHttp.CONFIG().getGlobalHeaders();
                headerMap.put("Access-Token", "");
                headerMap.put("Authorization", "");
                ViseHttp.CONFIG().globalHeaders(headerMap);
                initData();
                break;
            case "fresh_family_fata":
                initAdAndLocation();
                break;
            case "fresh_user_info"://更新个人资料
                Log.e("pan", "______________");
                viewModel.Get_User_Info();
                break;
            case "Guide":
                if (parent.selectPosition == 0) {
                    if (Type != -1) {
                        showGuide();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Stays -1 until a reminder arrives; a reminder whose type is -1 also hides its card.
     */
    int Type = -1;

    /**
     * Every resume reloads the home data; a pending information_status flag also forces a
     * user-info fetch first.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Information_Status) {
            viewModel.Get_User_Info();
            Information_Status = false;
        }
        initData();
    }

    @Override
    public void onDestroyView() {
        // Removing the listener before the view goes away keeps later IM callbacks from loading
        // images into released views.
        if (conversationListener != null) {
            V2TIMManager.getConversationManager().removeConversationListener(conversationListener);
            conversationListener = null;
        }
        super.onDestroyView();
    }

    /**
     * 微信小程序
     */
    private void jumpWXLaunchMiniProgram(String id,String path) {
        // Sends nothing and shows a toast when WeChat is not installed; otherwise id is the mini
        // program's original id and path the page to open.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(getActivity(), GlobalUrl.WXAPPID[2]);
        if (iwxapi.isWXAppInstalled()) {//判断是否安装微信
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = id; // 小程序原始ID
            req.path = path; // 直接跳转页面
            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版 0 正式版，1 开发版和2 体验版
            iwxapi.sendReq(req);
        } else {
            ToastUtil.getInstance().showToast("请安装微信");
        }
    }


    /**
     * Both are created in initTencentLocate; until then startSingleLocation does nothing.
     */
    private InnerLocationListener mLocationListener;

    private TencentLocationManager mLocationManager;
    private static final String[] SETTINGS = {"Default", "GpsFirst"};
    private int mIndex = 0;
    /**
     * mSettings starts as SETTINGS[0]; only the GpsFirst entry turns on GPS-first with a 5000 ms
     * timeout.
     */
    private String mSettings = SETTINGS[mIndex];

    /**
     * Asks for location permissions only when they are missing and the location service is on; a
     * full grant starts a fix and any denial falls back to the manual picker. In every other case,
     * including permissions already granted or the service being off, the picker opens directly
     * with the cached province list and answers under request code 0.
     */
    private void initConfirmTencentLocation() {
        boolean hasPerm;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hasPerm = XXPermissions.isGranted(getActivity(), permissionsForQ);
        } else {
            hasPerm = XXPermissions.isGranted(getActivity(), permissions);
        }
        if (!hasPerm && judgeLocationServerState()) {
            XXPermissions.with(this)
                    .permission(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q?permissionsForQ:permissions)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                initTencentLocate();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            Intent intent = new Intent(getActivity(), LocationActivity.class);
                            intent.putExtra("location", (Serializable) location);
                            startActivityForResult(intent, 0);
                        }
                    });
        } else {
            Intent intent = new Intent(getActivity(), LocationActivity.class);
            intent.putExtra("location", (Serializable) location);
            startActivityForResult(intent, 0);
        }

    }


    private void initTencentLocate() {
        // Uses the application context from App.sApp and a new listener that holds this fragment
        // weakly, so a pending fix does not keep a closed fragment alive.
        mLocationManager = TencentLocationManager.getInstance(App.sApp);

        mLocationListener = new InnerLocationListener(new WeakReference<>(this));

        startSingleLocation();
    }

    private void startSingleLocation() {
        if (mLocationManager != null) {
            TencentLocationRequest request = TencentLocationRequest.create();

            if (mSettings.equals(SETTINGS[1])) {
                request.setGpsFirst(true).setGpsFirstTimeOut(5000);
            }

            request.setQQ("10001")
                    .setRequestLevel(3);

            // Callbacks are delivered on the main looper so the listener can update tv_location
            // directly; the returned code is only logged.
            int error = mLocationManager.requestSingleFreshLocation(request, mLocationListener, Looper.getMainLooper());
            Log.d("ddddd", "re: " + error);

            Log.d("ddddd", "start location: \r\n");
            Log.d("ddddd", "level = " + request.getRequestLevel() + ", LocMode = " + request.getLocMode()
                    + ", allowGps = " + request.isAllowGPS() + ", isGpsFirst = " + request.isGpsFirst()
                    + ", GpsFirstTimeOut = " + request.getGpsFirstTimeOut() + "\n");
            Log.d("ddddd", "--------------  \r\n");
        }

    }


    /**
     * A LOCATION_MODE above 1 means battery-saving or high-accuracy mode; off and sensors-only
     * count as off, as does a missing setting.
     */
    private boolean judgeLocationServerState() {
        boolean isLocationServerOn = false;
        try {
            isLocationServerOn = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE) > 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isLocationServerOn;
    }

    /**
     * Opens the system location settings screen from the given context.
     */
    public static void openLocation(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * Receives the single location fix for a HomeFragment held through a WeakReference; the result
     * is dropped when the fix failed or the fragment has already been collected.
     */
    private static class InnerLocationListener implements TencentLocationListener {
        private WeakReference<HomeFragment> mMainActivityWRF;

        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            if (error != TencentLocation.ERROR_OK) {
                return;
            }

            if (mMainActivityWRF != null) {
                HomeFragment mainActivity = mMainActivityWRF.get();
                if (mainActivity != null) {
                    String province = location.getProvince();
                    String cityName = location.getCity();
                    String district = location.getDistrict();
                    // The fix is stored twice: under the auto_location_* keys, which initLocation
                    // falls back to, and under the plain province, city and district keys,
                    // replacing values chosen from the server list.
                    SPUtils.put(mainActivity.getActivity(), "auto_location_province", province);
                    SPUtils.put(mainActivity.getActivity(), "auto_location_city", cityName);
                    SPUtils.put(mainActivity.getActivity(), "auto_location_district", district);
                    SPUtils.put(mainActivity.getActivity(), "province", province);
                    SPUtils.put(mainActivity.getActivity(), "city", cityName);
                    SPUtils.put(mainActivity.getActivity(), "district", district);
                    Log.d("ddddd", "定位成功了");

                    // The header is reloaded and the city shown at once; since tv_location is then
                    // non-empty, the header observer does not overwrite it.
                    mainActivity.viewModel.getHomeAdAndLocation();

                    mainActivity.tv_location.setText(cityName);
                }
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
            // Status updates are only logged; they change no state.
            Log.i("ddddd", "name: " + name + "status: " + status + "desc: " + desc);
        }

        public InnerLocationListener(WeakReference<HomeFragment> reference) {
            mMainActivityWRF = reference;
        }
    }
}
