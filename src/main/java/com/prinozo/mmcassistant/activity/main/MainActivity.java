/*
 * Hosts five bottom-bar tabs in a ViewPager2 that cannot be swiped, and turns launch data into
 * navigation. onCreate first reads the jump extra or the static URLSchemeData fields; a page jump
 * only records a start tab and sub-tab values. It then builds the pager, whose adapter reads those
 * values when creating fragments, and selects the start tab. Scan URLs go to the server with a
 * delayed waiting popup. Invite reminders are fetched on create and on home-refresh events, with a
 * flag preventing overlap. EventBus events switch tabs, refresh reminders and toggle the unread
 * dot.
 */
package com.prinozo.mmcassistant.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.qcloud.tuikit.timcommon.network.IMService;
import com.prinozo.mmcassistant.activity.LegacyBaseActivity;
import com.prinozo.mmcassistant.AppStatusManager;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.guangchang.GuangChangFragment;
import com.prinozo.mmcassistant.activity.home.HomeFragment;
import com.prinozo.mmcassistant.activity.im.IMJump;
import com.prinozo.mmcassistant.activity.im.MessageBadgeHelper;
import com.prinozo.mmcassistant.activity.im.MessageBoxFragment;
import com.prinozo.mmcassistant.activity.keshi.KeshiFragment;
import com.prinozo.mmcassistant.activity.scanner.ScanResultHandler;
import com.prinozo.mmcassistant.activity.scanner.ScannerActivity;
import com.prinozo.mmcassistant.activity.scanner.network.ScanService;
import com.prinozo.mmcassistant.activity.wenzhen.iminvite.ImInvitePopHelper;
import com.prinozo.mmcassistant.activity.wode.WodeFragment;
import com.prinozo.mmcassistant.jump.JumpHandler;
import com.prinozo.mmcassistant.jump.JumpPage;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.URLSchemeData;
import com.prinozo.mmcassistant.model.event.ChangeWorkroomEvent;
import com.prinozo.mmcassistant.model.event.HomeRefreshDataEvent;
import com.prinozo.mmcassistant.model.event.MainTabChangeEvent;
import com.prinozo.mmcassistant.model.event.NotifyHasNewMessageEvent;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.ZZLog;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends LegacyBaseActivity {

    /**
     * Sub-tab passed to HomeFragment as its "startTab" argument. It stays -1 when no home jump set
     * it.
     */
    private int mHomeStartTab = -1;
    /**
     * Sub-tab string for GuangChangFragment. It is empty unless a square jump supplied one.
     */
    private String mSquareStartTab = "";
    /**
     * Passed to KeshiFragment only when non-zero; 0 means no workroom was requested.
     */
    private int mWorkroomId = 0;
    /**
     * Currently selected tab. Starting at -1 lets the first clickBottomTab call pass the same-tab
     * guard, whatever the start tab is.
     */
    private int mBottomTabPosition = -1;
    private ViewPager2 mViewPagerMain;
    private ImageView mIvShouye, mIvXiaoxi, mIvKeshi, mIvGuanchang, mIvWode;
    private TextView mTvShouye, mTvXiaoxi, mTvKeshi, mTvGuanchang, mTvWode;
    /**
     * Both arrays are indexed by tab position 0–4 and filled by initBottomBar. clickBottomTab
     * walks every slot, so all must be set before the first tab is selected.
     */
    private ImageView[] mImageViews = new ImageView[5];
    private TextView[] mTextViews = new TextView[5];
    private View mStatusView;
    /**
     * Both flags clear the existing task, so MainActivity becomes the only activity in it. The
     * overloads below add an extra that onCreate reads.
     */
    public static void jump(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent );
    }

    /**
     * The extra is a JSON command handled by handleJumptoFromString. It takes priority over any
     * pending URLSchemeData.
     */
    public static void jump(Context context, String jumpString) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("jumpString", jumpString);
        context.startActivity(intent);
    }

    /**
     * Used when opening from a notification. handleImJump reads the sender extra during onCreate.
     */
    public static void jumpToIm(Context activity, String sender) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("imSender", sender);
        activity.startActivity(intent);
    }

    /**
     * Tab chosen by a page jump during onCreate; it defaults to the first tab.
     */
    private int mStartTabPosition = 0;
    /**
     * Time of the back press that showed the exit hint; 0 until the first press.
     */
    private long mLastBackTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ActivityContextApp", "MainActivity:OnCreate");
        // Any status other than 1 finishes the activity before EventBus registration or any
        // layout.
        int appStatus = AppStatusManager.getInstance().getAppStatus();
        if (appStatus != 1) {
            finish();
            return;
        }
        // Checked because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_main);
        // Must run before any clickBottomTab call, because that method changes the spacer's
        // visibility and background.
        addStatusView();
        // Jump handling runs before initViewPager so the start tab and sub-tab fields are already
        // set when the adapter creates the fragments.
        handleJumpIntent(getIntent());
        handleImJump(getIntent());

        // Lays content out behind the status bar with dark icons. The spacer sized in
        // addStatusView keeps page content below the bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // A transparent status bar colour only takes effect when the window draws system bar
        // backgrounds and is not translucent.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.TRANSPARENT); //修改状态栏颜色为透明

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // From API 28, content may extend into the display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }


        mViewPagerMain = findViewById(R.id.viewPager);
        initBottomBar();
        initViewPager();
        // Both branches select mStartTabPosition. Since mBottomTabPosition starts at -1, even tab
        // 0 passes the same-tab guard and is logged, highlighted and announced.
        if (mStartTabPosition != 0) {
            clickBottomTab(mStartTabPosition);
        } else {
            clickBottomTab(0);
        }
        // Created before the first reminder request, because that request's success handler calls
        // showPopup on it.
        mImInvitePopHelper = new ImInvitePopHelper(this, findViewById(R.id.rootview), new ImInvitePopHelper.Callback() {
            @Override
            public void onFinish() {

            }
        });
        requestImInviteReminds();
        // The helper object exists from construction. Here it receives the count label and dot
        // view, and onResume later asks it to refresh.
        mMessageBadgeHelper.init(findViewById(R.id.tv_message_count), findViewById(R.id.view_read_dot));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the unread badge each time the activity returns to the foreground.
        mMessageBadgeHelper.requestMessage();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The first press, or one more than 30 s after the recorded press, only shows the exit
        // hint. For example, presses at 0 s and 10 s exit, while presses at 0 s and 40 s show the
        // hint twice.
        if (mLastBackTime == 0 || System.currentTimeMillis() - mLastBackTime > 30 * 1000) {
            mLastBackTime = System.currentTimeMillis();
            ToastUtil.show("再按一次退出应用");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Binds each bottom-bar item to its tab index and stores the icons and labels by index so the
     * selection loop can update them.
     */
    private void initBottomBar() {

        findViewById(R.id.ll_shouye).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            clickBottomTab(0);
        });
        findViewById(R.id.ll_xiaoxi).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            clickBottomTab(1);
        });
        findViewById(R.id.ll_keshi).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            clickBottomTab(2);
        });
        findViewById(R.id.ll_guanchang).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            clickBottomTab(3);
        });
        findViewById(R.id.ll_wode).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            clickBottomTab(4);
        });

        mIvShouye = findViewById(R.id.iv_shouye);
        mImageViews[0] = mIvShouye;
        mTvShouye = findViewById(R.id.tv_shouye);
        mTextViews[0] = mTvShouye;
        mIvXiaoxi = findViewById(R.id.iv_xiaoxi);
        mImageViews[1] = mIvXiaoxi;
        mTvXiaoxi = findViewById(R.id.tv_xiaoxi);
        mTextViews[1] = mTvXiaoxi;
        mIvKeshi = findViewById(R.id.iv_keshi);
        mImageViews[2] = mIvKeshi;
        mTvKeshi = findViewById(R.id.tv_keshi);
        mTextViews[2] = mTvKeshi;
        mIvGuanchang = findViewById(R.id.iv_guanchang);
        mImageViews[3] = mIvGuanchang;
        mTvGuanchang = findViewById(R.id.tv_guanchang);
        mTextViews[3] = mTvGuanchang;
        mIvWode = findViewById(R.id.iv_wode);
        mImageViews[4] = mIvWode;
        mTvWode = findViewById(R.id.tv_wode);
        mTextViews[4] = mTvWode;

    }

    /**
     * Switches the pager without animation, logs the tab and sets the status spacer. The spacer is
     * white on tabs 0 and 1, color_F8F9FB on 3, and hidden on 2 and 4. Finally it posts a
     * MainTabChangeEvent and highlights the chosen icon and label.
     */
    private void clickBottomTab(int position) {
        // Re-selecting the current tab does nothing: no log, no event, no pager change.
        if (mBottomTabPosition == position) {
            return;
        }
        if (position == 0) {//首页
            logNavClick("home");
            mBottomTabPosition = 0;
            mViewPagerMain.setCurrentItem(0, false);
            mStatusView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mStatusView, View.VISIBLE);
            mStatusView.setBackgroundResource(R.color.white);
        } else if (position == 1) {//消息
            logNavClick("message");
            mBottomTabPosition = 1;
            mViewPagerMain.setCurrentItem(1, false);
            mStatusView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mStatusView, View.VISIBLE);
            mStatusView.setBackgroundResource(R.color.white);

        } else if (position == 2) {//专科
            logNavClick("depart");
            mBottomTabPosition = 2;
            mViewPagerMain.setCurrentItem(2, false);
            mStatusView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mStatusView, View.GONE);
        } else if (position == 3) {//广场
            logNavClick("square");
            mBottomTabPosition = 3;
            mViewPagerMain.setCurrentItem(3, false);
            mStatusView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mStatusView, View.VISIBLE);
            mStatusView.setBackgroundResource(R.color.color_F8F9FB);
        } else if (position == 4) {//我的
            logNavClick("my");
            mBottomTabPosition = 4;
            mViewPagerMain.setCurrentItem(4, false);
            mStatusView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mStatusView, View.GONE);
        }
        // A position outside 0–4 matches no branch above but still posts this event. The highlight
        // then stays on the previous tab.
        EventBus.getDefault().post(new MainTabChangeEvent(position));
        for (int i = 0; i < mImageViews.length; i++) {
            mImageViews[i].setSelected(i == mBottomTabPosition);
            mTextViews[i].setSelected(i == mBottomTabPosition);
        }
    }

    /**
     * Handles at most one pending jump. A non-empty jumpString extra wins. Otherwise the first
     * URLSchemeData field that is set and whose sContentType matches is used: 0 with sOrderNo, 1
     * with sUrl, 2 with sOpenBg, 3 with sJumpTo, 4 with sJumpToList.
     */
    private void handleJumpIntent(Intent intent) {
        String jumpString = getIntent().getStringExtra("jumpString");
        //只可以跳转一个, 优先级别 jumpString > URLSchemeData
        ZZLog.log("MainActivityIntent, jump string:" + jumpString);
        if (!TextUtils.isEmpty(jumpString)) {
            handleJumptoFromString(jumpString);
        } else {
            // Each static field is cleared after use so a later creation of MainActivity does not
            // replay the same jump.
            if (URLSchemeData.sOrderNo != null && URLSchemeData.sContentType == 0) {
                // Opens the order page in the WebView, passing the order number as the orderId
                // query value.
                String url = ServerUrl.getH5Url("/my/servicePackage/order?orderId=" + URLSchemeData.sOrderNo);
                WebViewActivity.jump(this, url, "订单详情", true);
                URLSchemeData.sOrderNo = null;
            } else if (URLSchemeData.sUrl != null && URLSchemeData.sContentType == 1) {
                handleScanUrl(URLSchemeData.sUrl);
                URLSchemeData.sUrl = null;
            } else if (URLSchemeData.sOpenBg != null && URLSchemeData.sContentType == 2) {
                String url = ServerUrl.getH5Url("/cgm/index");
                WebViewActivity.jump(this, url, "硅基介绍说明", true);
                URLSchemeData.sOpenBg = null;
            } else if (URLSchemeData.sJumpTo != null && URLSchemeData.sContentType == 3) {
                handleJumptoFromString(URLSchemeData.sJumpTo);
                URLSchemeData.sJumpTo = null;
            } else if (URLSchemeData.sJumpToList != null && URLSchemeData.sContentType == 4) {
                ZZLog.log("JumpToFromString, sJumpToList:" + URLSchemeData.sJumpToList);
                // Each element of the "data" array is re-serialised and handled as its own jump
                // string, so for page jumps the last tab-setting entry wins. For example, entries
                // for "square" then "my" leave mStartTabPosition at 4.
                Gson gson = new Gson();
                try {
                    JsonObject jsonObject = gson.fromJson(URLSchemeData.sJumpToList, JsonObject.class);
                    JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                    for (JsonElement jsonElement : jsonArray) {
                        handleJumptoFromString(jsonElement.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared even when parsing failed, so the same list is not processed again.
                URLSchemeData.sJumpToList = null;
            }
        }
    }

    /**
     * Expects a JSON object with an int "action", an object "data" and an optional "userId". Any
     * parse error or missing field is caught and printed, and the jump is dropped.
     */
    private void handleJumptoFromString(String jumpString) {
        Log.d("JumpToFromString", jumpString);
        Gson gson = new Gson();
        try {
            JsonObject jsonObject = gson.fromJson(jumpString, JsonObject.class);
            int action = jsonObject.get("action").getAsInt();
            JsonObject jsonData = jsonObject.get("data").getAsJsonObject();
            // With action 2, the pages home, message, workroom, square and my only record the
            // start tab and its argument. This works because the call happens before the pager is
            // built. Scan calls handleScanUrl when scanUrl is non-empty, and any other page goes
            // to JumpHandler like the other actions.
            if (action == 2) {
                Gson gson1 = new Gson();
                JumpPage jumpPage = gson1.fromJson(jsonData, JumpPage.class);
                if (jumpPage.page.equalsIgnoreCase("home")) {
                    mStartTabPosition = 0;
                    mHomeStartTab = jumpPage.params.homeTab;
                } else if (jumpPage.page.equalsIgnoreCase("message")) {
                    mStartTabPosition = 1;
                } else if (jumpPage.page.equalsIgnoreCase("workroom")) {
                    mStartTabPosition = 2;
                    mWorkroomId = jumpPage.params.workroomId;
                } else if (jumpPage.page.equalsIgnoreCase("square")) {
                    mStartTabPosition = 3;
                    mSquareStartTab = jumpPage.params.squareTab;
                } else if (jumpPage.page.equalsIgnoreCase("my")) {
                    mStartTabPosition = 4;
                } else if (jumpPage.page.equalsIgnoreCase("scan")) {
                    if (!TextUtils.isEmpty(jumpPage.params.scanUrl)) {
                        handleScanUrl(jumpPage.params.scanUrl);
                    }
                } else {
                    // userId is optional, so null is passed when it is absent. The full jump
                    // string is passed along with the parsed data.
                    JsonElement je = jsonObject.get("userId");
                    JumpHandler.jump(this, action, je == null ? null : je.getAsString(), jsonData, jumpString);
                }
            } else {
                JsonElement je = jsonObject.get("userId");
                JumpHandler.jump(this, action, je == null ? null : je.getAsString(), jsonData, jumpString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mNeedShowPopup is true while a scan request is pending. mPopupWindow holds the waiting
     * popup, which exists only if the delay ended first.
     */
    boolean mNeedShowPopup;
    PopupWindow mPopupWindow;

    /**
     * Posts the scanned content to the server. The waiting popup appears 100 ms later only if no
     * callback has cleared the flag, so a faster reply shows no popup.
     */
    private void handleScanUrl(String content) {
        mNeedShowPopup = true;
        HandlerUtil.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (mNeedShowPopup) {
                    showPopup(mViewPagerMain);
                }
            }
        }, 100);
        ScanService service = RetrofitServiceManager.getInstance().create(ScanService.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content", content);
        service.getScanResult(jsonObject).compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(scanResultResponse -> {
                    // Only a non-zero result code is passed, with the response, to
                    // ScanResultHandler.
                    int result = ScannerActivity.isValidResult(scanResultResponse);
                    if (result != 0) {
                        // Kept in a field while it handles the result. Both callbacks end the
                        // waiting state and close the popup if it was shown.
                        mScanResultHandler = new ScanResultHandler();
                        mScanResultHandler.handleResult(this, result, scanResultResponse, new ScanResultHandler.Callback() {
                            @Override
                            public void onSuccess() {
                                mNeedShowPopup = false;
                                if (mPopupWindow != null) {
                                    mPopupWindow.dismiss();
                                }
                            }

                            @Override
                            public void onFailed() {
                                mNeedShowPopup = false;
                                if (mPopupWindow != null) {
                                    mPopupWindow.dismiss();
                                }
                            }
                        });
                    }
                }, throwable -> {
                    // On a request error, the waiting state ends and any shown popup closes.
                    mNeedShowPopup = false;
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                });
    }

    private ScanResultHandler mScanResultHandler;

    /**
     * The delayed call can fire after the activity started finishing, and showing a window then
     * would fail, so it returns early.
     */
    private void showPopup(View view) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, because the PopupWindow provides the container.
        View contentView = inflater.inflate(R.layout.dialog_scan_waiting, null);
        // 创建一个PopupWindow
        // 参数1：contentView 指定PopupWindow的内容
        // 参数2：width 指定PopupWindow的width
        // 参数3：height 指定PopupWindow的height
        mPopupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // The popup wraps its content and is created focusable by the last constructor argument.
        // Outside touches are turned off here.
        mPopupWindow.setOutsideTouchable(false);
        // 显示PopupWindow
        showPopupWindow(mPopupWindow, view);
    }

    private void showPopupWindow(PopupWindow mPopupWindow, View view) {
        // Centres the popup over the window that holds the given view.
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        VdsAgent.showAtLocation(mPopupWindow, view, Gravity.CENTER, 0, 0);
    }

    /**
     * Opens the IM conversation for the imSender extra. An empty value or the literal text "null"
     * is skipped.
     */
    private void handleImJump(Intent intent) {
        String sender = getIntent().getStringExtra("imSender");
        if (!TextUtils.isEmpty(sender) && !sender.equals("null")) {
            Log.d("IMLOG", "Click notification:" + sender);
            IMJump.jump(this, sender);
        }
    }

    /**
     * Reports a "navi_click" event with the tab name as its channel.
     */
    private void logNavClick(String channel) {
        Map<String, Object> param = new HashMap<>();
        param.put("channel", channel);
        LogTracker.log("navi_click", param);
    }

    /**
     * Switches to tab 2; mWorkroomId is left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeWorkroomEvent event) {
        clickBottomTab(2);
    }

    /**
     * Skips the request while one is in flight, so repeated refresh events do not stack reminder
     * calls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeRefreshDataEvent event) {
        if (!mInRequestImInvite) {
            requestImInviteReminds();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NotifyHasNewMessageEvent event) {
        // Shows or hides the unread dot according to the event's flag.
        mMessageBadgeHelper.showDotView(event.hasNewMessage);
    }

    /**
     * True from the start of a reminder request until its success or error handler runs.
     */
    private boolean mInRequestImInvite = false;

    /**
     * Sends an empty JSON body and passes the returned data to mImInvitePopHelper.showPopup.
     */
    private void requestImInviteReminds() {
        IMService imService = RetrofitServiceManager.getInstance().create(IMService.class);
        JsonObject jsonObject = new JsonObject();
        mInRequestImInvite = true;
        imService.inviteReminds(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(inviteRemindsListResponse -> {
                    mInRequestImInvite = false;
                    mImInvitePopHelper.showPopup(inviteRemindsListResponse.data);
                }, throwable -> {
                    mInRequestImInvite = false;
                });
    }

    private ImInvitePopHelper mImInvitePopHelper;

    /**
     * Sizes the top spacer to the status bar height, because the window is laid out behind the
     * status bar.
     */
    private void addStatusView() {
        mStatusView = findViewById(R.id.view_statusbar);
        ViewGroup.LayoutParams params = mStatusView.getLayoutParams();
        params.height = getStatusBarHeight();
        mStatusView.setLayoutParams(params);
    }

    private int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension. It returns 0 when the dimension is
        // not found, which collapses the spacer.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private MessageBadgeHelper mMessageBadgeHelper = new MessageBadgeHelper();

    /**
     * Builds one fragment per tab and reads the start-tab fields at creation time, so those fields
     * must be set before the pager creates pages.
     */
    private class ViewPagerMainFragmentStateAdapter extends FragmentStateAdapter {

        public ViewPagerMainFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {

            Fragment fragment = null;
            // HomeFragment always receives startTab, which is -1 when no home jump set it.
            if (position == 0) {
                fragment = new HomeFragment();
                Bundle data = new Bundle();
                data.putInt("startTab", mHomeStartTab);
                fragment.setArguments(data);
            } else if (position == 1) {
                fragment = new MessageBoxFragment();
            } else if (position == 2) {
                fragment = new KeshiFragment();
                // KeshiFragment receives arguments only for a non-zero workroom id.
                if (mWorkroomId != 0) {
                    Bundle data = new Bundle();
                    data.putInt("workroomId", mWorkroomId);
                    fragment.setArguments(data);
                }
            } else if (position == 3) {
                fragment = new GuangChangFragment();
                Bundle data = new Bundle();
                data.putString("startTab", mSquareStartTab);
                fragment.setArguments(data);
            } else {
                fragment = new WodeFragment();
            }
            return fragment;
        }

        @Override
        public int getItemCount() {
            return 5;
        }
    }

    private void initViewPager() {
        //设置adapter
        ViewPagerMainFragmentStateAdapter adapter = new ViewPagerMainFragmentStateAdapter(this);
        mViewPagerMain.setAdapter(adapter);
        // Swiping is turned off, so pages change only through clickBottomTab.
        mViewPagerMain.setUserInputEnabled(false);
        // A limit of 5 puts every page within range of the current one, so all five fragments are
        // kept alive while switching tabs.
        mViewPagerMain.setOffscreenPageLimit(5);
    }
}
