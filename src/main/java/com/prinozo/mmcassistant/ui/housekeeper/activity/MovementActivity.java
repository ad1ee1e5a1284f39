/*
 * Shows the user's step goal progress for the current week and lets them share it to WeChat for
 * points. onCreate binds the views, wires up the list, progress ring, history pager and title bar,
 * then asks the server whether sharing is available. Each onResume reloads the statistics. That
 * reload fills the progress ring, the weekly totals, one pager page with a radio dot per history
 * entry, and the expandable package list. The share flow stores the share data in a field for the
 * title bar's share button, renders an inflated card to a bitmap, hands it to Umeng, and then
 * posts an award request. A String event from EventBus that is not "true" shows a step-fetch
 * failure dialog.
 */
package com.prinozo.mmcassistant.ui.housekeeper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.MovementExpandableAdapter;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.dialog.AButtonDialog;
import com.prinozo.mmcassistant.model.CanShareInfoBean;
import com.prinozo.mmcassistant.model.OperateBean;
import com.prinozo.mmcassistant.model.SportsStatisticsInfo;
import com.prinozo.mmcassistant.util.CompleteTaskDialogUtils;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.ImageUtil;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.ShareDialogUtils;
import com.prinozo.mmcassistant.util.StringsUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.util.view.CircleBarView;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MovementActivity extends LayoutActivity
{
    @BindView(R.id.csb_ksyd)
    CommonShapeButton csbKsyd;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_0)
    TextView tv0;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.cb_1)
    CircleBarView cb1;
    @BindView(R.id.iv_w)
    ImageView ivW;
    @BindView(R.id.tv_4)
    TextView tv4;
    @BindView(R.id.rl_1)
    RelativeLayout rl1;
    @BindView(R.id.tv_zj)
    TextView tvZj;
    @BindView(R.id.tv_pj)
    TextView tvPj;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.vp_map)
    ViewPager vpMap;
    @BindView(R.id.tv_bc)
    TextView tvBc;
    @BindView(R.id.tv_bcs)
    TextView tvBcs;
    @BindView(R.id.rl_3)
    RelativeLayout rl3;
    @BindView(R.id.ll_11)
    LinearLayout ll11;
    @BindView(R.id.tbv)
    TitlebarView tbv;
    @BindView(R.id.rl_bc)
    RelativeLayout rlBc;
    /**
     * Assigned only when the points dialog is built in getShareState; showControlWindow uses it as
     * the popup's anchor.
     */
    private TextView tvRight;
    /**
     * Set only when the share-info response reports can_share, so it stays null until then; the
     * title bar's right button passes it to showShareDialog.
     */
    private CanShareInfoBean.DataBean dataBean;

    /**
     * Its mGroups list is cleared and refilled from motion_package on every statistics response.
     */
    MovementExpandableAdapter adapter;
    //碎片集合
    private ArrayList<Fragment> fragments = new ArrayList<>();
    //创建适配器
    MyPagerAdapter myPagerAdapter;
    //单选的数组
    private RadioButton[] radioButtons;
    /**
     * Static, so any code can read the last loaded daily step goal; when the server sends 0 it
     * holds 6000.
     */
    public static int target;
    /**
     * Starts at 1 and is replaced by the server's motion_status on each statistics load; the start
     * button opens the guide for 1, the plan for 3, and nothing for any other value.
     */
    int Motion_status = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movement);
        // Must run before initEventAndData, which uses the bound views.
        ButterKnife.bind(this);
        initEventAndData();
        // Registered after setup so events reach a built screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    public void initEventAndData() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MovementExpandableAdapter(this);
        adapter.setOnHeaderClickListener((adapter, holder, groupPosition) -> {
        });
        rvList.setAdapter(adapter);

        // The listener is called as the ring animates; only the percentage paint is changed.
        cb1.setOnAnimationListener(new CircleBarView.OnAnimationListener() {
            @Override
            public void howTiChangeProgressColor(Paint viewPaint, Paint percentagePaint, float centerX, float centerY, float progress) {
                // A horizontal gradient from x 0 to 300 px between the two colours, clamped past
                // the ends, is set on the percentage paint on every callback.
                percentagePaint.setShader(new LinearGradient(0, 0, 300, 0,
                        getResources().getColor(R.color.color_86CDFF), getResources().getColor(R.color.color_51a2ff),
                        Shader.TileMode.CLAMP));
            }

            @Override
            public String howToChangeText(float progress, float currentProgress, float maxProgress) {
                return null;
            }
        });
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vpMap.setAdapter(myPagerAdapter);
        vpMap.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The page index is used as the array index, which holds because setRadioBut makes
                // one button per fragment.
                radioButtons[i].setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tbv.setOnViewClick(new TitlebarView.onViewClick() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // Passes whatever getShareState last stored in dataBean.
                showShareDialog(dataBean);
            }
        });
        // Asks for share info of mission type "2"; the title bar's share text and the points
        // dialog only appear once this response arrives.
        getShareState("2");
    }

    //fragment ViewPager的适配器
    private class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Counts and items come straight from the activity's fragments list, so the adapter
         * follows whatever getStatics put there.
         */
        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // Each fragment instance gets its own id so refilled pages are not matched to old ones.
            return System.identityHashCode(fragments.get(position));
        }

        @Override
        public int getItemPosition(java.lang.Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages,
            // which is needed because the list is replaced on each refresh.
            return POSITION_NONE;
        }
    }


    /**
     * 设置需要多少个按钮
     */
    private void setRadioBut(int size) {
        // The array is only allocated when null; getStatics nulls it before each call so its
        // length matches the new size, e.g. 5 history entries give 5 slots.
        if (radioButtons == null) {
            radioButtons = new RadioButton[size];
        }
        //移除全部radiobutton
        rg.removeAllViews();

        // Each dot is a 30 by 12 px RadioButton with a 20 px end margin, and its default check
        // mark is removed so only the selector background shows.
        for (int i = 0; i < size; i++) {
            RadioButton radioButton = new RadioButton(this);
            //去掉自带样式
            radioButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            //设置样式
            radioButton.setBackgroundResource(R.drawable.selector_radiobutton);
            //居中
            radioButton.setGravity(Gravity.CENTER);
            int screenW = getResources().getDisplayMetrics().widthPixels;
            //创建布局
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(30,
                    12);
            //设置右外边距
            layoutParams.setMarginEnd(20);
            //添加布局
            radioButton.setLayoutParams(layoutParams);
            //添加view
            rg.addView(radioButton);
            //保存到数组里面
            radioButtons[i] = radioButton;
        }
        //默认最后一个选中
        if (size > 0) {
            // The last page is selected. Fragments were added in reverse, so with 4 history
            // entries the pages hold entries 3, 2, 1, 0, and the selected last page shows entry 0.
            radioButtons[size - 1].setChecked(true);
            //设置当前的页码
            vpMap.setCurrentItem(size - 1);
        }
    }

    @OnClick({R.id.csb_ksyd, R.id.tv_0})
    void onclik(View v) {
        // One handler for both bound views, chosen by view id.
        switch (v.getId()) {
            case R.id.csb_ksyd:
                if (Motion_status == 1) {
                    startActivity(new Intent(this, SportsGuideActivity.class));
                } else if (Motion_status == 3) {
                    startActivity(new Intent(this, SportPlanActivity.class));
                }
                break;
            case R.id.tv_0:
                // The app id is taken from slot 2 of GlobalUrl.WXAPPID.
                IWXAPI api = WXAPIFactory.createWXAPI(this, GlobalUrl.WXAPPID[2]);
                // The mini program is launched only if WeChat is installed; otherwise a toast asks
                // the user to install it.
                if (api.isWXAppInstalled()) {
                    //拉起小程序页面
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
                    Log.e("eee", "" + SPUtils.get(getApplicationContext(), "user_id", ""));
                    // The query carries the stored user_id, or an empty string if none is stored,
                    // and the channel name from StringsUtil.
                    req.path = "pages/index/index?userId=" + SPUtils.get(getApplicationContext(), "user_id", "") + "&environment=" + StringsUtil.getChannelName(this);////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                    // Opens the release build of the mini program.
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                } else {
                    showToast("请安装微信");
                }
                break;


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here makes the screen show fresh data each time the user returns, e.g. from
        // the guide or plan screens.
        getStatics();
    }

    void getStatics() {
        // The base URL is picked from NEW_SERVICE_URLS by ENV_TYPE minus one, so ENV_TYPE is
        // expected to start at 1.
        ViseHttp.GET("/api/mission/v1/motion/statics/get")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<SportsStatisticsInfo>() {
                    @Override
                    public void onResponse(SportsStatisticsInfo response) {
                        // Progress values below are percentages, so the ring's maximum is 100.
                        cb1.setMaxNum(100);

                        //步数
                        int steps = response.getData().getCurrent_motion().getMotion() + response.getData().getCurrent_motion().getPackageX();
                        tv2.setText(steps + "");
                        // A zero target becomes 6000 here so the divisions below never divide by
                        // zero.
                        target = response.getData().getCurrent_motion().getTarget() == 0 ? 6000 : response.getData().getCurrent_motion().getTarget();

                        if (steps >= target) {
                            // When the goal is met the ring is scaled to the total done rather
                            // than the target, e.g. 4000 motion plus 3000 package out of 7000
                            // gives 57, with the secondary value pinned at 100. Integer division
                            // truncates, and steps is at least target here, so it is never zero.
                            int progressNum = (int) (response.getData().getCurrent_motion().getMotion() * 100 / steps);
                            cb1.setProgressNum(progressNum, 100, 1000);
                            //显示图片
                            ivW.setVisibility(View.VISIBLE);
                            //隐藏步
                            tv2.setVisibility(View.GONE);
                            //隐藏已完成
                            tv4.setVisibility(View.GONE);
                        } else {
                            // Below the goal each part is a percentage of the target, and the
                            // second ring value stacks both parts. For example, target 6000,
                            // motion 1500 and package 1200 give 25, and 25 plus 20 gives 45.
                            int progressNum = (int) (response.getData().getCurrent_motion().getMotion() * 100 / target);
                            int progressNum2 = (int) (response.getData().getCurrent_motion().getPackageX() * 100 / target);
                            cb1.setProgressNum(progressNum, progressNum + progressNum2, 1000);
                            //隐藏图片
                            ivW.setVisibility(View.GONE);
                            //显示步
                            tv2.setVisibility(View.VISIBLE);
                            //显示已完成
                            tv4.setVisibility(View.VISIBLE);
                        }
                        // Status 2 shows the achieved style and stores a surplus of 0. Statuses 1
                        // and 0 get the same normal style, and any other status leaves tv0's style
                        // as it was.
                        if (response.getData().getCurrent_motion().getStatus() == 2) {
                            tv0.setText("达成");
                            tv0.setTextSize(20);
                            tv0.setTextColor(getResources().getColor(R.color.gradient_end));
                            tv0.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            tv0.setBackground(null);
                            tv3.setText("目标" + target + "步");
                            tv4.setVisibility(View.GONE);
                            rlBc.setVisibility(View.GONE);
                            SPUtils.put(getApplication(), "surplus", 0);
                        } else if (response.getData().getCurrent_motion().getStatus() == 1) {
                            tv0.setTextSize(18);
                            tv0.setTextColor(getResources().getColor(R.color.white));
                            tv0.setBackground(getResources().getDrawable(R.drawable.shape_yuan_juse));
                            tv3.setText("目标" + target + "步");
                            tv4.setVisibility(View.VISIBLE);
                            rlBc.setVisibility(View.VISIBLE);
                        } else if (response.getData().getCurrent_motion().getStatus() == 0) {
                            tv0.setTextSize(18);
                            tv0.setTextColor(getResources().getColor(R.color.white));
                            tv0.setBackground(getResources().getDrawable(R.drawable.shape_yuan_juse));
                            tv3.setText("目标" + target + "步");
                            tv4.setVisibility(View.VISIBLE);
                            rlBc.setVisibility(View.VISIBLE);
                        }
                        // Updated here so the next tap on the start button uses the latest state.
                        Motion_status = response.getData().getMotion_status();
                        // Uses the raw server target, not the 6000 default, so a week with no goal
                        // switches to the layout without the ring that says "本周无运动目标".
                        if (response.getData().getCurrent_motion().getTarget() == 0) {
                            rlBc.setVisibility(View.GONE);
                            tv0.setVisibility(View.GONE);
                            ll11.setVisibility(View.GONE);
                            cb1.setVisibility(View.GONE);
                            rl3.setVisibility(View.VISIBLE);
                            tv3.setVisibility(View.VISIBLE);
                            tv2.setVisibility(View.VISIBLE);
                            tv3.setText("本周无运动目标");
                            tv4.setVisibility(View.GONE);
                            tv2.setTextSize(48);
                            tvBcs.setVisibility(View.GONE);
                            ivW.setVisibility(View.GONE);
                        } else {
                            cb1.setVisibility(View.VISIBLE);
                            rl3.setVisibility(View.GONE);
                            // Steps still needed: target minus motion minus package. For example,
                            // 6000 minus 4500 stores 1500 as "surplus", and any result of 0 or
                            // less stores 0.
                            int su = response.getData().getCurrent_motion().getTarget() - (response.getData().getCurrent_motion().getMotion() + response.getData().getCurrent_motion().getPackageX());
                            if (su > 0) {
                                SPUtils.put(getApplication(), "surplus", su);
                            } else {
                                SPUtils.put(getApplication(), "surplus", 0);
                            }
                            // When motion_status is 2, the tvBc views are hidden, and the rlBc row
                            // is also hidden unless the day's status is 2.
                            if (response.getData().getMotion_status() == 2) {
                                if (response.getData().getCurrent_motion().getStatus() != 2) {
                                    rlBc.setVisibility(View.GONE);
                                }
                                tvBc.setVisibility(View.GONE);
                                tvBcs.setVisibility(View.GONE);
                            } else {
                                tvBcs.setVisibility(View.VISIBLE);
                                tv0.setVisibility(View.VISIBLE);
                                tvBc.setVisibility(View.VISIBLE);
                                tvBcs.setVisibility(View.VISIBLE);
                            }
                        }

                        // Weekly average and total come from current_week, not from the day's
                        // figures above.
                        tvPj.setText(response.getData().getCurrent_week().getAverage() + "");
                        tvZj.setText(response.getData().getCurrent_week().getTotal() + "");

                        Log.e("ppp", response.getData().getHistory_data().size() + "");
                        // History is added from the last entry to the first, so pager page 0 holds
                        // the final list entry.
                        fragments.clear();
                        for (int i = response.getData().getHistory_data().size() - 1; i >= 0; i--) {
                            fragments.add(new com.prinozo.mmcassistant.ui.housekeeper.ProgressFragment(response.getData().getHistory_data().get(i)));
                        }
                        // The pager is told about the new list before setRadioBut calls
                        // setCurrentItem, so the page count is up to date when the last page is
                        // selected.
                        myPagerAdapter.notifyDataSetChanged();
                        // Nulling the array forces setRadioBut to allocate one sized for the new
                        // history.
                        radioButtons = null;
                        setRadioBut(response.getData().getHistory_data().size());
                        // Replaces the package groups wholesale rather than merging them, so
                        // entries gone from the server disappear from the list.
                        adapter.mGroups.clear();
                        adapter.mGroups.addAll(response.getData().getMotion_package());
                        adapter.notifyDataChanged();
                    }

                    @Override
                    public void onMyError(int errCode, String msg) {
                        // Only hands the error to the base callback; the screen keeps its previous
                        // data.
                        super.onMyError(errCode, msg);
                    }
                });
    }

    /**
     * 获取分享信息
     *
     * @param missionType 任务类型
     */
    private void getShareState(String missionType) {
        // The mission type is sent as the only query parameter.
        Map<String, String> map = new HashMap<>();
        map.put("mission_type", missionType);

        ViseHttp.GET("/api/mission/v1/user/mission/share/info")
                .addParams(map)
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<CanShareInfoBean>() {
                    @Override
                    public void onResponse(CanShareInfoBean response) {
                        // Only status 0 is handled; any other status leaves the title bar and
                        // dialogs untouched.
                        if (response.getStatus() == 0) {
                            // The share text on the title bar and the stored dataBean are only set
                            // when sharing is allowed.
                            if (response.getData().isCan_share()) {
                                dataBean = response.getData();
                                tbv.setRightText("分享");
                            }
                            //未领取 显示领取弹框
                            if (response.getData().isCan_share() && response.getData().getShare_points() > 0) {
                                tvRight = tbv.findViewById(R.id.tv_right);
                                CompleteTaskDialogUtils completeTaskDialogUtils = new CompleteTaskDialogUtils(MovementActivity.this,
                                        R.layout.dialog_complete_task
                                        , new int[]{R.id.ll_tip, R.id.iv_close},
                                        response.getData().getTitle(), "+" + response.getData().getShare_points(),
                                        "+" + response.getData().getMission_points());
                                completeTaskDialogUtils.setOnCenterItemClickListener((alertDialog, view) -> {
                                    int i = view.getId();
                                    // ll_tip opens the share dialog, and any other clicked view in
                                    // the id list, here iv_close, shows the points popup instead.
                                    if (i == R.id.ll_tip) {
                                        //分享
                                        showShareDialog(response.getData());

                                    } else {
                                        //弹出提示
                                        showControlWindow(response.getData().getShare_points());

                                    }
                                });
                                completeTaskDialogUtils.show();
                            }


                        }
                    }
                });

    }

    /**
     * 分享信息的弹窗
     */
    private void showShareDialog(CanShareInfoBean.DataBean dataBean) {
        // The dialog listens on close, chat and moments; the listener below acts only on the two
        // share targets.
        ShareDialogUtils shareDialogUtils = new ShareDialogUtils(this,
                R.layout.dialog_share
                , new int[]{R.id.iv_close, R.id.tv_weixin, R.id.tv_friend}, dataBean);
        shareDialogUtils.setOnCenterItemClickListener((alertDialog, view) -> {
            int viewId = view.getId();
            // tv_weixin shares to a WeChat chat (toChat true), and tv_friend shares to WeChat
            // Moments.
            if (viewId == R.id.tv_weixin) {
                shareWx(dataBean, true);

            } else if (viewId == R.id.tv_friend) {
                shareWx(dataBean, false);
            }
        });
        shareDialogUtils.show();
    }

    private void shareWx(CanShareInfoBean.DataBean dataBean, boolean toChat) {
        // A new copy of the share layout is inflated without a parent and filled here, so the card
        // can be drawn to a bitmap without affecting the dialog on screen.
        View view = View.inflate(this, R.layout.dialog_share, null);
        View clCenter = view.findViewById(R.id.cl_center);
        ImageView ivHead = view.findViewById(R.id.iv_head);
        // The avatar is loaded by Glide with a circle crop, and mine_header is shown until the
        // image arrives.
        Glide.with(this).load(dataBean.getHead_image_url()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.mine_header).into(ivHead);
        TextView tvName = view.findViewById(R.id.tv_name);
        tvName.setText(dataBean.getNickname());
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(dataBean.getTitle());
        TextView tvSub = view.findViewById(R.id.tv_tip2);
        tvSub.setText(dataBean.getSub_title());
        TextView tvValue = view.findViewById(R.id.tv_value);
        tvValue.setText("+" + dataBean.getMission_points());
        TextView tvDate = view.findViewById(R.id.tv_date);
        // The card's date line joins the current date and the weekday with a slash.
        tvDate.setText(DateUtils.getCurrentDate() + "/" + DateUtils.getWeek());
        if (toChat) {
            // The cl_center part of the card is turned into a bitmap, and Umeng scales it when
            // compressing.
            UMImage image1 = new UMImage(this, ImageUtil.view2Bitmap(clCenter));
            image1.compressStyle = UMImage.CompressStyle.SCALE;
            new ShareAction(this)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(image1)
                    .share();
        } else {
            UMImage image1 = new UMImage(this, ImageUtil.view2Bitmap(clCenter));
            image1.compressStyle = UMImage.CompressStyle.SCALE;
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(image1)
                    .share();
        }

        // The award request is made after the share is started, without waiting for its outcome.
        getAward();

    }

    /**
     * popWindow
     */
    private void showControlWindow(int points) {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_share_tip, null);
        // The popup wraps its content and is focusable; its close button dismisses it.
        PopupWindow window = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView textView = v.findViewById(R.id.tv_value);
        textView.setText("+" + points);
        v.findViewById(R.id.iv_close).setOnClickListener(v1 -> window.dismiss());
        window.setContentView(v);
        // Shown below the title bar's right text view stored in tvRight.
        window.showAsDropDown(tvRight, 0, 0);
    }

    /**
     * 领取积分
     */
    private void getAward() {
        // Posts mission type "61" to the share store endpoint.
        ViseHttp.POST("/api/mission/v1/user/mission/share/store")
                .addParam("mission_type", "61")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<OperateBean>() {
                    @Override
                    public void onResponse(OperateBean response) {
                        int status = response.getStatus();
                    }
                });
    }


    /**
     * Delivered on the main thread so the dialog can be shown directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String refreshNewsList) {
        Log.e("666", "" + refreshNewsList);
        // Any string other than "true" shows the dialog telling the user that fetching WeChat
        // steps failed.
        if (!refreshNewsList.equals("true")) {
            AButtonDialog aButtonDialog = new AButtonDialog(this);
            aButtonDialog.setStyle("获取失败", "微信步数获取失败，请重新尝试", "知道了");
            aButtonDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        Log.e("p00", "_______________");
        super.onDestroy();
        // Pairs with the registration in onCreate, so no more events reach this destroyed
        // activity.
        EventBus.getDefault().unregister(this);

    }
}
