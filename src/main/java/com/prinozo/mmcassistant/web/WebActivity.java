/*
 * Hosts a WebView page chosen by intent extras (url, title and several flags) and links it to
 * native screens, sharing and server calls. initEventAndData reads the extras, configures the
 * WebView through initSetting, adds login headers and loads the page. The WebViewClient callbacks
 * then switch between the web view and the `ll` empty-state panel through isConnectNet and
 * showNoData. Script on the page calls back through the methods exposed under the name "android",
 * which open other screens, show images or open share panels. Each time the window gains focus,
 * result pages ask the server for share state via getShareState, which can turn on a title-bar
 * share button and a points dialog; the shared fields title, dataBean, shareMissionType and
 * completeTaskDialogUtils carry that state between callbacks.
 */
package com.prinozo.mmcassistant.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.google.gson.Gson;
import com.growingio.android.sdk.collection.GrowingIO;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.databinding.ActivityWebBinding;
import com.prinozo.mmcassistant.dialog.WebDialog;
import com.prinozo.mmcassistant.model.CanShareInfoBean;
import com.prinozo.mmcassistant.model.Imgsinfo;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.model.OperateBean;
import com.prinozo.mmcassistant.activity.measure.AutoMeasureActivity;
import com.prinozo.mmcassistant.ui.analysis.activity.HistoryActivity;
import com.prinozo.mmcassistant.ui.analysis.activity.MeasurementRecordActivity;
import com.prinozo.mmcassistant.ui.analysis.activity.PhotoSelectionActivity;
import com.prinozo.mmcassistant.ui.doctormailbox.activity.ReportUploadActivity;
import com.prinozo.mmcassistant.activity.measure.CheckMeasureStateActivity;
import com.prinozo.mmcassistant.activity.measure.ManualBloodPressMeasureActivity;
import com.prinozo.mmcassistant.activity.doctor.DoctorMainActivity;
import com.prinozo.mmcassistant.activity.login.LoginActivity;
import com.prinozo.mmcassistant.util.CompleteTaskDialogUtils;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.DeviceConfig;
import com.prinozo.mmcassistant.util.GlideSimpleLoader;
import com.prinozo.mmcassistant.util.ImageUtil;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.ShareDialogUtils;
import com.prinozo.mmcassistant.network.legacy.StaticUrls;
import com.prinozo.mmcassistant.util.StatusBarUtil;
import com.prinozo.mmcassistant.util.SugarOrPressExceptionDialogUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * binding and progressDialog are inherited from ModelActivity; the layout they come from is the
 * one returned by getContentView at the bottom of this class.
 */
public class WebActivity extends ModelActivity<ActivityWebBinding> {
    /**
     * Request code that onActivityResult matches to deliver file-chooser results; it differs from
     * the 273 used for the report upload screen, which onActivityResult does not handle here.
     */
    private static final int FILECHOOSER_RESULTCODE = 10001;

    /**
     * Holds the WebView's pending file-chooser callback from onShowFileChooser until
     * onActivityResult delivers a value, then it is set back to null so each callback gets exactly
     * one answer.
     */
    private ValueCallback mUploadCallbackAboveL;
    /**
     * title starts as the "title" extra but onReceivedTitle may overwrite it, and several methods
     * compare it against fixed result-page titles to choose a mission type or an error path.
     */
    private String url, title, autherType, doc_id, hosp_id;
    /**
     * Filled with Access-Token and user_id only when the user is logged in, and reused for both
     * the first load and the retry load from the `ll` panel.
     */
    private Map extraHeaders;
    /**
     * isConnectNet starts true and drops to false on a null url or a load error; showNoData reads
     * it to choose which view is visible. canShare is set only when the server reports that
     * sharing is allowed.
     */
    private boolean isArticle, isNeedBackListen, isConnectNet = true, canShare = false;
    private String thumb, desc, id;
    /**
     * Created on the first article share and reused afterwards; each call to
     * showShareArticleDialog gives it a freshly inflated content view.
     */
    private PopupWindow window;
    /**
     * Built only when record_id is non-zero, so showLargeImage works only on pages opened with a
     * record id.
     */
    public ImageWatcherHelper iwHelper;
    /**
     * Zero is the getIntExtra default and means no record id was passed.
     */
    int record_id;
    private String date;
    /**
     * Doubles as a guard: once the points dialog has been built, onWindowFocusChanged stops
     * requesting share state and getShareState returns before showing a second dialog.
     */
    private CompleteTaskDialogUtils completeTaskDialogUtils;
    /**
     * Assigned only when the points dialog is built, and used as the anchor view for the points
     * popup in showControlWindow.
     */
    private TextView tvRight;
    private CanShareInfoBean.DataBean dataBean;
    /**
     * Set when the server allows sharing; getAward sends it, and falls back to a title-based
     * mission type while it is still null.
     */
    private String shareMissionType;
    /**
     * Created once by showExceptionReason; while it is non-null, onWindowFocusChanged does not
     * open the reason dialog again.
     */
    private SugarOrPressExceptionDialogUtils sugarOrPressExceptionDialogUtils;

    @Override
    public void initEventAndData() {
        // The progress dialog stays up until onPageFinished or onReceivedErrors dismisses it.
        progressDialog.show();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // initSetting runs before any loadUrl so the JavaScript bridge and the clients are in
        // place for the first page.
        initSetting();
        Abi64WebViewCompat.obliterate();
        isArticle = getIntent().getBooleanExtra("isArticle", false);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        // Article mode turns the title bar's right text into a share button that opens the article
        // share popup using the thumb and desc extras.
        if (isArticle) {
            thumb = getIntent().getStringExtra("thumb");
            desc = getIntent().getStringExtra("desc");
            binding.tbv.setRightText("分享");
            binding.tbv.setRightTextColor(Color.parseColor("#FFEE7800"));
            binding.tbv.setOnViewClick(new TitlebarView.onViewClick() {
                @Override
                public void leftClick() {
                    canGoBack();
                }
                @Override
                public void rightClick() {
                    showShareArticleDialog();
                }
            });
        } else {
            // Outside article mode the right button does nothing at first; getShareState may later
            // set its own click listener directly on tv_right.
            binding.tbv.setOnViewClick(new TitlebarView.onViewClick() {
                @Override
                public void leftClick() {
                    canGoBack();
                }

                @Override
                public void rightClick() {
                }
            });
        }
        autherType = getIntent().getStringExtra("autherType");
        doc_id = getIntent().getStringExtra("doc_id");
        hosp_id = getIntent().getStringExtra("hosp_id");
        record_id = getIntent().getIntExtra("record_id", 0);
        date = getIntent().getStringExtra("date");
        isNeedBackListen = getIntent().getBooleanExtra("isNeedBackListen", false);
        // An empty title here lets onReceivedTitle fill it in later, because it adopts the page
        // title whenever the title field is null.
        binding.tbv.setTitle(title == null ? "" : title);
        // The title bar is hidden completely for this one title.
        if (title != null && title.equals("新手礼")) {
            binding.tbv.setVisibility(View.GONE);
        }
        extraHeaders = new HashMap();
        // The image viewer used by showLargeImage is prepared only for record pages.
        if (record_id != 0) {
            Integer sdkInt = Build.VERSION.SDK_INT;
            Integer lollipop = Build.VERSION_CODES.LOLLIPOP;
            boolean isTranslucentStatus = false;
            // On API 21 and up the offset passed to setTranslucentStatus is 0; below API 21 it is
            // the status bar height.
            if (sdkInt >= lollipop) {
                isTranslucentStatus = true;
            }
            iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader()) // 一般来讲， ImageWatcher 需要占据全屏的位置
                    .setTranslucentStatus(!isTranslucentStatus ? StatusBarUtil.getStatusBarHeight(this) : 0) // 如果是透明状态栏，你需要给ImageWatcher标记 一个偏移值，以修正点击ImageView查看的Rect
                    .setErrorImageRes(R.mipmap.error_picture); // 配置error图标，如果不介意使用lib自带的图标，并不一定要调用这个API
        }
        // With no url nothing is loaded; isConnectNet is set to false first so showNoData shows
        // the `ll` panel.
        if (url == null) {
            isConnectNet = false;
            showNoData();
        } else {
            // The stored flag is cast to boolean, so "is_login" has to be saved as a Boolean; the
            // headers go only with the loadUrl calls in this class.
            if ((boolean) SPUtils.get(this, "is_login", false)) {
                extraHeaders.put("Access-Token", SPUtils.get(this, "access_token", ""));
                extraHeaders.put("user_id", SPUtils.get(this, "user_id", ""));
            }

            if (dataBean!=null){
                if (isNeedBackListen){
                    binding.tbv.setOnViewClick(new TitlebarView.onViewClick() {
                        @Override
                        public void leftClick() {
                            canGoBack();
                        }

                        @Override
                        public void rightClick() {
                            if (!binding.webView.canGoBack() && canShare){
                                showShareDialog(dataBean);
                            }else {
                                finish();
                            }
                        }
                    });
                }else {
                    binding.tbv.setOnViewClick(new TitlebarView.onViewClick() {
                        @Override
                        public void leftClick() {
                            canGoBack();
                        }

                        @Override
                        public void rightClick() {
                            showShareDialog(dataBean);
                        }
                    });
                }
            }

            // The page loads with the login headers when the user is logged in, or with an empty
            // map otherwise.
            binding.webView.loadUrl(url, extraHeaders);
            Log.d("pan", url);
        }

        // A tap on the error panel retries only while in the error state. isConnectNet is set back
        // to true first, so that onPageFinished sees a hidden web view and calls showNoData to
        // bring it back.
        binding.ll.setOnClickListener(v -> {
            if (!isConnectNet) {
                isConnectNet = true;
                binding.webView.loadUrl(binding.webView.getUrl(), extraHeaders);
            }
        });
    }

    private void showShareArticleDialog() {
        // Analytics attributes carry the article id read from the "id" string extra.
        JSONObject attributes = new JSONObject();
        try {
            attributes.put("articleShareId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GrowingIO.getInstance().track("ArticleToShareAction", attributes);
        // The popup is full width and wraps its content in height; it is built only once.
        if (window == null) {
            //设置宽高
            window = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // A new view is inflated on every call, so the listeners below always capture the current
        // window and fields.
        View view = LayoutInflater.from(WebActivity.this).inflate(R.layout.dialog_share_article, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> window.dismiss());
        // Shares the page url as a web card to the WEIXIN platform, with the thumb image, title
        // and description from the extras.
        view.findViewById(R.id.tv_weixinfriend).setOnClickListener(v -> {
            UMImage image = new UMImage(WebActivity.this, thumb);
            UMWeb web = new UMWeb(url);
            web.setThumb(image);
            web.setTitle(title);
            web.setDescription(desc);
            new ShareAction(WebActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(web)
                    .share();
            window.dismiss();
        });
        view.findViewById(R.id.tv_friend).setOnClickListener(v -> {
            UMImage image = new UMImage(WebActivity.this, thumb);
            UMWeb web = new UMWeb(url);
            web.setThumb(image);
            web.setTitle(title);
            web.setDescription(desc);
            new ShareAction(WebActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(web)
                    .share();
            window.dismiss();
        });
        // Copies the url extra the activity was opened with, not the page currently shown in the
        // WebView.
        view.findViewById(R.id.tv_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.getText();
                // 将链接放到系统剪贴板里。
                cm.setText(url);
                showToast("复制成功");
                window.dismiss();
            }
        });
        window.setContentView(view);
        // 设置背景
        window.setBackgroundDrawable(new ColorDrawable());
        // 设置点击外面是否消失
        window.setOutsideTouchable(true);
        // 设置是否可以获取焦点
        window.setFocusable(true);
        // 设置是否可触摸
        window.setTouchable(true);
        // 显示窗口
        window.showAtLocation(binding.rlRoot, Gravity.BOTTOM, 0, 0);
        // Set after showAtLocation; dismissal restores full opacity, undoing the 0.5 dimming
        // applied below.
        window.setOnDismissListener(() -> backgroundAlpha(1f));
        // Slides the popup content up from one parent height below (y from 1 to 0, relative to the
        // parent) over 300 ms, with an accelerating curve.
        TranslateAnimation ll_popAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1
                , Animation.RELATIVE_TO_PARENT, 0);
        ll_popAnimation.setInterpolator(new AccelerateInterpolator());
        ll_popAnimation.setDuration(300);
        backgroundAlpha(0.5f);
        view.startAnimation(ll_popAnimation);
    }

    /**
     * Asks the server whether the result for mission_type can be shared and for how many points.
     * The base URL is picked from NEW_SERVICE_URLS at index ENV_TYPE - 1, so ENV_TYPE is 1-based.
     * isShowSubmitSuccess is true only when this is called after a reason is submitted.
     */
    private void getShareState(String mission_type, boolean isShowSubmitSuccess) {
        //mission_type 41血糖 42血压  43体重
        Map<String, String> params = new HashMap<>();
        params.put("mission_type", mission_type);
        ViseHttp.GET("/api/mission/v1/user/mission/share/info")
                .addParams(params)
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<CanShareInfoBean>() {
                    @Override
                    public void onResponse(CanShareInfoBean bean) {
                        // The response is ignored when the status is not 0, when the activity is
                        // finishing, or when there is no data.
                        if (bean.getStatus() != 0 || isFinishing() || bean.getData() == null) {
                            return;
                        }
                        if (bean.getData().isCan_share()) {
                            binding.tbv.setRightText("分享");
                            // The listener reads the dataBean field at tap time, so the field
                            // being assigned on the next line is already set when the button is
                            // tapped.
                            binding.tbv.findViewById(R.id.tv_right).setOnClickListener(v -> showShareDialog(dataBean));
                            dataBean = bean.getData();
                            shareMissionType = mission_type;
                            canShare = true;
                        }
                        // Example: share_points 5 and mission_points 10 produce a dialog with "+5"
                        // and "+10"; with share_points 0 the else branch runs instead.
                        if (bean.getData().isCan_share() && bean.getData().getShare_points() > 0) {
                            // Stops a second points dialog from being built when several requests
                            // come back.
                            if (completeTaskDialogUtils != null) return;
                            tvRight = binding.tbv.findViewById(R.id.tv_right);
                            //有积分奖励
                            completeTaskDialogUtils = new CompleteTaskDialogUtils(WebActivity.this,
                                    R.layout.dialog_complete_task, new int[]{R.id.ll_tip, R.id.iv_close},
                                    bean.getData().getTitle(), "+" + bean.getData().getShare_points(), "+" + bean.getData().getMission_points());
                            // Tapping ll_tip opens the share dialog; the only other registered
                            // view, iv_close, opens the small points popup anchored to the right
                            // title text.
                            completeTaskDialogUtils.setOnCenterItemClickListener((dialog, view) -> {
                                if (view.getId() == R.id.ll_tip) {
                                    showShareDialog(bean.getData());
                                } else {
                                    showControlWindow(bean.getData().getShare_points());
                                }
                            });
                            completeTaskDialogUtils.show();
                        } else {
                            //积分为0或者不能分享,但是可能是提交血压血糖，所以展示成功图标
                            if (isShowSubmitSuccess) {
                                // The success icon is shown for 500 ms and then hidden again.
                                ImageView iv_success = findViewById(R.id.iv_success);
                                iv_success.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(() -> iv_success.setVisibility(View.GONE), 500);
                            }
                        }
                    }
                });
    }

    /**
     * Shows the share dialog built from dataBean. When a platform is chosen, it inflates a fresh
     * dialog_share layout, fills it with the same data, renders cl_center to a bitmap and shares
     * that image. iv_close matches no case in the switch, so nothing is shared for it here.
     */
    private void showShareDialog(CanShareInfoBean.DataBean dataBean) {
        ShareDialogUtils mCenterDialog = new ShareDialogUtils(this,
                R.layout.dialog_share, new int[]{R.id.iv_close, R.id.tv_weixin, R.id.tv_friend}, dataBean);
        mCenterDialog.setOnCenterItemClickListener((dialog1, clickedView) -> {
            // This view is not added to any window; it exists only to be filled in and drawn into
            // a bitmap by ImageUtil.view2Bitmap.
            View inflate = View.inflate(this, R.layout.dialog_share, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inflate.setLayoutParams(params);
            ConstraintLayout clCenter = inflate.findViewById(R.id.cl_center);
            ImageView ivHead = inflate.findViewById(R.id.iv_head);
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(this)
                    .load(dataBean.getHead_image_url())
                    .apply(options)
                    .placeholder(R.mipmap.mine_header)
                    .into(ivHead);
            TextView tvName = inflate.findViewById(R.id.tv_name);
            tvName.setText(dataBean.getNickname());
            TextView tvTitle = inflate.findViewById(R.id.tv_title);
            tvTitle.setText(dataBean.getTitle());
            TextView tv_tip2 = inflate.findViewById(R.id.tv_tip2);
            tv_tip2.setText(dataBean.getSub_title());
            TextView tv_value = inflate.findViewById(R.id.tv_value);
            // Shows the mission points (not the share points) with a "+" prefix, e.g. 10 becomes
            // "+10".
            tv_value.setText("+" + dataBean.getMission_points());
            TextView tv_time = inflate.findViewById(R.id.tv_time);
            // Today's date and the weekday from DateUtils, joined by "/".
            tv_time.setText(DateUtils.getCurrentDate() + "/" + DateUtils.getWeek());
            switch (clickedView.getId()){
                case R.id.tv_weixin:
                    UMImage image = new UMImage(this,
                            ImageUtil.view2Bitmap(clCenter));
                    // The image is its own thumbnail and uses SCALE compression.
                    image.setThumb(image);
                    image.compressStyle = UMImage.CompressStyle.SCALE;
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image).share();
                    // getAward is called right after the share starts, not from a share callback,
                    // so the award request goes out whatever the user then does in the share flow.
                    getAward();
                    break;
                case R.id.tv_friend:
                    UMImage shareImage1 = new UMImage(this,
                            ImageUtil.view2Bitmap(clCenter));
                    shareImage1.compressStyle = UMImage.CompressStyle.SCALE;
                    shareImage1.setThumb(shareImage1);
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(shareImage1).share();
                    getAward();
                    break;
            }
        });
        mCenterDialog.show();
    }

    /**
     * Posts the share to the server for mission points. The mission type is shareMissionType when
     * set; otherwise it is "41" for the blood-glucose result title and "42" for any other title.
     */
    private void getAward() {
        ViseHttp.POST("/api/mission/v1/user/mission/share/store")
                .addParam("mission_type", shareMissionType != null ? shareMissionType : (title.equals("血糖测量结果") ? "41" : "42"))
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<OperateBean>() {
                    @Override
                    public void onResponse(OperateBean bean) {
                        // The status is read, but nothing in this callback depends on it.
                        int status = bean.getStatus();

                    }
                });

    }

    /**
     * Runs every time the window regains focus, including after dialogs close, so the null checks
     * on the dialog fields keep it from reopening dialogs or asking again once a points dialog
     * exists.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && url != null) {
            boolean isException = getIntent().getBooleanExtra("isException", false);
            // Pages opened with isException and a non-empty title first ask for the
            // abnormal-reading reason; share state is then requested only after that reason has
            // been submitted.
            if (isException && !TextUtils.isEmpty(title) && sugarOrPressExceptionDialogUtils==null) {
                //血糖/血压异常原因
                showExceptionReason();
            } else {
                // Example: the blood-pressure result title requests type "42". If the answer has
                // no points, completeTaskDialogUtils stays null, so the request repeats on the
                // next focus gain.
                if (title != null && (title.equals("血糖测量结果") || title.equals("血压测量结果")) && completeTaskDialogUtils == null) {
                    //获取分享状态
                    getShareState(title.equals("血糖测量结果") ? "41" : "42", false);
                }
                // Any url containing "cookbook" requests type "32", the same type completeDietTask
                // requests from the page.
                if (url.contains("cookbook") && completeTaskDialogUtils == null) {
                    getShareState("32", false);
                }
                if (title != null && title.equals("体重上传结果") && completeTaskDialogUtils == null) {
                    getShareState("43", false);
                }
            }
        }
    }

    /**
     * Focusable popup showing the share points as "+N", e.g. 5 becomes "+5", dropped below the
     * right title text saved in tvRight; its close icon dismisses it.
     */
    private void showControlWindow(int share_points) {
        //加载布局
        View controlView = LayoutInflater.from(this).inflate(R.layout.layout_share_tip, null);
        //参数2，3：指定预览窗口的大小（一般设为xml页面的根布局的大小）
        PopupWindow popupWindow = new PopupWindow(controlView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tv_value = controlView.findViewById(R.id.tv_value);
        tv_value.setText("+" + share_points);
        controlView.findViewById(R.id.iv_close).setOnClickListener(ee -> popupWindow.dismiss());
        popupWindow.setContentView(controlView);
        popupWindow.showAsDropDown(tvRight, 0, 0);
    }

    private void showExceptionReason() {
        // Any title containing the blood-glucose character switches the dialog and its messages to
        // glucose mode; every other title is treated as blood pressure.
        boolean isBewlliSugar = title.contains("血糖");
        if (sugarOrPressExceptionDialogUtils == null) {
            sugarOrPressExceptionDialogUtils = new SugarOrPressExceptionDialogUtils(this,
                    R.layout.dialog_supplement_sugar_exception_reason, new int[]{R.id.iv_close, R.id.tv_commit}, isBewlliSugar);
            // Close dismisses the dialog. Commit requires a reason type, and shows a toast instead
            // of submitting when none is chosen.
            sugarOrPressExceptionDialogUtils.setOnCenterItemClickListener((dialog, view, reason, reasonType, time) -> {
                switch (view.getId()) {
                    case R.id.iv_close:
                        dialog.dismiss();
                        break;
                    case R.id.tv_commit:
                        if (TextUtils.isEmpty(reasonType)) {
                            ToastUtil.getInstance().showToast(isBewlliSugar ? "请选择血糖异常诱因" : "请选择血压异常诱因");
                        } else {
                            submitExceptionDesc(isBewlliSugar, reason, reasonType);
                        }
                        break;
                }
            });
        }
        sugarOrPressExceptionDialogUtils.show();
    }

    /**
     * Sends the chosen reason with type "1" for glucose or "2" for pressure, plus the record id
     * from the integer "id" extra (0 when absent). The progress dialog is dismissed on both
     * success and error.
     */
    private void submitExceptionDesc(boolean isBewlliSugar, String reason, String reasonType) {
        Map params = new HashMap<>();
        params.put("reason_type", reasonType);
        params.put("reason", reason);
        params.put("type", isBewlliSugar ? "1" : "2");
        params.put("id", getIntent().getIntExtra("id", 0));
        progressDialog.show();
        ViseHttp.POST("api/health/v1/bg_bp/reason")
                .addParams(params)
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        JSONObject json = null;
                        try {
                            // The response is turned into text and parsed as JSON; a parse failure
                            // is only logged and the exception dialog stays open.
                            json = new JSONObject(response.toString());
                            int status = json.getInt("status");
                            if (status == 0) {
                                // On success the reason dialog closes and share state is requested
                                // with isShowSubmitSuccess true, so the success icon flashes when
                                // there are no points to claim.
                                sugarOrPressExceptionDialogUtils.dismiss();
                                if (title != null && (title.equals("血糖测量结果") || title.equals("血压测量结果"))) {
                                    getShareState(title.equals("血糖测量结果") ? "41" : "42", true);
                                }
                            } else {
                                // On a non-zero status the server's msg is shown and the dialog
                                // stays open for another try.
                                ToastUtil.getInstance().showToast(json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        super.onMyError(code, msg);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Keeps the web view and the `ll` panel mutually exclusive, choosing between them from
     * isConnectNet alone.
     */
    private void showNoData() {
        if (isConnectNet) {
            binding.webView.setVisibility(View.VISIBLE);
            binding.ll.setVisibility(View.GONE);
        } else {
            binding.webView.setVisibility(View.GONE);
            binding.ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Configures the WebView for fit-to-width pages with JavaScript and DOM storage.
     * setTextZoom(100) keeps page text at 100% regardless of the system font scale. Built-in zoom
     * controls are off although zoom is supported.
     */
    private void initSetting() {
        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setTextZoom(100);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, compatibility mode lets some HTTP content load inside HTTPS pages.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Every @JavascriptInterface method of this activity becomes callable from page script as
        // window.android.
        binding.webView.addJavascriptInterface(this, "android");

        binding.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Makes the WebView background transparent.
        binding.webView.setBackgroundColor(0);
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebView view = binding.webView;
        WebChromeClient build = new WebChromeClient() {
            // Adopts the page's title when no title extra was given, or, in back-listen mode,
            // whenever the page title does not start with "http", which skips titles that are bare
            // URLs.
            @Override
            public void onReceivedTitle(WebView arg0, String pageTitle) {
                //修改title
                if (title == null || (isNeedBackListen && !pageTitle.startsWith("http"))) {
                    title = pageTitle;
                    binding.tbv.setTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The callback is kept until onActivityResult. Returning true below means this
                // class must later pass it a value, even null, before the page can open another
                // chooser.
                mUploadCallbackAboveL = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra("return-data", true);
                intent.setType("image/*");//文件类型
                // setDataAndType replaces the type set on the line above, and targets images in
                // external storage.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");//同上
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }
        };
        view.setWebChromeClient(build);
        binding.webView.setWebViewClient(new WebViewClient() {
            // Closes the progress dialog. In back-listen mode the right title item is shown only
            // while there is history to go back to. After a successful retry, the hidden web view
            // is brought back through showNoData.
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (isNeedBackListen)
                    binding.tbv.setRightVisibility(webView.canGoBack());
                if (isConnectNet && binding.webView.getVisibility() == View.GONE) {
                    showNoData();
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                // Only main-frame failures switch to the error view, so a failing image or script
                // leaves the page visible.
                if (webResourceRequest.isForMainFrame()) {
                    onReceivedErrors(webResourceError.getErrorCode());
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String s, String s1) {
                onReceivedErrors(errorCode);
            }
        });
    }

    /**
     * Always marks the page as failed and shows the `ll` panel first, then adjusts by error code.
     */
    private void onReceivedErrors(int errorCode) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        isConnectNet = false;
        showNoData();

        // A DNS failure is reported as a lost network connection, with a prompt to tap to refresh.
        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            binding.text.setText("网络已断开");
            binding.text1.setText("请连接网络后，点击空白刷新");
        } else if (errorCode == WebViewClient.ERROR_UNKNOWN) {
            binding.webView.setVisibility(View.VISIBLE);
            binding.ll.setVisibility(View.GONE);
        } else {
            // On upload result pages any other error keeps the web view, shows an upload-success
            // toast with the error code (e.g. "...:-8"), and opens MainActivity without finishing
            // this screen.
            if (title != null && (title.equals("血糖测量结果") || title.equals("血压测量结果") || title.equals("体重上传结果") || title.equals("运动上传结果"))) {
                binding.webView.setVisibility(View.VISIBLE);
                binding.ll.setVisibility(View.GONE);
                ToastUtil.getInstance().showToast("数据上传成功:" + errorCode);
                startActivity(new Intent(this, MainActivity.class));
            } else {
                binding.text.setText("未知错误，请稍后再试");
                binding.text1.setText("请连接网络后，点击空白刷新");
            }
        }
    }

    /**
     * Steps back through WebView history, except on the goal-management title, where it always
     * closes the screen.
     */
    private void canGoBack() {
        if (binding.webView.canGoBack() && !"目标管理".equals(title)) {
            binding.webView.goBack();
        } else {
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Only back-listen pages route Back through canGoBack; onKeyDown below still consumes the
        // back key first whenever the WebView has history.
        if (isNeedBackListen) {
            canGoBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Bridge calls arrive on a WebView background thread, so the work is posted to the UI thread.
     * Any type other than "author" or the four follow actions is parsed as a JSON share payload.
     */
    @JavascriptInterface
    public void actionFromJsWithParam(final String type) {
        WebActivity.this.runOnUiThread(() -> {
            switch (type) {
                case "author":
                    toAuthor();
                    break;
                case "follow":
                case "followSuccess":
                case "followCancel":
                case "followCancelSuccess":
                    onFollowAction(type);
                    break;
                default:
                    share(type);
                    break;
            }
        });
    }

    @JavascriptInterface
    public void fullScreenAction(String url) {
        Log.e("1235", url);
        // The path from the page is joined with "&" and the common params, so it is expected to
        // already hold a query, e.g. "/p?a=1" becomes host + "/p?a=1&" + params.
        String dialogUrl = GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + url + "&" + StaticUrls.getCommonParams(this);
        runOnUiThread(() -> new WebDialog(WebActivity.this, dialogUrl).show());
    }

    @JavascriptInterface
    public void jumpUploadReport(String data) {
        try {
            JSONObject object = new JSONObject(data);
            Intent intent = new Intent(this, ReportUploadActivity.class);
            intent.putExtra("id", object.getInt("id"));
            startActivityForResult(intent, 273);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void jumpQueryDoctorArrange(String patientId) {
        // A non-numeric patientId throws NumberFormatException from parseInt.
        DoctorMainActivity.jump(this, Integer.parseInt(patientId));
    }
    @JavascriptInterface
    public void jumpAppPopHealthmanager() {
        // 到健康管理的咨询级别
        Intent intent = new Intent(this, MainActivity.class);
        // Opens MainActivity with the goSecondTab flag; jumpAppOpenHealthmanager below does the
        // same.
        intent.putExtra("goSecondTab",true);
        startActivity(intent);
    }
    @JavascriptInterface
    public void jumpAppOpenHealthmanager() {
        // 到健康管理的咨询级别
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("goSecondTab",true);
        startActivity(intent);
    }

    @JavascriptInterface
    public void moreRecordAction(String type) {
        // Maps page types to history types: "1" to 2 with the BP report, "2" to 1 with the sugar
        // report, "3" to 3 with BMI, "4" to 4 with walking; any other value does nothing.
        switch (type) {
            case "1":
                toHistory(2, StaticUrls.getBpReport(this));
                break;
            case "2":
                toHistory(1, StaticUrls.getSugarReport(this));
                break;
            case "3":
                toHistory(3, StaticUrls.getBmiReport(this));
                break;
            case "4":
                toHistory(4, StaticUrls.getWalkReport(this));
                break;
        }
    }

    private void toHistory(int type, String url) {
        Intent intent = new Intent(this, HistoryActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        startActivity(intent);
        // This screen is closed after the history screen is opened, so Back from history does not
        // return here.
        finish();
    }

    @JavascriptInterface
    public void moreOtherRecordAction() {
        startActivity(new Intent(this, MeasurementRecordActivity.class));
        finish();
    }

    @JavascriptInterface
    public void closeNoobPackage() {
        finish();
    }

    @JavascriptInterface
    public void moreMeasureHistoryAction() {
        startActivity(new Intent(this, MeasurementRecordActivity.class));
        finish();
    }

    @JavascriptInterface
    public void reMeasureAction(String type) {
        Intent intent = new Intent();
        // Type "1" chooses the manual blood-pressure screen when no BP device name is configured,
        // and automatic measurement otherwise.
        if (type.equals("1")) {
            if (TextUtils.isEmpty(DeviceConfig.getInstance().getBpDeviceName())) {
                intent.setClass(this, ManualBloodPressMeasureActivity.class);
            } else {
                intent.setClass(this, AutoMeasureActivity.class);
            }
        } else if (type.equals("2")) {
            intent.setClass(this, CheckMeasureStateActivity.class);
            // Type "2" passes 0 when no glucose device name is configured and 1 when one is.
            intent.putExtra("type", TextUtils.isEmpty(DeviceConfig.getInstance().getBsDeviceName()) ? 0 : 1);
        }
        startActivity(intent);
        finish();
    }

    @JavascriptInterface
    public void historyRecordMakePhoto() {
        Intent intent = new Intent(this, PhotoSelectionActivity.class);
        // Passes on the record_id and date this screen was opened with.
        intent.putExtra("record_id", record_id);
        intent.putExtra("date", date);
        startActivity(intent);
    }


    @JavascriptInterface
    public void showLargeImage(String images) {
        Log.e("1234", images);
        // Expects JSON that maps to Imgsinfo, with an imgs list of URL strings and an index for
        // the image to show first.
        Imgsinfo imgsinfo = new Gson().fromJson(images, Imgsinfo.class);
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < imgsinfo.getImgs().size(); i++) {
            uris.add(Uri.parse(imgsinfo.getImgs().get(i)));
            Log.e("1234", uris.toString());
        }
        Log.e("1234", imgsinfo.getIndex() + "");
        // Depends on iwHelper, which exists only when the screen was opened with a non-zero
        // record_id.
        runOnUiThread(() -> iwHelper.show(uris, imgsinfo.getIndex()));
    }

    @JavascriptInterface
    public void loginInvalid() {
        ToastUtil.getInstance().showToast("登录失效，请重新登录");
        //清空当前登录token
        SPUtils.clear(App.sApp);
        EventBus.getDefault().post(new MessageEvent("login_nvalid"));
        Intent intent = new Intent(App.sApp, LoginActivity.class);
        // The login screen is started from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK; isBackHome is passed to LoginActivity as true.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isBackHome", true);
        App.sApp.startActivity(intent);
    }

    @JavascriptInterface
    public void completeDietTask() {
        // Requests share state for the same type "32" that cookbook pages request when the window
        // gains focus.
        getShareState("32", false);
    }

    @JavascriptInterface
    public void shareWeChat(String info) {
        Log.d("aaaaaa", info);
        try {
            // Needs the shareTitle, shareDescr and shareUrl keys; if any is missing, the error is
            // only logged and nothing is shared.
            JSONObject object = new JSONObject(info);
            share(object.getString("shareTitle"), object.getString("shareDescr"), object.getString("shareUrl"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void toAuthor() {
        // "1" opens the doctor by doc_id and "2" the hospital by hosp_id, both through
        // DoctorMainActivity.jump; any other value does nothing.
        if (autherType.equals("1")) {
            DoctorMainActivity.jump(this, Integer.parseInt(doc_id));
        } else if (autherType.equals("2")) {
            DoctorMainActivity.jump(this, Integer.parseInt(hosp_id));
        }
    }

    private void onFollowAction(String action) {
        // All four follow actions simply reload the page for a logged-in user; a user who is not
        // logged in is sent to the login screen instead.
        if ((boolean) SPUtils.get(getApplicationContext(), "is_login", false)) {
            switch (action) {
                case "follow":
                case "followSuccess":
                case "followCancel":
                case "followCancelSuccess":
                    binding.webView.reload();
                    break;
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    private void share(String info) {
        try {
            // Reads the "title", "description" and "url" keys, which differ from the shareWeChat
            // keys; a missing key aborts the share with only a log.
            JSONObject object = new JSONObject(info);
            String shareTitle = object.getString("title");
            String shareDescr = object.getString("description");
            String shareUrl = object.getString("url");
            UMImage image = new UMImage(this, R.mipmap.logo);
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(shareTitle);
            web.setThumb(image);
            web.setDescription(shareDescr);
            // Opens a share board limited to WEIXIN and WEIXIN_CIRCLE, with the app logo as
            // thumbnail; shareListener reports the outcome as a toast.
            new ShareAction(this).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener).open();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享
     */

    private void share(String shareTitle, String shareDescr, String shareUrl) {

        // Same web card and share board as the JSON overload, built from values the caller has
        // already parsed.
        UMImage image = new UMImage(this, R.mipmap.logo);
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setThumb(image);
        web.setDescription(shareDescr);
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener).open();
    }

    /**
     * Reports success, failure with the error message, or cancellation as a toast; nothing happens
     * when a share starts.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param media 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA media) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.getInstance().showToast("成功了");

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.getInstance().showToast("失败" + t.getMessage());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.getInstance().showToast("取消了");
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only file-chooser results with a pending callback are handled; other request codes stop
        // at super.
        if (requestCode == FILECHOOSER_RESULTCODE
                && null != mUploadCallbackAboveL) {
            Uri[] results = null;

            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    // Several picked items arrive in ClipData, one Uri each.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // A single data Uri replaces any ClipData list, so when both are present only
                    // that one Uri is returned.
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
            // results is null when the pick was cancelled or returned no data, which tells the
            // page no file was chosen.
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }
    }

    //回退键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through WebView history before any activity handling, even on pages where
        // canGoBack would finish instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            binding.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getContentView() {
        // Layout inflated by the base class to create binding.
        return R.layout.activity_web;
    }
}
